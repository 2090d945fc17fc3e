/*
 * Immutable pair holding a Dialog together with the ErrorResolutionTask that owns it.
 */
package unnamed;

import android.app.Dialog;

public final class DialogWithOwner {

    public final Dialog dialog;
    public final ErrorResolutionTask owner;

    public DialogWithOwner(ErrorResolutionTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
