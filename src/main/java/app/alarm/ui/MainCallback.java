package app.alarm.ui;

import com.dalmezo.renewal.activity.ActMain;

import app.network.BaseCallback;
import e.g.c.r;

/**
 * Forwards a successful response to ActMain.checkAppVersion; the constructor flag goes straight to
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
        r jsonObject = (r) json;
        ActMain.checkAppVersion(main, jsonObject);
    }
}
