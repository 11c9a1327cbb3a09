/*
 * Base activity that inflates the layout from getLayoutId, binds views with ButterKnife and
 * obtains FirebaseAnalytics on create, then calls the refreshView hook after onPostCreate and
 * after each new intent. On resume, unless the activity is an ActSplash, it checks
 * PermissionHelper.permissions while permissionHelper is null: missing ones are requested with
 * code 153, whose result reaches permissionHelper.listener as granted or denied, and permissions
 * already held are reported as granted at once. Destroying any subclass hides the LoadingDialog
 * singleton.
 */
package app.alarm.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalmezo.renewal.activity.ActSplash;

import app.contact.dialog.LoadingDialog;
import app.model.EmptyBean;
import app.permission.PermissionHelper;

public abstract class BaseActivity extends AppCompatActivity implements PermissionHelper.PermissionListener {

    /**
     * Created in onResume and left non-null until onPermissionsGranted or onPermissionsDenied
     * clears it; while it is non-null, onResume skips the permission check.
     */
    public PermissionHelper permissionHelper;
    public EmptyBean dataHolder;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs for every subclass, so the shared LoadingDialog is hidden whenever any of these
        // activities is destroyed.
        LoadingDialog.getInstance().hide();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false; // so that the parent can handle it also if it is not handled here
        switch (requestCode) {
            // request code of the permission request made in onResume
            case 153:
                // Stops at the first denied permission, since one denial is enough to report
                // denied; e.g. results {GRANTED, DENIED} call onPermissionsDenied.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // Permission Denied
                        handled = true;
                        Log.d("a", "onRequestPermissionsResult: denied : " + permission);
                        break;
                    }
                }
                // Nothing is reported when permissionHelper has no listener.
                PermissionHelper.PermissionListener listener = permissionHelper.listener;
                if (listener != null) {
                    if (handled) {
                        listener.onPermissionsDenied();
                    } else {
                        listener.onPermissionsGranted();
                    }
                }
                // Request 153 is always consumed here, so super only sees other request codes.
                handled = true;
                break;
        }
        if (!handled) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        // An ActSplash skips the permission check entirely, but super.onResume still runs for it.
        if ((this instanceof ActSplash)) {
            // no-op
        } else if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
            String[] permissions = PermissionHelper.permissions;
            boolean hasPermissions = true;
            // Below Android M, or with a null permission list, hasPermissions stays true and the
            // granted branch runs at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        hasPermissions = false;
                        break;
                    }
                }
            }
            if (!hasPermissions) {
                // Uses the same code 153 that onRequestPermissionsResult handles, so the result
                // arrives there.
                ActivityCompat.requestPermissions(this, PermissionHelper.permissions, 153);
            } else {
                PermissionHelper.PermissionListener listener = permissionHelper.listener;
                if (listener != null) {
                    listener.onPermissionsGranted();
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onPermissionsGranted() {
        // Clearing permissionHelper lets the next onResume check again.
        permissionHelper = null;
    }

    /**
     * Clears the helper and closes the activity, so a denial ends this screen.
     */
    @Override
    public void onPermissionsDenied() {
        permissionHelper = null;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks up views in the inflated
        // layout.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Only the call's side effect is kept; the returned instance is discarded.
        FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent before refreshView runs, so subclasses
        // reading it there see the new one.
        setIntent(intent);
        refreshView();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        refreshView();
    }

    /**
     * Hook called after onPostCreate and on each new intent; empty here.
     */
    public void refreshView() {
        // no-op
    }

    public abstract int getLayoutId();
}
