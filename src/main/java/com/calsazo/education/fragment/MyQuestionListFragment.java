/*
 * Builds its list in code, with a centred text view that shows while the adapter is empty.
 * loadData fetches the book's questions through ExerciseApi with this fragment as listener. The
 * reply fills the adapter, and the text then reads as an empty or failed message.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.adapter.MyQuestionAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.ExerciseApi;
import com.calsazo.education.model.MyQuestionListModel;
import com.calsazo.education.widget.FrameFragment;

/**
 * The questions of one exercise book (arguments: "exercises_id").
 */
public class MyQuestionListFragment extends FrameFragment implements ApiListener {

    private MyQuestionAdapter adapter;
    private TextView emptyView;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // No layout file: a ListView and a TextView are stacked in a FrameLayout.
        FrameLayout root = new FrameLayout(getActivity());
        ListView listView = new ListView(getActivity());
        emptyView = new TextView(getActivity());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("正在加载...");
        root.addView(listView);
        root.addView(emptyView);
        // The list shows this view whenever the adapter has no rows, so changing its text is how
        // load state is shown.
        listView.setEmptyView(emptyView);
        adapter = new MyQuestionAdapter(getActivity());
        listView.setAdapter(adapter);
        // The adapter handles row taps itself.
        listView.setOnItemClickListener(adapter);
        return root;
    }

    @Override
    protected void loadData() {
        // Missing arguments pass a null id to the request.
        String exercisesId = getArguments() == null ? null : getArguments().getString("exercises_id");
        ExerciseApi api = new ExerciseApi(getActivity());
        api.setListener(this);
        api.getExerciseQuestions(false, exercisesId);
    }

    @Override
    public void onResult(Object result) {
        // The reply is cast directly, so it must be a MyQuestionListModel.
        adapter.setModel((MyQuestionListModel) result);
        adapter.notifyDataSetChanged();
        // Shown only if the model gave no rows; otherwise the list hides it.
        emptyView.setText("暂时没有题目");
    }

    @Override
    public void onError(Object error) {
        emptyView.setText("加载失败");
    }
}
