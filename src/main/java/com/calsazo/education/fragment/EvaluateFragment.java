package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TeacherInteractionService;
import com.calsazo.education.widget.FrameFragment;

/**
 *
 * 评价 fragment
 */
public class EvaluateFragment extends FrameFragment implements ApiListener {

    RatingBar ratingBar;
    EditText contentEdit;
    private Button confirmButton;

    private TeacherInteractionService evaluatePresenter;

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.evaluate_fragment, null);
        ratingBar = (RatingBar) view.findViewById(R.id.evaluate_score);
        contentEdit = (EditText) view.findViewById(R.id.evaluate_content);
        confirmButton = (Button) view.findViewById(R.id.evaluate_confirm);
        // Confirm clicks go to EvaluateConfirmListener, which holds this fragment.
        confirmButton.setOnClickListener(new EvaluateConfirmListener(this));
        return view;
    }

    @Override
    protected final void loadData() {
    }

    @Override
    public final void releaseResources() {

    }

    /**
     * 上传评价
     */
    public final void submitEvaluate(String courseWareId, String content, String grade) {
        // A new service is built on every submission, so each submit sends its own request.
        // A stored rating closes the screen in onResult; onError ignores failures.
        evaluatePresenter = new TeacherInteractionService(getActivity());
        evaluatePresenter.setListener(this);
        // The service takes the grade (sent as a string) before the text.
        evaluatePresenter.postCourseWareComment(courseWareId, grade, content);
    }

    @Override
    public final void onResult(Object obj) {
        // The rating is stored: the screen closes, as the other rating screens do.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public final void onError(Object obj) {

    }
}
