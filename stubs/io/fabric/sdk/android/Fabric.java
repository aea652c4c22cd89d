// Stand-in for Fabric's start-up call: it starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    /**
     * Returns void; Fabric's own with returns the Fabric instance.
     */
    public static void with(Context context, Kit... kits) {
    }
}
