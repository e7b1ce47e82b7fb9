package com.calsazo.education;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.MessageListAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TrendApi;
import com.calsazo.education.model.DynamicItem;
import com.calsazo.education.model.DynamicMode;
import com.calsazo.education.model.DynamicPost;
import com.calsazo.education.model.DynamicTeacherDetailMo;
import com.calsazo.education.model.TeacherMessageListItem;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

/**
 * 老师动态详情：内容、点赞、分享、相关练习册和留言
 */
public class DynamicTeacherDetailActivity extends BaseFragmentActivity implements ApiListener {

	Context context;
	/** Answers of the vote requests. */
	ApiListener callback;
	String shareUrl;
	String shareText;

	private String dynamicId;
	private DynamicTeacherDetailMo detail;
	private TextView contentText;
	private TextView voteText;
	private TextView exerciseText;
	private EditText messageEdit;
	private TextView sendText;
	private MessageListAdapter messageAdapter;

	static void upVote(DynamicTeacherDetailActivity activity, DynamicTeacherDetailMo detail, Context context, ApiListener callback) {
		TrendApi api = new TrendApi(context, 2);
		api.setListener(callback);
		api.addUpvote(detail.id, AppPrefs.getUserId(context));
	}

	static void cancelUpVote(DynamicTeacherDetailActivity activity, DynamicTeacherDetailMo detail, Context context, ApiListener callback) {
		TrendApi api = new TrendApi(context, 2);
		api.setListener(callback);
		api.removeUpvote(detail.id, AppPrefs.getUserId(context));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_teacher_detail);
		context = this;
		dynamicId = getIntent().getStringExtra("dynamic_id");
		contentText = (TextView) findViewById(R.id.tv_dynamic_content);
		voteText = (TextView) findViewById(R.id.tv_dynamic_vote);
		exerciseText = (TextView) findViewById(R.id.tv_dynamic_exercise);
		messageEdit = (EditText) findViewById(R.id.et_dynamic_message);
		sendText = (TextView) findViewById(R.id.tv_dynamic_send);
		messageAdapter = new MessageListAdapter(this, 0, true, false);
		((ListView) findViewById(R.id.lv_dynamic_messages)).setAdapter(messageAdapter);
		messageEdit.addTextChangedListener(new DynamicTeacherDetailTextWatcher(this));
		sendText.setEnabled(false);
		sendText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrendApi api = new TrendApi(context, 2);
				api.setListener(DynamicTeacherDetailActivity.this);
				api.addTrendMessage(dynamicId, AppPrefs.getUserId(context), null, messageEdit.getText().toString().trim());
			}
		});
		callback = new ApiListener() {
			@Override
			public void onResult(Object result) {
				detail.canUpVote = !detail.canUpVote;
				voteText.setText(detail.canUpVote ? "赞" : "已赞");
			}

			@Override
			public void onError(Object error) {
				ToastUtil.show(context, "操作失败");
			}
		};
		TrendApi api = new TrendApi(this, 2);
		api.setListener(this);
		api.loadDynamicsByIds(dynamicId, AppPrefs.getUserId(this));
	}

	@Override
	public String title() {
		return "老师动态";
	}

	/** The send button works only with text. */
	final void onInputChanged() {
		sendText.setEnabled(!TextUtils.isEmpty(messageEdit.getText().toString().trim()));
	}

	private void loadMessages() {
		TrendApi api = new TrendApi(this, 2);
		api.setListener(this);
		api.loadTrendMessages(dynamicId, AppPrefs.getUserId(this), "");
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onResult(Object result) {
		if (result instanceof DynamicMode) {
			ArrayList<DynamicItem> list = ((DynamicMode) result).getDynamicList();
			if (list.isEmpty()) {
				return;
			}
			DynamicItem item = list.get(0);
			detail = new DynamicTeacherDetailMo();
			detail.id = dynamicId;
			detail.description = item.getDynamicItemCommon().getContent();
			DynamicPost post = item.getDynamicData() != null ? item.getDynamicData().getDynamicPost() : null;
			detail.canUpVote = post == null || post.canUpVote;
			if (item.getDynamicData() != null && item.getDynamicData().getAudioSet() != null) {
				detail.setId = item.getDynamicData().getAudioSet().getId();
			}
			if (item.getDynamicHost() != null && item.getDynamicHost().getDynamicTeacher() != null) {
				detail.teacherNickname = item.getDynamicHost().getDynamicTeacher().getNickname();
			}
			contentText.setText(detail.description);
			voteText.setText(detail.canUpVote ? "赞" : "已赞");
			voteText.setOnClickListener(new DynamicTeacherDetailVoteClickListener(this, detail));
			findViewById(R.id.tv_dynamic_share).setOnClickListener(new DynamicTeacherDetailShareClickListener(this, detail));
			if (!TextUtils.isEmpty(detail.setId)) {
				exerciseText.setVisibility(View.VISIBLE);
				exerciseText.setOnClickListener(new DynamicTeacherDetailExerciseClickListener(this, detail));
			}
			loadMessages();
		} else if (result instanceof ArrayList) {
			messageAdapter.setMessages((ArrayList<TeacherMessageListItem>) result);
			messageAdapter.notifyDataSetChanged();
		} else if ("AddSuccess".equals(result)) {
			messageEdit.setText("");
			loadMessages();
		}
	}

	@Override
	public final void onError(Object error) {
		if ("AddFail".equals(error)) {
			ToastUtil.show(this, "留言失败");
		}
	}
}
