/*
 * Collects the basic profile on first setup: name, grade, area and school. The grade is chosen in
 * a dialog listing the tags whose parent_id is 1. The area comes from AreaChoiceActivity and is
 * sent to the server as soon as it returns. The school comes from SetSchoolActivity and may be
 * picked only once a province is stored. onActivityResult dispatches on the result code, not the
 * request code, so the child screens must return 100 or 20. The next button sends only the login
 * name through AuthApi, with the reply going to SaveNextListener.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.GradeListAdapter;
import com.calsazo.education.api.AuthApi;
import com.calsazo.education.data.TagRepository;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.TagModel;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonSetMsgActivity extends BaseFragmentActivity  implements View.OnClickListener{
    EditText nameEdit;
    TextView gradeText;
    private TextView areaText;
    TextView schoolText;
    private RelativeLayout gradeLayout;
    private RelativeLayout areaLayout;
    private RelativeLayout schoolLayout;
    Button nextButton;

    String grade;
    /**
     * Read when opening the area screen; when set, only its "result" object is forwarded as a
     * string.
     */
    JSONObject accountJson;
    GradeListAdapter gradeAdapter;
    /**
     * -1 means no grade chosen yet; the first time the dialog opens, it derives the value from the
     * stored user.
     */
    int gradeIndex = -1;
    int areaIndex = -1;
    /**
     * Filled from the area result; the school branches use a local user read from prefs instead of
     * this field.
     */
    UserInfo userInfo = new UserInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setmsg);

        //初始化控件
        nameEdit = (EditText) findViewById(R.id.user_name);
        gradeText = (TextView) findViewById(R.id.user_grade);
        areaText = (TextView) findViewById(R.id.user_area);
        schoolText = (TextView) findViewById(R.id.user_school);
        nextButton = (Button) findViewById(R.id.next);

        gradeLayout = (RelativeLayout) findViewById(R.id.rl_grade);
        areaLayout = (RelativeLayout) findViewById(R.id.rl_area);
        schoolLayout = (RelativeLayout) findViewById(R.id.rl_school);

        nextButton.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        nameEdit.addTextChangedListener(new NameTextWatcher(this));

        //编辑框内容不改变不点亮
        nextButton.setClickable(false);
        // Next stays greyed until a name change, an area result or a school result enables it.
        nextButton.setBackgroundResource(R.drawable.textview_unpress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_grade:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = getLayoutInflater().inflate(R.layout.grade_dialog_view, null);
                builder.setView(view);
                // The dialog is shown first; its grid is filled and wired afterwards.
                final AlertDialog dialog = builder.show();
                final GridView gradeList = (GridView) view.findViewById(R.id.grade_list);
                TextView cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
                TextView submitButton = (TextView) view.findViewById(R.id.btn_sub);

                ArrayList<TagModel> tagModels = TagRepository.getTags(this);
                //main年级模型
                ArrayList<TagModel> gradeModels = new ArrayList<TagModel>();
                //item年级模型
                ArrayList<GradeItem> items = new ArrayList<GradeItem>();
                // Tags with parent_id 1 are the grade entries; they keep repository order, and
                // their numeric ids become strings.
                for (TagModel model : tagModels) {
                    if (model.parent_id == 1) {
                        gradeModels.add(model);
                        GradeItem item = new GradeItem();
                        item._id = "" + model._id;
                        item.name = model.name;
                        items.add(item);
                    }}

                gradeAdapter = new GradeListAdapter(this);
                gradeAdapter.addGrades(items);
                gradeList.setAdapter(gradeAdapter);

                String eduString = "";
                // On first open the stored grade text maps to fixed positions 0 to 6, which
                // assumes the grade tags come back in that order; for example, the stored value
                // for the first junior-high year selects position 1. An unknown or empty value
                // leaves -1, with nothing selected.
                if (-1 == gradeIndex) {//没数据时 从数据app里面取
                    UserInfo user = AppPrefs.getCurrentUser(this);
                    if (user != null) {
                        eduString = user.getEdu_grade();
                    }
                    if (StringUtils2.isEmpty(eduString)) {
                        gradeIndex = -1;
                    } else if ("小学".equals(eduString)) {
                        gradeIndex = 0;
                    } else if ("初一".equals(eduString)) {
                        gradeIndex = 1;
                    } else if ("初二".equals(eduString)) {
                        gradeIndex = 2;
                    } else if ("初三".equals(eduString)) {
                        gradeIndex = 3;
                    } else if ("高一".equals(eduString)) {
                        gradeIndex = 4;
                    } else if ("高二".equals(eduString)) {
                        gradeIndex = 5;
                    } else if ("高三".equals(eduString)) {
                        gradeIndex = 6;
                    }
                    gradeAdapter.setSelectedPosition(gradeIndex);
                    grade = eduString;
                } else {
                    gradeAdapter.setSelectedPosition(gradeIndex);
                    // On later opens the saved index is reused, so it must lie within the current
                    // items list.
                    grade = items.get(gradeIndex).name;
                }

                // The item listener gets the same items list that the index refers to; the cancel
                // and submit listeners get the dialog to close it.
                gradeList.setOnItemClickListener(new PersonGradeItemClickListener(this, items));
                cancelButton.setOnClickListener(new CancelClickListener(this,dialog));
                submitButton.setOnClickListener(new SubmitClickListener(this,dialog));
                break;

            case R.id.rl_area:
                System.out.println("rl_area"+userInfo.getEdu_area());
                Intent accountIntent = new Intent(this,AreaChoiceActivity.class);
                if (accountJson != null) {
                    try {
                        accountIntent.putExtra("account_json", ((JSONObject) (accountJson.get("result"))).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Started with request code 100, but the result is matched on result code 100.
                startActivityForResult(accountIntent, 100);
                break;

            case R.id.rl_school:
                UserInfo userInfo = AppPrefs.getCurrentUser(this);
                // The school picker needs a stored user with a non-empty province; the province
                // value must not be null.
                if (userInfo == null || userInfo.getEdu_province().length() <= 0) {
                    ToastUtil.show(this,"请先设置所在地区！");
                } else {
                    Intent intent = new Intent(this, SetSchoolActivity.class);
                    startActivityForResult(intent, 20);
                }
                break;

            case R.id.next:
                //更新基本信息
                RequestParams nameParams =  new RequestParams();
                // Next sends only the login name; the area has already been sent when it was
                // chosen.
                nameParams.put("loginname",nameEdit.getText().toString());
                AuthApi nameApi = new AuthApi(this);
                nameApi.setListener(new SaveNextListener(this));
                nameApi.updatePerInfo(nameParams);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 100 means an area came back; data must be non-null here.
        if (resultCode == 100) {

            Bundle bundleExtras = data.getExtras();
            if (bundleExtras != null) {
                String edu_province = bundleExtras.getString("edu_province");
                String province_id = bundleExtras.getString("province_id");
                String edu_city = bundleExtras.getString("edu_city");
                String city_id = bundleExtras.getString("city_id");
                // The ids arrive as strings and must be numeric, or parseInt throws.
                userInfo.setProvince_id(Integer.parseInt(province_id));
                userInfo.setCity_id(Integer.parseInt(city_id));
                userInfo.setEdu_province(edu_province);
                userInfo.setEdu_city(edu_city);
                // The area is shown as province-city; the school text is cleared below because it
                // belonged to the previous area.
                areaText.setText(edu_province + "-" + edu_city);
                areaText.setTextColor(getResources().getColor(R.color.G1));

                //更新地区
                RequestParams provinceCityParams =  new RequestParams();
                provinceCityParams.put("edu_province", edu_province);
                provinceCityParams.put("province_id", province_id);
                provinceCityParams.put("edu_city", edu_city);
                provinceCityParams.put("city_id", city_id);
                AuthApi provinceApi = new AuthApi(this);
                provinceApi.setListener(new AreaUpdateListener(this));
                // The area update goes out at once with its own listener, separate from the name
                // update.
                provinceApi.updatePerInfo(provinceCityParams);
                nextButton.setClickable(true);
                nextButton.setBackgroundResource(R.drawable.textview_style);
                schoolText.setText("");
            }
        } else {
            if (resultCode == 20) {
                // Result code 20 expects the stored user to already hold the chosen school, then
                // reloads the profile from the server.
                UserInfo userInfo = AppPrefs.getCurrentUser(this);
                schoolText.setText(userInfo.getEdu_school().toString());
                nextButton.setClickable(true);
                nextButton.setBackgroundResource(R.drawable.textview_style);
                loadUserInfo();
            }
        }
    }

    @Override
    public int titleRes() {
        return R.string.set_personinfo;
    }

    @Override
    public boolean isBackBtnShow() {
        // The title bar has no back button and no left icon; the right close button ends the
        // screen.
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

    /**
     * 加载个人信息
     */
    public final void loadUserInfo() {
        AuthApi api = new AuthApi(this);
        api.setListener(new PerInfoListener(this));
        api.getPerInfo();
    }

}
