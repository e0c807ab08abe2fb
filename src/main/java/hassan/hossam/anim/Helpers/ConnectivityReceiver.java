/*
 * Answers whether the device has a connected network, asked by the screens before each request; it
 * reaches ConnectivityManager through the application instance, so callers pass no Context.
 */
package hassan.hossam.anim.Helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import hassan.hossam.anim.MyApplication;

public class ConnectivityReceiver {

    /**
     * True when the device's active network is connected.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
