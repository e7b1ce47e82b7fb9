/*
 * Shows a student's profile. loadFriendDetail fills the card and builds a fresh
 * ExerciseListAdapter, then the student's exercise books load 10 at a time and are appended until
 * a page comes back short. All replies arrive in onResult and are told apart by their type.
 * Support runs in several calls: button, loadSupportDetail, SupportDialog, loadTopic,
 * supportFriend, then onSupported and a detail reload.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.FriendFollowedTeacherActivity;
import com.calsazo.education.MyPostActivity;
import com.calsazo.education.RankListActivity;
import com.calsazo.education.adapter.ExerciseListAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.FriendRequest;
import com.calsazo.education.helper.AvatarUtils;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.model.ExerciseItem;
import com.calsazo.education.model.FriendDetailModel;
import com.calsazo.education.model.SupportAction;
import com.calsazo.education.model.SupportDetailV2;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.SupportDialog;
import com.calsazo.education.widget.SupportDialogListener;
import com.calsazo.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The body of FriendDetailActivity: the student's card, then ExerciseListAdapter's rows (posts,
 * followed teachers, exercise books and the books themselves). The support button asks for the
 * support detail and offers SupportDialog.
 */
public final class FriendDetailFragment extends FrameFragment implements ApiListener,
        AdapterView.OnItemClickListener, View.OnClickListener, SupportDialogListener {

    private static final String PAGE_SIZE = "10";

    private String friendId;
    private ImageView avatarView;
    private TextView nameView;
    private TextView schoolGradeView;
    private TextView friendAmountView;
    private TextView supportAmountView;
    private ListView listView;
    private ExerciseListAdapter adapter;
    private FriendRequest request;
    /**
     * Set when the support detail arrives and reused when the SupportAction reply comes back.
     */
    private SupportDialog supportDialog;
    /**
     * Last exercise page requested; reset to 1 on every detail reply.
     */
    private int pageNo = 1;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.friend_detail_fragment, null);
        avatarView = (ImageView) root.findViewById(R.id.photo);
        nameView = (TextView) root.findViewById(R.id.name);
        schoolGradeView = (TextView) root.findViewById(R.id.school_grade);
        friendAmountView = (TextView) root.findViewById(R.id.friend_amount);
        supportAmountView = (TextView) root.findViewById(R.id.support_amount);
        listView = (ListView) root.findViewById(R.id.friend_detail_list);
        listView.setOnItemClickListener(this);
        root.findViewById(R.id.support_button).setOnClickListener(this);
        // The host must be a FriendDetailActivity, or the cast throws. friendId is read from it
        // once, when the view is made.
        friendId = ((FriendDetailActivity) getActivity()).friendId;
        request = new FriendRequest(getActivity(), 0);
        request.setListener(this);
        return root;
    }

    @Override
    protected void loadData() {
        request.loadFriendDetail(friendId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(Object result) {
        if (getActivity() == null) {
            return;
        }
        if (result instanceof FriendDetailModel) {
            FriendDetailModel model = (FriendDetailModel) result;
            showCard(model.result);
            // A missing result gives the adapter "0" as its count. Each detail reply replaces the
            // adapter, so books already shown are dropped and load again from page 1.
            adapter = new ExerciseListAdapter(getActivity(), model.result == null ? "0" : model.result.exerciseCount);
            adapter.setFriendDetail(model);
            listView.setAdapter(adapter);
            pageNo = 1;
            request.loadFriendExercises(friendId, String.valueOf(pageNo), PAGE_SIZE);
        } else if (result instanceof ArrayList) {
            ArrayList<ExerciseItem> items = (ArrayList<ExerciseItem>) result;
            adapter.appendExerciseItems(items);
            adapter.notifyDataSetChanged();
            // A full page means more may follow. Example: 10 items fetch page pageNo + 1, while 7
            // stop; if a full page is followed by an empty one, nothing is added and loading
            // stops.
            if (items.size() == Integer.parseInt(PAGE_SIZE)) {
                pageNo++;
                request.loadFriendExercises(friendId, String.valueOf(pageNo), PAGE_SIZE);
            }
        } else if (result instanceof SupportDetailV2) {
            supportDialog = new SupportDialog(getActivity(), (SupportDetailV2) result);
            supportDialog.setCanceledOnTouchOutside(true);
            supportDialog.setListener(this);
            supportDialog.show();
        } else if (result instanceof SupportAction) {
            // After supporting, the dialog is told and the detail is fetched again, so the card
            // shows the new count.
            supportDialog.onSupported();
            request.loadFriendDetail(friendId);
        }
    }

    private void showCard(FriendDetailModel.FriendDetail detail) {
        if (detail == null) {
            return;
        }
        nameView.setText(detail.loginname);
        // A missing school or grade shows fixed placeholder text instead of a blank.
        String school = StringUtils2.isEmpty(detail.edu_school) ? "未知学校" : detail.edu_school;
        String grade = StringUtils2.isEmpty(detail.edu_grade) ? "未知年级" : detail.edu_grade;
        schoolGradeView.setText(school + " " + grade);
        friendAmountView.setText(getString(R.string.friend_amount, detail.friends_count));
        supportAmountView.setText(getString(R.string.support_amount, detail.supports_count));
        // The display options are chosen by the student's gender, through AvatarUtils.
        ImageLoader.getInstance().displayImage(detail.profile_image_url, avatarView,
                AvatarUtils.getDefaultAvatar(detail.gender), null);
    }

    @Override
    public void onError(Object error) {
        // Only non-empty string errors are shown as a toast; any other error passes silently.
        if (getActivity() != null && error instanceof String && !StringUtils2.isEmpty((String) error)) {
            ToastUtil.show(getActivity(), (String) error);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity activity = getActivity();
        // Position 0 opens the student's posts and 1 the followed teachers. Position 2 does
        // nothing, and from 3 on position minus 3 indexes the books; for example, position 3 opens
        // the first book.
        if (position == 0) {
            Intent intent = new Intent(activity, MyPostActivity.class);
            intent.putExtra("isMine", 1);
            intent.putExtra("is_my_post", "false");
            intent.putExtra("friend_id", friendId);
            startActivity(intent);
        } else if (position == 1) {
            Intent intent = new Intent(activity, FriendFollowedTeacherActivity.class);
            intent.putExtra("studentId", friendId);
            startActivity(intent);
        } else if (position > 2 && adapter.getExerciseItems() != null) {
            ExerciseBookDetailActivity.start(activity, adapter.getExerciseItems().get(position - 3).id);
        }
    }

    @Override
    public void onClick(View v) {
        // The tap only fetches the support detail; the dialog opens when it arrives in onResult.
        request.loadSupportDetail(friendId);
    }

    @Override
    public void loadTopic(String userId) {
        // SupportDialog calls this with the user to support, and the SupportAction reply completes
        // the flow in onResult.
        request.supportFriend(userId);
    }

    @Override
    public void onEmptyTip(String tip) {
        ToastUtil.show(getActivity(), tip);
    }

    @Override
    public void openRankList() {
        RankListActivity.launch(getActivity());
    }
}
