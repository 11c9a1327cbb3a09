/*
 * Reads a contact list from the "entities" member of a JSON reply and appends it to the server
 * contact list held by the ContactSyncManager singleton, then tells the host manager to finish its
 * sync. BaseCallback calls onSuccess only for a successful reply with a non-null body.
 */
package app.contact.dialog;

import app.model.Contact;
import app.network.BaseCallback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.List;

public class EntityListCallback extends BaseCallback<JsonObject> {

    public final ContactSyncManager host;

    public EntityListCallback(ContactSyncManager host, boolean showLoading) {
        super(showLoading);
        this.host = host;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // Gson instance used to read the "entities" member: nulls serialized, pretty printing
        Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
        List<Contact> addedContacts = gson.fromJson(result.get("entities"), Contact.contactListType());
        // If "entities" is absent or JSON null, fromJson yields null, so nothing is added and
        // finishSync is not called.
        if (addedContacts != null) {
            ContactSyncManager.getInstance().serverContacts.addAll(addedContacts);
            host.finishSync();
        }
    }
}
