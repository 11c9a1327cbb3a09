// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.query;

/**
 * An order of a select: a column, its direction and how text compares.
 */
public class OrderBy {

    public enum Order {
        ASC
    }

    public enum Collate {
        LOCALIZED
    }

    public final String column;
    public final Order order;
    public final Collate collate;

    public OrderBy(String column, Order order, Collate collate) {
        this.column = column;
        this.order = order;
        this.collate = collate;
    }
}
