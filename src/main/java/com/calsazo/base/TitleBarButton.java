package com.calsazo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title bar button: its background is the picture the screen gives it, and it reads the string
 * "title_button_" + that picture's name, so a screen's button says what it does whichever picture it has.
 */
public class TitleBarButton extends TextView {

    public TitleBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        label(resid);
    }

    /** Shows the word of the picture resid, none where it has no word. */
    public void label(int resid) {
        int word = resid == 0 ? 0 : getResources().getIdentifier("title_button_"
                + getResources().getResourceEntryName(resid), "string", getContext().getPackageName());
        setText(word == 0 ? "" : getResources().getString(word));
    }
}
