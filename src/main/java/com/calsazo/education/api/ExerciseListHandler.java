/*
 * Decodes the exercise-list reply for TeacherInteractionService into an ExerciseListResultModel
 * and hands it to the service's listener. onFailure does nothing.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.ExerciseListResultModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class ExerciseListHandler extends AsyncHttpResponseHandler {
	ExerciseListHandler(TeacherInteractionService service) {
		super();
		host = service;
	}

	@Override
	public final void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
		String body;
		if (responseBody == null)
			body = "";
		else
			body = new String(responseBody);
		if (host.listener != null)
			try {
				ExerciseListResultModel exerciselistresultmodel = (new Gson()).fromJson(body, ExerciseListResultModel.class);
				// The model counts as valid only when it parsed, has a non-null result and its
				// status string equals "0". Otherwise the listener gets onError(null) with no
				// detail; for example, status "1" fails even when a result is present.
				if (exerciselistresultmodel == null || exerciselistresultmodel.result == null || !"0".equals(exerciselistresultmodel.status))
					host.listener.onError(null);
				else
					host.listener.onResult(exerciselistresultmodel);
				return;
			} catch (JsonSyntaxException jsonsyntaxexception) {
				host.listener.onError(jsonsyntaxexception.toString());
			}
	}

	@Override
	public final void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable) {
	}

	final TeacherInteractionService host;
}
