/*
 * Hosts the app's single-screen web view: refreshView sets up the main WebView, attaches the
 * JavaScript bridge as "androidInterface", and loads url_main. Every page start re-fetches the
 * server config and shows the shared loading dialog. Every page finish hides the dialog and reads
 * the site's locale cookie. Links pass through handleUrlLoading. Pages that call window.open get a
 * popupWebView stacked inside the main view; that popup is removed on close, after a download, or
 * by a back press. File inputs store one pending filePathCallback, start a picker, camera or
 * recorder with request code 1000, and get their answer in onActivityResult through
 * cameraOutputUri.
 */
package com.dalmezo.renewal.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.contact.dialog.ContactSyncManager;
import app.contact.dialog.LoadingDialog;
import app.contact.dialog.NoopClickListener;
import app.network.api.ApiClient;
import app.permission.PermissionHelper;
import app.alarm.ui.BaseActivity;
import app.alarm.ui.MainCallback;
import app.alarm.ui.NoopDialogCallback;
import app.model.EmptyBean;

import butterknife.BindString;
import butterknife.BindView;

import cafe.adriel.androidaudiorecorder.AudioRecorderActivity;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.dalmezo.renewal.App;
import com.dalmezo.renewal.R;

import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Objects;

/**
 * Registered as ContactSyncManager's listener from the bridge's doSyncLocal before the sync dialog
 * is shown.
 */
