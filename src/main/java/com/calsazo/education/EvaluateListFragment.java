/*
 * Shows a pull-to-refresh list of evaluations for the courseware whose id is in the host
 * activity's intent. loadData resets page to 1 and requests the comment list through
 * TeacherInteractionService, with this fragment as listener. onResult builds the adapter from the
 * returned EvaluateList. Each callback first ends the refresh indicator.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TeacherInteractionService;
import com.calsazo.education.data.EvaluateAdapter;
import com.calsazo.education.model.EvaluateList;
import com.calsazo.education.widget.FrameFragment;

/**
 * 我的习题评级Fragment
 */
public class EvaluateListFragment extends FrameFragment implements ApiListener {
    private PullToRefreshListView listView;
    private EvaluateAdapter adapter;
    /**
     * onResult builds a new adapter only while page is 1; loadData resets it to 1.
     */
    private int page = 1;
    private TeacherInteractionService presenter;

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedState) {
        View view = inflater.inflate(R.layout.evaluate_list_fragment, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.evaluate_list_fragment);
        // BOTH allows pulling from the top and from the bottom of the list.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new ListRefreshListener(this));
        return view;
    }

    @Override
    protected final void loadData() {
        page = 1;
        presenter = new TeacherInteractionService(getActivity());
        presenter.setListener(this);
        // Reads course_ware_id from the host activity's intent and sends it with two fixed string
        // arguments.
        presenter.loadCommentList(getActivity().getIntent().getStringExtra("course_ware_id"), "1427731200012", "10");
    }

    @Override
    public final void onResult(Object result) {
        // The refresh indicator is stopped before the type check, so it also stops when the result
        // is not an EvaluateList.
        listView.onRefreshComplete();
        if (result instanceof EvaluateList) {
            EvaluateList bean = (EvaluateList) result;
            // On page 1 a fresh adapter over bean.result replaces whatever the list showed before.
            if (1 == page) {
                adapter = new EvaluateAdapter(getActivity(), bean.result);
                listView.setAdapter(adapter);
            }

        }
    }

    @Override
    public final void onNoData() {
        // An empty response only stops the refresh; the current list stays.
        listView.onRefreshComplete();
    }

    @Override
    public final void onError(Object result) {
        // Errors are not shown; the refresh just stops.
        listView.onRefreshComplete();
    }
}
