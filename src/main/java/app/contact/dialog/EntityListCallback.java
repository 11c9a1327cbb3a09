package app.contact.dialog;

import app.model.Contact;
import app.network.BaseCallback;

import e.g.c.c0.o;
import e.g.c.l;
import e.g.c.r;
import e.g.c.x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Handles the contacts response: parsed contacts are appended to the shared manager's list, and
 * only then is the host asked to finish syncing.
 */
public class EntityListCallback extends BaseCallback<r> {

    public final ContactSyncManager host;

    public EntityListCallback(ContactSyncManager host, boolean showLoading) {
        super(showLoading);
        this.host = host;
    }

    @Override
    public void onSuccess(r result) {
        // Gson instance used to read the "entities" member
        HashMap instanceCreators = new HashMap<>();
        ArrayList factories = new ArrayList<>();
        ArrayList hierarchyFactories = new ArrayList<>();
        ArrayList allFactories = new ArrayList<>();
        // Both source lists start empty, so allFactories stays empty. The order (reversed
        // factories, then hierarchy factories) only matters if entries are added.
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        allFactories.addAll(hierarchyFactories);
        e.g.c.e_2 gson = new e.g.c.e_2(o.g, e.g.c.c_2.IDENTITY, instanceCreators, true, false, false, true, true,
                false, false, x.DEFAULT, allFactories);
        e.g.c.c0.r.e_2 data = result.a.c("entities");
        List<Contact> localRawContacts = (List<Contact>) gson.c((l) (data != null ? data.h : null),
                Contact.contactListType());
        // When parsing yields null, the list is left as it is and finishSync is not called, so the
        // sync stays unfinished.
        if (localRawContacts != null) {
            // Contacts are appended, not replaced, so repeated calls add to what is already held.
            ContactSyncManager.getInstance().localContacts.addAll(localRawContacts);
            host.finishSync();
        }
    }
}
