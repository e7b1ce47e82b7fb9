package com.calsazo.education.api;


import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.ExercisesListModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class TeacherExercisesHandler extends AsyncHttpResponseHandler {
	TeacherExercisesHandler(TeacherInteractionService teacherinteractionservice, int i) {
		super();
		host = teacherinteractionservice;
		pageNo = i;
	}

	@Override
	public final void onSuccess(int i, Header aheader[], byte abyte0[]) {
		String s;
		if (abyte0 == null)
			s = "";
		else
			s = new String(abyte0);
		Logger.debug("getTeacherExercisesList", s);
		if (host.listener == null)
			return;
		try {
			ExercisesListModel exercisesListModel = (new Gson()).fromJson(s, ExercisesListModel.class);
			if (exercisesListModel == null || exercisesListModel.result == null || !"0".equals(exercisesListModel.status)) {
				if (exercisesListModel != null)
					ToastUtil.show(host.localContext, exercisesListModel.msg);
				host.listener.onError(null);
			}
			else {
				exercisesListModel.pageNo = pageNo;
				host.listener.onResult(exercisesListModel);
			}
			return;
		} catch (JsonSyntaxException jsonsyntaxexception) {
			host.listener.onError(jsonsyntaxexception.toString());
		}
	}

	@Override
	public final void onFailure(int i, Header aheader[], byte abyte0[], Throwable throwable) {
		if (host.listener != null)
			host.listener.onError(null);
	}

	final TeacherInteractionService host;
	final int pageNo;
}
