package app.prefs;

import android.widget.Toast;

import com.dalmezo.renewal.App;
import com.dalmezo.renewal.fcm.FCMMessageService;

import e.g.c.r;

import k.b_2;
import k.d_2;
import k.n;

import app.network.api.ApiClient;

/**
 * Passes a successful body to FCMMessageService.onFcmTokenResult. Failures and error responses
 * only show a toast.
 */
public class SyncCallback implements d_2<r> {

    public final FCMMessageService service;

    public SyncCallback(FCMMessageService service) {
        this.service = service;
    }

    @Override
    public void a(b_2<r> call, Throwable t) {
        Toast.makeText(App.instance, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b(b_2<r> call, n<r> response) {
        if (response.a.b()) {
            FCMMessageService.onFcmTokenResult(service, response.b);
        } else {
            // The error text is built from the response by ApiClient.toError.
            Toast.makeText(App.instance, ApiClient.toError(response).toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
