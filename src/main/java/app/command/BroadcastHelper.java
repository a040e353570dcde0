/*
 * Sends broadcasts addressed to this app's own package, and registers receivers for one action
 * that other apps cannot reach: from API 33 by the not-exported flag, below it by requiring a
 * permission named after the package.
 */
package app.command;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/** Broadcasts inside the app: sent to the app's own package, received by receivers it does not export. */
public class BroadcastHelper {

    public static void send(Context context, String action, Bundle extras) {
        // A null context sends nothing and raises no error.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }

    public static void register(Context context, String action, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(action);
        // RECEIVER_NOT_EXPORTED exists from API 33; older releases instead accept only senders
        // that hold the permission built from the package name.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.INTERNAL_BROADCAST", null);
        }
    }
}
