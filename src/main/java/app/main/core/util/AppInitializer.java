package app.main.core.util;

import com.dalmezo.renewal.App;

import app.util.NetworkUtils;

/**
 * What the app sets up at start, before any screen runs.
 */
public class AppInitializer {

    public static void init(App app) {
        // The splash screen checks the connection through this holder.
        NetworkUtils.instance = new NetworkUtils(app.getApplicationContext());
    }
}
