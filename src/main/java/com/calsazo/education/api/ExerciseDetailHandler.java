/*
 * Parses an exercise detail response with Gson and reports it to the listener of the owning
 * TeacherApi, but only when a listener is set. Status 0 goes to onResult. Any other status just
 * shows the server message as a toast. Parse errors and transport failures go to onError with a
 * text message.
 */
package com.calsazo.education.api;

import cc.senior.oe.st.edy.R;

import com.google.gson.Gson;
import com.calsazo.education.model.ExerciseBookDetailModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class ExerciseDetailHandler extends AsyncHttpResponseHandler {
	final TeacherApi teacherApi;
	ExerciseDetailHandler(final TeacherApi teacherApi) {
		super();
		this.teacherApi = teacherApi;
	}
	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
		// A null body becomes an empty string, which Gson parses to a null model. With a listener
		// set, the status read below then throws and ends in the catch block.
		String content = response == null ? "" : new String(response);

		Gson gson = new Gson();

		ExerciseBookDetailModel model = null;
		try{
			model = gson.fromJson(content, ExerciseBookDetailModel.class);

			if(null != teacherApi.listener) {
				if(model.status == 0) {
					teacherApi.listener.onResult(model);
				} else {
					ToastUtil.show(teacherApi.context, model.msg);
				}
			}
		} catch(Exception e) {
			if(null != teacherApi.listener) {
				teacherApi.listener.onError("解析错误");
			}
			e.printStackTrace();
		}

	}
	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
		if(null != teacherApi.listener) {
			teacherApi.listener.onError(teacherApi.context.getResources().getString(R.string.network_error));
		}
	}
}
