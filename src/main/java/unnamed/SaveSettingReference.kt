/*
 * Adapts SettingStore.saveSetting to UTa, passing each input straight through and returning Unit.
 */
package unnamed

class SaveSettingReference(private val receiver: SettingStore):
        UTa<UPa, Unit>{

    override fun d(input: UPa) {
        receiver.saveSetting(input)
    }
}
