// Stand-in for the contacts query library that App and ContactSyncManager use under these short
// names (not served by any registry here): it queries the device's ContactsContract through the
// ContentResolver.
package g.a.a.a;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a select on a provider.
 */
public class e_2 {

    /**
     * The rows of model that match select, in its order; log writes the query to the device log.
     */
    public static Cursor a(g.a.a.c.b.b_2 select, Class<?> model, c_2 provider, boolean log) {
        List<String> conditions = new ArrayList<>();
        List<String> args = new ArrayList<>();
        if (select.where != null) {
            for (g.a.a.c.a.f_2 where : select.where) {
                conditions.add(where.column + " = ?");
                args.add(where.value);
            }
        }
        List<String> orders = new ArrayList<>();
        if (select.orderBy != null) {
            for (g.a.a.c.d.b_2 order : select.orderBy) {
                orders.add(order.column + " COLLATE " + order.collate.name() + " " + order.order.name());
            }
        }
        String sortOrder = orders.isEmpty() ? null : TextUtils.join(", ", orders);
        if (select.limit != null) {
            sortOrder = (sortOrder == null ? "_id" : sortOrder) + " LIMIT " + select.limit
                    + (select.offset != null ? " OFFSET " + select.offset : "");
        }
        String selection = conditions.isEmpty() ? null : TextUtils.join(" AND ", conditions);
        if (log) {
            Log.d("androidquery", model.getSimpleName() + ": " + selection + " " + args + " " + sortOrder);
        }
        return provider.contentResolver.query(provider.uriOf(model), select.columns, selection,
                args.toArray(new String[0]), sortOrder);
    }

    /**
     * The models of the rows that match select.
     */
    public static <T> T[] b(g.a.a.c.b.b_2 select, Class<T> model, c_2 provider) {
        try (g.a.a.c.b.a_2<T> rows = new g.a.a.c.b.a_2<>(model, provider.b(), a(select, model, provider, false))) {
            return rows.b.b(rows);
        }
    }
}
