/*
 * Opens the store app on a market: URI, either at one package's details page or at a search for
 * the DEVELOPER constant as publisher. Both public methods build the URI and send it through open,
 * which decides whether a new task is needed.
 */
package com.caldazo.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Store links: each opens an ACTION_VIEW market intent.
 */
public class GPUtil {
    private static final String DEVELOPER = "caldazo";

    public static void openGooglePlay(Context context, String packageName) {
        open(context, "market://details?id=" + packageName);
    }

    public static void openGoogleDeveloper(Context context) {
        // The pub: prefix limits the store search to one publisher's apps.
        open(context, "market://search?q=pub:" + DEVELOPER);
    }

    private static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs FLAG_ACTIVITY_NEW_TASK. An Activity already has a task to start it in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Nothing here catches ActivityNotFoundException, so it reaches the caller when no
        // installed app handles market: links.
        context.startActivity(intent);
    }
}
