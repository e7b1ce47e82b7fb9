/*
 * On click, starts the writing file service and hides the tip, but only once the image view has a
 * positive centre and a positive image size; until then the click does nothing. If there is no
 * service instance, starting is skipped and the tip is still hidden.
 */
package com.melravan.canvas;

import android.view.View;

import com.melravan.wb20.service.WBWritingFileService20;

final class TipDismissListener implements View.OnClickListener {
    final DrawFragment2 fragment;

    TipDismissListener(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!(this.fragment._imageView.centerY <= 0.0f) && !(this.fragment._imageView.centerX <= 0.0f)
                && this.fragment._imageView.imageWidth > 0 && this.fragment._imageView.imageHeight > 0) {
            WBWritingFileService20 service = WBWritingFileService20.getInstance();
            if (service != null) {
                service.start();
            }
            this.fragment.tipTv.setVisibility(View.GONE);
        }
    }
}
