package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.TeacherDetailWhole;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class TeacherDetailHandler extends AsyncHttpResponseHandler {
	TeacherDetailHandler(TeacherInteractionService teacherinteractionservice) {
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
		if (host.listener == null)
			return;
		try {
			TeacherDetailWhole teacherdetailwhole = (new Gson()).fromJson(s, TeacherDetailWhole.class);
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
	public final void onFailure(int i, Header aheader[], byte abyte0[], Throwable throwable) {
		host.listener.onError(null);
	}

	final TeacherInteractionService host;
}
