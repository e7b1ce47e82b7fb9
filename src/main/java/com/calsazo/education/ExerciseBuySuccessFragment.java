/*
 * Shown after an exercise purchase, letting the user publish a short text post about it or cancel.
 * Publish sends trade type 53, the host intent's id extra and the typed text through TrendApi.
 * Success shows a toast and finishes the host activity. String errors are shown as a toast and
 * keep the form open. Cancel finishes the activity without sending anything.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;
import com.calsazo.util.ToastUtil;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TrendApi;
import com.calsazo.education.widget.FrameFragment;

/**
 * 购买习题成功Fragment
 */
public class ExerciseBuySuccessFragment extends FrameFragment implements View.OnClickListener, ApiListener {
    private EditText contentEdit;
    private TextView publishButton;
    private TextView cancelButton;

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedState) {
        View view = inflater.inflate(R.layout.exercise_buy_success_fragement, null);
        contentEdit = (EditText) view.findViewById(R.id.content);
        publishButton = (TextView) view.findViewById(R.id.publish);
        cancelButton = (TextView) view.findViewById(R.id.publish_cancel);

        publishButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish: {
                doPublish();
                break;
            }
            case R.id.publish_cancel:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is fetched; the screen is only the input form.
     */
    @Override
    protected final void loadData() {
    }

    @Override
    public final void onResult(Object result) {
        // Success closes the host activity, so the form cannot be published twice from the same
        // screen after a successful post.
        ToastUtil.show(getActivity(), "发布成功");
        getActivity().finish();
    }

    @Override
    public final void onNoData() {
    }

    @Override
    public final void onError(Object result) {
        // Error payloads that are not strings are ignored, and the form stays open for another
        // attempt.
        if (result instanceof String) {
            ToastUtil.show(getActivity(), (String) result);
        }
    }

    private void doPublish() {
        // The TrendApi is created on the first publish and reused for later taps, with this
        // fragment as its listener.
        if(publishApiPresenter == null) {
            publishApiPresenter = new TrendApi(getActivity(), 0);
            publishApiPresenter.setListener(this);
        }
        // A bought book (53): the exercise of extra "id", with the user's words.
        tradeType = 53;

        clientId = getActivity().getIntent().getStringExtra("id");
        subject = contentEdit.getText().toString();

        // The trade type is sent as a string ("53"); the text is sent as typed, including when it
        // is empty.
        publishApiPresenter.publishTrend(tradeType+"", clientId, subject);
    }

    /**
     * These fields hold the values of the most recent publish request.
     */
    private TrendApi publishApiPresenter;
    private String clientId;
    private String subject;
    private int tradeType;
}
