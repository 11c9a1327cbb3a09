/*
 * Serializable base for server entities; parseIntId turns the string id into an int and caches it
 * in intId.
 */
package app.model;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    public String id;
    public String created;
    public String modified;
    public int intId;

    /**
     * E.g. "q_17" gives 17 and "17" gives 17; when there are underscores, only the part after the
     * first one is read.
     */
    public int parseIntId() {
        String[] parts = id.split("_");
        String val;
        if (parts.length == 1) {
            val = parts[0];
        } else {
            val = parts[1];
        }
        intId = Integer.parseInt(val);
        return intId;
    }

}
