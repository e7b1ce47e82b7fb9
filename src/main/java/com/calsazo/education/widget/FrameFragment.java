package com.calsazo.education.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's support fragments. onCreateView asks createContentView for the content, then
 * runs initViews, refreshViews, initData, loadData and onAfterCreate in that order. The first
 * resume also calls onFirstShow, every resume onResumeView2, and destroying the view
 * releaseResources. The other hooks are for the subclasses and their callers; all default to
 * doing nothing.
 */
public abstract class FrameFragment extends Fragment {

    private boolean shown;

    protected abstract View createContentView(LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, savedInstanceState);
        initViews();
        refreshViews();
        initData();
        loadData();
        onAfterCreate();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            onFirstShow();
        }
        onResumeView2();
    }

    @Override
    public void onDestroyView() {
        releaseResources();
        super.onDestroyView();
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    protected void onAfterCreate() {
    }

    protected void onFirstShow() {
    }

    public void onResumeView2() {
    }

    public void releaseResources() {
    }

    public void refreshViews() {
    }

    public void reload() {
    }

    public void refresh() {
    }

    public void onRefresh() {
    }

    public void onRefreshFinished() {
    }

    public void onReset() {
    }

    public void onNoData() {
    }

    public void onLoadComplete() {
    }

    public void updateLoadState() {
    }

    public void onRequestStart() {
    }
}
