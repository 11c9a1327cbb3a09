/*
 * Holds one static SharedPreferences reference; nothing here assigns it.
 */
package app.prefs;

import android.content.SharedPreferences;

public class PrefsHolder {

    public static SharedPreferences prefs;

}
