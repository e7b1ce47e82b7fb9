/*
 * Stacks a small label above a single-line EditText, both showing the same hint read from the
 * layout's android:hint. The label starts hidden and is shown while the field holds text, as
 * checked in afterTextChanged.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An input field whose hint floats above it as a label once something is typed. The hint comes
 * from android:hint.
 */
public class FloatLabel extends LinearLayout implements TextWatcher {

    /**
     * Namespace for reading android:hint straight from the attribute set, without a styleable.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final TextView labelView;
    private final EditText editText;

    public FloatLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        CharSequence hint = null;
        if (attrs != null) {
            int hintRes = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
            // A resource reference is resolved through the context; otherwise the literal text is
            // used, and a missing attribute leaves the hint null.
            hint = hintRes != 0 ? context.getText(hintRes) : attrs.getAttributeValue(ANDROID_NS, "hint");
        }
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelView.setText(hint);
        // INVISIBLE rather than GONE keeps the label's space, so the field does not shift when the
        // label appears.
        labelView.setVisibility(View.INVISIBLE);
        editText = new EditText(context);
        editText.setHint(hint);
        editText.setSingleLine(true);
        editText.addTextChangedListener(this);
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field hides the label again.
        labelView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }
}
