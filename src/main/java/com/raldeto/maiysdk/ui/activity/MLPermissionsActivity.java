package com.raldeto.maiysdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.raldeto.maiysdk.util.Constants;

/**
 * Asks for the permissions the SDK uses, then opens the login screen whatever the answer: without
 * them the login page only leaves out the quick login.
 */
public class MLPermissionsActivity extends FragmentActivity {
    private static final int REQUEST_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, Constants.permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read: a refused or cancelled request opens the login screen as well.
        startActivity(new Intent(this, MLLoginActivity.class));
        // Finished so that back from the login screen does not return here.
        finish();
    }
}
