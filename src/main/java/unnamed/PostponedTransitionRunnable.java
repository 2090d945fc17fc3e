/*
 * A Runnable that starts the given fragment's postponed enter transition when it runs.
 */
package unnamed;

public class PostponedTransitionRunnable implements Runnable {
    public final BaseFragment baseFragment;

    public PostponedTransitionRunnable(BaseFragment fragment) {
        this.baseFragment = fragment;
    }

    @Override
    public void run() {
        this.baseFragment.startPostponedEnterTransition();
    }
}
