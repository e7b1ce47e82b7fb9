/*
 * Parses the reply to a purchase request of TeacherInteractionService into a BuyModel with Gson
 * and routes it to the service's listener.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.BuyModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class BuyHandler extends AsyncHttpResponseHandler {
	BuyHandler(TeacherInteractionService teacherinteractionservice) {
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
		Gson gson = new Gson();
		try {
			BuyModel buymodel = (BuyModel) gson.fromJson(s, BuyModel.class);
			// Status 0 passes only the model's msg to onResult. Any other status passes the whole
			// BuyModel to onError. A null model, such as from an empty body, calls neither.
			if (buymodel != null && buymodel.status == 0)
				host.listener.onResult(buymodel.msg);
			else if (buymodel != null)
				host.listener.onError(buymodel);
		} catch (JsonSyntaxException jsonsyntaxexception) {
			host.listener.onError(jsonsyntaxexception.toString());
		} catch (Exception exception) {
			// Any other exception thrown while parsing or inside the listener callbacks is printed
			// and reported as onError with its text.
			exception.printStackTrace();
			host.listener.onError(exception.toString());
		}
	}

	@Override
	public final void onFailure(int i, Header aheader[], byte abyte0[], Throwable throwable) {
		if (host.listener != null)
			host.listener.onError(throwable.toString());
	}

	final TeacherInteractionService host;
}
