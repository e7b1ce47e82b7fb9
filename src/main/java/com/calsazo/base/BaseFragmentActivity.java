/*
 * setContentView(int) inflates the layout and passes it to setContentView(View). That wraps the
 * content in a vertical LinearLayout under base_title_bar, installs it, and calls bindTitleBar.
 * bindTitleBar binds the public view fields and reads each overridable hook to set up the bar. The
 * left button, right button, inner right button, right text and a clickable title share one
 * TitleBarClickListener, which routes a click by comparing the view with those fields. The fields
 * are null until setContentView has run, so setTitleStr and subclass code that uses them must come
 * after it.
 */
package com.calsazo.base;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

/**
 * Screen with the app's title bar above its content: a back button, the title, a search box and
 * the right-hand buttons and texts. Subclasses fill it through the hooks below; setContentView
 * builds it and binds the fields, then hands the bar to initCustom.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Bound in bindTitleBar and null before it; subclasses use them directly.
     */
    public TextView mTitleTv;
    public TextView rightTv;
    public TextView rightTvNew;
    public View mLeftBtn;
    public View mRightBtn;
    public View mRightInnerBtn;
    public View rank_entry;
    public View searchLayout;
    public EditText etSearch;
    public ImageView ivSearchCancel;

    private View titleBar;
    /**
     * A single listener serves every wired view; see TitleBarClickListener for how a click is
     * routed.
     */
    private final View.OnClickListener titleBarClicks = new TitleBarClickListener();

    /**
     * 0 means no title from resources; it is checked only when title() returns null.
     */
    public int titleRes() {
        return 0;
    }

    /** A non-null title wins over titleRes. */
    public String title() {
        return null;
    }

    /**
     * The back button is shown only when isBackBtnShow is true and this is non-zero.
     */
    public int leftBtnRes() {
        return R.drawable.ic_back;
    }

    public boolean isBackBtnShow() {
        return true;
    }

    /** 0 hides the right button. */
    public int rightBtnRes() {
        return 0;
    }

    /** The right button's pressed image; 0 keeps rightBtnRes when pressed. */
    public int rightBtnClickRes() {
        return 0;
    }

    /** 0 hides the inner right button. */
    public int rightInnerBtnRes() {
        return 0;
    }

    /** null hides the right text. */
    public String rightTextView() {
        return null;
    }

    public boolean titleClickable() {
        return false;
    }

    /** Shows the rank entry button of the title bar; the subclass sets its click listener. */
    public boolean showRankEntry() {
        return false;
    }

    public boolean showActionBarLayout() {
        return true;
    }

    /**
     * By default the back button closes the screen.
     */
    public void onLeftClicked() {
        finish();
    }

    public void onRightClicked() {
    }

    public void onRightInnerClicked() {
    }

    public void rightTextViewClick() {
    }

    /**
     * Called only when titleClickable returned true at bind time.
     */
    public void openTitleDown() {
    }

    /** Called with the title bar once it is bound, to look up extra views in it. */
    public void initCustom(View titleBarView) {
    }

    /**
     * Needs mTitleTv bound, so it must not be called before setContentView.
     */
    public void setTitleStr(String title) {
        mTitleTv.setText(title);
    }

    /** Height of the title bar in pixels, 0 while it is hidden or not laid out. */
    public int getTitleBarHeight() {
        // getHeight is 0 until the bar has been laid out.
        return titleBar == null || titleBar.getVisibility() != View.VISIBLE ? 0 : titleBar.getHeight();
    }

    @Override
    public void setContentView(int layoutResID) {
        // With a null parent, the layout's root layout params are dropped; the wrapper gives the
        // content new ones.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot false and then calling addView keeps the bar's own layout
        // params.
        titleBar = getLayoutInflater().inflate(R.layout.base_title_bar, root, false);
        root.addView(titleBar);
        // Height 0 with weight 1 makes the content take all the space left below the bar.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The super call installs the wrapper without recursing into this override.
        super.setContentView(root);
        // The hooks run here, so any subclass state they read must be set before setContentView is
        // called.
        bindTitleBar();
    }

    private void bindTitleBar() {
        mTitleTv = (TextView) titleBar.findViewById(R.id.title_bar_title);
        mLeftBtn = titleBar.findViewById(R.id.title_bar_left);
        mRightBtn = titleBar.findViewById(R.id.title_bar_right);
        mRightInnerBtn = titleBar.findViewById(R.id.title_bar_right_inner);
        rank_entry = titleBar.findViewById(R.id.visit_rank_entry);
        // Only the visibility comes from the hook; no click listener is set here.
        rank_entry.setVisibility(showRankEntry() ? View.VISIBLE : View.GONE);
        rightTv = (TextView) titleBar.findViewById(R.id.title_bar_right_text);
        rightTvNew = (TextView) titleBar.findViewById(R.id.title_bar_right_text_new);
        searchLayout = titleBar.findViewById(R.id.title_bar_search);
        etSearch = (EditText) titleBar.findViewById(R.id.title_bar_search_edit);
        ivSearchCancel = (ImageView) titleBar.findViewById(R.id.title_bar_search_cancel);

        // A hidden bar is still bound and set up, and getTitleBarHeight then returns 0.
        titleBar.setVisibility(showActionBarLayout() ? View.VISIBLE : View.GONE);

        String titleText = title();
        if (titleText != null) {
            mTitleTv.setText(titleText);
        } else if (titleRes() != 0) {
            mTitleTv.setText(titleRes());
        }
        if (titleClickable()) {
            mTitleTv.setOnClickListener(titleBarClicks);
        }

        int leftRes = leftBtnRes();
        if (isBackBtnShow() && leftRes != 0) {
            mLeftBtn.setBackgroundResource(leftRes);
            mLeftBtn.setOnClickListener(titleBarClicks);
        } else {
            mLeftBtn.setVisibility(View.GONE);
        }

        // When this is 0, the button keeps its inflated visibility and gets no listener.
        int rightRes = rightBtnRes();
        if (rightRes != 0) {
            mRightBtn.setVisibility(View.VISIBLE);
            int pressedRes = rightBtnClickRes();
            if (pressedRes != 0) {
                // A StateListDrawable uses the first state that matches, so the pressed entry must
                // come before the empty default entry.
                StateListDrawable states = new StateListDrawable();
                Drawable pressed = getResources().getDrawable(pressedRes);
                states.addState(new int[] {android.R.attr.state_pressed}, pressed);
                states.addState(new int[] {}, getResources().getDrawable(rightRes));
                // setBackgroundDrawable skips TitleBarButton.setBackgroundResource, so the label
                // is set by hand from rightRes; the cast needs title_bar_right to be a
                // TitleBarButton.
                mRightBtn.setBackgroundDrawable(states);
                ((TitleBarButton) mRightBtn).label(rightRes);
            } else {
                mRightBtn.setBackgroundResource(rightRes);
            }
            mRightBtn.setOnClickListener(titleBarClicks);
        }

        int innerRes = rightInnerBtnRes();
        if (innerRes != 0) {
            mRightInnerBtn.setVisibility(View.VISIBLE);
            mRightInnerBtn.setBackgroundResource(innerRes);
            mRightInnerBtn.setOnClickListener(titleBarClicks);
        }

        String rightText = rightTextView();
        if (rightText != null) {
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText(rightText);
            rightTv.setOnClickListener(titleBarClicks);
        }

        // Runs after all the defaults above, so it can change any of them.
        initCustom(titleBar);
    }

    /**
     * Routes by view identity. rightTvNew, rank_entry and the search views are never wired here,
     * so this listener ignores them.
     */
    private final class TitleBarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == mLeftBtn) {
                onLeftClicked();
            } else if (v == mRightBtn) {
                onRightClicked();
            } else if (v == mRightInnerBtn) {
                onRightInnerClicked();
            } else if (v == rightTv) {
                rightTextViewClick();
            } else if (v == mTitleTv) {
                openTitleDown();
            }
        }
    }
}
