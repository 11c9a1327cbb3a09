package app.network;

import android.widget.Toast;

import com.dalmezo.renewal.App;

import app.contact.dialog.LoadingDialog;
import app.network.api.ApiClient;

import e.g.b.l.e.k.h_2;
import e.g.b.l.e.k.i_2;
import e.g.b.l.e.k.n;
import e.g.b.l.e.k.u;

import h.a0;

import java.util.Date;

import k.b_2;
import k.d_2;

/**
 * Shared handling for calls. onSuccess runs only for a success status with a non-null body.
 * Failures hide the dialog, show a toast and are sent to the crash reporter.
 */
public abstract class BaseCallback<T> implements d_2<T> {

    public e.g.b.l.d_2 crashReporter = e.g.b.l.d_2.a();
    public boolean showLoading = true;

    public BaseCallback(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public abstract void onSuccess(T result);

    @Override
    public void b(b_2<T> call, k.n<T> response) {
        // A non-success status hides the dialog even when showLoading is false, then shows and
        // logs the error. onSuccess is not called.
        if (!response.a.b()) {
            LoadingDialog.getInstance().hide();
            Error error = ApiClient.toError(response);
            Toast.makeText(App.instance, error.toString(), Toast.LENGTH_SHORT).show();
            a0 request = call.H();

            crashReporter
                    .b("서버 응답 실패 로그\n"
                            + "Request \n"
                            + "- basic : " + request.toString() + "\n"
                            + "- header : " + request.c.toString() + "\n"
                            + "- body : " + String.valueOf(request.d) + "\n"
                            + "Response \n"
                            + "- header : " + response.a.g.toString() + "\n"
                            + "- body : " + response.toString() + "\n"
                            + "- message : " + ApiClient.toError(response).toString());

            return;
        }

        // On success the dialog is hidden only if this call asked for loading.
        if (showLoading) {
            LoadingDialog.getInstance().hide();
        }
        T result = response.b;
        if (result != null) {
            onSuccess(result);
        } else {
            // A success status with a null body is only logged. There is no toast and onSuccess is
            // skipped, so subclasses never receive null.
            a0 request = call.H();

            crashReporter
                    .b("서버 응답 데이터 정합성 및 유효성 실패 로그\n"
                            + "Request \n"
                            + "- basic : " + request.toString() + "\n"
                            + "- header : " + request.c.toString() + "\n"
                            + "- body : " + String.valueOf(request.d) + "\n"
                            + "Response \n"
                            + "- header : " + response.a.g.toString() + "\n"
                            + "- body : " + response.toString() + "\n"
                            + "- message : " + ApiClient.toError(response).toString());
        }
    }

    @Override
    public void a(b_2<T> call, Throwable t) {
        // Transport failures always hide the dialog and show the exception message, whatever
        // showLoading is.
        LoadingDialog.getInstance().hide();
        Toast.makeText(App.instance, t.getMessage(), Toast.LENGTH_SHORT).show();
        // hand the exception to the crash reporter
        u reportController = e.g.b.l.d_2.a().a.g;
        Thread thread = Thread.currentThread();
        Date date = new Date();
        h_2 executor = reportController.f;
        n task = new n(reportController, date, t, thread);
        // The report runs on the reporter's executor, with the failing thread and time captured
        // here.
        executor.b(new i_2(executor, task));
    }
}
