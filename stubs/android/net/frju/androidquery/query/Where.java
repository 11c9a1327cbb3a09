// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.query;

/**
 * A condition of a select: column equals value.
 */
public class Where {

    public final String column;
    public final String value;

    public Where(String column, String value) {
        this.column = column;
        this.value = value;
    }

    public static Field field(String column) {
        return new Field(column);
    }

    public static class Field {
        public final String column;

        public Field(String column) {
            this.column = column;
        }

        /**
         * Equal to value; booleans are stored as 1 and 0.
         */
        public Where isEqualTo(Object value) {
            if (value instanceof Boolean) {
                value = (Boolean) value ? 1 : 0;
            }
            return new Where(column, String.valueOf(value));
        }
    }
}
