/*
 * Draws 27 labels evenly down the view's height and maps a touch's y to a label by the same
 * division. current is the highlighted index, shared by onDraw and onTouchEvent, with -1 meaning
 * none. The callback and the letter dialog are optional and can be set at any time through the
 * setters.
 */
package com.calsazo.education.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A column of the letters A to Z and #. Touching or sliding over it reports the letter under the
 * finger and shows it in the letter dialog until the finger lifts.
 */
public class SideBar extends View {

    /**
     * The order sets both the drawn positions and the touch mapping, so reordering changes which
     * letter a touch reports.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SectionCallback listener;
    private TextView letterDialog;
    /**
     * Reset to -1 when the finger lifts or the gesture is cancelled.
     */
    private int current = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 is scaled by scaledDensity, so the text size follows the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetterDialog(TextView letterDialog) {
        this.letterDialog = letterDialog;
    }

    public void setOnLetterChangedListener(SectionCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a height of 540 gives cells of 20 px.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setFakeBoldText(i == current);
            // The baseline sits at the cell centre plus a third of the text size. With 20 px cells
            // and size 36, "A" is drawn at y 22.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2f + paint.getTextSize() / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Lifting clears the highlight and hides the dialog whatever the finger's position.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            current = -1;
            if (letterDialog != null) {
                letterDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // For example, y 270 on height 540 gives 13.5, truncated to 13, "N". A y just above the
        // top truncates to 0, and one below the bottom gives 27 or more.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Reports only when the letter changes, not on every move within the same cell.
        if (index >= 0 && index < LETTERS.length && index != current) {
            current = index;
            if (listener != null) {
                listener.onSectionChanged(LETTERS[index]);
            }
            if (letterDialog != null) {
                letterDialog.setText(LETTERS[index]);
                letterDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Consuming every event, DOWN included, keeps the move events coming to this view.
        return true;
    }
}
