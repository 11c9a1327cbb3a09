/*
 * Tests the runtime permission request the main screen makes when it is created.
 * PermissionHelper.permissions are denied beforehand, so ActMain asks for all of them with request
 * code 153. A single denial in the result finishes the screen. Granting every one keeps the screen
 * and drops its helper, and a splash built afterwards requests nothing.
 */
package com.dalmezo.renewal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.dalmezo.renewal.activity.ActMain;
import com.dalmezo.renewal.activity.ActSplash;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import app.permission.PermissionHelper;

public class PermissionTest extends HostedCase {

    @Before
    public void notGrantedYet() {
        // Denied before each test so ActMain sees them ungranted when it is created.
        shadowOf(app).denyPermissions(PermissionHelper.permissions);
    }

    private ActMain askedMain() {
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The same code 153 has to come back with the results for them to be handled.
        assertEquals(153, request.requestCode);
        assertArrayEquals(PermissionHelper.permissions, request.requestedPermissions);
        return main;
    }

    /**
     * Builds the result array from varargs. Results line up by index with
     * PermissionHelper.permissions, and these tests pass five.
     */
    private static int[] results(int... results) {
        return results;
    }

    @Test
    public void aDenialClosesTheScreen() {
        ActMain main = askedMain();
        int granted = PackageManager.PERMISSION_GRANTED;
        // Only the second permission is denied, which is enough to finish the screen.
        main.onRequestPermissionsResult(153, PermissionHelper.permissions,
                results(granted, PackageManager.PERMISSION_DENIED, granted, granted, granted));
        assertTrue(main.isFinishing());
    }

    @Test
    public void grantingAllKeepsTheScreenAndTheSplashNeverAsks() {
        ActMain main = askedMain();
        int granted = PackageManager.PERMISSION_GRANTED;
        main.onRequestPermissionsResult(153, PermissionHelper.permissions, results(granted, granted, granted, granted, granted));
        assertFalse(main.isFinishing());
        // Once everything is granted, the helper field is dropped to null.
        assertNull(main.permissionHelper);

        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // A splash created after the grant makes no permission request at all.
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }
}
