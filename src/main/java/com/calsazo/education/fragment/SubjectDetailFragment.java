/*
 * Shows a help topic and its answers in a pull-to-refresh list that is loaded page by page through
 * StudyTopicApi. onCreateView takes the topic id and the author flag from the host activity, which
 * is cast to SubjectDetailActivity, then loads page 1. DetailListener fills the topic header,
 * replaces or appends answer rows according to its type, and moves page forward only when a page
 * brought rows. The input bar sends an answer through sendReply. This fragment's own onResult and
 * onError then close the send and, on success, reload page 1. Tapping a row opens
 * AnswerDetailActivity for result with the topic's author, accept state and score.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calsazo.education.AnswerDetailActivity;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.SubjectDetailActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.StudyTopicApi;
import com.calsazo.education.widget.InputListener;
import com.calsazo.education.widget.InputView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A help topic with its answers. Others answer it through the input bar; a tap on an answer opens
 * it (request 999, after which SubjectDetailActivity reloads page 1 when it was accepted).
 */
public class SubjectDetailFragment extends Fragment implements ApiListener, InputListener,
        AdapterView.OnItemClickListener {

    /** The next page of answers to load. */
    public int page = 1;
    /**
     * Copied from the host activity in onCreateView, and used for every load and reply.
     */
    public String subjectId;
    /**
     * Its content field holds the text that sendReply posts.
     */
    public InputView controller;
    public SimpleAdapter adapter;
    /**
     * The SimpleAdapter's backing list. It is cleared and filled in place so that
     * notifyDataSetChanged picks up the changes.
     */
    private final ArrayList<Map<String, String>> replies = new ArrayList<Map<String, String>>();
    /**
     * Taken from the latest detail reply and passed on to the answer detail screen.
     */
    private String topicAuthorId = "";
    /**
     * A non-empty value means the topic already has an accepted answer; rows are marked by
     * comparing against it.
     */
    private String acceptedReplyId = "";
    /**
     * Stays "0" until a detail reply brings a score.
     */
    private String postScore = "0";
    private PullToRefreshListView listView;
    private TextView contentView;
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SubjectDetailActivity host = (SubjectDetailActivity) getActivity();
        subjectId = host.subjectId;
        View view = inflater.inflate(R.layout.subject_detail_fragment, container, false);
        contentView = (TextView) view.findViewById(R.id.subject_detail_content);
        imageView = (ImageView) view.findViewById(R.id.subject_detail_image);
        listView = (PullToRefreshListView) view.findViewById(R.id.subject_detail_list);
        // Pulling from either end reaches SubjectDetailRefreshListener, which holds this fragment.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new SubjectDetailRefreshListener(this));
        // a reply has no answer count: its row's 个回答 is bound to a key no row has, so it is empty
        adapter = new SimpleAdapter(getActivity(), replies, R.layout.answer_earn_item,
                new String[] {"loginname", "content", "accepted", "unit"},
                new int[] {R.id.item_author, R.id.item_content, R.id.item_reply_count, R.id.item_reply_unit});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        RelativeLayout inputBar = (RelativeLayout) view.findViewById(R.id.subject_detail_input_bar);
        controller = new InputView(getActivity(), inputBar, "2", listView, subjectId);
        controller.setInputListener(this);
        controller.setTexts("我来回答...", "回答");
        // Only the exact string "true" hides the bar. Any other value, null included, shows it.
        inputBar.setVisibility("true".equals(host.author) ? View.GONE : View.VISIBLE);
        // Type 1 on the first load clears any rows before filling.
        loadData(1, page, subjectId);
        return view;
    }

    /**
     * @param type 1 reloads from the given page, 2 adds it
     */
    public final void loadData(int type, int page, String subjectId) {
        // Each call gets a new API object and a listener that carries its own type, so overlapping
        // loads do not share state. The page field is advanced only in DetailListener, not here.
        StudyTopicApi api = new StudyTopicApi(getActivity());
        api.setListener(new DetailListener(type));
        api.fetchTopicDetail(subjectId, page);
    }

    /** The input bar's send: answers this topic. */
    @Override
    public void sendReply() {
        // Null or empty text sends nothing and does not call onSendResult.
        if (TextUtils.isEmpty(controller.content)) {
            return;
        }
        StudyTopicApi api = new StudyTopicApi(getActivity());
        api.setListener(this);
        api.replyTopic(subjectId, controller.content);
    }

    /** The answer was sent: the bar empties and the answers reload. */
    @Override
    public void onResult(Object result) {
        // True lets the bar finish the send as a success.
        controller.onSendResult(true);
        // Resetting to 1 makes the reload replace the rows and restart paging.
        page = 1;
        loadData(1, page, subjectId);
    }

    @Override
    public void onError(Object error) {
        // Only the send fails; the rows stay as they were.
        controller.onSendResult(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading the item through the parent keeps the position aligned with the list's own
        // items. A position with no data item yields null and is ignored.
        @SuppressWarnings("unchecked")
        Map<String, String> reply = (Map<String, String>) parent.getItemAtPosition(position);
        if (reply == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
        intent.putExtra("_id", reply.get("_id"));
        intent.putExtra("author_id", reply.get("author_id"));
        intent.putExtra("topic_author_id", topicAuthorId);
        // Sent as the string "true" when any answer is accepted. For example, an empty
        // acceptedReplyId gives "false".
        intent.putExtra("is_accept", String.valueOf(!TextUtils.isEmpty(acceptedReplyId)));
        intent.putExtra("post_score", postScore);
        // Started from the activity rather than the fragment, so the result is delivered to the
        // host activity's onActivityResult.
        getActivity().startActivityForResult(intent, 999);
    }

    /** A page of the topic's detail arrived. */
    private final class DetailListener implements ApiListener {
        /**
         * 1 clears the rows before adding this page; 2 appends.
         */
        private final int type;

        DetailListener(int type) {
            this.type = type;
        }

        @Override
        public void onResult(Object result) {
            // A reply that arrives after the fragment has detached is dropped.
            if (getActivity() == null) {
                return;
            }
            JSONObject json = (JSONObject) result;
            JSONObject topic = json.optJSONObject("topic");
            if (topic != null) {
                // The post sits in a "topic" object nested inside "topic".
                JSONObject post = topic.optJSONObject("topic");
                contentView.setText(post.optString("content"));
                topicAuthorId = post.optString("author_id");
                postScore = post.optString("score", "0");
                String imageUrl = post.optString("image_url");
                // With no image URL, the image view is left as it was.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().displayImage(imageUrl, imageView, EDUApplication.imageOptions);
                }
            }
            // Read before the rows are built, so that each row is compared against this reply's
            // accepted id.
            acceptedReplyId = json.optString("accepted_reply_id");
            if (type == 1) {
                replies.clear();
            }
            JSONArray list = json.optJSONArray("replies");
            // A missing replies array skips the loop and adds nothing.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject reply = list.optJSONObject(i).optJSONObject("reply");
                JSONObject author = list.optJSONObject(i).optJSONObject("author");
                Map<String, String> row = new HashMap<String, String>();
                row.put("_id", reply.optString("_id"));
                row.put("author_id", reply.optString("author_id"));
                row.put("content", reply.optString("content"));
                row.put("loginname", author == null ? "" : author.optString("loginname"));
                // Example: with accepted_reply_id "a1", only the row whose _id is "a1" gets 已采纳,
                // and every other row gets an empty mark.
                row.put("accepted", reply.optString("_id").equals(acceptedReplyId) ? "已采纳" : "");
                replies.add(row);
            }
            // The page field moves on only when rows arrived. An empty page leaves it unchanged,
            // so the next load asks for the same page; for example, page 1 with ten answers sets
            // page to 2.
            if (list != null && list.length() > 0) {
                page++;
            }
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }

        @Override
        public void onError(Object error) {
            // A failed load only stops the spinner and keeps the existing rows.
            listView.onRefreshComplete();
        }
    }
}
