/*
 * Decodes one page of a teacher's exercises for TeacherInteractionService into an
 * ExercisesListModel. It stamps the model with the page number it was requested for and forwards
 * it to the service's listener.
 */
package com.calsazo.education.api;


import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.ExercisesListModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class TeacherExercisesHandler extends AsyncHttpResponseHandler {
	TeacherExercisesHandler(TeacherInteractionService service, int page) {
		super();
		host = service;
		pageNo = page;
	}

	@Override
	public final void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
		String body;
		if (responseBody == null)
			body = "";
		else
			body = new String(responseBody);
		// The raw body is logged before the listener check, so it is logged even when there is no
		// listener.
		Logger.debug("getTeacherExercisesList", body);
		if (host.listener == null)
			return;
		try {
			ExercisesListModel exercisesListModel = (new Gson()).fromJson(body, ExercisesListModel.class);
			// On a rejected reply the server msg is toasted on host.localContext before
			// onError(null). A null model gives only onError.
			if (exercisesListModel == null || exercisesListModel.result == null || !"0".equals(exercisesListModel.status)) {
				if (exercisesListModel != null)
					ToastUtil.show(host.localContext, exercisesListModel.msg);
				host.listener.onError(null);
			}
			else {
				// The page number from construction is copied into the model; for example, a
				// handler built with page 3 sets pageNo to 3.
				exercisesListModel.pageNo = pageNo;
				host.listener.onResult(exercisesListModel);
			}
			return;
		} catch (JsonSyntaxException jsonsyntaxexception) {
			host.listener.onError(jsonsyntaxexception.toString());
		}
	}

	@Override
	public final void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable) {
		if (host.listener != null)
			host.listener.onError(null);
	}

	final TeacherInteractionService host;
	final int pageNo;
}
