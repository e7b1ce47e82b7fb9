/*
 * Hosts the photo-question history list in a fragment and adds a status area above it: a count of
 * questions still being recognized and an entry for failed uploads, both refreshed from ImageCache
 * by updateCounts. A content observer on the upload-files URI is registered in onCreate with a
 * refresh callback and unregistered in onDestroy. The title-bar menu switches the list into a
 * manage mode with a delete button, which collects the rows marked selected in the problem table
 * and asks QuestionApi2 to remove them. A static instance field exposes the live activity between
 * onCreate and onDestroy.
 */
package com.calsazo.education;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.alexbbb.uploadservice.UploadService;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.QuestionApi2;
import com.calsazo.education.data.CacheManager;
import com.calsazo.education.data.ImageCache;
import com.calsazo.education.data.UploadImageObserver;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.UploadFiles;
import com.calsazo.education.widget.ActionPopupWindow;
import com.calsazo.education.widget.ListChoiceDialog;
import com.calsazo.education.xmpp.PushService;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseFragmentActivity implements View.OnClickListener {
	AllHistoryFragment historyFragment;
	/**
	 * Set in onCreate and cleared in onDestroy; getInstance returns null outside that span.
	 */
	static HistoryActivity instance ;

	private TextView recognizingText ;
	
	RelativeLayout uploadEntrance ;

	private TextView uploadText ;
	
	private final String uploadFailedText = "题目上传失败";
	
	private final String uploadFailedFormat = "%d道题目上传失败";
	
	private String[] uploadMenuItems = new String[] {"全部上传", "全部删除"};

	Button deleteButton ;

	LinearLayout batchDeleteLayout ;
	ActionPopupWindow listPopup;
	
	private final String recognizingFormat = "道题正在识别中...";
	
	private UploadImageObserver uploadObserver ;

	int selectedPosition = -1;

	/** Rows left after the last batch delete; -1 while none is pending (HistoryEditCallback). */
	int lastIndex = -1;

	/**
	 * 重新上传所有失败的图片,返回上传数目
	 */
	static int uploadFailedImages(HistoryActivity activity) {
		// Each failed uuid is marked for upload first, then one service start carries the whole
		// list. With three failed images the loop marks three, one intent goes out and 3 is
		// returned. An empty list starts nothing and returns 0.
		int count = 0;
		ArrayList<String> uuids = ImageCache.getFailedUuids(activity.getApplicationContext());
		for (int i = 0; i < uuids.size(); i++) {
			ImageCache.markForUpload(activity.getApplicationContext(), uuids.get(i));
		}
		if (uuids.size() > 0) {
			Intent intent = new Intent(activity, UploadService.class);
			intent.setAction("com.alexbbb.uploadservice.action.upload");
			intent.putExtra("image_uuids", uuids);
			activity.startService(intent);
			count = uuids.size();
		}
		return count;
	}

	public static HistoryActivity getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.education2);
		setTitleStr("拍题记录");
		// commitAllowingStateLoss lets the transaction go through, instead of throwing, even after
		// state has been saved.
		historyFragment = new AllHistoryFragment();
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.content_education_2, historyFragment).commitAllowingStateLoss();
		recognizingText = (TextView) findViewById(R.id.recognizing);
		recognizingText.setVisibility(View.GONE);
		uploadEntrance = (RelativeLayout)findViewById(R.id.upload_enterance);
		uploadText = (TextView)findViewById(R.id.upload_textview);
		uploadEntrance.setOnClickListener(this);
		uploadText.setText(uploadFailedText);
		batchDeleteLayout = (LinearLayout) findViewById(R.id.layout_batch_delete);
		deleteButton = (Button) findViewById(R.id.delete_bt);
		deleteButton.setOnClickListener(this);
		deleteButton.setTextColor(getResources().getColor(R.color.grade_subject_text_color));
		deleteButton.setBackgroundResource(R.drawable.radius_grays_border);

		HistoryRefreshCallback refreshCallback = new HistoryRefreshCallback(this);
		
		HistoryEditCallback editCallback = new HistoryEditCallback(this);
		
		uploadObserver = new UploadImageObserver(this, refreshCallback);
		
		// With notifyForDescendants true the observer also hears changes on URIs beneath
		// UploadFiles.Columns.URI. It holds this activity, so it must be unregistered in
		// onDestroy.
		getApplicationContext().getContentResolver().registerContentObserver(UploadFiles.Columns.URI, true, uploadObserver);
		
		// Must run after the views above are looked up, since it writes to them directly.
		updateCounts();
		
		historyFragment.setCountCallback(editCallback);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 清除推送计数和通知
		PushService.setNotifyCount(10010, 0);
		PushService.setNotifyCount(10020, 0);
		PushService.setNotifyCount(10021, 0);
		PushService.setNotifyCount(10022, 0);
		PushService.setNotifyCount(10023, 0);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(10010);
		notificationManager.cancel(10020);
		notificationManager.cancel(10021);
		notificationManager.cancel(10022);
		notificationManager.cancel(10023);
	}
	
	@Override
	public void onClick(View v) {
		if(deleteButton == v && instance != null) {
			List<String> imageIds = null;
			if(instance != null) {
				imageIds = new ArrayList<String>();
				// Selection is read from the problem table: every row with is_selected = 1
				// contributes its image_uuid.
				String[] columns = new String[] { "image_uuid", "is_selected" };
				String clause = "is_selected = ?";
				String[] values = new String[] { "1" };
				Cursor cursor = instance.getContentResolver().query(Problem.Columns.URI, columns, clause, values, null);
				while (cursor.moveToNext()) {
					String id = cursor.getString(cursor.getColumnIndex("image_uuid"));
					imageIds.add(id);
					Logger.e("删除数目", imageIds.size()+"");
					
				}
				
				cursor.close();
			}
			if(imageIds == null)
				return ;
			QuestionApi2 api = new QuestionApi2(this);
			HistoryDeleteConfirmCallback confirmCallback = new HistoryDeleteConfirmCallback(this);
			api.setListener(confirmCallback);
			// List.toString gives "[a, b, c]"; stripping the brackets and all spaces turns it into
			// "a,b,c". With nothing selected the string is empty and the call is still made.
			String ids = imageIds.toString().replaceAll("\\[","").replaceAll("\\]", "").replaceAll(" " , "");
			api.removeQuestions(ids);
		}
		
		if(uploadEntrance == v) {
			
			// The dialog opens only while the entry text is non-empty. Its title takes a fresh
			// failed count, which can differ from the number already shown.
			if(!TextUtils.isEmpty(uploadText.getText().toString())) {
				String title = String.format(uploadFailedFormat, ImageCache.getFailedCount(this));
				HistoryActionListener listener = new HistoryActionListener(this);
				ListChoiceDialog dialog = new ListChoiceDialog(this, title, uploadMenuItems, 
						listener);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		}
	}
	
	/**
	 * 向用户显示识别数目以及失败数目
	 */
	public final void updateCounts() {
		
		// The two checks are independent: with 2 failed and 0 recognizing, the entry shows
		// "2道题目上传失败" and the recognizing line is hidden.
		int failedCount = ImageCache.getFailedCount(getApplicationContext()) ;
		if(failedCount > 0) {
			Logger.e("失败题目", String.valueOf(failedCount));
			uploadEntrance.setVisibility(View.VISIBLE);
			String uploadFailed = String.format(uploadFailedFormat, failedCount);
			uploadText.setText(uploadFailed);
		} else {
			uploadEntrance.setVisibility(View.GONE);
		}
		
		int num = ImageCache.getRecognizingCount(getApplicationContext());
		if(num > 0) {
			Logger.e("num大于0", String.valueOf(num));
			recognizingText.setVisibility(View.VISIBLE);
			recognizingText.setText(num + recognizingFormat);
		} else {
			recognizingText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRightClicked() {
		super.onRightClicked();
		showPopupMenu();
	}
	
	/** The menu popup has been closed. */
	final void popupDismiss() {
		listPopup = null;
	}

	/**
	 * Builds a single-item menu with no icons, anchored at the right title-bar button. The
	 * returned window is kept so the item listener can dismiss it.
	 */
	final void showPopupMenu() {
		ArrayList<String> textList = new ArrayList<String>() ;
		textList.add("管理题目");
		ArrayList<Integer> resIdList = new ArrayList<Integer>();

		listPopup = ActionPopupWindow.showAt(this, menuItemListener, textList, resIdList,
				2, mRightBtn);
	}
	
	AdapterView.OnItemClickListener menuItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(listPopup != null && listPopup.isShowing()) {
				listPopup.dismiss();
			}
			// The title text doubles as the mode flag. "拍题记录" means normal mode, so this switches
			// to manage mode and shows the delete button; any other title switches back. The
			// fragment is toggled in step.
			if(position == 0) {
				// 管理题目
				String currentText = mTitleTv.getText().toString();
				String titleString = "拍题记录";
				if(currentText.equals(titleString)) {
					mTitleTv.setText("管理题目");
					deleteButton.setVisibility(View.VISIBLE);
				} else {
					mTitleTv.setText(titleString);
					deleteButton.setVisibility(View.GONE);
				}
				historyFragment.toggle();
				if(!mRightBtn.isSelected()) {
					batchDeleteLayout.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	public int rightBtnRes() {
		return R.drawable.ic_msg_unpressed;
	}
	
	@Override
	public int rightBtnClickRes() {
		return R.drawable.ic_msg_pressed;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the stored selection with HomeActivity's static instance as the context, then
		// removes the observer and drops the static reference.
		CacheManager.clearSelection(HomeActivity.getInstance());
		getApplicationContext().getContentResolver().unregisterContentObserver(uploadObserver);
		instance = null;
	}
	
}
