package app.permission;

import android.Manifest;

/**
 * The runtime permissions every screen but the splash asks for, and who hears the answer.
 */
public class PermissionHelper {

    public interface PermissionListener {
        void onPermissionsGranted();

        void onPermissionsDenied();
    }

    /**
     * Contacts for the sync, camera and microphone for uploads, storage for downloads and
     * captures.
     */
    public static String[] permissions = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public PermissionListener listener;

    public PermissionHelper(PermissionListener listener) {
        this.listener = listener;
    }
}
