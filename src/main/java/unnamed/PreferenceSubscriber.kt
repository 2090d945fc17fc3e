package unnamed

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/** Sets the owner's preference to true, then emits true and completes. */
class PreferenceSubscriber<T>(
        val owner: PreferenceOwner
) : ObservableOnSubscribe<Boolean> {
  override fun subscribe(observer: ObservableEmitter<Boolean>) {
    // The preference is already true before subscribers receive the value.
    owner.preference?.set(true)
    val emitter = observer
    emitter.apply {
      onNext(true)
      onComplete()
    }
  }
}
