package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.ExerciseListResultModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class ExerciseListHandler extends AsyncHttpResponseHandler {
	ExerciseListHandler(TeacherInteractionService teacherinteractionservice) {
		super();
		host = teacherinteractionservice;
	}

	@Override
	public final void onSuccess(int i, Header aheader[], byte abyte0[]) {
		String s;
		if (abyte0 == null)
			s = "";
		else
			s = new String(abyte0);
		if (host.listener != null)
			try {
				ExerciseListResultModel exerciselistresultmodel = (new Gson()).fromJson(s, ExerciseListResultModel.class);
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
	public final void onFailure(int i, Header aheader[], byte abyte0[], Throwable throwable) {
	}

	final TeacherInteractionService host;
}
