/*
 * Turns a teacher-list response into TeacherListModel callbacks on the owning TeacherApi's
 * listener. Status is read with org.json first, and only status 0 is then mapped fully with Gson.
 * The caller's type and isMore flag are written onto every model, result or error, so one listener
 * can tell which query and which load mode a reply belongs to.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.model.TeacherListModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class TeacherListHandler extends AsyncHttpResponseHandler {

	final TeacherApi teacherApi;
	/**
	 * Stored in the models' isUpdate field. sendTeacherRequest passes its isReload argument here,
	 * which its callers fill with their isMore flag.
	 */
	final boolean isMore;
	/**
	 * 0 普通查询； 1 通过输入名称查询； 2 查关注老师列表；
	 *
	 * 3 查未关注老师列表(需要传gradeId、subjectId及sortType进去)
	 *
	 *    4 requestionId 通过提问ID查询老师信息
	 *
	 *    6 通过 studentId 查关注老师列表
	 */
	final int type;

	TeacherListHandler(final TeacherApi teacherApi, final boolean isMore, final int type) {
		super();
		this.teacherApi = teacherApi;
		this.isMore = isMore;
		this.type = type;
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
			errorModel.isUpdate = isMore;
			errorModel.type = type;
			teacherApi.listener.onError(errorModel);
			e.printStackTrace();
			return;
		}

		Gson gson = new Gson();
		if(status == 0){
			TeacherListModel model = gson.fromJson(content, TeacherListModel.class);
			model.type = type;
			model.isUpdate = isMore;
			teacherApi.listener.onResult(model);
		}else{
			// A non-zero status gives an error model with no message text and no toast, unlike the
			// nearby handler.
			TeacherListModel errorModel = new TeacherListModel();
			errorModel.isUpdate = isMore;
			errorModel.type = type;
			teacherApi.listener.onError(errorModel);

		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
		TeacherListModel errorModel = new TeacherListModel();
		errorModel.isUpdate = isMore;
		errorModel.type = type;
		teacherApi.listener.onError(errorModel);
	}
}
