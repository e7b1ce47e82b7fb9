/*
 * Handles the server reply to a grade change made in GradeMenuActivity. On status 0 it shows a
 * success toast and finishes the screen with RESULT_OK, passing along the grade given to the
 * constructor. Any other status, or a request error, shows a failure toast and leaves the screen
 * open.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calsazo.education.request.RequestCallback;
import com.calsazo.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class GradeSetCallback implements RequestCallback {

    final String grade;
    final GradeMenuActivity activity;
    GradeSetCallback(GradeMenuActivity gradeMenuActivity, String grade) {
        this.activity = gradeMenuActivity;
        this.grade = grade;
    }

    @Override
    public final void onResult(Object result) {
        JSONObject jsonObject = (JSONObject)result;
        try {
            // A reply with no integer status throws JSONException, which is only printed, so no
            // toast is shown.
            if (jsonObject.getInt("status") == 0) {
                ToastUtil.show(this.activity, "学级设置成功");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("grade", this.grade);
                intent.putExtras(bundle);
                // The caller reads the chosen grade from the "grade" extra.
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
                return;
            } else {
                ToastUtil.show(this.activity, "学级设置失败");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public final void onError(Object error) {
        ToastUtil.show(this.activity, "学级设置失败");
    }
}
