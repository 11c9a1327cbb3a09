/*
 * Casts a successful response to JsonObject and passes it, with the splash activity, to
 * ActSplash.checkAppVersion; the showError flag goes to BaseCallback unchanged.
 */
package app.alarm.ui;

import com.dalmezo.renewal.activity.ActSplash;

import app.network.BaseCallback;
import com.google.gson.JsonObject;

public class SplashCallback extends BaseCallback {
    public final ActSplash splash;

    public SplashCallback(ActSplash splash, boolean showError) {
        super(showError);
        this.splash = splash;
    }

    @Override
    public void onSuccess(Object json) {
        JsonObject jsonObject = (JsonObject) json;
        ActSplash.checkAppVersion(splash, jsonObject);
    }
}
