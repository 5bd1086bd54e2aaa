/*
 * Dialog button handler that only dismisses the dialog; the update prompt uses it to decline.
 */
package com.renrenor.week.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
