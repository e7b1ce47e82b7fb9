/*
 * Reports the outcome of creating a post. Success shows a toast and posts a PostSuccessEvent on
 * the default EventBus. An error carrying a CreatePostModel shows a toast chosen by its status.
 */
package com.calsazo.education;

import android.content.Context;

import com.calsazo.education.event.PostSuccessEvent;
import com.calsazo.education.model.CreatePostModel;
import com.calsazo.education.request.RequestCallback;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

final class HomePostCallback implements RequestCallback {

    final HomeActivity activity;
    final Context context;
    HomePostCallback(HomeActivity homeActivity, Context context) {
        this.activity = homeActivity;
        this.context = context;
    }

    @Override
    public final void onResult(Object result) {
        ToastUtil.show(context, "发帖成功");
        PostSuccessEvent postSuccessEvent = new PostSuccessEvent();
        EventBus.getDefault().post(postSuccessEvent);
    }

    @Override
    public final void onError(Object error) {
        // Errors of any other type are dropped with no feedback. Status 1 gets a fixed message;
        // other statuses show the server's msg.
        if (error instanceof CreatePostModel) {
            CreatePostModel createPostModel = (CreatePostModel) error;
            if (createPostModel.status == 1) {
                ToastUtil.show(context, "萌图秀发帖必须有图片哦~");
            } else {
                ToastUtil.show(context, createPostModel.msg);
            }
        }
    }
}
