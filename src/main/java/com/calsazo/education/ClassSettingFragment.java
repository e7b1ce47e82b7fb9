/*
 * Edits a class's location and its school, grade and class names, and returns them to the calling
 * activity. Three cascading spinners pick a province, city and county from fixed nested arrays
 * indexed as cities[province] and counties[province][city]. initViews preselects the fourth
 * province and restores earlier values from the "edu_*" extras. The text watchers and spinner
 * listeners are each built with this fragment, and hasChanges decides whether the back button asks
 * before discarding. Save writes the current selections and texts into "edu_*" extras and finishes
 * with RESULT_OK.
 */
package com.calsazo.education;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.MyBaseFragment;
import com.calsazo.education.widget.FloatLabel;

import java.util.Arrays;

/**
 * 编辑班级
 */
public class ClassSettingFragment extends MyBaseFragment implements View.OnClickListener {
    /**
     * Read by onBackClick. initViews clears it both before and after the restored text is filled
     * in.
     */
    boolean hasChanges;
    private FloatLabel schoolField, gradeField, classField;

    @Override
    protected final int getLayoutId() {
        return R.layout.class_setting;
    }

    /**
     * 省
     */
    private Spinner provinceSpinner = null;
    /**
     * 市
     */
    Spinner citySpinner = null;
    /**
     * 县或市辖区
     */
    Spinner countySpinner = null;

    /**
     * 省会，地级市或直辖市适配器
     */
    ArrayAdapter<String> provinceAdapter = null;
    ArrayAdapter<String> cityAdapter = null;
    ArrayAdapter<String> countyAdapter = null;

    /**
     * Starts at 3, the same province index initViews selects first.
     */
    int selectedProvince = 3;

    /**
     * 省 数据
     */
    private String[] provinces = {"北京", "上海", "天津", "广东"};

    /**
     * 市数据
     */
    String[][] cities = {{"东城区", "西城区", "崇文区", "宣武区", "朝阳区", "海淀区",
            "丰台区", "石景山区", "门头沟区", "房山区", "通州区", "顺义区", "大兴区", "昌平区",
            "平谷区", "怀柔区", "密云县", "延庆县",},
            {"长宁区", "静安区", "普陀区", "闸北区", "虹口区"},

            {"和平区", "河东区", "河西区", "南开区", "河北区", "红桥区", "塘沽区", "汉沽区",
                    "大港区", "东丽区"},
            {"广州", "深圳", "韶关"}};

    /**
     * 省会，地级市或直辖市下面“县或市辖区”数据（包括直辖市辖区和其他个省市的“县或市辖区”）
     */
    String counties[][][] = {
            {{"无"}, {"无"}, {"无"}, {"无"}, {"无"}, {"无"},
                    {"无"}, {"无"}, {"无"}, {"无"}, {"无"},
                    {"无"}, {"无"}, {"无"}, {"无"}, {"无"}, {"无"}, {"无"},},
            {{"无"}, {"无"}, {"无"}, {"无"}, {"无"}},
            {{"无"}, {"无"}, {"无"},
                    {"无"}, {"无"},
                    {"无"}, {"无"},
                    {"无"}, {"无"},
                    {"无"}},
            //广东
            {
                    //广州
                    {"海珠区", "荔湾区", "越秀区", "白云区", "萝岗区", "天河区", "黄埔区", "花都区", "从化市", "增城市", "番禺区", "南沙区"},
                    //深圳
                    {"宝安区", "福田区", "龙岗区", "罗湖区", "南山区", "盐田区"},
                    //韶关
                    {"武江区", "浈江区", "曲江区", "乐昌市", "南雄市", "始兴县", "仁化县",
                            "翁源县", "新丰县", "乳源县"},
            },
    };


    @Override
    protected final boolean hasSaveAction() {
        return true;
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    protected final void initTitleBar() {
        initBackButton();
        setTitle("班级设置");

        setRightText("保存");
    }

    @Override
    protected final void initViews(View view) {
        // Watchers are attached before the extras fill the fields, so restoring them at the end of
        // this method fires those watchers; hasChanges is cleared again after that.
        hasChanges = false;

        // 省会，地级市或直辖市
        provinceSpinner = (Spinner) view
                .findViewById(R.id.spin_province);
        // 省会，地级市或直辖市下面“市 地区或自治州”
        citySpinner = (Spinner) view.findViewById(R.id.spin_city);
        // 省会，地级市或直辖市下面“市+市 地区或自治州”下面“县或市辖区”
        countySpinner = (Spinner) view.findViewById(R.id.spin_county);

        provinceAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, provinces);

        provinceSpinner.setAdapter(provinceAdapter);
        // This runs before any selection listener is attached to the spinner.
        provinceSpinner.setSelection(3, true);

        // cities[3] and counties[3][0] are the lists for the preselected province and its first
        // city. Indexes are shared across the arrays, so each cities row needs as many entries as
        // the matching counties row: 18, 5, 10 and 3.
        cityAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, cities[3]);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setSelection(0, true);

        countyAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, counties[3][0]);
        countySpinner.setAdapter(countyAdapter);
        countySpinner.setSelection(0, true);

        schoolField = (FloatLabel) view.findViewById(R.id.school_fl);
        gradeField = (FloatLabel) view.findViewById(R.id.grade_fl);
        classField = (FloatLabel) view.findViewById(R.id.class_fl);

        schoolField.getEditText().addTextChangedListener(new ClassSettingNameWatcher(this));
        gradeField.getEditText().addTextChangedListener(new ClassSettingTitleWatcher(this));
        classField.getEditText().addTextChangedListener(new ClassSettingDescWatcher(this));

        String province = null, city = null, area = null, school = null, grade = null, classof = null;
        // Any key missing from the extras leaves its value null.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            province = extras.getString("edu_province");
            city = extras.getString("edu_city");
            area = extras.getString("edu_area");
            school = extras.getString("edu_school");
            grade = extras.getString("edu_grade");
            classof = extras.getString("edu_class");
        }

        // indexOf gives -1 for a null or unknown province, leaving the default selection. The city
        // is looked up only within the chosen province's row.
        // The selections are set before the listeners are attached, so the listeners' lists are
        // built here by calling them once for the restored province and city.
        ClassSettingGradeSelectListener provinceListener = new ClassSettingGradeSelectListener(this);
        ClassSettingSubjectSelectListener cityListener = new ClassSettingSubjectSelectListener(this);
        int preProvinceIndex = Arrays.asList(provinces).indexOf(province);
        if (preProvinceIndex != -1) {
            provinceSpinner.setSelection(preProvinceIndex, true);
            // The listener is called directly, with a null view and the position as id, so the
            // city list matches the restored province before the city selection is set.
            provinceListener.onItemSelected(provinceSpinner, null, preProvinceIndex, preProvinceIndex);
            // Example: province "广东" gives 3, city "深圳" gives 1, and area "南山区" is then found at
            // index 4 of counties[3][1].
            int preCityIndex = Arrays.asList(cities[preProvinceIndex]).indexOf(city);
            // An unknown city puts the spinner at 0, but preCityIndex stays -1, so the area is not
            // looked up and the county spinner goes to 0.
            int cityIndex = Math.max(preCityIndex, 0);
            citySpinner.setSelection(cityIndex, true);
            cityListener.onItemSelected(citySpinner, null, cityIndex, cityIndex);
            int preAreaIndex = preCityIndex == -1 ? -1
                    : Arrays.asList(counties[preProvinceIndex][preCityIndex]).indexOf(area);
            countySpinner.setSelection(Math.max(preAreaIndex, 0), true);
        }

        provinceSpinner.setOnItemSelectedListener(provinceListener);
        citySpinner.setOnItemSelectedListener(cityListener);

        schoolField.getEditText().setText(school);
        gradeField.getEditText().setText(grade);
        classField.getEditText().setText(classof);
        // Cleared again because the setText calls above fire the watchers.
        hasChanges = false;
    }

    @Override
    public final void onBackClick(View view) {
        super.onBackClick(view);
        if (hasChanges) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("确认放弃保存吗?");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", new ClassSettingExitClickListener(this));
            builder.setNegativeButton("取消", new ClassSettingCancelClickListener(this));
            builder.create().show();
        } else {
            // With no changes, the activity closes with RESULT_CANCELED and no data.
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    public final void onSaveClick(View view) {
        String province = provinceSpinner.getSelectedItem().toString();
        String city = citySpinner.getSelectedItem().toString();
        String area = countySpinner.getSelectedItem().toString();
        String school = schoolField.getEditText().getText().toString();
        String grade = gradeField.getEditText().getText().toString();
        String classOf = classField.getEditText().getText().toString();

        Bundle extras = new Bundle();
        extras.putString("edu_province", province == null ? "" : province);
        extras.putString("edu_city", city == null ? "" : city);
        extras.putString("edu_area", area == null ? "" : area);
        // Empty text is stored as "", so every "edu_*" key is present in the result.
        extras.putString("edu_school", TextUtils.isEmpty(school) ? "" : school);
        extras.putString("edu_grade", TextUtils.isEmpty(grade) ? "" : grade);
        extras.putString("edu_class", TextUtils.isEmpty(classOf) ? "" : classOf);
        Intent data = new Intent().putExtras(extras);
        // The result is set before finish, and super.onSaveClick runs after finish has been
        // called.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();

        super.onSaveClick(view);
    }
}
