/*
 * Tests BaseCallback against the stub server. An error reply and a failed call must each hide the
 * LoadingDialog and show a toast without calling onSuccess. A 204 reply with no body is ignored,
 * and LoadingDialog keeps at most one dialog open.
 */
package com.dalmezo.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalmezo.renewal.activity.ActMain;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.contact.dialog.LoadingDialog;
import app.network.BaseCallback;
import app.network.api.ApiClient;
import retrofit2.Response;

public class BaseCallbackTest extends HostedCase {

    private ActMain main;
    private JsonObject received;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(ActMain.class).setup().get();
    }

    /**
     * The callback stores its result in received, so each test can check whether onSuccess ran.
     */
    private BaseCallback<JsonObject> callback() {
        return new BaseCallback<JsonObject>(true) {
            @Override
            public void onSuccess(JsonObject result) {
                received = result;
            }
        };
    }

    @Test
    public void anErrorReplyHidesTheLoadingAndShowsTheErrorWithoutSuccess() {
        LoadingDialog.getInstance().show(main);
        ApiClient.getInstance();
        // The server answers a profile edit with an empty map with an error, and the test sees
        // that error through the toast.
        ApiClient.authApi.editProfile(Collections.emptyMap()).enqueue(callback());
        assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertNull(received);
        assertNull(LoadingDialog.getInstance().dialog);

        // The same kind of callback still succeeds on a good reply; the stub config carries
        // app_version_code 1.
        ApiClient.configApi.getConfig().enqueue(callback());
        assertTrue(Host.waitFor(() -> received != null));
        assertEquals(1, received.getAsJsonObject("config").get("app_version_code").getAsInt());
    }

    @Test
    public void aSuccessWithNoContentIsOnlyLogged() {
        ApiClient.getInstance();
        // onResponse is called directly with a 204 and a null body, so no network is involved.
        callback().onResponse(ApiClient.configApi.getConfig(), Response.success(204, null));
        assertNull(received);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedCallHidesTheLoadingAndShowsWhy() {
        // With the server stopped the call fails, and the toast shows the failure message, which
        // names the host localhost.
        server.stop();
        LoadingDialog.getInstance().show(main);
        ApiClient.getInstance();
        ApiClient.configApi.getConfig().enqueue(callback());
        assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("localhost"));
        assertNull(received);
        assertNull(LoadingDialog.getInstance().dialog);
    }

    @Test
    public void theLoadingDialogIsOneAtATime() {
        Dialog first = LoadingDialog.getInstance().show(main);
        assertNotNull(first);
        // A second show while a dialog is open returns null and leaves loadingCount at 1.
        assertNull(LoadingDialog.getInstance().show(main));
        assertEquals(1, LoadingDialog.getInstance().loadingCount);
        LoadingDialog.getInstance().hide();
        assertFalse(first.isShowing());
        // An extra hide when nothing is open must not stop a later show from working.
        LoadingDialog.getInstance().hide();
        assertNotNull("a later show makes a new one", LoadingDialog.getInstance().show(main));
    }
}
