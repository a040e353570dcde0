/*
 * Forwards sendIntent and registerReceiver unchanged to BroadcastHelper.send and register, so the
 * same package and export rules apply.
 */
package app.command;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;

/** The command channel's names for the BroadcastHelper calls. */
public class IntentHelper {

    public static void sendIntent(Context context, String action, Bundle extras) {
        BroadcastHelper.send(context, action, extras);
    }

    public static void registerReceiver(Context context, String action, BroadcastReceiver receiver) {
        BroadcastHelper.register(context, action, receiver);
    }
}
