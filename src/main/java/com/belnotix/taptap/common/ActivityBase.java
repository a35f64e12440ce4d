/*
 * Gives activities a shared, non-cancellable loading dialog: onCreate builds it, and subclasses
 * call showProgress and hideProgress, which check isShowing so repeated calls do nothing.
 */
package com.belnotix.taptap.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belnotix.taptap.R;
import com.belnotix.taptap.api.Endpoints;

public class ActivityBase extends AppCompatActivity implements Endpoints {
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initProgressDialog();
    }

    /**
     * Must run before showProgress or hideProgress, which use the dialog without a null check.
     */
    protected void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setCancelable(false);
    }

    protected void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
