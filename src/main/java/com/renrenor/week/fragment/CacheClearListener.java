/*
 * Finishes a confirmed cache clear: shows a success toast, hides the clear spinner and reloads the
 * cache size label through the settings fragment that started the clear.
 */
package com.renrenor.week.fragment;

import android.view.View;

import com.renrenor.util.task.CacheClearCallback;
import com.renrenor.util.common.ToastUtil;

class CacheClearListener implements CacheClearCallback {
    final ClearCacheConfirmListener listener;

    CacheClearListener(ClearCacheConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCacheCleared() {
        ToastUtil.show(listener.fragment.getActivity(), "清除成功");
        listener.fragment.clearProgress.setVisibility(View.GONE);
        listener.fragment.loadCacheSize();
    }
}
