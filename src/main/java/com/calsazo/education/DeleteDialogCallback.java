package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.QuestionApi2;
import com.calsazo.education.model.Problem;
import com.calsazo.education.widget.ConfirmListener;
import com.calsazo.util.ToastUtil;

/**
 * Deleting the question confirmed: the server drops it, then its local row goes and the page closes.
 */
final class DeleteDialogCallback implements ConfirmListener, ApiListener {
    final ResultActivity activity;
    final String imageUuid;

    DeleteDialogCallback(ResultActivity activity, String imageUuid) {
        this.activity = activity;
        this.imageUuid = imageUuid;
    }

    @Override
    public final void onConfirm() {
        QuestionApi2 api = new QuestionApi2(activity);
        api.setListener(this);
        api.deleteQuestions(imageUuid);
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onResult(Object result) {
        activity.getContentResolver().delete(Problem.Columns.URI, "image_uuid = ?", new String[] {imageUuid});
        activity.finish();
    }

    @Override
    public final void onError(Object error) {
        ToastUtil.show(activity, "删除失败");
    }
}
