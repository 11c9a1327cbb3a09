package recorder.tasks;

import cafe.adriel.androidaudiorecorder.AudioRecorderActivity;

public class TimerUpdateTask implements Runnable {

    public final AudioRecorderActivity activity;

    public TimerUpdateTask(AudioRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.D)
            activity.H.setText(TimeFormat.format(++activity.B));
        else if (activity.z())
            activity.H.setText(TimeFormat.format(++activity.C));
    }

}
