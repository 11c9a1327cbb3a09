package app.alarm.ui;

import com.dalmezo.renewal.activity.ActMain;

import app.network.BaseCallback;
import com.google.gson.JsonObject;

/**
 * Forwards a successful response to ActMain.handleConfigResponse; the constructor flag goes straight to
 * BaseCallback.
 */
public class MainCallback extends BaseCallback {
    public final ActMain main;

    public MainCallback(ActMain main, boolean checkAppVersion) {
        super(checkAppVersion);
        this.main = main;
    }

    @Override
    public void onSuccess(Object json) {
        JsonObject jsonObject = (JsonObject) json;
        ActMain.handleConfigResponse(main, jsonObject);
    }
}
