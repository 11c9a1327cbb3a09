/*
 * Turns a time string into a Calendar for today at that clock time, with seconds and milliseconds
 * set to zero.
 */
package app.contact.dialog;

import app.main.core.util.DateFormats;

import java.util.Calendar;

public class TimeUtil {

    public static TimeUtil getInstance() {
        return TimeUtilHolder.instance;
    }

    public static final class TimeUtilHolder {
        public static final TimeUtil instance = new TimeUtil();
    }

    public Calendar parseTime(String time) {

        Calendar result = Calendar.getInstance();
        // The clone keeps the same time zone, so the parsed hour and minute are read in the
        // result's zone. For example, a string that parses to 14:35:20 yields today at
        // 14:35:00.000.
        Calendar timeCalendar = (Calendar)result.clone();
        timeCalendar.setTime(DateFormats.toDate(time));

        result.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
        result.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);

        return result;
    }
}
