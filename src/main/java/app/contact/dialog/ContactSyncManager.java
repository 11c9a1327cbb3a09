/*
 * Syncs device contacts to the server. onConfirm starts loadContacts, which reads device contacts
 * and shows a progress dialog, and requestContacts, which pages through the server's contacts. A
 * background task converts device rows to Contact, waits on this manager's monitor until the
 * server list is complete, and keeps only contacts whose number the server lacks. Each half sets
 * its flag and calls trySyncContacts, which uploads once both flags are true, or calls finishSync
 * when nothing remains. finishSync switches the dialog to its done state, and dismissing the
 * dialog resets the state.
 */
package app.contact.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dalmezo.renewal.App;
import com.dalmezo.renewal.R;
import com.dalmezo.renewal.activity.ActMain;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.network.api.ApiClient;
import app.network.BaseCallback;
import app.model.Contact;
import app.model.SpareBean;

import net.frju.androidquery.database.ContentDatabaseProvider;
import net.frju.androidquery.database.Query;
import net.frju.androidquery.models.ContactData;
import net.frju.androidquery.models.RawContact;
import net.frju.androidquery.models.schema.Providers;
import net.frju.androidquery.query.ModelCursor;
import net.frju.androidquery.query.OrderBy;
import net.frju.androidquery.query.Select;
import net.frju.androidquery.query.Where;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactSyncManager {

    public interface SyncListener {

    }

    /**
     * Opened in getInstance under the name "contact" in private mode.
     */
    public static SharedPreferences prefs;
    /**
     * The progress dialog of the current sync; static so that the static SyncHandler can reach it.
     * Set in loadContacts and set back to null when the dialog is dismissed.
     */
    public static MaterialDialog dialog;

    /**
     * Notified once by finishSync and then cleared; finishSync casts it to ActMain, so any other
     * SyncListener throws ClassCastException there.
     */
    public SyncListener listener;
    /**
     * Created by the constructor, so it is bound to the Looper of the thread that builds the
     * manager.
     */
    public Handler handler;

    /**
     * Each half of the sync sets its own flag when done; trySyncContacts acts only when both are
     * true, and the dialog's dismiss listener resets both to false.
     */
    public boolean localLoaded = false, remoteLoaded = false;
    /**
     * serverContacts receives the server's contacts. syncedContacts holds the device contacts still
     * to upload and is null between syncs.
     */
    public List<Contact> serverContacts = new ArrayList<>(), syncedContacts;

    /**
     * Opens the preferences on the first call, then returns the holder's instance, which the JVM
     * creates on first access of InstanceHolder.
     */
    public static ContactSyncManager getInstance() {
        if (prefs == null) {
            prefs = App.instance.getSharedPreferences("contact", Context.MODE_PRIVATE);
        }
        return InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {

        public static final ContactSyncManager INSTANCE = new ContactSyncManager();
    }

    public ContactSyncManager() {
        handler = new SyncHandler();
    }

    // switches the progress dialog to its finished state
    public static class SyncHandler extends Handler {

        /**
         * The message content is ignored: any message shows the done text, makes the dialog
         * cancelable and adds a confirm button, whose click DismissClickListener turns into a
         * dismiss.
         */
        @Override
        public void handleMessage(Message msg) {
            String content = dialog.getBuilder().getContext().getString(R.string.dialog_contact_content_done);
            dialog.setContent(content);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            CharSequence text = dialog.getContext().getText(R.string.confirm);
            dialog.setActionButton(DialogAction.POSITIVE, text);
        }
    }

    public final void trySyncContacts() {
        // Whichever half finishes second proceeds; e.g. if the device read finishes first it
        // returns here, and the last server page calls this again.
        if (!localLoaded || !remoteLoaded) {
            return;
        }
        // Empty when the device has no contacts or all of them are already on the server, so
        // nothing is uploaded.
        if (syncedContacts.isEmpty()) {
            finishSync();
        } else {
            List<Contact> body = syncedContacts;
            // Serializes the list as a JSON array of Contact, with Gson's default configuration.
            String json = new Gson().toJson(body, Contact.contactListType());
            ApiClient.getInstance();
            // The upload result goes to an EntityListCallback that receives this manager and
            // false.
            ApiClient.contactsApi.addContacts(json).enqueue(new EntityListCallback(this, false));
        }
    }

    public final void finishSync() {
        // The dialog update is sent through handler from a new thread, so it runs on the handler's
        // Looper rather than on the caller's thread.
        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                handler.sendMessage(msg);
            }
        }.start();

        if (listener != null) {
            ActMain main = (ActMain) listener;
            Log.d("aaaaa", "onSyncDone");
            // View.post runs notifySyncDone on the UI thread.
            main.webView.post(() -> main.notifySyncDone());
            // Cleared so that the done notification reaches the listener only once.
            listener = null;
        }
    }

    /**
     * Reads the device contacts, shows the progress dialog, and converts and filters the contacts
     * in the background before marking the local half done.
     */
    public final void loadContacts(Context context) {
        Select.Builder builder = Select.builder(net.frju.androidquery.models.Contact.class,
                Providers.registry.getProvider(net.frju.androidquery.models.Contact.class));
        // Only contacts in a visible group that have a phone number are read, sorted by display
        // name with locale-aware collation.
        builder.where = new Where[]{
                Where.field("in_visible_group").isEqualTo(Boolean.TRUE),
                Where.field("has_phone_number").isEqualTo(Boolean.TRUE)};
        OrderBy[] orders = builder.orderBy = new OrderBy[]{
                new OrderBy("display_name", OrderBy.Order.ASC, OrderBy.Collate.LOCALIZED)};
        Select entityFieldSelector = new Select(builder.where, null, orders, null, null);
        Class entityClass = builder.model;
        ContentDatabaseProvider resolver = builder.provider;
        Cursor cursor = Query.getCursor(entityFieldSelector, entityClass, resolver, false);
        ModelCursor wrapper = new ModelCursor<>(entityClass, resolver.getModelConverter(), cursor);
        List list = wrapper.getWrappedCursor() != null
                ? new ArrayList<>(Arrays.asList(wrapper.converter.toModels(wrapper))) : null;
        int count = list.size();
        syncedContacts = new ArrayList<>();
        // No contacts gives an indeterminate spinner; otherwise a bar whose maximum is set as
        // progress is published.
        boolean noneFound = count == 0;

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
        dialogBuilder.title(R.string.dialog_contact_title);
        dialogBuilder.theme(Theme.LIGHT);
        dialogBuilder.content(R.string.dialog_contact_content);
        dialogBuilder.onPositive(DismissClickListener.INSTANCE);
        // Dismissing resets the whole sync: listener, dialog, both flags and syncedContacts, so a
        // later sync starts from empty state.
        dialogBuilder.dismissListener(dialogInterface -> {
            if (listener != null) {
                listener = null;
            }
            if (dialog != null) {
                dialog = null;
            }
            localLoaded = remoteLoaded = false;
            syncedContacts.clear();
            syncedContacts = null;
        });
        // With autoDismiss off, the positive button closes the dialog only through
        // DismissClickListener; cancel and outside touch stay off until SyncHandler enables them.
        dialogBuilder.autoDismiss(false);
        dialogBuilder.cancelable(false);
        dialogBuilder.canceledOnTouchOutside(false);
        if (noneFound) {
            dialogBuilder.progress(true, 0);
            dialogBuilder.progressIndeterminateStyle(true);
        } else {
            dialogBuilder.progress(false, 0, true);
        }
        dialog = dialogBuilder.build();
        dialog.show();
        if (count != 0) {
            // Run on the thread pool, so the blocking wait in doInBackground does not occupy
            // AsyncTask's default serial executor.
            new AsyncTask<List<?>, Integer, List<Contact>>() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    localLoaded = false;
                    System.currentTimeMillis();
                }

                @Override
                public List<Contact> doInBackground(List<?>[] params) {
                    List<Contact> contacts = new ArrayList<>();
                    int index = 0;
                    for (net.frju.androidquery.models.Contact item : (List<net.frju.androidquery.models.Contact>) list) {
                        // Raw contacts, and then each raw contact's data rows, are loaded before
                        // any field is read.
                        item.loadRawContacts();
                        if (item.rawContacts != null) {
                            // One Contact is built per device contact, and all of its raw contacts
                            // write into it, so later rows overwrite earlier fields.
                            Contact contact = new Contact();
                            int j = 0;
                            for (RawContact row : item.rawContacts) {
                                row.loadData();
                                if (row.data != null) {
                                    for (ContactData field : row.data) {
                                        if (field != null) {
                                            ContactData.Type type = field.type;
                                            String data = field.value;
                                            String lastName = field.familyName;
                                            String firstName = field.givenName;
                                            if (type != null) {
                                                // Fields are picked by the enum's ordinal; ordinals
                                                // not listed are ignored.
                                                switch (type.ordinal()) {
                                                    case 2: // phone number
                                                        // From Lollipop on, numbers are formatted with the
                                                        // country code "KR"; older versions use the
                                                        // one-argument formatNumber.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                            // With several phone rows, contact1 keeps only the
                                                            // last one's formatted number.
                                                            contact.contact1 = PhoneNumberUtils.formatNumber(data, "KR");
                                                        } else {
                                                            contact.contact1 = PhoneNumberUtils.formatNumber(data);
                                                        }
                                                        break;
                                                    case 1: // name
                                                        contact.lastname = lastName;
                                                        contact.firstname = firstName;
                                                        break;
                                                    case 5: // organization
                                                        // An empty organization leaves belong unchanged,
                                                        // whereas the names and e-mail are overwritten even
                                                        // with null.
                                                        if (!TextUtils.isEmpty(data)) {
                                                            contact.belong = data;
                                                        }
                                                        break;
                                                    case 3: // e-mail
                                                        contact.email = data;
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                    // j counts raw contacts with a non-null data list, so the
                                    // contact is added once, after the first such raw contact; the
                                    // name swap runs only at that point.
                                    if (j == 0) {
                                        // A contact with only a family name gets it moved into
                                        // firstname; e.g. lastname "Smith" and an empty firstname
                                        // become firstname "Smith" and lastname "".
                                        if (TextUtils.isEmpty(contact.firstname)) {
                                            contact.firstname = contact.lastname;
                                            contact.lastname = "";
                                        }

                                        contacts.add(contact);
                                    }
                                    j++;
                                }
                            }
                        }
                        // Progress is published after each device contact as (index, count); e.g.
                        // with 40 contacts the bar goes 0/40 through 39/40.
                        publishProgress(index, count);
                        index++;
                    }
                    // Wait for the server's whole list; requestContacts adds to it on the UI thread.
                    synchronized (ContactSyncManager.this) {
                        // The loop re-checks remoteLoaded after each wake-up, so a spurious or
                        // unrelated notify does not end the wait early.
                        while (!remoteLoaded) {
                            try {
                                ContactSyncManager.this.wait();
                            } catch (InterruptedException e) {
                                // On interrupt an empty list is returned, so onPostExecute leaves
                                // nothing to upload.
                                return new ArrayList<>();
                            }
                        }
                    }
                    final ContactSyncManager manager = getInstance();
                    // keep only the contacts whose number is not among the already loaded contacts
                    List<Contact> filterContacts = new ArrayList<>();
                    for (Contact contact : contacts) {
                        List<Contact> knownContacts = manager.serverContacts;
                        boolean exists = false;
                        if (knownContacts != null) {
                            for (Contact known : knownContacts) {
                                String phone = contact.contact1;
                                // A device contact counts as known when its formatted number
                                // exactly equals a non-empty contact1, contact2 or contact3 of any
                                // server contact; differently formatted forms of one number do not
                                // match.
                                if ((!TextUtils.isEmpty(known.contact1) && known.contact1.equals(phone))
                                        || (!TextUtils.isEmpty(known.contact2) && known.contact2.equals(phone))
                                        || (!TextUtils.isEmpty(known.contact3) && known.contact3.equals(phone))) {
                                    exists = true;
                                    break;
                                }
                            }
                        }
                        if (!exists) {
                            filterContacts.add(contact);
                        }
                    }
                    Log.d("aaaaa", "reqContactAddsWithLocal: filterContacts : " +
                            filterContacts.size() + " / contacts : " + contacts.size());
                    return filterContacts;
                }

                @Override
                public void onProgressUpdate(Integer[] values) {
                    super.onProgressUpdate(values);
                    // Runs on the UI thread with the two values passed to publishProgress.
                    dialog.setProgress(values[0]);
                    dialog.setMaxProgress(values[1]);
                }

                @Override
                public void onPostExecute(final List<Contact> newContacts) {
                    super.onPostExecute(newContacts);
                    // Completes the bar to count/count, since the last published index is count -
                    // 1.
                    dialog.setProgress(count);
                    dialog.setMaxProgress(count);
                    // The filtered list replaces the contents of the list created in loadContacts,
                    // which the dismiss listener is the only code to set back to null.
                    syncedContacts.clear();
                    syncedContacts.addAll(newContacts);

                    localLoaded = true;
                    // doInBackground waited for remoteLoaded, so unless it was interrupted the
                    // server half is already done and this call goes on to upload or finish.
                    trySyncContacts();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // With no device contacts the local half is done at once, and trySyncContacts then
            // waits for the server pages.
            localLoaded = true;
            trySyncContacts();
        }
    }

    /**
     * Starts both halves together: the device read and the server paging from page 1.
     */
    public void onConfirm(Context context, DialogInterface dialogInterface, int which) {
        loadContacts(context);
        requestContacts(1);
    }

    /**
     * Fetches one page of server contacts; each non-empty page is appended to serverContacts and
     * followed by a request for page + 1.
     */
    public final void requestContacts(final int page) {
        // Stays false until the last page is parsed, which blocks trySyncContacts.
        remoteLoaded = false;
        ApiClient.getInstance();
        ApiClient.contactsApi.getContacts(page).enqueue(new BaseCallback(false) {

            @Override
            public void onSuccess(Object response) {
                JsonObject result = (JsonObject) response;
                // Gson with the default configuration
                Gson gson = new Gson();
                // The contact list and the paging object come from the "contacts" and "paging"
                // members of the response.
                List<Contact> contacts = gson.fromJson(result.get("contacts"), Contact.contactListType());
                SpareBean spare = gson.fromJson(result.get("paging"), SpareBean.class);
                // The sync continues only when "paging" parses to a non-null object; otherwise
                // remoteLoaded stays false. A page with contacts is followed by the next page, and
                // the list is complete at the first empty one.
                if (spare != null) {
                    if (contacts != null) {
                        getInstance().serverContacts.addAll(contacts);
                    }
                    // E.g. pages 1 and 2 hold contacts and page 3 is empty: three requests are
                    // made, and remoteLoaded is set after page 3.
                    if (contacts != null && !contacts.isEmpty()) {
                        requestContacts(page + 1);
                        return;
                    }
                    // Setting the flag while holding the monitor and calling notifyAll wakes the
                    // background task waiting in doInBackground.
                    synchronized (ContactSyncManager.this) {
                        remoteLoaded = true;
                        ContactSyncManager.this.notifyAll();
                    }
                    // This covers the case where the local half finished first, such as a device
                    // with no contacts.
                    trySyncContacts();
                }
            }
        });
    }

}
