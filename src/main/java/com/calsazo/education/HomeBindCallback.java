/*
 * Collects uploaded image urls, one request at a time, for a post made from HomeActivity. Each
 * good result appends its url to the shared SelectedPostEvent and advances its index. It then
 * either uploads the next image or, once total images are done, submits the post.
 */
package com.calsazo.education;

import android.content.Context;

import com.calsazo.education.event.SelectedPostEvent;
import com.calsazo.education.model.BindModel;
import com.calsazo.education.request.RequestCallback;

final class HomeBindCallback implements RequestCallback {

    final SelectedPostEvent state;
    final int total;
    final Context context;
    final HomeActivity activity;
    HomeBindCallback(HomeActivity homeActivity, SelectedPostEvent selectedPostEvent, int length, Context context) {
        this.activity = homeActivity;
        this.state = selectedPostEvent;
        this.total = length;
        this.context = context;
    }

    @Override
    public final void onResult(Object result) {
        // A result that isn't a BindModel, or that lacks result or url, ends the chain with no
        // submit; onError does the same.
        if (!(result instanceof BindModel)) {
            return;
        }
        BindModel bindModel = (BindModel) result;
        if (bindModel.result == null) {
            return;
        }

        if (bindModel.result.url == null) {
            return;
        }

        state.uploadedIds += bindModel.result.url;
        state.index++;
        if (state.index == total) {
            activity.submitImage(context, state);

        } else {
            // Each url except the last is followed by a comma, so total 3 builds "u1,u2,u3".
            state.uploadedIds += ",";
            activity.uploadNextImage(total, state);
        }
    }

    @Override
    public final void onError(Object error) {
    }
}
