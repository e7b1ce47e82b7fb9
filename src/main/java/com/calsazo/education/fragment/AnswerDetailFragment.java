/*
 * Shows one answer's messages in a pull-to-refresh list and lets the topic's asker accept it.
 * onCreateView wires the list, the photo and accept buttons and the input bar, then calls
 * loadData, which asks StudyTopicApi for the reply. onResult parses the JSON into
 * InteractionStudyDetailWhole, refills the adapter, keeps the first picture message as the photo
 * to open, and shows the accept button only to the asker of an unaccepted answer. onResult and
 * onError both end by running AnswerDetailLoadTask. DetailItem holds the photo address that
 * DetailHandler.show opens in ShowImageActivity.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cc.senior.oe.st.edy.R;

import com.google.gson.Gson;
import com.calsazo.education.AnswerDetailActivity;
import com.calsazo.education.ShowImageActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.StudyTopicApi;
import com.calsazo.education.data.AnswerDetailAdapter;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.model.InteractionMessage;
import com.calsazo.education.model.InteractionStudyDetailWhole;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.InputView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One answer to a help topic, shown as the conversation of asker and answerer. The asker may
 * accept it (AnswerSubmitter; AnswerDetailAdapter takes the result); the original photo opens full
 * screen.
 */
public class AnswerDetailFragment extends Fragment implements ApiListener {

    /** What the header's tap shows: key "image", value the question photo's address. */
    static final class DetailItem {
        /**
         * Set to "image" on each result; value stays null when no message has msgType 2.
         */
        String key;
        String value;
    }

    /** Shows a detail item. */
    final class DetailHandler {
        /**
         * Only the key "image" with a non-null value opens anything; any other key, or a missing
         * photo, does nothing.
         */
        void show(String key, String value) {
            if ("image".equals(key) && value != null) {
                Intent intent = new Intent(getActivity(), ShowImageActivity.class);
                intent.putExtra("bitmap_url", value);
                intent.putExtra("zhaopian", "0");
                startActivity(intent);
            }
        }
    }

    public InteractionStudyDetailWhole.TeacherOffer question;
    public InputView controller;
    /**
     * Filled on each onResult, so before the first result both fields are null and show does
     * nothing.
     */
    final DetailItem detailItem = new DetailItem();
    final DetailHandler detailHandler = new DetailHandler();
    View loadingView;
    public AnswerDetailAdapter adapter;
    PullToRefreshListView listView;
    private Button acceptButton;
    private AnswerDetailActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires an AnswerDetailActivity host, whose replyId, topicAuthorId and
        // isAccept are read and written below.
        activity = (AnswerDetailActivity) getActivity();
        View view = inflater.inflate(R.layout.answer_detail_fragment, container, false);
        loadingView = view.findViewById(R.id.answer_detail_loading);
        listView = (PullToRefreshListView) view.findViewById(R.id.answer_detail_list);
        // Only pulling from the top is enabled, and it reloads the same reply from scratch.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(1, activity.replyId, 0L);
            }
        });
        adapter = new AnswerDetailAdapter(activity, new ArrayList<InteractionMessage>());
        listView.setAdapter(adapter);
        view.findViewById(R.id.answer_detail_original).setOnClickListener(new AnswerDetailClickListener(this));
        acceptButton = (Button) view.findViewById(R.id.answer_detail_accept);
        acceptButton.setOnClickListener(new AnswerDetailClickListener2(this));
        // The button stays hidden until onResult knows whether the viewer is the asker and whether
        // the answer is already accepted.
        acceptButton.setVisibility(View.GONE);
        RelativeLayout inputBar = (RelativeLayout) view.findViewById(R.id.answer_detail_input_bar);
        controller = new InputView(activity, inputBar, "2", listView, activity.replyId);
        inputBar.setVisibility(View.GONE);
        // loadData uses loadingView and the listener setup, so it has to run after the views are
        // found.
        loadData(1, activity.replyId, 0L);
        return view;
    }

    /**
     * Loads the answer replyId; type 1 replaces what is shown. The time is kept for paging and
     * unused while an answer is one page.
     */
    public final void loadData(int type, String replyId, long time) {
        loadingView.setVisibility(View.VISIBLE);
        // Each call makes a new api object that reports to this fragment's onResult or onError.
        StudyTopicApi api = new StudyTopicApi(getActivity());
        api.setListener(this);
        api.fetchReplyDetail(replyId);
    }

    @Override
    public void onResult(Object result) {
        // The response can arrive after the fragment is detached; in that case nothing is touched.
        if (getActivity() == null) {
            return;
        }
        JSONObject json = (JSONObject) result;
        // The reply's JSON object is wrapped as a "result" field so that Gson can map it onto
        // InteractionStudyDetailWhole; for example, {"a":1} becomes {"result":{"a":1}}.
        InteractionStudyDetailWhole whole = new Gson().fromJson("{\"result\":" + json + "}",
                InteractionStudyDetailWhole.class);
        question = whole.result.teacherOffer;
        adapter.setParticipants(whole);
        // Clearing before adding makes every load replace the list instead of appending to it.
        adapter.getMessages().clear();
        adapter.addMessages(whole.result.learnMessages);
        adapter.notifyDataSetChanged();
        detailItem.key = "image";
        detailItem.value = null;
        // Scans all messages but keeps only the first one with msgType "2"; the null check ignores
        // any later ones.
        for (InteractionMessage message : whole.result.learnMessages) {
            if ("2".equals(message.msgType) && detailItem.value == null) {
                detailItem.value = message.content;
            }
        }
        // The viewer counts as the asker when the stored user id equals the topic's author id.
        boolean asker = AppPrefs.getUserId(activity).equals(activity.topicAuthorId);
        // is_accept is stored on the activity as the text "true" or "false"; a missing key reads
        // as false.
        activity.isAccept = String.valueOf(json.optBoolean("is_accept"));
        // For example, the asker viewing an unaccepted answer sees the button; after acceptance,
        // or for any other user, it is gone.
        acceptButton.setVisibility(asker && !json.optBoolean("is_accept") ? View.VISIBLE : View.GONE);
        new AnswerDetailLoadTask(this).execute("", AppFlags.scrollFlag);
    }

    @Override
    public void onError(Object error) {
        // On failure the task runs with two empty strings instead of the scroll flag.
        new AnswerDetailLoadTask(this).execute("", "");
    }
}
