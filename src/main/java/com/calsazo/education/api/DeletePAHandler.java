/*
 * Reads the reply to a delete call made through QuestionApi2 and parses it with Gson into a
 * DeletePAModel. The model is tagged with the image id given at construction and reported to the
 * host's listener. Status 0 is a result; any other status, a parse error or a transport failure is
 * logged and reported as an error string.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.DeletePAModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class DeletePAHandler extends AsyncHttpResponseHandler {

	final QuestionApi2 host;
	final String imageId;

	DeletePAHandler(QuestionApi2 host, String imageId) {
		this.host = host;
		this.imageId = imageId;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		String result = responseBody != null ? new String(responseBody) : "";

		if (host.listener != null) {
			try {
				// An empty body makes Gson return null. The field write below then throws, and the
				// catch turns that into onError.
				DeletePAModel deleteQAModel = new Gson().fromJson(result, DeletePAModel.class);
				// The id from construction replaces whatever Gson read, so the listener sees which
				// image the call was for.
				deleteQAModel.imageId = imageId;
				if (deleteQAModel.status == 0) {
					host.listener.onResult(deleteQAModel);
				} else {
					Logger.e(QuestionApi2.TAG, "status = " + deleteQAModel.status);
					host.listener.onError("status = " + deleteQAModel.status);
				}
			} catch (Exception e) {
				Logger.e(QuestionApi2.TAG, String.valueOf(e));
				host.listener.onError(String.valueOf(e));
			}
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Logger.warn(QuestionApi2.TAG, error.toString());
		if (host.listener != null) host.listener.onError(error.toString());
	}
}
