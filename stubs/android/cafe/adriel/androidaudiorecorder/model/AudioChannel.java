// Stand-in for the audio recorder library's channel setting (not served by any registry here).
package cafe.adriel.androidaudiorecorder.model;

import android.media.AudioFormat;

public enum AudioChannel {
    STEREO(AudioFormat.CHANNEL_IN_STEREO, 2);

    public final int config;
    public final int count;

    AudioChannel(int config, int count) {
        this.config = config;
        this.count = count;
    }
}
