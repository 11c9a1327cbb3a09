// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.c.a;

/**
 * A condition of a select: column equals value.
 */
public class f_2 {

    public final String column;
    public final String value;

    public f_2(String column, String value) {
        this.column = column;
        this.value = value;
    }

    public static a_2 a(String column) {
        return new a_2(column);
    }

    public static class a_2 {
        public final String column;

        public a_2(String column) {
            this.column = column;
        }

        /**
         * Equal to value; booleans are stored as 1 and 0.
         */
        public f_2 a(Object value) {
            if (value instanceof Boolean) {
                value = (Boolean) value ? 1 : 0;
            }
            return new f_2(column, String.valueOf(value));
        }
    }
}
