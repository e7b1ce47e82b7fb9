/*
 * Lets the user send a help request about one image, given by the launching intent's "image_url"
 * and "image_id" extras. If either extra is empty, onCreate finds no views and sets no listeners.
 * Otherwise it shows the image from a local path, from the image loader's disk cache, or by
 * download. It then loads the grade and subject lists stored in the "grade_subject" preferences.
 * The dialog built by buildSelectDialogView shares gradeIndex, subjectIndex, the subject lists and
 * subjectAdapter with the listeners it installs. On success, onResult marks the image as asked and
 * opens MyAskListActivity, and its return ends this screen with result code 90.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.GradeListAdapter;
import com.calsazo.education.adapter.SubjectAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TopicApi;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.ImageCache;
import com.calsazo.education.model.SubjectItem;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class SendHelpActivity extends BaseFragmentActivity implements ApiListener{
	
	Context context = this;
	private Intent intent;
	String imageUrl = null;//求助图片地址
	String imageId = null;//求助图片id
	String localImagePath; //本地图片路径
	ImageView imageView;		// 图片
	EditText descriptionEdit;	// 问题描述input
	Button sendButton;	// 发送
	String description;	// 问题描述
	private RelativeLayout selectObjectLayout;	// 科目选择
	TextView selectObjectText;
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	AlertDialog.Builder dialogBuilder;
	AlertDialog dialog;
	View dialogView;
	
	TopicApi helpRequester;
	boolean useLocalImage; //使用本地图片
	
	ArrayList<SubjectItem> allSubjects;
	ArrayList<SubjectItem> topSubjects;
	
	GradeListAdapter gradeAdapter;
	SubjectAdapter subjectAdapter;
	
	String draftText;
	String selectedSubjectName;
	String gradeId=null;
	String subjectId=null;
	
	/**
	 * -1 means no grade is chosen. Position 0 is the first grade, and only it gets the
	 * three-subject list in the selection dialog.
	 */
	int gradeIndex = -1;
	/**
	 * -1 means no subject is chosen. It is passed unchanged to the subject adapter each time the
	 * dialog is rebuilt.
	 */
	int subjectIndex = -1;

	// 发送求助：有本地图片时传本地路径，否则传图片地址
	static void sendHelpRequest(SendHelpActivity activity) {
		// useLocalImage is true only when ImageCache returned a path. A cached file found later
		// in onCreate still leaves it false, so that request goes by URL.
		if (activity.useLocalImage) {
			// The fields are read when this runs, so whatever description, gradeId and subjectId
			// hold then is sent. Nothing here checks them for null.
			activity.helpRequester.uploadFile(activity.description, activity.localImagePath, activity.imageId, activity.gradeId, activity.subjectId);
		} else {
			activity.helpRequester.createTopic(activity.description, activity.imageUrl, activity.imageId, activity.gradeId, activity.subjectId);
		}
	}

	// 构建年级和科目选择视图
	static void buildSelectDialogView(SendHelpActivity activity) {
		// A new view, grids and subjectAdapter are made on each call. Inflating with a null root
		// means the layout's root layout params are not applied until a parent adds it.
		activity.dialogView = LayoutInflater.from(activity).inflate(R.layout.send_help_dialog, null);
		GridView gradeGrid = (GridView) activity.dialogView.findViewById(R.id.gridview_grade);
		GridView subjectGrid = (GridView) activity.dialogView.findViewById(R.id.gridview_science);
		TextView confirmText = (TextView) activity.dialogView.findViewById(R.id.button_affirm);
		TextView cancelText = (TextView) activity.dialogView.findViewById(R.id.btn_cancel);
		gradeGrid.setAdapter(activity.gradeAdapter);
		// The grade listener gets the subject grid so that a grade click can change the subjects
		// shown there.
		gradeGrid.setOnItemClickListener(new HelpGradeItemClickListener(activity, subjectGrid));
		// 小学只显示前三个科目
		if (activity.gradeIndex == 0) {
			activity.subjectAdapter = new SubjectAdapter(activity);
			activity.subjectAdapter.setSubjects(activity.topSubjects);
			subjectGrid.setAdapter(activity.subjectAdapter);
			// The same adapter setup runs in both branches; only the subject list differs,
			// topSubjects versus allSubjects.
			activity.subjectAdapter.setSelectedPosition(activity.subjectIndex);
		} else {
			activity.subjectAdapter = new SubjectAdapter(activity);
			activity.subjectAdapter.setSubjects(activity.allSubjects);
			subjectGrid.setAdapter(activity.subjectAdapter);
			activity.subjectAdapter.setSelectedPosition(activity.subjectIndex);
		}
		subjectGrid.setOnItemClickListener(new HelpSubjectItemClickListener(activity));
		confirmText.setOnClickListener(new HelpDialogConfirmListener(activity));
		cancelText.setOnClickListener(new HelpDialogCancelListener(activity));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_help);

		intent = this.getIntent();
		if (intent != null) {
			imageUrl = intent.getStringExtra("image_url");
			imageId = intent.getStringExtra("image_id");
		}
		
		// Both extras must be non-empty. If one is empty, every view field and helpRequester stay
		// null, so nothing on the screen can send a request.
		if(!(TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(imageId))) {
			selectObjectLayout = (RelativeLayout) findViewById(R.id.layout_select_object);
			descriptionEdit = (EditText) findViewById(R.id.content_discription);
			imageView = (ImageView) findViewById(R.id.url_imageview);
			selectObjectText = (TextView) findViewById(R.id.textview_select_object);
			sendButton = (Button) findViewById(R.id.send_help);
			helpRequester = new TopicApi(this);
			helpRequester.setListener(this);
			
			// This lookup uses the data package's ImageCache, not the model ImageCache that
			// onResult updates through the content resolver.
			localImagePath = com.calsazo.education.data.ImageCache.getLocalPath(this, imageId);
			
			// 若本地文件存在则加载
			if (!TextUtils.isEmpty(localImagePath)) {
				Uri localUri = Uri.parse("file://" + localImagePath);
				imageView.setImageURI(localUri);
				useLocalImage = true;
			} else {
				// This is the fallback when no local path is stored: the image loader's disk cache
				// is looked up by URL. A hit fills localImagePath, but useLocalImage is still set
				// false below.
				File file = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiskCache());
				if (file != null && file.exists()) {
					imageView.setImageURI(Uri.fromFile(file));
					localImagePath = file.getAbsolutePath();
				} else {
					// This downloads asynchronously into imageView, and ImageLoadCallback receives
					// the outcome.
					ImageLoader.getInstance().displayImage(imageUrl, imageView, EDUApplication.imageOptions, new ImageLoadCallback(this));
				}
				
				useLocalImage = false;
			}
			
			//加载年纪和科目
			loadGradeSubjects();
			// 发送求助
			sendButton.setOnClickListener(new SendClickListener(this));
			
			//选择科目
			selectObjectLayout.setOnClickListener(new SelectObjectClickListener(this));
			
			imageView.setOnClickListener(new ImageClickListener(this));
			
			// The send button starts unclickable with the unpressed background; nothing in
			// onCreate enables it.
			sendButton.setClickable(false);
			sendButton.setBackgroundResource(R.drawable.textview_unpress);
		}
	}
	
	// 加载年纪和科目
	private void loadGradeSubjects() {
		// Each list is stored as a count plus indexed keys. For example, grade_count 2 reads
		// gradeItem_id0/gradeItem_name0 and gradeItem_id1/gradeItem_name1. A missing count reads
		// as 0 and gives an empty list.
		prefs = getSharedPreferences("grade_subject", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		gradeAdapter = new GradeListAdapter(SendHelpActivity.this);
		ArrayList<GradeItem> gradeList = new ArrayList<GradeItem>();
		
		for(int i=0; i<prefs.getInt("grade_count", 0); i++){
			GradeItem item = new GradeItem();
			item._id = prefs.getString("gradeItem_id"+i, "");
			item.name = prefs.getString("gradeItem_name"+i, "");
			gradeList.add(item);
		}
		gradeAdapter.addGrades(gradeList);
		
		allSubjects = new ArrayList<SubjectItem>();
		topSubjects = new ArrayList<SubjectItem>();
		for(int i=0; i<prefs.getInt("subject_name_count", 0); i++){
			SubjectItem item = new SubjectItem();
			item.subjectId = prefs.getString("subject_id"+i, "");
			item.name = prefs.getString("subject_name"+i, "");
			allSubjects.add(item);
		}
		
		// Up to the first three subjects are copied. With two, for example, topSubjects holds
		// both.
		for (int i = 0; i < 3; i++) {
			if (i < allSubjects.size()) {
				topSubjects.add(allSubjects.get(i));
			} else {
				break;
			}
		}
		
		// This only runs while no grade is chosen. It maps the profile's grade name to a fixed
		// position from 0 to 6, which assumes the stored grade list is in that order. For example,
		// "初二" gives 2. An empty or unknown name leaves -1.
		if(-1 == gradeIndex) {
			String grade = "";
			UserInfo user = AppPrefs.getCurrentUser(this);
			if (null != user) {
				grade = user.getEdu_grade();
			}
			
			if(StringUtils2.isEmpty(grade)) {
				gradeIndex = -1;
			} else {
				if ("小学".equals(grade)) {
					gradeIndex = 0;
				} else if ("初一".equals(grade)) {
					gradeIndex = 1;
				} else if ("初二".equals(grade)) {
					gradeIndex = 2;
				} else if ("初三".equals(grade)) {
					gradeIndex = 3;
				} else if ("高一".equals(grade)) {
					gradeIndex = 4;
				} else if ("高二".equals(grade)) {
					gradeIndex = 5;
				} else if ("高三".equals(grade)) {
					gradeIndex = 6;
				}
			}
			// This is also called with -1 when the profile has no matching grade.
			gradeAdapter.setSelectedPosition(gradeIndex);
		}
		
	}
	

	// 求助成功，将图片的is_ask字段置为1
	@Override
	public final void onResult(Object result) {
		Context context = SendHelpActivity.this;
		if (null != context) {
			// Single quotes are stripped from the id before it is used as the image_uuid selection
			// argument. Every matching row gets is_ask set to 1.
			String uuid = imageId.replaceAll("'", "");
			ContentValues values = new ContentValues();
			values.put("is_ask", 1);
			String[] selectionArgs = new String[] { uuid };
			getContentResolver().update(ImageCache.Columns.URI, values, "image_uuid = ?", selectionArgs);
		}
		
		MobclickAgent.onEvent(this,"Sub_Help_ReqSent");
		TCAgent.onEvent(this,"Sub_Help_ReqSent");
		ToastUtil.show(this, "求助成功");
		Intent askListIntent = new Intent(this,MyAskListActivity.class);
		// Request code 2 is the one onActivityResult checks in order to close this screen.
		startActivityForResult(askListIntent,2);
	}

	@Override
	public int titleRes() {
		return R.string.ask_good_student;
	}

	@Override
	public final void onError(Object error) {
		ToastUtil.show(this, "求助失败");
	}

	@Override
	public boolean isBackBtnShow() {
		return false;
	}

	@Override
	public void onLeftClicked() {
	}

	@Override
	public int leftBtnRes() {
		return 0;
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.close_click;
	}

	@Override
	public int rightBtnClickRes() {
		return R.drawable.close_click_yes;
	}

	@Override
	public void onRightClicked() {
		finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(requestCode == 2) {
			//求助完成，返回图片id
			Intent result = new Intent();
			result.putExtra("image_id", imageId);
			// This runs for request code 2 whatever result the ask list returned. The caller gets
			// result code 90 with the image id.
			SendHelpActivity.this.setResult(90, result);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
