/*
 * On confirm in a VipLogActivity dialog, puts a fixed helpdesk string on the clipboard through the
 * system clipboard service; cancel does nothing.
 */
package com.calsazo.education;

import android.content.ClipboardManager;

import com.calsazo.education.widget.ConfirmListener;

final class VipCopyConfirmListener implements ConfirmListener {
    final VipLogActivity activity;

    VipCopyConfirmListener(VipLogActivity vipLogActivity) {
        this.activity = vipLogActivity;
    }

    @Override
    public final void onConfirm() {
        ((ClipboardManager) this.activity.getSystemService("clipboard")).setText("demo_helpdesk");
    }

    @Override
    public final void onCancel() {
    }
}
