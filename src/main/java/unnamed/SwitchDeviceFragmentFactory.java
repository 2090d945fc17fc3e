/*
 * Callable that creates a NewSensorStartFragment for one of two fixed variants. Kind 0 attaches a
 * Bundle that sets the boolean argument "switchTorvoDorDevice" to true. Kind 1 returns the
 * fragment with no arguments. The two shared instances below cover both kinds.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class SwitchDeviceFragmentFactory<V> implements Callable {

    private static final int KIND_WITH_DEVICE_ARGS = 0;
    private static final int KIND_PLAIN = 1;

    public final int kind;

    public SwitchDeviceFragmentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() {
        // Any kind other than 0 or 1 reaches throw null, which raises a NullPointerException.
        switch (kind) {
            case KIND_WITH_DEVICE_ARGS: {
                BaseFragment newDeviceFragment = new NewSensorStartFragment();
                Bundle args = new Bundle();
                args.putBoolean("switchTorvoDorDevice", true);
                newDeviceFragment.setArguments(args);
                return newDeviceFragment;
            }
            case KIND_PLAIN:
                return new NewSensorStartFragment();
            default:
                throw null;
        }
    }

    /**
     * Stateless shared instances, one per kind, so callers need not construct their own.
     */
    public static final SwitchDeviceFragmentFactory WITH_DEVICE_ARGS = new SwitchDeviceFragmentFactory<>(KIND_WITH_DEVICE_ARGS);
    public static final SwitchDeviceFragmentFactory PLAIN = new SwitchDeviceFragmentFactory<>(KIND_PLAIN);

}
