/*
 * On each run, posts to the UI thread an animated update of ActQuiz's circle view to
 * remainingCount over one second, then decrements remainingCount there.
 */
package app.alarm.ui;

import com.dalmezo.renewal.activity.ActQuiz;

import java.util.TimerTask;

public class QuizTimerTask extends TimerTask {

    public final ActQuiz activity;

    public QuizTimerTask(ActQuiz activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            activity.mCircleView.setValueAnimated(activity.remainingCount, 1000L);
            activity.remainingCount--;
        });
    }
}
