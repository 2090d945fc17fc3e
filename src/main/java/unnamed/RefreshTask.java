/*
 * Runnable that calls refresh on its RefreshController each time it runs.
 */
package unnamed;

public class RefreshTask implements Runnable {
	public final RefreshController outer;

	public RefreshTask(RefreshController outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.refresh();
	}

}
