package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.InteractionStudyMessageUpdate;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class InteractionUpdateHandler extends AsyncHttpResponseHandler {
	InteractionUpdateHandler(TeacherInteractionService teacherinteractionservice) {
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
				InteractionStudyMessageUpdate interactionstudymessageupdate = (new Gson()).fromJson(s, InteractionStudyMessageUpdate.class);
				if (interactionstudymessageupdate != null && "0".equals(interactionstudymessageupdate.status))
					host.listener.onResult(interactionstudymessageupdate);
				else
					host.listener.onError(null);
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
