/*
 * Caps the account typed into LoginActivity's nameEdit. While that field has focus, each edit is
 * passed to limitInputLength with a limit of 30.
 */
package com.renrenor.week.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 限制账号长度
        if (activity.nameEdit.isFocused()) {
            // The watcher is detached during the call, so text changes made by limitInputLength do
            // not re-enter afterTextChanged.
            activity.nameEdit.removeTextChangedListener(this);
            activity.limitInputLength(s, activity.nameEdit, 30);
            activity.nameEdit.addTextChangedListener(this);
        }
    }
}
