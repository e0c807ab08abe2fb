package hassan.hossam.anim.Helpers;

import android.content.Context;
import android.content.Intent;

/**
 * Sends an adapter's tap to the screen that hosts it. Every broadcast goes out under the one action
 * that the screens' receivers listen for, whatever action the intent was built with, and carries
 * the method name in the extra "INPUT_METHOD_CHANGED".
 */
public class BroadcastHelper {
    public static final String ACTION_NAME = "com.codesroots.anemy";

    public static void sendInform(Context context, String method, Intent intent) {
        // Replaces any action the caller set, so the receivers' one filter always matches.
        intent.setAction(ACTION_NAME);
        // Receivers choose what to do from this extra.
        intent.putExtra("INPUT_METHOD_CHANGED", method);
        context.sendBroadcast(intent);
    }
}