public class ActMain extends BaseActivity implements PermissionHelper.PermissionListener, ContactSyncManager.SyncListener {
    /**
     * Time of the last back press that only showed the exit toast; 0 means none yet, which makes
     * the first press always show the toast.
     */
    public long lastBackPressedTime = 0L;
    /**
     * Set by createCaptureFile before each camera, video or recorder launch, and used in
     * onActivityResult when the returned intent carries no data URI.
     */
    public Uri cameraOutputUri = null;
    /**
     * Shared by the main WebView only; popups get their own chrome client created inside
     * onCreateWindow.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Each window.open replaces the tracked popup reference with a fresh view, configured
            // like the main one except that zoom buttons are fully off.
            ActMain.this.popupWebView = new WebView(ActMain.this);
            WebSettings webSettings = ActMain.this.popupWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
            ActMain.this.popupWebView.setDownloadListener(ActMain.this.downloadListener);
            ActMain.this.popupWebView.setWebViewClient(ActMain.this.webViewClient);
            // A window.open from inside a popup does not stack a third view; its first navigation
            // is sent to an outside app.
            ActMain.this.popupWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    // This view is never added to the layout; it only exists to receive the nested
                    // window's first URL.
                    WebView newWebView = new WebView(ActMain.this);
                    ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
                    resultMsg.sendToTarget();
                    // Links opened from a nested popup go to an external app
                    newWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Log.d("aaaaa", "팝업 url : " + url);
                            Intent urlIntent = new Intent("android.intent.action.VIEW");
                            urlIntent.setData(Uri.parse(url));
                            try {
                                ActMain.this.startActivity(urlIntent);
                            } catch (ActivityNotFoundException e) {
                                Log.d("aaaaa", "no app for " + url);
                            }
                            // Returning true keeps the throwaway view from loading the URL itself,
                            // whether or not an app was found.
                            return true;
                        }
                    });
                    return true;
                }

                @Override
                public void onCloseWindow(WebView window) {
                    // Reached when the popup page runs window.close(), including the call that
                    // onBackPressed injects.
                    super.onCloseWindow(window);
                    if (ActMain.this.popupWebView != null) {
                        // The popup was added to the view that opened it, which is the main
                        // webView whenever the main page opened it.
                        ActMain.this.webView.removeView(ActMain.this.popupWebView);
                        ActMain.this.popupWebView = null;
                    }
                    LoadingDialog.getInstance().hide();
                }
            });
            ActMain.this.popupWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Context.getColor(int) exists only from API 23, hence the version guard; older
            // devices keep the default background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActMain.this.popupWebView.setBackgroundColor(ActMain.this.getColor(android.R.color.transparent));
            }
            // Adding the popup first and then handing it to the transport with sendToTarget
            // completes window creation; returning true tells WebView a window was supplied.
            view.addView(ActMain.this.popupWebView);
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(ActMain.this.popupWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Only one chooser request can be pending, so an earlier unanswered one is completed
            // with null before the new callback is stored.
            if (ActMain.this.filePathCallback != null) {
                ActMain.this.filePathCallback.onReceiveValue(null);
                ActMain.this.filePathCallback = null;
            }
            ActMain.this.filePathCallback = filePathCallback;
            // Only the first accept type decides the branch; an input with no accept types is
            // treated like an empty string.
            String accept = fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : "";
            // Case code: image 0, video 1, audio 2, empty 3, any 4; a type matching none keeps
            // 65535.
            char c = 65535;
            // Each hash test is paired with an exact equals on its literal, so the hash only
            // narrows the check; for example "image/png" matches no literal and falls to the
            // generic picker.
            int hashCode = accept.hashCode();
            if (hashCode != -661257167) {
                if (hashCode != 0) {
                    if (hashCode != 41861) {
                        if (hashCode != 452781974) {
                            if (hashCode == 1911932022 && accept.equals("image/*")) {
                                c = 0;
                            }
                        } else if (accept.equals("video/*")) {
                            c = 1;
                        }
                    } else if (accept.equals("*/*")) {
                        c = 4;
                    }
                } else if (accept.equals("")) {
                    c = 3;
                }
            } else if (accept.equals("audio/*")) {
                c = 2;
            }
            Intent fileChooser;
            if (c == 0) {
                // createCaptureFile is called for its side effect of setting cameraOutputUri,
                // which both camera intents below pass as the output target.
                ActMain.createCaptureFile(ActMain.this, "png");
                // An input that asks for capture goes straight to the camera; otherwise a gallery
                // picker is shown with the camera offered as an extra initial choice.
                if (fileChooserParams.isCaptureEnabled()) {
                    Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    takePictureIntent.putExtra("output", ActMain.this.cameraOutputUri);
                    ActMain.this.startActivityForResult(takePictureIntent, 1000);
                } else {
                    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    cameraIntent.putExtra("output", ActMain.this.cameraOutputUri);
                    Intent contentPickerIntent = new Intent("android.intent.action.PICK");
                    contentPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
                    fileChooser = Intent.createChooser(contentPickerIntent, ActMain.this.getString(R.string.select_picture));
                    fileChooser.putExtra("android.intent.extra.INITIAL_INTENTS", new Parcelable[]{cameraIntent});
                    ActMain.this.startActivityForResult(fileChooser, 1000);
                }
            } else if (c == 1) {
                // Video always records directly, with no gallery option, into a file that gets an
                // "avi" extension.
                ActMain.createCaptureFile(ActMain.this, "avi");
                fileChooser = new Intent("android.media.action.VIDEO_CAPTURE");
                fileChooser.putExtra("output", ActMain.this.cameraOutputUri);
                ActMain.this.startActivityForResult(fileChooser, 1000);
            } else if (c == 2) {
                // Audio uses the recorder activity, which writes to the returned path. It records
                // 48 kHz stereo from the microphone and waits for the user to start. Its result
                // also arrives as request 1000.
                String filePath = ActMain.createCaptureFile(ActMain.this, "wav");
                ActMain activity = ActMain.this;
                AudioChannel channel = AudioChannel.STEREO;
                AudioSource source = AudioSource.MIC;
                String defaultFilePath = Environment.getExternalStorageDirectory() + "/recorded_audio.wav";
                Color.parseColor("#546E7A");
                int color = activity.getResources().getColor(R.color.colorPrimaryDark);
                AudioSampleRate sampleRate = AudioSampleRate.HZ_48000;
                Intent recorderIntent = new Intent(activity, AudioRecorderActivity.class);
                recorderIntent.putExtra("filePath", filePath);
                recorderIntent.putExtra("color", color);
                recorderIntent.putExtra("source", source);
                recorderIntent.putExtra("channel", channel);
                recorderIntent.putExtra("sampleRate", sampleRate);
                recorderIntent.putExtra("autoStart", false);
                recorderIntent.putExtra("keepDisplayOn", false);
                activity.startActivityForResult(recorderIntent, 1000);
            } else {
                // Cases 3, 4 and 65535 all land here: a generic GET_CONTENT picker restricted to
                // openable content of any type.
                fileChooser = new Intent("android.intent.action.GET_CONTENT");
                fileChooser.addCategory("android.intent.category.OPENABLE");
                fileChooser.setType("*/*");
                ActMain.this.startActivityForResult(fileChooser, 1000);
            }
            // Returning true claims the request; the stored callback is answered later in
            // onActivityResult.
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.d("aaaaa", "consoleMessage - " + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    };
    @BindString(R.string.url_main)
    public String url_main;
    /**
     * The page's pending file-input callback; null when no chooser is open, and cleared after each
     * answer.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Shared by the main and popup views, so downloads started in either end up here.
     */
    public DownloadListener downloadListener = (url, userAgent, contentDisposition, mimetype, contentLength) -> {
        // Screenshots arrive as base64 data URLs and are saved to the gallery
        if (url.startsWith("data:image/png;base64")) {
            // The base64 payload is everything after the first comma, e.g.
            // "data:image/png;base64,AAAA" yields "AAAA".
            byte[] decodedString = Base64.decode(url.substring(url.indexOf(",") + 1), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            // Named msg_screenshot_<current millis>.png under Pictures on external storage, so
            // repeated saves do not overwrite each other.
            File file = new File(Environment.getExternalStorageDirectory() + "/Pictures", "msg_screenshot_" + System.currentTimeMillis() + ".png");
            try {
                FileOutputStream outStream = new FileOutputStream(file);
                // PNG is lossless, so Bitmap.compress ignores the quality value here.
                decodedByte.compress(Bitmap.CompressFormat.PNG, 60, outStream);
                outStream.close();
                // The media-scanner broadcast makes the gallery list the new file.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                LoadingDialog.getInstance().hide();
                Toast.makeText(getApplicationContext(), "사진이 갤러리에 저장 되었습니다.", Toast.LENGTH_LONG).show();
                // Returning here skips the generic download and clearPopupWebView; the loader that
                // msgCapture showed is hidden on both paths instead.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                LoadingDialog.getInstance().hide();
                // Any write failure is reported as a missing photo permission.
                Toast.makeText(getApplicationContext(), "사진 접근 권한을 추가해주세요.", Toast.LENGTH_LONG).show();
                return;
            }
        }
        try {
            // Other URLs are handed to AppUtils.download under a file name guessed from the URL; a
            // failure is only logged, with no toast.
            AppUtils.download(this, url, URLUtil.guessFileName(url, null, null), userAgent);
            Toast.makeText(getApplicationContext(), getString(R.string.download_ing), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Log.d("aaaaa", "Exception : " + ex.getMessage());
        }
        // Runs after every non-image download attempt, removing the popup if there is one and
        // hiding the loader.
        clearPopupWebView();
    };
    @BindView(R.id.webView)
    public WebView webView;
    /**
     * The single tracked popup, or null; onBackPressed uses it to decide whether a back press
     * closes a popup.
     */
    public WebView popupWebView;
    /**
     * Shared by the main view and every first-level popup, so both trigger config refreshes and
     * locale checks.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start, main or popup, enqueues a fresh config request and shows the
            // loader; onPageFinished hides the loader.
            ActMain.refreshData(ActMain.this);
            LoadingDialog.getInstance().show(ActMain.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LoadingDialog.getInstance().hide();
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                // The site's "locale" cookie decides the app language
                String[] cookieArray = cookies.split(";");
                int length = cookieArray.length;
                String localeString = "ko_KR";
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    String value = cookieArray[i];
                    if (value.contains("locale")) {
                        localeString = value.substring(value.indexOf("=") + 1);
                        break;
                    }
                    i++;
                }
                // Maps the cookie to a language code: "jp_JP" gives "ja", "en_US" gives "en", and
                // anything else, including the "ko_KR" default, gives "ko".
                char c = 65535;
                int hashCode = localeString.hashCode();
                if (hashCode != 96646644) {
                    if (hashCode == 101323487 && localeString.equals("jp_JP")) {
                        c = 0;
                    }
                } else if (localeString.equals("en_US")) {
                    c = 1;
                }
                String localeStr = c != 0 ? c != 1 ? "ko" : "en" : "ja";
                // Once setAppLocale has run, the configuration holds Locale("ko"), whose toString
                // is "ko", so later pages with the same cookie skip the update.
                if (!ActMain.this.getResources().getConfiguration().locale.toString().equals(localeStr)) {
                    ActMain.setAppLocale(ActMain.this, new Locale(localeStr));
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("aaaaa", url);
            // Both overloads go through handleUrlLoading, so the same rules hold on old and new
            // WebView versions.
            return ActMain.handleUrlLoading(ActMain.this, view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("aaaaa", request.getUrl().toString());
            return ActMain.handleUrlLoading(ActMain.this, view, request.getUrl().toString());
        }
    };

    /**
     * Exposed to page script as androidInterface by refreshView; each method is reached from page
     * JavaScript.
     */
    public class JsBridge {
        public JsBridge(Context context) {
        }

        @JavascriptInterface
        public void getDeviceInfo() {
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            Task<InstanceIdResult> instanceIdTask = instanceId.getInstanceId();
            OnCompleteListener<InstanceIdResult> listener = task -> {
                if (!task.isSuccessful()) {
                    Log.d("aaaaa", "getInstanceId failed", task.getException());
                    return;
                }
                // The host is checked when the token arrives rather than when it was requested,
                // since the page may have moved to another site meanwhile.
                if (!ActMain.this.isTrustedPage()) {
                    return;
                }
                String deviceToken = Objects.requireNonNull(task.getResult()).getToken();
                ActMain.this.webView.post(() -> ActMain.this.webView.loadUrl("javascript:setDeviceInfo('android', '" + deviceToken
                        + "');"));
            };
            // Completion runs on the main thread so isTrustedPage can read the WebView's URL,
            // which must happen on the UI thread.
            instanceIdTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
        }

        @JavascriptInterface
        public void requestOverlay() {
            // Bridge calls come on a background thread; dialogs are made on the UI thread.
            ActMain.this.runOnUiThread(() -> {
                if (!ActMain.this.isTrustedPage()) {
                    return;
                }
                // No dialog is shown below API 23 or once overlay permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(ActMain.this.getApplicationContext())) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(ActMain.this);
                    builder.title(R.string.dialog_request_overlay_title);
                    builder.content(R.string.dialog_request_overlay_content);
                    builder.positiveText(R.string.confirm);
                    // Confirm opens the system overlay settings with request code 1001, which
                    // onActivityResult passes straight to super.
                    builder.onPositive((dialog, which) -> ActMain.openOverlaySettings(ActMain.this));
                    builder.negativeText(R.string.cancel);
                    builder.onNegative(NoopDialogCallback.INSTANCE);
                    builder.cancelable(true);
                    builder.canceledOnTouchOutside(false);
                    builder.show();
                }
            });
        }

        @JavascriptInterface
        public void msgCapture() {
            ActMain.this.runOnUiThread(() -> {
                LoadingDialog.getInstance().show(ActMain.this);
            });
        }

        @JavascriptInterface
        public void doSyncLocal() {
            ActMain.this.runOnUiThread(() -> {
                if (!ActMain.this.isTrustedPage()) {
                    return;
                }
                ContactSyncManager manager = ContactSyncManager.getInstance();
                ActMain activity = ActMain.this;
                // The listener is set before the dialog so the manager can report back to this
                // activity after the user confirms.
                manager.listener = activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.dialog_contact_title);
                builder.setMessage(R.string.dialog_contact_msg);
                DialogInterface.OnClickListener confirmListener = (dialog, which) -> manager.onConfirm(activity, dialog, which);
                builder.setPositiveButton(R.string.confirm, confirmListener);
                DialogInterface.OnClickListener cancelListener = NoopClickListener.INSTANCE;
                builder.setNegativeButton(R.string.cancel, cancelListener);
                // The dialog cannot be dismissed by back or outside taps, so the user must choose
                // confirm or cancel.
                builder.setCancelable(false);
                builder.create().show();
            });
        }

        @JavascriptInterface
        public void goBack() {
            // loadUrl must run on the UI thread, so the history step is posted rather than called
            // from the bridge thread.
            ActMain.this.webView.post(() -> ActMain.this.webView.loadUrl("javascript:history.back(-1);"));
        }
    }

    /**
     * Its signature fits MaterialDialog's button callback so showUpdateDialog can pass it as a
     * method reference; it opens this app's store page and finishes the activity.
     */
    public void openMarketForUpdate(MaterialDialog dialog, DialogAction dialogAction) {
        Intent intent = new Intent("android.intent.action.VIEW");
        StringBuilder sb = new StringBuilder();
        sb.append("market://details?id=");
        sb.append(getPackageName());
        intent.setData(Uri.parse(sb.toString()));
        startActivity(intent);
        finish();
    }

    /**
     * A missing settings screen or other launch failure is only logged.
     */
    public static void openOverlaySettings(ActMain activity) {
        try {
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri);
            activity.startActivityForResult(intent, 1001);
        } catch (Exception e) {
            Log.d("aaaaa", e.getMessage());
        }
    }

    /**
     * A null response is ignored. Otherwise the "config" object is stored in dataHolder and its
     * app_version_code is compared with the installed one, e.g. installed 12 and server 13 shows
     * the update dialog, while 13 and 13 does not.
     */
    public static void handleConfigResponse(ActMain activity, JsonObject response) {
        if (response != null) {
            activity.dataHolder = new GsonBuilder().setPrettyPrinting().create()
                    .fromJson(response.getAsJsonObject("config"), EmptyBean.class);
            int latestVersionCode = response.getAsJsonObject("config").get("app_version_code").getAsInt();
            // Ask for an update when the installed version is older than the server's
            if (AppUtils.getVersionCode(App.context) < latestVersionCode) {
                activity.showUpdateDialog();
            }
        }
    }

    /**
     * Every path that returns does so with true, so the WebView never navigates on its own; plain
     * URLs are reloaded by hand into the view that asked.
     */
    public static boolean handleUrlLoading(ActMain activity, WebView view, String url) {
        if (url != null && url.startsWith("intent://")) {
            try {
                // Component and selector are cleared and the browsable category is added, so the
                // parsed intent can only open an activity that accepts browser links.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // A launch intent for the target package is used as the test for whether that app
                // is installed.
                Intent existPackage = activity.getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                if (existPackage != null) {
                    activity.startActivity(intent);
                    return true;
                }
                // Target app is not installed: open its store page instead
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                StringBuilder sb = new StringBuilder();
                sb.append("market://details?id=");
                sb.append(intent.getPackage());
                marketIntent.setData(Uri.parse(sb.toString()));
                activity.startActivity(marketIntent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("aaaaa", e.getMessage());
            }
        } else if (url != null && url.startsWith("market://")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    activity.startActivity(intent);
                }
                return true;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (url.equals("https://www.webapp.example/service")) {
            // This one fixed address always opens outside the app.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            return true;
        }
        // Any other URL, including a popup's, loads in the same view that requested it.
        view.loadUrl(url);
        return true;
    }

    public static void refreshData(ActMain activity) {
        ApiClient.getInstance();
        // The request is only enqueued; the response is handled later by a MainCallback built with
        // this activity.
        ApiClient.configApi.getConfig().enqueue(new MainCallback(activity, false));
    }

    /**
     * Names a new file <current millis>.<ext> in app-private storage without creating it, and
     * stores a URI for it in cameraOutputUri. Returns the absolute path, which only the audio
     * branch uses.
     */
    public static String createCaptureFile(ActMain activity, String ext) {
        File folder = activity.getFilesDir();
        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis());
        sb.append(".");
        sb.append(ext);
        File file = new File(folder, sb.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StringBuilder authority = new StringBuilder();
            authority.append(activity.getApplicationContext().getPackageName());
            authority.append(".fileProvider");
            activity.cameraOutputUri = FileProvider.getUriForFile(activity, authority.toString(), file);
        } else {
            activity.cameraOutputUri = Uri.fromFile(file);
        }
        return file.getAbsolutePath();
    }

    /** Only pages of the site at url_main may use the bridge; pages reached by links may not. */
    public final boolean isTrustedPage() {
        // String.valueOf turns a null current URL into "null", whose host parses as null, so a
        // view with no page fails the check whenever url_main has a host.
        return Objects.equals(Uri.parse(String.valueOf(this.webView.getUrl())).getHost(), Uri.parse(this.url_main).getHost());
    }

    /**
     * Does the same cleanup as the popup's onCloseWindow. With no popup it still hides the loader.
     */
    public final void clearPopupWebView() {
        if (this.popupWebView != null) {
            this.webView.removeView(this.popupWebView);
            this.popupWebView = null;
        }
        LoadingDialog.getInstance().hide();
    }

    public final void showUpdateDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.dialog_update_title);
        builder.content(R.string.dialog_update_message);
        builder.positiveText(R.string.update);
        builder.onPositive(this::openMarketForUpdate);
        // The dialog cannot be cancelled and has only an update button, so leaving it goes through
        // openMarketForUpdate, which finishes the activity.
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // An open popup is closed by its own page's window.close(), so removal goes through
        // onCloseWindow.
        if (this.popupWebView != null) {
            this.popupWebView.loadUrl("javascript:window.close();");
        } else if (this.webView.getUrl().contains("register") || this.webView.getUrl().contains("findId") || this.webView.getUrl().contains("forgot")) {
            this.webView.goBack();
        } else {
            // A second press within two seconds leaves the screen
            long currentTime = System.currentTimeMillis();
            long d = currentTime - this.lastBackPressedTime;
            // Exit needs a second press within 2000 ms, e.g. presses at t and t+1500 exit, while
            // t+2500 shows the toast again and restarts the wait; a negative gap from a clock
            // change is treated as a first press.
            if (0 > d || 2000 < d) {
                this.lastBackPressedTime = currentTime;
                Toast.makeText(this, getString(R.string.backpressed), Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The loader is hidden first so no dialog stays attached to this activity's window after
        // it is destroyed.
        LoadingDialog.getInstance().hide();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void refreshView() {
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        StringBuilder sb = new StringBuilder();
        sb.append(webSettings.getUserAgentString());
        sb.append(" WEBAPP_ANDROID");
        webSettings.setUserAgentString(sb.toString());
        this.webView.addJavascriptInterface(new JsBridge(this), "androidInterface");
        this.webView.setLongClickable(false);
        this.webView.setDownloadListener(this.downloadListener);
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(this.chromeClient);
        // The clients and bridge are attached before this load so the very first page start
        // already refreshes config and shows the loader.
        this.webView.loadUrl(this.url_main);
    }

    public static void setAppLocale(Activity activity, Locale locale) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        Locale.setDefault(locale);
        config.setLocale(locale);
        // Sets both the JVM default and the base context's resources; nothing is recreated, so
        // only later resource lookups see the new language.
        activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
    }

    public void notifySyncDone() {
        // Calls the page's onSyncDone() in the main view.
        this.webView.loadUrl("javascript:onSyncDone();");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only file-chooser results are handled; every other request code goes straight to super.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                if (this.filePathCallback == null) {
                    return;
                }
                // A null result intent is replaced with an empty one so the camera fallback below
                // has somewhere to put the URI.
                if (data == null) {
                    data = new Intent();
                }
                // Camera captures return no data; fall back to the prepared output file
                if (data.getData() == null) {
                    data.setData(this.cameraOutputUri);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // parseResult reads the data URI into a one-element array, e.g. a camera
                    // capture yields just cameraOutputUri.
                    this.filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                } else {
                    this.filePathCallback.onReceiveValue(new Uri[]{data.getData()});
                }
                this.filePathCallback = null;
            } else {
                // A cancel or failure answers the page with null, so its file input is released
                // and can open a chooser again.
                ValueCallback<Uri[]> valueCallback = this.filePathCallback;
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(null);
                    this.filePathCallback = null;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
