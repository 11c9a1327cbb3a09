/*
 * Runnable that, when run, registers the recorder activity as the completion listener of that
 * activity's player.
 */
package recorder.tasks;

import cafe.adriel.androidaudiorecorder.AudioRecorderActivity;

public class CompletionListenerTask implements Runnable {

    public final AudioRecorderActivity activity;

    public CompletionListenerTask(AudioRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.player.setOnCompletionListener(activity);
    }

}
