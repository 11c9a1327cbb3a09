// Stand-in for the contacts query library (net.frju.androidquery) that App and ContactSyncManager
// use (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package net.frju.androidquery.query;

import net.frju.androidquery.database.ContentDatabaseProvider;

/**
 * A select: conditions (all must hold), the columns read (null: all), orders, and paging.
 */
public class Select {

    public final Where[] where;
    public final String[] columns;
    public final OrderBy[] orderBy;
    public final Integer limit;
    public final Integer offset;

    public Select(Where[] where, String[] columns, OrderBy[] orderBy, Integer limit, Integer offset) {
        this.where = where;
        this.columns = columns;
        this.orderBy = orderBy;
        this.limit = limit;
        this.offset = offset;
    }

    public static Builder builder(Class<?> model, ContentDatabaseProvider provider) {
        Builder builder = new Builder();
        builder.model = model;
        builder.provider = provider;
        return builder;
    }

    /**
     * What a select is made of: conditions, orders, the model and its provider.
     */
    public static class Builder {
        public Where[] where;
        public OrderBy[] orderBy;
        public Class<?> model;
        public ContentDatabaseProvider provider;
    }
}
