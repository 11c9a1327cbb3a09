/*
 * Tests the contact sync that the page starts through its JavaScript bridge. The device's contacts
 * come from an in-memory SQLite provider registered under the contacts authority, and the server's
 * list comes from the stub server in pages. The test checks which requests go out, which contacts
 * are uploaded and how their fields map. It also checks the progress dialog's final state, and
 * that a second sync posts nothing new.
 */
package com.dalmezo.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalmezo.renewal.activity.ActMain;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import org.robolectric.Robolectric;

import app.contact.dialog.ContactSyncManager;
import webapp.WebAppServer;

public class ContactSyncTest extends HostedCase {

    /** The device's contacts provider, holding the user's contacts. */
    public static class DeviceContacts extends ContentProvider {
        /**
         * Each provider instance gets its own in-memory database, so each test starts with no
         * contacts.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The table names are the last path segments of ContactsContract's contacts,
            // raw_contacts and data URIs, which query relies on to pick a table.
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, in_visible_group INTEGER, has_phone_number INTEGER)");
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT)");
            return true;
        }

        long add(String table, Object... columnsAndValues) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < columnsAndValues.length; i += 2) {
                // Values are stored as text (1 becomes "1") and nulls stay null; an odd number of
                // arguments would throw.
                values.put((String) columnsAndValues[i], columnsAndValues[i + 1] == null ? null : String.valueOf(columnsAndValues[i + 1]));
            }
            return db.insert(table, null, values);
        }

        /** A contact with one raw contact holding the given data rows (mime type, data1, data2, data3). */
        void contact(String name, boolean visible, boolean hasPhone, String[]... rows) {
            long id = add("contacts", "display_name", name, "in_visible_group", visible ? 1 : 0, "has_phone_number", hasPhone ? 1 : 0);
            // The raw contact links the data rows back to the contact through contact_id.
            long raw = add("raw_contacts", "contact_id", id);
            for (String[] row : rows) {
                add("data", "raw_contact_id", raw, "mimetype", row[0], "data1", row[1], "data2", row[2], "data3", row[3]);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The table is chosen from the URI's last segment, so a URI ending in /data reads the
            // data table; selection and args pass through unchanged.
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String[] name(String given, String family) {
        // data1 is the display name, data2 the given name and data3 the family name; a null part
        // shows as "null" in data1, so name(null, "홍") gives "null 홍".
        return new String[]{CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, given + " " + family, given, family};
    }

    private static String[] row(String mimeType, String value) {
        return new String[]{mimeType, value, null, null};
    }

    @Test
    public void uploadsTheDeviceContactsTheServerLacksAndTellsThePage() throws InterruptedException {
        // The manager is a singleton, so contacts seen in an earlier test would otherwise still
        // count as known.
        ContactSyncManager.getInstance().serverContacts.clear();
        // One full page of other contacts pushes the known contact onto page 2, so the sync must
        // read past page 1.
        for (int i = 0; i < WebAppServer.PAGE_SIZE; i++) {
            JsonObject other = new JsonObject();
            other.addProperty("firstname", "지인" + i);
            other.addProperty("contact1", "010-0000-" + (1000 + i));
            server.contacts.add(other);
        }
        JsonObject known = new JsonObject();
        known.addProperty("firstname", "철수");
        // The server stores this number as contact2 in dashed form, yet it must still match the
        // device's 01012345678.
        known.addProperty("contact2", "010-1234-5678");
        server.contacts.add(known);
        int before = server.contacts.size();
        DeviceContacts device = Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        // Of these five contacts, only 이영희 and 홍 should be uploaded: the server already knows
        // 김철수's number, 박민수 has no phone number, and 숨김 is not in a visible group.
        device.contact("김철수", true, true, name("철수", "김"), row(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "01012345678"));
        device.contact("이영희", true, true, name("영희", "이"), row(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "01098765432"),
                row(CommonDataKinds.Email.CONTENT_ITEM_TYPE, "yh@example.com"), row(CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "복지관"));
        device.contact("박민수", true, false, name("민수", "박"));
        device.contact("숨김", false, true, name("숨김", null), row(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "01055556666"));
        device.contact("홍", true, true, name(null, "홍"), row(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "01077778888"));

        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        // the site asks for the device info when it loads, as it does on a device
        Host.callFromPage(((ActMain.JsBridge) shadowOf(main.webView).getJavascriptInterface("androidInterface"))::getDeviceInfo);
        sync(main);
        // Page 1 is full, page 2 holds only the known contact, and page 3 comes back empty and
        // ends the reading; then a single POST carries the new contacts.
        assertEquals("every page, up to the first empty one",
                "[GET /contacts.json, GET /contacts.json, GET /contacts.json, POST /contacts/adds.json]", server.requests.toString());
        Map<String, JsonObject> uploaded = new HashMap<>();
        // Collects the contacts the server stored during the sync, keyed by first name.
        for (JsonObject contact : server.contacts.subList(before, server.contacts.size())) {
            uploaded.put(contact.get("firstname").getAsString(), contact);
        }
        assertEquals("visible with a phone number only, and not known on page 2",
                new HashSet<>(Arrays.asList("영희", "홍")), uploaded.keySet());
        assertEquals(before + 2, server.contacts.size());
        JsonObject added = uploaded.get("영희");
        assertEquals("이", added.get("lastname").getAsString());
        // The uploaded phone number uses the 3-4-4 dashed form.
        assertEquals("010-9876-5432", added.get("contact1").getAsString());
        assertEquals("yh@example.com", added.get("email").getAsString());
        assertEquals("복지관", added.get("belong").getAsString());
        assertEquals("family name only moves to the first name", "", uploaded.get("홍").get("lastname").getAsString());

        MaterialDialog progress = ContactSyncManager.dialog;
        assertEquals(app.getString(R.string.dialog_contact_content_done), progress.getContentView().getText().toString());
        assertTrue(progress.getCurrentProgress() > 0 && progress.getCurrentProgress() == progress.getMaxProgress());
        progress.getActionButton(DialogAction.POSITIVE).performClick();
        // Lets the dialog's dismissal run on the main looper before the state is checked.
        idle();
        // Closing the done dialog clears both the manager's dialog and its synced list.
        assertTrue(ContactSyncManager.dialog == null && ContactSyncManager.getInstance().syncedContacts == null);

        // again, from the page told it is done: every number is known now, so nothing is posted
        int count = server.contacts.size();
        sync(main);
        assertEquals(count, server.contacts.size());
        // Across all requests, only the first sync made a POST.
        assertEquals(1, Collections.frequency(server.requests, "POST /contacts/adds.json"));
    }

    /**
     * The page asks for a sync, the user confirms, and the page is told it is done. The device's
     * contacts are read before the server's list comes in.
     */
    private void sync(ActMain main) throws InterruptedException {
        // The call runs on a separate thread, as the WebView's bridge runs it; the confirm dialog
        // it opens is then accepted.
        Host.callFromPage(((ActMain.JsBridge) shadowOf(main.webView).getJavascriptInterface("androidInterface"))::doSyncLocal);
        ((AlertDialog) Host.openDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Thread.sleep(500);
        // The page learns the sync is done when the onSyncDone() script is loaded into the
        // WebView.
        assertTrue(Host.waitFor(() -> "javascript:onSyncDone();".equals(shadowOf(main.webView).getLastLoadedUrl())));
    }
}
