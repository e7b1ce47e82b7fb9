/*
 * Lets the user pick a school. Province and city ids come from the stored current user, the
 * province's cities load into one list, and picking a city loads its schools into the other.
 * submitSchool sends the chosen area and school through AuthApi.updatePerInfo, and commitSchool
 * fetches the user profile again through getPerInfo. Each request builds a new AreaRequest or
 * AuthApi whose listener class holds this fragment, so the results come back to the fragment.
 * initViews relies on rootView and userInfo being set in createContentView, so it must run after
 * it.
 */
package com.calsazo.education;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.adapter.CityAdapter;
import com.calsazo.education.adapter.SchoolAdapter;
import com.calsazo.education.api.AreaRequest;
import com.calsazo.education.api.AuthApi;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.FrameFragment;
import com.loopj.android.http.RequestParams;

public class SchoolFragment extends FrameFragment {
	String eduArea;
	String areaId;
	String schoolName;
	String schoolId;
	private TextView gradeTitle;

	ListView cityList;
	ListView schoolList;
	/**
	 * Starts at -1 and is replaced with the stored user's city id in createContentView.
	 */
	int cityId = -1;
	CityAdapter cityAdapter;
	SchoolAdapter schoolAdapter;
	private int provinceId = -1;
	private View rootView;
	private int selectedSchoolId = -1;
	UserInfo userInfo = null;
	int selectedIndex = -1;

	Activity activity = null;
	@Override
	protected final View createContentView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		// The host activity is cached here because every API object built later uses it as its
		// context.
		this.activity = getActivity();
		rootView = inflater.inflate(R.layout.school, null);
		userInfo = AppPrefs.getCurrentUser(activity);
		// The stored province id selects the first city list that initViews requests.
		provinceId = userInfo.getProvince_id();
		cityId = userInfo.getCity_id();
		return rootView;
	}

	@Override
	protected final void initViews() {
		gradeTitle = (TextView) rootView.findViewById(R.id.title);
		cityList = (ListView) rootView.findViewById(R.id.city_lv);
		schoolList = (ListView) rootView.findViewById(R.id.school_lv);
		cityList.setOnItemClickListener(new CityItemClickListener(this));
		
		schoolList.setOnItemClickListener(new SchoolItemClickListener(this));
		// A grade of two or more characters is shown in the title, highlighted in #0091ff. An
		// empty or one-character grade hides the title.
		if (userInfo.getEdu_grade().length() > 1) {
			gradeTitle.setText(Html.fromHtml("你的年级是<font color='#0091ff'>" + userInfo.getEdu_grade()
			+ "</font>，请选择所在学校"));
		} else {
			gradeTitle.setVisibility(View.GONE);
		}
		
		// Example: provinceId 11 becomes "11". The initial load uses InitialCitiesListener, while
		// later loads through loadCities use CitiesListener.
		String areaId = "" + provinceId;
		AreaRequest areaRequest = new AreaRequest(activity);
		areaRequest.setListener(new InitialCitiesListener(this));
		areaRequest.loadArea(areaId);
		
	}
	
	@Override
	public final void onLoadComplete() {
		
	}

	/**
	 * 获取城市列表
	 * @param provinceId
	 */
	public final void loadCities(String provinceId) {
		AreaRequest areaRequest = new AreaRequest(activity);
		areaRequest.setListener(new CitiesListener(this));
		areaRequest.loadArea(provinceId);
	}
	
	/**
	 * 获取学校列表
	 * @param cityId
	 */
	public final void loadSchools(String cityId) {
		AreaRequest areaRequest = new AreaRequest(activity);
		areaRequest.setListener(new SchoolsListener(this));
		areaRequest.loadSchool(cityId);
	}

	/**
	 * 修改用户的学校
	 * @param eduArea
	 * @param areaId
	 * @param schoolName
	 * @param schoolId
	 * @param cityId
	 */
	public final void submitSchool(String eduArea, String areaId,
			String schoolName, String schoolId, int cityId) {
		RequestParams params = new RequestParams();
		params.put("edu_area", eduArea);
		// areaId must parse as an integer, or Integer.valueOf throws NumberFormatException.
		// area_id is sent as an int, while edu_school_id is sent as the string it was given.
		params.put("area_id", Integer.valueOf(areaId).intValue());
		params.put("edu_school", schoolName);
		params.put("edu_school_id", schoolId);
		params.put("city_id", cityId);
		
		AuthApi authApi = new AuthApi(activity);
		authApi.setListener(new UpdateSchoolListener(this));
		authApi.updatePerInfo(params);
	}

	/**
	 * 重新获取用户信息
	 */
	public final void commitSchool() {
		// The refreshed profile goes to SchoolUserInfoListener.
		AuthApi authApi = new AuthApi(activity);
		authApi.setListener(new SchoolUserInfoListener(this));
		authApi.getPerInfo();
	}

}
