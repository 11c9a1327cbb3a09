package app.alarm.ui;

import com.dalmezo.renewal.activity.ActQuiz;

import app.network.BaseCallback;
import e.g.c.r;

/**
 * Casts a successful response to r and ignores it; the activity is not kept.
 */
public class QuizCallbackC extends BaseCallback {
    public QuizCallbackC(ActQuiz activity) {
        super(true);
    }

    @Override
    public void onSuccess(Object j) {
        r json = (r) j;
        // no action
    }
}
