/*
 * onCreateView stacks base_title_bar over the layout named by getLayoutId in a vertical
 * LinearLayout and hides the back button. It then calls initTitleBar and initViews with the
 * content view, in that order. setTitle, initBackButton and setRightText use the bar views bound
 * in onCreateView, so they work only from initTitleBar onward.
 */
package com.calsazo.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

/**
 * Fragment with the app's title bar above the layout that getLayoutId names. initTitleBar fills
 * the bar; the back button calls onBackClick and the right text, when hasSaveAction, onSaveClick.
 */
public abstract class MyBaseFragment extends Fragment {

    private View titleBar;
    private TextView titleView;

    protected abstract int getLayoutId();

    protected abstract boolean hasSaveAction();

    protected abstract void initTitleBar();

    protected abstract void initViews(View view);

    public void onBackClick(View view) {
    }

    public void onSaveClick(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = inflater.inflate(R.layout.base_title_bar, root, false);
        // Hidden by default; initBackButton shows it and wires it to onBackClick.
        titleBar.findViewById(R.id.title_bar_left).setVisibility(View.GONE);
        titleView = (TextView) titleBar.findViewById(R.id.title_bar_title);
        root.addView(titleBar);
        // Inflated with attachToRoot false, then added with height 0 and weight 1 so it fills what
        // is left below the bar.
        View content = inflater.inflate(getLayoutId(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // initTitleBar runs before initViews, so the bar is ready when the content is set up.
        initTitleBar();
        initViews(content);
        return root;
    }

    protected final void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Sets the back icon as well as the click listener, so subclasses need not set it themselves.
     */
    protected final void initBackButton() {
        View back = titleBar.findViewById(R.id.title_bar_left);
        back.setBackgroundResource(R.drawable.ic_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
    }

    protected final void setRightText(String text) {
        TextView right = (TextView) titleBar.findViewById(R.id.title_bar_right_text);
        right.setText(text);
        right.setVisibility(View.VISIBLE);
        // Without a save action the text is shown but gets no click listener.
        if (hasSaveAction()) {
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSaveClick(v);
                }
            });
        }
    }
}
