package app.util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Holds the application context for connectivity checks. connectivityManager is looked up by the
 * first caller that needs it.
 */
public class NetworkUtils {

    public static NetworkUtils instance;

    public Context context;
    public ConnectivityManager connectivityManager;

    public NetworkUtils(Context context) {
        this.context = context;
    }
}
