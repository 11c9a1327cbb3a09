/*
 * Runnable that advances the recorder's on-screen clock by one second each time it runs, using the
 * recording counter while recording and the playback counter while playing, and changing nothing
 * otherwise.
 */
package recorder.tasks;

import cafe.adriel.androidaudiorecorder.AudioRecorderActivity;

public class TimerUpdateTask implements Runnable {

    public final AudioRecorderActivity activity;

    public TimerUpdateTask(AudioRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Recording is checked first, so the playback counter is advanced only when the activity
        // is not recording.
        if (activity.recording)
            activity.timerView.setText(TimeFormat.format(++activity.recordedSeconds));
        else if (activity.isPlaying())
            activity.timerView.setText(TimeFormat.format(++activity.playedSeconds));
    }

}
