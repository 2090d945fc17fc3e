/*
 * Chooses between the local and remote module versions and records both versions and the choice.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteVersionSelector2 implements DynamiteModule.VersionPolicy {
    @Override
    public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String str, DynamiteModule.VersionPolicy.IVersions versions) {
        DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
        result.localVersion = versions.getLocalVersion(context, str);
        if (result.localVersion != 0) {
            // The remote lookup's boolean argument is true only when no local version exists.
            result.remoteVersion = versions.getRemoteVersion(context, str, false);
        } else {
            result.remoteVersion = versions.getRemoteVersion(context, str, true);
        }

        // Neither version gives 0, local ≥ remote gives -1 (a 3/3 tie gives -1), and otherwise 1
        // (local 0, remote 5).
        if (result.localVersion == 0 && result.remoteVersion == 0) {
            result.selection = 0;
        } else if (result.localVersion >= result.remoteVersion) {
            result.selection = -1;
        } else {
            result.selection = 1;
        }
        return result;
    }
}
