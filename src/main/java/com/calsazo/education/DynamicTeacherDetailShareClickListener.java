/*
 * Share click for a teacher dynamic. It builds the dynamic page link with a dynamicId query,
 * stores the link and the share text on the activity, and opens a share dialog titled with the
 * teacher's nickname.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.model.DynamicTeacherDetailMo;
import com.calsazo.education.widget.ShareDialog;

final class DynamicTeacherDetailShareClickListener implements View.OnClickListener {
    final DynamicTeacherDetailActivity activity;
    final DynamicTeacherDetailMo dynamicDetail;

    DynamicTeacherDetailShareClickListener(DynamicTeacherDetailActivity ctx, DynamicTeacherDetailMo detailMo) {
        activity = ctx;
        dynamicDetail = detailMo;
    }

    @Override
    public final void onClick(View view) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://teacher.sample-edu.example/teacher/m/dynamic.jsp?");
        sb.append("dynamicId=");
        sb.append(dynamicDetail.id);
        activity.shareUrl = sb.toString();
        // The text is the description, a space, then the link. For example, description "Hi" with
        // id 7 gives "Hi " followed by a link ending in dynamicId=7.
        String text = dynamicDetail.description + " " + activity.shareUrl;
        activity.shareText = text;
        ShareDialog shareDialog = new ShareDialog(activity, activity.shareUrl, 0, text, dynamicDetail.teacherNickname + "老师的新动态", "http://teacher.sample-edu.example/teacher/static/images/teacherIcon.png");
        shareDialog.show();
        shareDialog.resetTitle();
    }
}
