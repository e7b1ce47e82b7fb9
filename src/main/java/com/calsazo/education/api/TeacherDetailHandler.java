/*
 * Decodes a teacher-detail reply for TeacherInteractionService into a TeacherDetailWhole and
 * forwards it to the service's listener.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.TeacherDetailWhole;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class TeacherDetailHandler extends AsyncHttpResponseHandler {
	TeacherDetailHandler(TeacherInteractionService service) {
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
		if (host.listener == null)
			return;
		try {
			TeacherDetailWhole teacherdetailwhole = (new Gson()).fromJson(body, TeacherDetailWhole.class);
			// Success here means a success field equal to the string "true" plus non-null data,
			// not the status "0" the other handlers check. Anything else gives onError(null).
			if (teacherdetailwhole == null || teacherdetailwhole.data == null || !"true".equals(teacherdetailwhole.success))
				host.listener.onError(null);
			else
				host.listener.onResult(teacherdetailwhole);
			return;
		} catch (JsonSyntaxException jsonsyntaxexception) {
			host.listener.onError(jsonsyntaxexception.toString());
		}
	}

	@Override
	public final void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable) {
		host.listener.onError(null);
	}

	final TeacherInteractionService host;
}
