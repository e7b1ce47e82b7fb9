/*
 * Lets the user write a post with text and photos for the tag passed in as "tag_id", then hands
 * the result off and closes. Photos reach selectedImages in three ways, all through
 * onActivityResult: a camera shot written to photoPath (request 2), a picker that returns a whole
 * new list (request 1000), and a preview screen that can return "delete" for the image at
 * selectedIndex (request 222). Each path re-enables or greys the publish button itself. Publishing
 * does not call an API here: the images, text and sync flag leave in a SelectedPostEvent on the
 * default EventBus, and the activity finishes at once. The back key asks for confirmation whenever
 * text or images would be lost.
 */
package com.calsazo.education;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.CircleImageAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.event.SelectedPostEvent;
import com.calsazo.education.model.CreatePostModel;
import com.calsazo.education.model.Post;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.NoScrollGirdView;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewPostActivity extends BaseFragmentActivity implements View.OnClickListener, ApiListener {

  EditText postEditText;
  private CheckBox syncCheckBox;
  TextView postLengthView;
  Button publishButton;
  /**
   * Carries the tag id parsed in onCreate and the trimmed text set on publish; the event posted on
   * publish does not include this object.
   */
  private Post post = new Post();
  private NoScrollGirdView photoGridView;
  private CircleImageAdapter photoAdapter;
  private String tagId;
  /**
   * Target file of the last camera capture; it survives recreation through onSaveInstanceState,
   * and a "filepath" intent extra can seed it.
   */
  String photoPath = null;
  private boolean pendingFlag = false;
  /**
   * Shared with the adapter built in refreshPhotoGrid; the picker result replaces this list object
   * instead of adding to it.
   */
  ArrayList<String> selectedImages = new ArrayList<String>();
  /**
   * Position removed when the preview screen returns "delete"; it must point into selectedImages
   * before that result arrives, or remove throws.
   */
  int selectedIndex = 0;
  /**
   * Sent as event.flag on publish; it starts true, so sync is on unless changed.
   */
  boolean syncFlag = true;

  /**
   * 调用相机拍照，图片路径保存在 photoPath
   */
  static void startCamera(NewPostActivity activity) {
    Date date = new Date();
    // The timestamp makes each external file name unique: "studyapp" followed by 14 digits and
    // ".jpg".
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    Intent intent = new Intent();
    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    // With external storage mounted, the shot goes to DCIM/Camera; otherwise it goes to one fixed
    // internal file, which each new capture overwrites.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      activity.photoPath = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator
          + "Camera" + File.separator + "studyapp" + format.format(date) + ".jpg";
    } else {
      activity.photoPath = activity.getFilesDir() + "/realimg.jpg";
    }
    // EXTRA_OUTPUT makes the camera write to photoPath, so onActivityResult reads the path field
    // and ignores the returned intent; request code 2 is the one matched there.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.photoPath)));
    activity.startActivityForResult(intent, 2);
  }

  /**
   * 页面title
   *
   * @return
   */
  @Override
  public int titleRes() {
    return R.string.new_post;
  }

  /**
   * 右边按钮名称
   *
   * @return
   */
  @Override
  public String rightTextView() {
    return "取消";
  }

  @Override
  public void onCreate(Bundle savedBundle) {

    super.onCreate(savedBundle);

    setContentView(R.layout.new_post);

    publishButton = (Button) findViewById(R.id.publish);
    photoGridView = (NoScrollGirdView) findViewById(R.id.gvPhotoList);
    syncCheckBox = (CheckBox) findViewById(R.id.tvSyncLab);

    publishButton.setOnClickListener(this);

    syncCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this));

    postEditText = (EditText) findViewById(R.id.postEdit);

    postLengthView = (TextView) findViewById(R.id.tvPostEditLenth);

        /*publish前判断置灰*/

    publishButton.setClickable(false);
    // Publish starts greyed and unclickable; it is re-enabled only by the result handlers.
    publishButton.setTextColor(getResources().getColorStateList(R.color.text_color_unpress));
    publishButton.setBackgroundResource(R.drawable.textview_unpress);
    postEditText.addTextChangedListener(new PostTextWatcher(this));
    refreshPhotoGrid();
    photoGridView.setOnItemClickListener(new PhotoItemClickListener(this));

	  /*处理传过来的id*/
    tagId = getIntent().getStringExtra("tag_id");

    // The screen must be started with a numeric "tag_id" extra; a missing or non-numeric value
    // makes parseInt throw and onCreate fail.
    post.tag_id = Integer.parseInt(tagId);

        /*
         * 获取拍照图片的路径
		 */
    if (getIntent().getStringExtra("filepath") != null) {
      photoPath = getIntent().getStringExtra("filepath");
    }
    // The saved state is checked last, so after recreation it wins over the "filepath" extra.
    if (savedBundle != null && savedBundle.getString("photoPath") != null) {
      photoPath = savedBundle.getString("photoPath");
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Keeps the capture path if the system destroys this activity while the camera app is in
    // front.
    outState.putString("photoPath", photoPath);
  }

  /**
   * 设置图片
   */
  private void refreshPhotoGrid() {

    // A fresh adapter is built on every refresh, so it always wraps the current list object, even
    // after the picker result swaps that object.
    photoAdapter = new CircleImageAdapter(this, selectedImages);
    photoGridView.setAdapter(photoAdapter);
  }

  /**
   * 获取返回 功能处理
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Camera result: on success the captured path is appended; on cancel the path is forgotten, so
    // a later result cannot add a stale file.
    if (requestCode == 2) {
      if (resultCode == RESULT_OK) {
		    /*
		     * 得到返回的图片路径
		     */
        if (photoPath != null) {

          selectedImages.add("" + photoPath.toString());
          refreshPhotoGrid();
        }

        // Publish is enabled after any successful capture, even when photoPath is null.
        publishButton.setClickable(true);
        publishButton.setTextColor(getResources().getColorStateList(R.color.text_color_press));
        publishButton.setBackgroundResource(R.drawable.textview_style);
      } else if (resultCode == RESULT_CANCELED) {
        photoPath = null;

      }
    }

    /**
     * 删除代码执行
     */
    if (requestCode == 222) {
      if (RESULT_OK == resultCode) {//得到新Activity 关闭后返回的数据
        String result = data.getExtras().getString("result");//得到新Activity 关闭后返回的数据
        if ("delete".equals(result)) {
          // Removes by index, not by value, so duplicate paths elsewhere in the list stay.
          selectedImages.remove(selectedIndex);
          refreshPhotoGrid();
          // Publish goes grey again only when both the image list and the text are empty; for
          // example, deleting the last photo with text still typed leaves it active.
          if (selectedImages.size() == 0 && postEditText.getText().length() <= 0) {

            publishButton.setClickable(false);
            publishButton.setTextColor(getResources().getColorStateList(R.color.text_color_unpress));
            publishButton.setBackgroundResource(R.drawable.textview_unpress);
          } else {

            publishButton.setClickable(true);
            publishButton.setTextColor(getResources().getColorStateList(R.color.text_color_press));
            publishButton.setBackgroundResource(R.drawable.textview_style);
          }
        }
      }
    }

    if (requestCode == 1000 && resultCode == RESULT_OK) {
      if (data != null) {
        // The picker's list fully replaces the current selection, camera shots included.
        selectedImages = data.getStringArrayListExtra("select_result");
        refreshPhotoGrid();
        photoAdapter.notifyDataSetChanged();

        publishButton.setClickable(true);
        publishButton.setTextColor(getResources().getColorStateList(R.color.text_color_press));
        publishButton.setBackgroundResource(R.drawable.textview_style);
      }
    }
  }

  @Override
  public final void onResult(Object result) {
    // Success path of the API listener: it reports RESULT_OK to the caller, shows a toast and
    // closes.
    setResult(RESULT_OK);
    ToastUtil.show(this, "发帖成功");
    finish();
  }

  @Override public final void onError(Object result) {
    // Only CreatePostModel payloads produce a message: status 1 shows the fixed image-required
    // text, and any other status shows the server's msg. Other result types are ignored.
    if (result instanceof CreatePostModel) {
      CreatePostModel cpm = (CreatePostModel) result;
      if (cpm.status == 1) {
        ToastUtil.show(this, "萌图秀发帖必须有图片哦~");
      } else {
        ToastUtil.show(this, cpm.msg);
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.publish: {
        // 提交
        post.content = postEditText.getText().toString().trim();

        // The same event name is recorded with both analytics agents before the post leaves.
        MobclickAgent.onEvent(this, "Cir_Topic_New");
        TCAgent.onEvent(this, "Cir_Topic_New");
                  /*
                   * 发送消息
		           */
        SelectedPostEvent event = new SelectedPostEvent();
        // The event carries the raw text, not the trimmed value stored in post.content just above,
        // together with the live image list and the sync flag.
        event.imagePaths = selectedImages;
        event.flag = syncFlag;
        event.content = postEditText.getText().toString();
        // The activity closes right after posting the event and does not wait for any outcome.
        EventBus.getDefault().post(event);
        finish();
      }
      break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    boolean result;
    // The back key is always consumed. With text or images present it opens a confirm dialog whose
    // exit button goes to ExitConfirmListener; otherwise it finishes directly.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        if (!postEditText.getText().toString().isEmpty() || selectedImages.size() > 0) {
          new ConfirmDialog(this, "退出新建帖子？",
              "取消", "退出", new ExitConfirmListener(this), (byte) 0).show();
        } else {
          finish();
        }
      }
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
}
