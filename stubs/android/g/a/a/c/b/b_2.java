// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.c.b;

/**
 * A select: conditions (all must hold), the columns read (null: all), orders, and paging.
 */
public class b_2 {

    public final g.a.a.c.a.f_2[] where;
    public final String[] columns;
    public final g.a.a.c.d.b_2[] orderBy;
    public final Integer limit;
    public final Integer offset;

    public b_2(g.a.a.c.a.f_2[] where, String[] columns, g.a.a.c.d.b_2[] orderBy, Integer limit, Integer offset) {
        this.where = where;
        this.columns = columns;
        this.orderBy = orderBy;
        this.limit = limit;
        this.offset = offset;
    }

    public static b_3 b(Class<?> model, g.a.a.a.c_2 provider) {
        b_3 builder = new b_3();
        builder.c = model;
        builder.d = provider;
        return builder;
    }

    /**
     * What a select is made of: conditions, orders, the model and its provider.
     */
    public static class b_3 {
        public g.a.a.c.a.f_2[] a;
        public g.a.a.c.d.b_2[] b;
        public Class<?> c;
        public g.a.a.a.c_2 d;
    }
}
