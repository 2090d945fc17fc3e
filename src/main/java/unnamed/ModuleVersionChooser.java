/*
 * Asks the loader for the local version first; a nonzero value sets selection to -1, and the
 * remote version is never queried. Otherwise it queries the remote version with true, and a
 * nonzero result sets selection to 1. When both are zero, selection keeps whatever SelectionResult
 * starts with.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * Chooses the local module version when there is one, otherwise the remote version.
 */
public final class ModuleVersionChooser implements DynamiteModule.VersionPolicy {

    @Override
    public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String name, DynamiteModule.VersionPolicy.IVersions loader) {
        DynamiteModule.VersionPolicy.SelectionResult selectionResult = new DynamiteModule.VersionPolicy.SelectionResult();
        selectionResult.localVersion = loader.a(context, name);
        // Example: a local version of 3 gives selection -1 with remoteVersion left unassigned.
        if (selectionResult.localVersion != 0) {
            selectionResult.selection = -1;
        } else {
            selectionResult.remoteVersion = loader.a(context, name, true);
            if (selectionResult.remoteVersion != 0) {
                selectionResult.selection = 1;
            }
        }
        return selectionResult;
    }
}
