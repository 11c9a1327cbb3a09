// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.c.d;

/**
 * An order of a select: a column, its direction and how text compares.
 */
public class b_2 {

    public enum b_3 {
        ASC
    }

    public enum a_2 {
        LOCALIZED
    }

    public final String column;
    public final b_3 order;
    public final a_2 collate;

    public b_2(String column, b_3 order, a_2 collate) {
        this.column = column;
        this.order = order;
        this.collate = collate;
    }
}
