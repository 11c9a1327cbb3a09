package app.alarm.ui;

import com.dalmezo.renewal.activity.ActQuiz;

import app.network.BaseCallback;
import com.google.gson.JsonObject;

/**
 * Casts a successful response to JsonObject and ignores it; the activity is not kept.
 */
public class DementiaCorrectCallback extends BaseCallback {
    public DementiaCorrectCallback(ActQuiz activity) {
        super(true);
    }

    @Override
    public void onSuccess(Object j) {
        JsonObject json = (JsonObject) j;
        // no action
    }
}
