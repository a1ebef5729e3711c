/*
 * Accepts any non-null name except OverlayController's, so anonymous or local activity classes,
 * whose canonical name is null, never match.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * The game's own activities: any named activity but the client's web page.
 */
public class ActivityNameFilter {

    public static boolean matches(String canonicalName) {
        return canonicalName != null && !canonicalName.equals(OverlayController.class.getCanonicalName());
    }
}
