/*
 * Shows courseware purchases in a pull-to-refresh list that can be pulled from both ends. The list
 * starts with a purchase record adapter, and an EvaluateList result for the first page replaces
 * that adapter with one built from the result. Refresh gestures go to a
 * CoursewarePurchaseRefreshListener that is given this fragment, and tapping a row opens the
 * courseware detail screen.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cc.senior.oe.st.edy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.data.EvaluateAdapter;
import com.calsazo.education.data.PurchaseRecordAdapter;
import com.calsazo.education.model.EvaluateList;
import com.calsazo.education.widget.FrameFragment;

public class CoursewarePurchaseListFragment extends FrameFragment implements AdapterView.OnItemClickListener, ApiListener {


    private PullToRefreshListView listView;
    private PurchaseRecordAdapter loadingAdapter;
    private EvaluateAdapter resultAdapter;

    /**
     * Page being loaded, starting at 1; onResult rebuilds the adapter only while this is 1.
     */
    private int pageIndex = 1;

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.courseware_purchase_list_fragment, null);

        listView = (PullToRefreshListView) contentView.findViewById(R.id.courseware_purchase_list_fragment);

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        loadingAdapter = new PurchaseRecordAdapter(getActivity());
        listView.setAdapter(loadingAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new CoursewarePurchaseRefreshListener(this));

        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity activity = getActivity();
        // The tapped position and id are not passed on, so every row opens the same detail screen.
        Intent intent = new Intent(getActivity(), CoursewareDetailActivity.class);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    @Override
    protected final void onFirstShow() {

    }

    @Override
    public final void onRefresh() {

    }


    @Override
    public final void onResult(Object result) {
        // The refresh indicator is stopped first, so it ends even when the result is not an
        // EvaluateList.
        listView.onRefreshComplete();

        if (result instanceof EvaluateList) {
            EvaluateList evaluateList = (EvaluateList) result;
            // On the first page the list is rebuilt from evaluateList.result, and later pages keep
            // the current adapter.
            if (1 == pageIndex) {
                resultAdapter = new EvaluateAdapter(getActivity(), evaluateList.result);
                listView.setAdapter(resultAdapter);
            }
        }
    }

    @Override
    public final void onError(Object error) {

    }
}
