package app.alarm.ui;

import com.dalmezo.renewal.activity.ActAlarm;

import app.network.BaseCallback;
import com.google.gson.JsonObject;

/**
 * Hands a successful response, which must be a JsonObject, to ActAlarm.closeAfterRequest.
 */
public class TimeoutCallback extends BaseCallback {
    public final ActAlarm alarm;

    public TimeoutCallback(ActAlarm alarm) {
        super(true);
        this.alarm = alarm;
    }

    @Override
    public void onSuccess(Object j) {
        JsonObject json = (JsonObject) j;
        ActAlarm.closeAfterRequest(this.alarm, json);
    }
}
