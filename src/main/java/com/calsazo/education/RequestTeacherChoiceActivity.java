/*
 * Offers three ways to request a teacher's explanation for a question: a paged list of teachers
 * loaded through AudioPurchase, the user's followed teachers (RequestTeacherActivity), and a
 * random teacher request confirmed through a dialog. onCreate cleans the "json" extra into a
 * teacher id string, starts the followed-teachers query and loads page 1. The fields isLoading and
 * page are shared between loadTeacherPage and loadTeachers and keep a second page request from
 * starting while one is in progress. A payment result returned with request code 1 is handed to
 * AppUtils.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.TeacherChoiceAdapter;
import com.calsazo.education.api.AudioPurchase;
import com.calsazo.education.api.QuestionApi;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.net.NetworkUtil;

public class RequestTeacherChoiceActivity extends BaseFragmentActivity implements View.OnClickListener {

	public static int requestCode = 1001;

	String imageId;
	TextView selectFollowTeacherText;
	private TextView randomTeacherText;
	private TextView randomTeacherHintText;
	private LinearLayout randomTeacherLayout;
	private LinearLayout teacherLayout;
	
	TextView teacherHelpNumText;
	PullToRefreshListView teacherListView;
	TeacherChoiceAdapter teacherAdapter;
	
	String questionIdExtra;
	String selectedTeacher;
	String questionId;
	/**
	 * After onCreate this holds the extra with brackets and quotes removed, and it is passed to
	 * loadTeachers as the teacher id argument.
	 */
	String teacherJson;
	/**
	 * When either hasMedia or hasQuest is true, the random-teacher option is greyed out and gets
	 * no click listener.
	 */
	boolean hasMedia;
	boolean hasQuest;

	Context context;
	
	private PayHandler payHandler = null;

	/**
	 * 无网络时提示并结束刷新；列表为空时从第一页重新加载
	 */
	static void loadTeacherPage(RequestTeacherChoiceActivity activity) {
		// With no network, it shows a toast and posts RefreshCompleteRunnable 100 ms later to end
		// the pull-to-refresh animation. With items already listed, it requests the current page.
		// With an empty or missing adapter, it restarts from page 1. In both load cases isLoading
		// must be false, and it is set true before the request.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity, "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
			activity.teacherListView.postDelayed(new RefreshCompleteRunnable(activity), 100L);
		} else if (activity.teacherAdapter != null && activity.teacherAdapter.getCount() != 0) {
			if (!activity.isLoading) {
				activity.isLoading = true;
				activity.loadTeachers(activity.questionId, activity.teacherJson, activity.page);
			}
		} else if (!activity.isLoading) {
			activity.isLoading = true;
			activity.page = 1;
			activity.loadTeachers(activity.questionId, activity.teacherJson, activity.page);
		}
	}

	static void requestRandomTeacher(RequestTeacherChoiceActivity activity) {
		// Each call builds a new AudioPurchase whose RandomRequestListener holds the activity, and
		// sends the question and image ids.
		AudioPurchase audioPurchase = new AudioPurchase(activity);
		audioPurchase.setListener(new RandomRequestListener(activity));
		audioPurchase.requestRandomTeacher(activity.questionId, activity.imageId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_request_teacher_choice);
		context = this;
		teacherListView = (PullToRefreshListView) findViewById(R.id.lv_teacher_choice);
		teacherHelpNumText = (TextView) findViewById(R.id.tv_teacher_help_num);
		selectFollowTeacherText = (TextView) findViewById(R.id.tv_select_my_follow_teacher);
		randomTeacherText = (TextView) findViewById(R.id.tv_select_random_teacher);
		randomTeacherLayout = (LinearLayout) findViewById(R.id.layout_select_random_teacher);
		randomTeacherHintText = (TextView) findViewById(R.id.tv_select_random_teacher_hint);
		teacherLayout = (LinearLayout) findViewById(R.id.ll_teacher);
		Intent intent = getIntent();
		imageId = intent.getStringExtra("image_id");
		questionId = intent.getStringExtra("question_id");
		teacherJson = intent.getStringExtra("json");
		// Example: ["12","34"] first loses its brackets and becomes "12","34", then loses its
		// quotes and becomes 12,34. The second isEmpty check matters because "[]" becomes "" after
		// the first replace.
		if (!TextUtils.isEmpty(teacherJson)) {
			if (teacherJson.contains("[") && teacherJson.contains("]")) {
				teacherJson = teacherJson.replace("[", "").replace("]", "");
			}
			if (!TextUtils.isEmpty(teacherJson)) {
				teacherJson = teacherJson.replace("\"", "");
			}
		}
		
		hasQuest = intent.getBooleanExtra("hasQuest", false);
		hasMedia = intent.getBooleanExtra("hasMedia", false);
		// hasMedia is checked first, so when both flags are set the hint says the answer already
		// has audio.
		if (hasMedia || hasQuest) {
			randomTeacherText.setTextColor(getResources().getColor(R.color.G3));
			if (hasMedia) {
				randomTeacherHintText.setText(R.string.select_random_teacher_has_audio);
			} else if (hasQuest) {
				randomTeacherHintText.setText(R.string.select_random_teacher_has_requested);
			}
			randomTeacherLayout.setBackgroundResource(R.color.W1);
		} else {
			randomTeacherLayout.setOnClickListener(this);
		}
		
		teacherListView.setMode(Mode.BOTH);
		teacherListView.setOnRefreshListener(new TeacherRefreshListener(this));
		teacherListView.setOnLastItemVisibleListener(new TeacherLoadMoreListener(this));
		// The followed-teachers query runs alongside the first page load, and its result goes to
		// FollowedTeachersListener.
		QuestionApi followApi = new QuestionApi(this);
		followApi.setListener(new FollowedTeachersListener(this));
		followApi.loadFollowedTeachers();
		// The first page is requested directly, without the network and isLoading checks used in
		// loadTeacherPage.
		page = 1;
		loadTeachers(questionId, teacherJson, page);
	}

	boolean isLoading = false;
	int page = 1;
	int currentPage;
	int pageCount;
	final public String getSelectedTeacher() {
		return selectedTeacher;
	}

	/** The buy dialog's question for the teacher picked last, or "" before any pick. */
	public final String getBuyTip() {
		return TextUtils.isEmpty(selectedTeacher) ? "" : "现在购买" + selectedTeacher + "的讲解？";
	}

	/**
	 * Each request gets a fresh AudioPurchase, and its TeacherLoadListener carries the page number
	 * so the response can be matched to the page that was asked for.
	 */
	final void loadTeachers(String questionId, String teacherId, int page) {
		AudioPurchase audioPurchase = new AudioPurchase(context);
		audioPurchase.setListener(new TeacherLoadListener(this, page));
		audioPurchase.loadTeachers(questionId, teacherId, page);
	}

	@Override
	public void onClick(View view) {
		if (view == randomTeacherLayout) {
			// The confirm listener receives the dialog's choice. Its buttons read "cancel request"
			// and "send request".
			RandomRequestConfirmListener confirmListener = new RandomRequestConfirmListener(this);
			ConfirmDialog dialog = new ConfirmDialog(context, "取消请求", "发送请求",
					"<p>希望购买此答案的音频，</p>名师讲解后请通知我。", confirmListener);
			dialog.show();
		}
	}

	/**
	 * Takes a View, which is the signature of an android:onClick handler. It passes image_id and
	 * question_id, the two extras RequestTeacherActivity reads in onCreate.
	 */
	public void openMyFollowedTeacher(View v) {
		Intent intent = new Intent(this, RequestTeacherActivity.class);
		intent.putExtra("image_id", imageId);
		intent.putExtra("question_id", questionId);
		startActivity(intent);
	}
	
	@Override
	public String title() {
		return "请求名师讲解";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 carries a payment result. Every other code is ignored.
		switch (requestCode) {
		case 1:
			AppUtils.handlePayResult(this, resultCode, data);
			break;
		default:
			break;
		}
		
	}
	
}
