/*
 * Decodes an interaction-message update reply for TeacherInteractionService into an
 * InteractionStudyMessageUpdate and forwards it to the service's listener. onFailure does nothing.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.InteractionStudyMessageUpdate;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class InteractionUpdateHandler extends AsyncHttpResponseHandler {
	InteractionUpdateHandler(TeacherInteractionService service) {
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
				InteractionStudyMessageUpdate interactionstudymessageupdate = (new Gson()).fromJson(body, InteractionStudyMessageUpdate.class);
				// Only status "0" counts as success, compared null-first through "0".equals. No
				// result field is required, so a success body without one still reaches onResult.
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
	public final void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable) {
	}

	final TeacherInteractionService host;
}
