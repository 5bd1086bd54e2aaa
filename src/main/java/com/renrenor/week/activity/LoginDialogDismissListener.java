/*
 * Dialog button handler for LoginActivity that only dismisses the clicked dialog and leaves the
 * activity unchanged.
 */
package com.renrenor.week.activity;

import android.content.DialogInterface;

class LoginDialogDismissListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    LoginDialogDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
