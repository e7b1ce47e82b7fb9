/*
 * Opened through start with a trend type and the id of the item concerned. The type picks the
 * hint, and 发布 posts the typed text, or the hint when nothing is typed. On success it toasts,
 * returns RESULT_OK and closes. On failure it toasts the error when that is a String, or a default
 * message otherwise, and stays open so the student can try again.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TrendApi;
import com.calsazo.util.ToastUtil;

/**
 * 发动态: after following a teacher (52), buying an exercise book (53) or making a friend (54),
 * the student may tell their friends, with a line of their own; TrendApi.publishTrend sends it.
 */
public class PublishDynamicCommonActivity extends BaseFragmentActivity implements ApiListener {

    private int type;
    private String dataId;
    private EditText contentEdit;

    public static void start(Context context, int type, String dataId) {
        Intent intent = new Intent(context, PublishDynamicCommonActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data_id", dataId);
        // A Context that is not an Activity, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_dynamic_common);
        // A missing type reads as 0, which matches no case and leaves the layout's own hint. The
        // type is sent to the server as read either way.
        type = getIntent().getIntExtra("type", 0);
        dataId = getIntent().getStringExtra("data_id");
        contentEdit = (EditText) findViewById(R.id.publish_dynamic_content);
        switch (type) {
            case 52:
                contentEdit.setHint("我关注了一位好老师，推荐给你们");
                break;
            case 53:
                contentEdit.setHint("我买了一套好题，推荐给你们");
                break;
            case 54:
                contentEdit.setHint("我们成为好友啦");
                break;
            default:
                break;
        }
    }

    @Override
    public String title() {
        return "发动态";
    }

    @Override
    public String rightTextView() {
        return "发布";
    }

    @Override
    public void rightTextViewClick() {
        String content = contentEdit.getText().toString().trim();
        // Blank input, after trimming, falls back to the hint, so the type's default sentence is
        // what gets published.
        if (content.length() == 0) {
            content = contentEdit.getHint().toString();
        }
        TrendApi api = new TrendApi(this, 1);
        api.setListener(this);
        api.publishTrend(String.valueOf(type), dataId, content);
    }

    @Override
    public void onResult(Object result) {
        ToastUtil.show(this, "发布成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(Object error) {
        // A String error is shown as it is; any other error object gets the generic 发布失败 message.
        ToastUtil.show(this, error instanceof String ? (String) error : "发布失败");
    }
}
