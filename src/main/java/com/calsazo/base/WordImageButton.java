package com.calsazo.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button that also shows its content description as a word across its foot, so a button whose
 * picture is a placeholder says what it does, and the word hides and shows with it.
 */
public class WordImageButton extends ImageButton {

    private final Paint band = new Paint();
    private final Paint word = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        band.setColor(0x99000000);
        word.setColor(Color.WHITE);
        word.setTextAlign(Paint.Align.CENTER);
        word.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence text = getContentDescription();
        if (text != null && text.length() > 0) {
            float top = getHeight() - word.getTextSize() * 1.4f;
            canvas.drawRect(0, top, getWidth(), getHeight(), band);
            canvas.drawText(text.toString(), getWidth() / 2f, getHeight() - word.getTextSize() * 0.35f, word);
        }
    }
}
