/*
 * Implements DynamiteModule.b.a by forwarding both overloads of a unchanged to the matching static
 * DynamiteModule.a methods and returning their int results.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteVersionSelector implements DynamiteModule.b.a {

    @Override
    public final int a(Context context, String str, boolean z) {
        return DynamiteModule.a(context, str, z);
    }

    @Override
    public final int a(Context context, String str) {
        return DynamiteModule.a(context, str);
    }
}
