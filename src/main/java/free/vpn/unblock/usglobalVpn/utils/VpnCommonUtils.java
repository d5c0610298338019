/*
 * Answers whether the device currently has a connected active network.
 */
package free.vpn.unblock.usglobalVpn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class VpnCommonUtils {
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network at all, and the result
        // is then false.
        return network != null && network.isConnected();
    }
}
