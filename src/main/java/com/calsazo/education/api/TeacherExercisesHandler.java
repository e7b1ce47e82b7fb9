package com.calsazo.education.api;

import android.content.Context;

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
		if (((ApiBase) (host)).listener == null)
			return;
		try {
			ExercisesListModel exercisesListModel = (ExercisesListModel) (new Gson()).fromJson(s, ExercisesListModel.class);
			if (exercisesListModel == null || exercisesListModel.result == null || !"0".equals(exercisesListModel.status)) {
				if (exercisesListModel != null)
					ToastUtil.show((Context) host.localContext, exercisesListModel.msg);
				((ApiBase) (host)).listener.onError(null);
			}
			else {
				exercisesListModel.pageNo = pageNo;
				((ApiBase) (host)).listener.onResult(exercisesListModel);
			}
			return;
		} catch (JsonSyntaxException jsonsyntaxexception) {
			((ApiBase) (host)).listener.onError(jsonsyntaxexception.toString());
		}
	}

	@Override
	public final void onFailure(int i, Header aheader[], byte abyte0[], Throwable throwable) {
		if (((ApiBase) (host)).listener != null)
			((ApiBase) (host)).listener.onError(null);
	}

	final TeacherInteractionService host;
	final int pageNo;
}
