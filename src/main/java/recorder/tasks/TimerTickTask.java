/*
 * TimerTask that, on each tick of its timer, calls AudioRecorderActivity.updateTimer for the
 * activity it holds.
 */
package recorder.tasks;

import cafe.adriel.androidaudiorecorder.AudioRecorderActivity;

import java.util.TimerTask;

public class TimerTickTask extends TimerTask {

    public final AudioRecorderActivity activity;

    public TimerTickTask(AudioRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AudioRecorderActivity.updateTimer(activity);
    }
}
