/*
 * Factory that builds a SoundPool through the module's createSoundPool using the Application from
 * applicationProvider; every get call goes through the module again.
 */
package unnamed;

import android.app.Application;
import android.media.SoundPool;

public final class SoundPoolProvider implements Factory {
    public final Provider2<Application> applicationProvider;
    public final AppModule2 module;

    public SoundPoolProvider(AppModule2 appModule2, Provider2<Application> provider2) {
        this.module = appModule2;
        this.applicationProvider = provider2;
    }

    @Override
    public Object get() {
        SoundPool soundPool = this.module.createSoundPool(this.applicationProvider.get());
        // A null SoundPool from the module is rejected here instead of being returned to the code
        // that asked for it.
        Preconditions.checkNotNull(soundPool, "Cannot return null from a non-@Nullable @Provides method");
        return soundPool;
    }
}
