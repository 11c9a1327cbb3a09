package recorder.tasks;

import java.util.Locale;

public final class TimeFormat {

    /**
     * Seconds as the recorder's timer text, e.g. 75 gives "00:01:15".
     */
    public static String format(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
