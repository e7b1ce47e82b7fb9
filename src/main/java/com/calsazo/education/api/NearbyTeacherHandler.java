/*
 * Reads status with org.json first and only then maps the body with Gson, so malformed JSON or a
 * missing status key is reported before any model is built. A successful NearbyTeacherListModel is
 * copied into a TeacherListModel, giving listeners the same shape as the other teacher queries.
 * Every result and error model is tagged with type 5 and the isUpdate flag given at construction.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.model.NearbyTeacherListModel;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import android.text.TextUtils;

final class NearbyTeacherHandler extends AsyncHttpResponseHandler {

	final TeacherApi teacherApi;
	/**
	 * Copied into isUpdate on every model sent out; loadNearbyTeachers passes its isMore argument
	 * here.
	 */
	final boolean isUpdate;
	/**
	 * 0 普通查询； 1 通过输入名称查询； 2 查关注老师列表；
	 *
	 * 3 查未关注老师列表(需要传gradeId、subjectId及sortType进去)
	 *
	 *    4 requestionId 通过提问ID查询老师信息
	 *
	 *    5 根据坐标查询附近老师列表
	 *
	 *    6 通过 studentId 查关注老师列表
	 */
	final int type;

	NearbyTeacherHandler(final TeacherApi teacherApi, final boolean isUpdate) {
		super();
		this.teacherApi = teacherApi;
		this.isUpdate = isUpdate;
		// Fixed at 5, the coordinate query in the list above.
		this.type = 5;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String content = response == null ? "" : new String(response);

		int status = 0;

		try{
			JSONObject jObject = new JSONObject(content);
			status = jObject.getInt("status");
		}catch(JSONException e){
			TeacherListModel errorModel = new TeacherListModel();
			errorModel.isUpdate = isUpdate;
			errorModel.type = type;
			teacherApi.listener.onError(errorModel);
			e.printStackTrace();
			return;
		}

		Gson gson = new Gson();
		if(status == 0){
			NearbyTeacherListModel model = gson.fromJson(content, NearbyTeacherListModel.class);
			TeacherListModel teacherListModel = new TeacherListModel();
			teacherListModel.isUpdate = isUpdate;
			teacherListModel.type = type;
			teacherListModel.msg = model.msg;
			teacherListModel.status = model.status;
			// Without a result object, the list and nearbyTeacherCount keep their defaults.
			// Otherwise result.data becomes the list and result.totalNum becomes the count.
			if(model.result != null) {

				teacherListModel.result = model.result.data;
				teacherListModel.nearbyTeacherCount = model.result.totalNum;
			}

			teacherApi.listener.onResult(teacherListModel);
		}else{
			// The message is read again from the raw JSON. If it is missing, msg stays empty, no
			// toast appears and the error model carries an empty msg.
			String msg = "";
			try {
				msg = new JSONObject(content).getString("msg");
			} catch (JSONException e) {
			}

			if(!TextUtils.isEmpty(msg)) {
				ToastUtil.show(teacherApi.context, msg);
			}

			TeacherListModel errorModel = new TeacherListModel();
			errorModel.isUpdate = isUpdate;
			errorModel.type = type;
			errorModel.msg = msg;
			teacherApi.listener.onError(errorModel);

		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
		TeacherListModel errorModel = new TeacherListModel();
		errorModel.isUpdate = isUpdate;
		errorModel.type = type;
		teacherApi.listener.onError(errorModel);
	}
}
