/*
 * Dialog button handler that only dismisses the dialog; the cache prompt uses it for cancel.
 */
package com.renrenor.week.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
