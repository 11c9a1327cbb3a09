package app.main.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formats of the alarm, quiz and report screens.
 */
public class DateFormats {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm", Locale.KOREA);
    public static final SimpleDateFormat amPmFormat = new SimpleDateFormat("a", Locale.KOREA);
    private static final SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);

    /**
     * Parses a time of day such as "14:35:50".
     */
    public static Date toDate(String time) {
        try {
            return parseFormat.parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a time of day: " + time, e);
        }
    }
}
