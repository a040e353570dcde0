/*
 * A null context drops the message. Otherwise a new Handler on the main looper shows a short Toast
 * later, after notifyStatus has already returned.
 */
package app.command;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows a short status message (the link threads call it, so it is posted to the main thread). */
public class StatusNotifier {

    public static void notifyStatus(Context context, String text) {
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }
}
