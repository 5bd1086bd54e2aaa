/*
 * Handles the cancel button of the delete-confirmation dialog. Pressing it only dismisses the
 * dialog and leaves the list untouched.
 */
package com.renrenor.week.adapter;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final CollectDeleteClickListener adapter;

    CancelDeleteListener(CollectDeleteClickListener adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
