/*
 * Receives the reply-list response started by MessageCursorAdapter's item click in mode 3. When
 * the response is a TopicListModel with status 0, it opens CircleDetailActivity for the first
 * topic's id. On error it shows the model's msg as a toast.
 */
package com.calsazo.education.adapter;

import android.content.Intent;
import android.os.Bundle;

import com.calsazo.education.CircleDetailActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.model.TopicListModel;
import com.calsazo.util.ToastUtil;

/**
 * Holds the adapter only to reach its context, which is used to start the activity and show
 * toasts.
 */
final class CircleOpenCallback implements ApiListener {

	final MessageCursorAdapter adapter;
	
	CircleOpenCallback(MessageCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onResult(Object result) {

		TopicListModel model = (TopicListModel) result;
		if (result instanceof TopicListModel) {
			if (model.status == 0) {

				Bundle bundle = new Bundle();
				CircleModel modelCircle = new CircleModel();
				// Only the first topic in the result is read, and the CircleModel carries nothing
				// but that post id.
				modelCircle.postId = model.result.topics.get(0).topic._id;
				Intent intent = new Intent(adapter.context, CircleDetailActivity.class);
				// The model travels as a Parcelable under the key "object", so CircleModel has to
				// implement Parcelable for this call to compile.
				bundle.putParcelable("object", modelCircle);
				intent.putExtras(bundle);
				adapter.context.startActivity(intent);
			}
		}

	}

	@Override
	public final void onError(Object result) {
		// A toast appears only for a TopicListModel error payload; any other error object is
		// ignored.
		if (result instanceof TopicListModel) {
			ToastUtil.show(adapter.context, ((TopicListModel) result).msg);
		}

	}
}
