/*
 * Shows the signed-in user's profile (avatar, name, phone, grade, area, gender, school and invite
 * code) and lets each be edited, plus password change and logout. initViews finds the views and
 * routes every row tap to onClick, and refreshViews fills the views from the userInfo working
 * copy. Most edits launch an activity or dialog with startActivityForResult. onActivityResult
 * first dispatches on the request code, then on the result code for grade, name and area. Changed
 * fields go to the server through uploadUserField, whose numeric tag picks the parameters. The
 * avatar runs camera (2) or album (5), then crop (4), then upload.
 */
package com.calsazo.education.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.AreaChoiceActivity;
import com.calsazo.education.ChangePwdActivity;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.InviteInputActivity;
import com.calsazo.education.SetSchoolActivity;
import com.calsazo.education.UpdateNameAndSchoolActivity;
import com.calsazo.education.api.AuthApi;
import com.calsazo.education.data.TagRepository;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.helper.SampleSizeCalculator;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.TagModel;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.GradeSelectDialog;
import com.calsazo.education.widget.ListChoiceDialog;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailFragment extends FrameFragment implements View.OnClickListener {
	/**
	 * Used only as the log tag for the Logger calls below.
	 */
	static String TAG = PersonalDetailFragment.class.getName();
	private View rootView;
	ImageView avatarView;
	TextView nameView;
	private TextView accountView;
	TextView gradeView;
	private TextView areaView;
	TextView genderView;
	ImageView genderIcon;
	private TextView schoolView;
	private Button exitButton;
	/**
	 * Loaded from AppPrefs in initViews and replaced again when the school screen returns.
	 * refreshViews skips everything while it is null, but the click and result handlers call it
	 * without a null check.
	 */
	UserInfo userInfo = null;
	Boolean isInfoComplete = false;
	/**
	 * Set by openCamera just before the camera starts and read back when request 2 returns; the
	 * fixed file name means each capture overwrites the last one.
	 */
	String photoPath = ""; // 存储拍照后的临时照片
	/**
	 * Filled from the name editor's result; uploadUserField(2) sends it only when it is non-empty
	 * and differs from the stored login name.
	 */
	String newLoginName = null;

	/**
	 * -1 means not yet resolved; the grade row then derives it from the stored grade name, and
	 * once set it is passed unchanged to the dialog as the preselected entry.
	 */
	int gradeIndex = -1;
	int pendingIndex = -1;
	String pendingText = "";
	/**
	 * When non-null, only its "result" object is forwarded to the area picker; a missing or
	 * mistyped key is logged and the picker opens without it.
	 */
	JSONObject accountJson;
	/**
	 * Must hold the chosen gender text before applyGender runs, because that method reads it
	 * rather than taking it as a parameter.
	 */
	String gender;

	// Shows the chosen gender and uploads it
	static void applyGender(PersonalDetailFragment fragment) {
		AppFlags.userInfoChanged = true;
		String gender = fragment.gender;
		fragment.genderView.setText(gender);
		// The label keeps its text for the upload to read but is hidden, so only the icon shows
		// the choice.
		fragment.genderView.setVisibility(View.GONE);
		if (gender.equals("男")) {
			fragment.genderIcon.setBackgroundResource(R.drawable.boy);
		} else if (gender.equals("女")) {
			fragment.genderIcon.setBackgroundResource(R.drawable.girl);
		} else {
			fragment.genderIcon.setVisibility(View.GONE);
		}
		// A real profile picture is left in place; only the placeholder avatar is switched to
		// match the gender.
		if (TextUtils.isEmpty(fragment.userInfo.getProfile_image_url())) {
			if (gender.equals("男")) {
				fragment.genderIcon.setBackgroundResource(R.drawable.boy);
				fragment.avatarView.setImageResource(R.drawable.ic_boy);
			} else if (gender.equals("女")) {
				fragment.genderIcon.setBackgroundResource(R.drawable.girl);
				fragment.avatarView.setImageResource(R.drawable.ic_girl);
			} else {
				fragment.genderIcon.setVisibility(View.GONE);
				fragment.avatarView.setImageResource(R.drawable.ic_gray);
			}
		}
		fragment.uploadUserField(3);
	}

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		// The root is kept because initViews, refreshViews and the invite handling look up rows
		// through it later.
		this.rootView = inflater.inflate(R.layout.personal_detail, null);
		return this.rootView;
	}

	@Override
	protected final void initViews() {
		// getArguments() must not be null. The serialized "userInfo" only acts as a flag; the data
		// actually shown comes from AppPrefs.
		if (getArguments().getSerializable("userInfo") != null) {
			userInfo = AppPrefs.getCurrentUser(getActivity());
		}
		this.rootView.findViewById(R.id.avatar_rl).setOnClickListener(this);
		this.rootView.findViewById(R.id.name_rl).setOnClickListener(this);
		this.rootView.findViewById(R.id.account_rl).setOnClickListener(this);
		this.rootView.findViewById(R.id.grade_rl).setOnClickListener(this);
		this.rootView.findViewById(R.id.area_rl).setOnClickListener(this);
		this.rootView.findViewById(R.id.gender_rl).setOnClickListener(this);
		this.rootView.findViewById(R.id.school_rl).setOnClickListener(this);
		this.rootView.findViewById(R.id.invite_rl).setOnClickListener(this);
		this.rootView.findViewById(R.id.password_rl).setOnClickListener(this);
		this.rootView.findViewById(R.id.school_rl).setOnClickListener(this);
		this.exitButton = ((Button) this.rootView.findViewById(R.id.exit_btn));
		this.exitButton.setOnClickListener(this);
		this.avatarView = ((ImageView) this.rootView.findViewById(R.id.avatar));
		this.nameView = ((TextView) this.rootView.findViewById(R.id.name));
		this.accountView = ((TextView) this.rootView.findViewById(R.id.account));
		this.gradeView = ((TextView) this.rootView.findViewById(R.id.grade));
		this.areaView = ((TextView) this.rootView.findViewById(R.id.area));
		this.genderView = ((TextView) this.rootView.findViewById(R.id.gender));
		this.genderIcon = ((ImageView) this.rootView.findViewById(R.id.gender_ic));
		this.schoolView = ((TextView) this.rootView.findViewById(R.id.school));
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public final void refreshViews() {
		if (this.userInfo != null) {
			if (TextUtils.isEmpty(this.userInfo.getProfile_image_url())) {
				// Gender codes are -1 unknown (grey), 1 boy and 2 girl; any other code leaves the
				// avatar as the layout had it.
				if (userInfo.getGender() == -1) {
					avatarView.setImageResource(R.drawable.ic_gray);
				} else if (userInfo.getGender() == 1) {
					avatarView.setImageResource(R.drawable.ic_boy);
				} else if (userInfo.getGender() == 2) {
					avatarView.setImageResource(R.drawable.ic_girl);
				}
			} else {
				ImageLoader.getInstance().displayImage(userInfo.getProfile_image_url(), avatarView,
						EDUApplication.displayOptions, null);
			}

			// A school name of one character or less counts as unset. The grey prompt then asks
			// for grade and area first when the province name is shorter than 2 characters,
			// otherwise just for the school.
			if ((userInfo.getEdu_school() != null) && (userInfo.getEdu_school().toString().length() > 1)) {
				schoolView.setText(userInfo.getEdu_school().toString());
				schoolView.setTextColor(Color.rgb(51, 51, 51));
			} else {
				if (userInfo.getEdu_province().length() < 2) {
					schoolView.setText("请先设置年级和地区");
					schoolView.setTextColor(Color.rgb(174, 174, 174));
				} else {
					schoolView.setText("请设置学校");
					schoolView.setTextColor(Color.rgb(174, 174, 174));
				}
			}

			if (userInfo.getLoginname() != null) {
				this.nameView.setText(userInfo.getLoginname());
				nameView.setTextColor(getResources().getColor(R.color.G1));
			} else {
				// The phone number is masked in place of a missing login name, e.g. "12345678901"
				// becomes "123****8901"; a number shorter than 7 characters makes substring throw.
				String tel = userInfo.getMobile();
				tel = tel.substring(0, 3) + "****" + tel.substring(7);
				this.nameView.setText(tel);
			}

			if (userInfo.getMobile().length() > 1) {
				this.accountView.setText(userInfo.getMobile());
			} else {
				this.accountView.setText("用户手机号");
			}

			// Codes other than -1, 1 and 2 hide both the label and the icon.
			if (userInfo.getGender() == -1) {
				genderIcon.setBackgroundResource(R.drawable.unknow_sex);
			} else if (userInfo.getGender() == 1) {
				genderView.setText("男");
				genderIcon.setBackgroundResource(R.drawable.boy);
			} else if (userInfo.getGender() == 2) {
				genderView.setText("女");
				genderIcon.setBackgroundResource(R.drawable.girl);
			} else {
				genderView.setVisibility(View.GONE);
				genderIcon.setVisibility(View.GONE);
			}

			if (userInfo.getEdu_grade().length() > 0) {
				this.gradeView.setText(userInfo.getEdu_grade());
				gradeView.setTextColor(getResources().getColor(R.color.G1));
			} else {
				this.gradeView.setText("请设置年级");
			}

			if (userInfo.getEdu_city().length() > 0) {
				this.areaView.setText(userInfo.getEdu_province() + "-" + userInfo.getEdu_city());
				areaView.setTextColor(getResources().getColor(R.color.G1));
			} else {
				this.areaView.setText("请设置地区");
			}
			// A user who already has an invite code cannot enter another, so the row is removed.
			if (userInfo.getInvitedCode().length() > 0) {
				this.rootView.findViewById(R.id.invite_rl).setVisibility(View.GONE);
			}
			isInfoComplete = userInfo.isIs_info_complete();
		}
	}

	final void openCamera() {
		Intent intent = new Intent();
		intent.setAction("android.media.action.IMAGE_CAPTURE");
		intent.addCategory("android.intent.category.DEFAULT");
		// The photo goes to shared storage when it is mounted, else to the app's private files
		// directory.
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
			this.photoPath = android.os.Environment.getExternalStorageDirectory() + "/realimg.jpg";
		} else {
			this.photoPath = this.getActivity().getFilesDir() + "/realimg.jpg";
		}
		// With EXTRA_OUTPUT the camera writes the full image to photoPath instead of returning a
		// thumbnail; request 2 in onActivityResult reads that file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
		this.startActivityForResult(intent, 2);
	}

	final void openAlbum() {
		Intent intent;

		// From KitKat on, the gallery is picked through ACTION_PICK on MediaStore images. Older
		// versions use ACTION_GET_CONTENT for any image type. Each branch checks for a handler
		// first and toasts plus reports the device model when none exists.
		boolean useOnMoreKitkat = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
		if (useOnMoreKitkat) {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			if (!AppUtils.isIntentAvailable(getActivity(), Intent.ACTION_PICK)) {
				ToastUtil.show(getActivity(), "很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
				MobclickAgent.reportError(EDUApplication.getAppContext(), "openSystemAlbum fail model " + Build.MODEL);
				return;
			}

		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
				ToastUtil.show(getActivity(), "很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
				MobclickAgent.reportError(EDUApplication.getAppContext(), "openSystemAlbum fail model " + Build.MODEL);
				return;
			}
		}

		// Request 5 comes back to onActivityResult, which sends the picked URI on to cropImage.
		this.startActivityForResult(intent, 5);
	}

	@Override
	public void onClick(View v) {
		Intent i = null;

		// Every row except the grade row's fast-click guard first checks the network and only
		// toasts when it is down.
		switch (v.getId()) {
		case R.id.name_rl:
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				i = new Intent(getActivity(), UpdateNameAndSchoolActivity.class);
				i.putExtra("type", "name");
				i.putExtra("phone", userInfo.getMobile());
				i.putExtra("login_name", userInfo.getLoginname());
				// Request 0 is not in onActivityResult's switch, so its answer is handled in the
				// trailing block when the result code is 0.
				this.startActivityForResult(i, 0);
			} else {
				ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
			}
			break;
		case R.id.school_rl:
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				// A province id or city id of -1, or an empty province name, means the area is
				// unset, and the school list depends on the area.
				if (userInfo.getProvince_id()==-1 ||userInfo.getCity_id()==-1||"".equals(userInfo.getEdu_province())) {
					ToastUtil.show(getActivity(),  "请先设置所在地区！");
				}else {
					Intent intent = new Intent(getActivity(), SetSchoolActivity.class);
					startActivityForResult(intent, 20);
				}
			} else {
					ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
			}
			break;
		case R.id.grade_rl:
			// Taps that isFastClick reports as repeats are ignored so only one dialog opens.
			if (AppUtils.isFastClick()) {
				break;
			}
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				// Only tags whose parent_id is 1 become grade entries, with the numeric id turned
				// into a string for GradeItem.
				ArrayList<TagModel> tagModels = TagRepository.getTags(getActivity());
				ArrayList<GradeItem> gradeItems = new ArrayList<GradeItem>();
				for (TagModel tagModel : tagModels) {
					if (tagModel.parent_id == 1) {
						GradeItem item = new GradeItem();
						item._id = tagModel._id + "";
						item.name = tagModel.name;
						gradeItems.add(item);
					}
				}
				// Runs only while unresolved. For example, a stored grade of "初二" gives index 2;
				// an empty or unrecognised name leaves -1, so the dialog opens with nothing
				// preselected.
				if (-1 == gradeIndex) {
					String gradeName = "";
					UserInfo info = AppPrefs.getCurrentUser(this.getActivity());
					if (info != null) {
						gradeName = info.getEdu_grade();
					}
					if (StringUtils2.isEmpty(gradeName)) {
						gradeIndex = -1;
					} else {
						if ("小学".equals(gradeName)) {
							this.gradeIndex = 0;
						} else if ("初一".equals(gradeName)) {
							this.gradeIndex = 1;
						} else if ("初二".equals(gradeName)) {
							this.gradeIndex = 2;
						} else if ("初三".equals(gradeName)) {
							this.gradeIndex = 3;
						} else if ("高一".equals(gradeName)) {
							this.gradeIndex = 4;
						} else if ("高二".equals(gradeName)) {
							this.gradeIndex = 5;
						} else if ("高三".equals(gradeName)) {
							this.gradeIndex = 6;
						}
					}
				}
				// The user's choice is handled by EduGradeSelectCallback, which receives this
				// fragment.
				GradeSelectDialog gradeDialog = new GradeSelectDialog(this.getActivity(), "选择年级", gradeIndex, "取消", "确定", gradeItems,
						new EduGradeSelectCallback(this));
				gradeDialog.show();
			} else {
				ToastUtil.show(getActivity(), "没有网络了，检查下吧！");
			}
			break;
		case R.id.avatar_rl:
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				final String[] options = new String[] { "拍照", "从相册选择" };
				ListChoiceDialog listDialog = new ListChoiceDialog(this.getActivity(), "选择图片", options,
						new OptionSelectListener(this));
				listDialog.setCanceledOnTouchOutside(true);
				listDialog.show();
			} else {
				ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
			}
			break;
		case R.id.gender_rl:
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// The gender layout is inflated fresh on each tap, and the shown dialog is handed
				// to both icon listeners along with this fragment.
				View genderView = getLayoutInflater(getArguments()).inflate(R.layout.per_gender, null);
				builder.setView(genderView);
				AlertDialog dialog = builder.show();
				ImageView boy = (ImageView) genderView.findViewById(R.id.gender_boy);
				ImageView girl = (ImageView) genderView.findViewById(R.id.gender_girl);

				boy.setOnClickListener(new MaleClickListener(this, dialog));
				girl.setOnClickListener(new FemaleClickListener(this, dialog));
			} else {
				ToastUtil.show(getActivity(), "没有网络了，检查下吧！");
			}
			break;
		case R.id.area_rl:
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				Intent intent = new Intent(getActivity(), AreaChoiceActivity.class);
				if (this.accountJson != null) {
					try {
						JSONObject result = (JSONObject) this.accountJson.get("result");
						intent.putExtra("account_json", result.toString());
					} catch (JSONException e) {
						Logger.info(TAG, String.valueOf(e));
					}
				}
				// Request 100 is handled in onActivityResult's trailing block when the result code
				// is also 100.
				startActivityForResult(intent, 100);
			} else {
				ToastUtil.show(getActivity(), "没有网络了，检查下吧！");
			}
			break;
		case R.id.invite_rl:
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				Intent intent = new Intent(getActivity(), InviteInputActivity.class);
				// A RESULT_OK answer to request 23 hides the invite row; any other result falls
				// through to the trailing block.
				startActivityForResult(intent, 23);
			} else {
				ToastUtil.show(getActivity(), "没有网络了，检查下吧！");
			}
			break;
		case R.id.password_rl:
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ChangePwdActivity.class);
				// Started without a result code, so nothing on this screen is refreshed
				// afterwards.
				this.startActivity(intent);
			} else {
				ToastUtil.show(getActivity(), "没有网络了，检查下吧！");
			}
			break;
		case R.id.exit_btn:
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				// The stored token goes to AuthApi.logout, and the outcome is handled by
				// LogoutResponseCallback.
				String httpToken = AppPrefs.getHttpToken(this.getActivity());
				if (getActivity() != null) {
					AuthApi api = new AuthApi(this.getActivity());
					api.setListener(new LogoutResponseCallback(this));
					api.logout(httpToken);
				}
			} else {
				ToastUtil.show(getActivity(), "没有网络了，检查下吧！");
			}
			break;
		}
	}

	/**
	 * The tag selects the fields: 1 avatar URL, 2 login name, 3 gender, 4 area, 5 grade. For
	 * example, tag 4 sends the province, city and area names and ids plus an empty school with id
	 * "0".
	 */
	public final void uploadUserField(int tag) {
		RequestParams params = new RequestParams();
		if (tag == 1) {
			AppFlags.userInfoChanged = true;
			params.put("profile_image_url", this.userInfo.getProfile_image_url());
		} else if (tag == 2) {
			// When the new name is empty or unchanged, the request below is still sent, just
			// without a loginname parameter.
			if (!TextUtils.isEmpty(newLoginName)) {
				if (!userInfo.getLoginname().equals(newLoginName)) {
					params.put("loginname", newLoginName);
				}
			}
		} else if (tag == 3) {
			// The gender is read from the label text that applyGender set, not from a field.
			if (genderView.getText().equals("男")) {
				params.put("gender", "1");
			} else {
				params.put("gender", "2");
			}
		} else if (tag == 4) {
			params.put("edu_province", userInfo.getEdu_province());
			params.put("province_id", userInfo.getProvince_id() + "");
			params.put("edu_city", userInfo.getEdu_city());
			params.put("city_id", userInfo.getCity_id() + "");
			params.put("area_id", userInfo.getArea_id() + "");
			params.put("edu_area", userInfo.getEdu_area() + "");
			// A new area invalidates the chosen school, so it is cleared and its label goes back to
			// the grey prompt.
			params.put("edu_school", "");
			params.put("edu_school_id", "0");
			schoolView.setText("请设置学校");
			schoolView.setTextColor(Color.rgb(174, 174, 174));
		} else if (tag == 5) {
			// The grade values are sent from userInfo, so the caller must update userInfo before
			// calling with tag 5.
			params.put("edu_grade", userInfo.getEdu_grade());
			params.put("edu_grade_id", userInfo.getEdu_grade_id());
		}
		// Every tag, including an unknown one, ends in exactly one updatePerInfo call, which is
		// answered by ResultListCallback.
		final AuthApi api = new AuthApi(getActivity());
		api.setListener(new ResultListCallback(this));
		api.updatePerInfo(params);
	}

	public final void updateLoginName() {
		// Fetches the profile from the server again; the reply is handled by UserInfoCallback.
		AuthApi api = new AuthApi(getActivity());
		api.setListener(new UserInfoCallback(this));
		api.getPerInfo();
	}

	private void cropImage(Uri uri) {
		try {
			//调用系统自带剪切功能
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);//输出的宽高比
			intent.putExtra("aspectY", 1);
			// A 1:1 crop at 100 by 100 pixels is returned inline as the "data" extra because
			// return-data is true; request 4 reads that bitmap.
			intent.putExtra("outputX", 100);
			intent.putExtra("outputY", 100);

			intent.putExtra("scale", true);
			intent.putExtra("return-data", true); //若为false则表示不返回数据
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection
			intent.putExtra("scaleUpIfNeeded", true);//去黑边

			//intent调到哪个页面和相关信息，Code用于在onActivityResult中标识使用
			intent.setData(uri);
			this.startActivityForResult(intent, 4);
			// 4 标识使用的页面
		} catch (ActivityNotFoundException e) {
			//没有或者不支持自带图片裁剪功能
			ToastUtil.show(getActivity(), "您的手机不支持图片裁剪功能，请安装图片裁剪软件。");
			MobclickAgent.reportError(EDUApplication.getAppContext(), "cropImage ActivityNotFound model " + Build.MODEL);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each start call must be matched by the onPageEnd in onPause, or the page time is counted
		// wrong.
		MobclickAgent.onPageStart(PersonalDetailFragment.class.getName()); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PersonalDetailFragment.class.getName());
	}

	// 点击编辑资料的Activity，返回的处理都扔到这个方法里，根据requestCode判断处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cases that return skip the trailing result-code block. Request 20, request 23 without
		// RESULT_OK, and any request code not listed here continue to it.
		switch (requestCode) {
		case 2:// 拍照获取
			if (resultCode == Activity.RESULT_OK) {
				try {
					// insertImage copies the captured file into MediaStore and returns its content
					// URI as a string. A null return means the copy failed, and no crop follows.
					String url = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), this.photoPath,
							"temp", "");
					if (url != null) {
						//调用系统的裁剪，这样会只在MediaStore内生成一个文件
						cropImage(Uri.parse(url));
					}
				} catch (FileNotFoundException e) {
					ToastUtil.show(getActivity(), "保存图片出现问题");
				}
			}
			return;
		case 3:// 照片选择器
			// A result code of 1001 means take a photo, 0 means pick from the album, and RESULT_OK
			// may carry an already uploaded "url" and/or an image URI.
			if (resultCode == 1001) {//拍照
				this.openCamera();
				return;
			}

			if (resultCode == 0) {//从相册选取
				this.openAlbum();
				return;
			}

			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			if ((data != null) && (data.getStringExtra("url") != null)) {
				this.userInfo.setProfile_image_url(data.getStringExtra("url")); // 上传到云平台
				uploadUserField(1);
			}

			if ((data != null) && (data.getData() != null)) {
				// loadBitmap returns null on any failure, so the transform receives null in that
				// case.
				avatarView.setImageBitmap(SampleSizeCalculator.transform(loadBitmap(data.getData())));
			}
			return;
		case 4:
			if ((data != null) && (data.getExtras() != null)) {
				// Crop apps return the square bitmap as the "data" parcelable. It is shown right
				// away and then uploaded, with ProfileImageBindCallback handling the reply.
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					avatarView.setImageBitmap(SampleSizeCalculator.transform(bitmap));
					//用户头像 Bitmap
					final AuthApi api = new AuthApi(getActivity());
					api.setListener(new ProfileImageBindCallback(this));
					api.uploadAvatar(bitmap);
				}
			}
			return;
		case 5:
			if ((data != null) && (data.getData() != null)) {
				if ((data != null) && (data.getData() != null)) {
					cropImage(data.getData());
				}
				return;
			} else {
				// Without a picked URI the result is handed to the superclass instead.
				super.onActivityResult(requestCode, resultCode, data);
			}
			return;

		case 20:
			// userInfo is replaced as a whole by the stored copy, so unsaved local changes to the
			// working copy are dropped here.
			AppFlags.userInfoChanged = true;
			if (AppPrefs.isLoggedIn(getActivity())) {
				userInfo = AppPrefs.getCurrentUser(getActivity());
				if (userInfo.getEdu_school() != null && userInfo.getEdu_school().toString().length() > 0) {
					schoolView.setText(userInfo.getEdu_school().toString());
					schoolView.setTextColor(Color.rgb(51, 51, 51));
				} else {
					schoolView.setText("请设置学校");
					schoolView.setTextColor(Color.rgb(174, 174, 174));
				}
			}

			break;
		case 23:
			if (resultCode == Activity.RESULT_OK) {
				rootView.findViewById(R.id.invite_rl).setVisibility(View.GONE);
				return;
			}
			break;
		}

		// This block is keyed by the result code, not the request code, so any request that
		// returns data with 10001, 0 or 100 is handled here.
		if (data != null) {
			if (resultCode == 10001) {
				String gradeName = data.getStringExtra("edu_grade");
				String gradeId = data.getStringExtra("grade_id");
				this.gradeView.setText(gradeName);
				gradeView.setTextColor(getResources().getColor(R.color.G1));
				this.userInfo.setEdu_grade(gradeName);
				if (!TextUtils.isEmpty(gradeId)) {
					// Integer.parseInt throws NumberFormatException if the grade id is not
					// numeric.
					this.userInfo.setEdu_grade_id(Integer.parseInt(gradeId));
				}
			} else if (resultCode == 0) {
				AppFlags.userInfoChanged = true;
				newLoginName = data.getStringExtra("str");
				// The label is refreshed on the UI thread before the local name changes;
				// updateLoginName then reloads the profile from the server.
				getActivity().runOnUiThread(new UpdateCountRunnable(this));
				this.userInfo.setLoginname(newLoginName);
				updateLoginName();
			} else if (resultCode == 111) {

			} else if (resultCode == 100) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					String provinceName = extras.getString("edu_province");
					String provinceId = extras.getString("province_id");
					String cityName = extras.getString("edu_city");
					String cityId = extras.getString("city_id");
					// Both ids must be numeric strings; a missing or non-numeric id throws here
					// before anything is updated.
					userInfo.setProvince_id(Integer.parseInt(provinceId));
					userInfo.setCity_id(Integer.parseInt(cityId));
					userInfo.setEdu_province(provinceName);
					userInfo.setEdu_city(cityName);
					areaView.setText(provinceName + "-" + cityName);
					areaView.setTextColor(getResources().getColor(R.color.G1));
					// Uploading the area also clears the school on the server, so the school label
					// returns to its grey prompt.
					uploadUserField(4);
					schoolView.setText("请设置学校");
					schoolView.setTextColor(Color.rgb(174, 174, 174));
				}
			}
		}
	}

	private Bitmap loadBitmap(Uri uri) {
		// On any exception the URI and error are logged and null is returned instead of throwing.
		Bitmap origin = null;
			try {
				origin = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
			} catch (Exception e) {
				Logger.e("[Android]", e.getMessage());
				Logger.e("[Android]", "目录为：" + uri);
				Logger.info(TAG, String.valueOf(e));

				origin = null;
			}
		return origin;
	}

}
