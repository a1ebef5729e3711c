/*
 * launch builds a VIEW intent for any uri, limited to one package, while canLaunch only checks
 * whether the fixed jump page resolves in the caller's own package.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * Opens the union jump page (vivounion://union.vivo.com/openjump) inside the given package.
 */
public class JumpLauncher {
    public static final String JUMP_URI = "vivounion://union.vivo.com/openjump";

    public static void launch(Activity activity, String uri, String packageName, Map params) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        if (params != null) {
            for (Object key : params.keySet()) {
                // Every value is put as text, so a null value arrives as "null".
                intent.putExtra(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing page is only logged; the caller gets no sign that nothing opened.
            Logger.error("JumpLauncher", "no page for " + uri);
        }
    }

    public static boolean canLaunch(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(JUMP_URI)).setPackage(context.getPackageName());
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
