package app.alarm.ui;

import com.dalmezo.renewal.activity.ActAlarm;

import app.network.BaseCallback;
import com.google.gson.JsonObject;

/**
 * Hands a successful response, which must be a JsonObject, to ActAlarm.finishAfterRequest.
 */
public class DismissCallback extends BaseCallback {
    public final ActAlarm alarm;

    public DismissCallback(ActAlarm alarm) {
        super(true);
        this.alarm = alarm;
    }

    @Override
    public void onSuccess(Object json) {
        JsonObject jsonObject = (JsonObject) json;
        ActAlarm.finishAfterRequest(alarm, jsonObject);
    }
}
