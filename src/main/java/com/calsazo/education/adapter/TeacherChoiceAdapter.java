/*
 * Lists TeacherItem rows for RequestTeacherChoiceActivity; the caller fills the list through
 * getTeachers. Each row's request button opens a ConfirmDialog. Confirming creates a TeacherApi
 * with a RequestConfirm as its listener and calls sendFeudQuestion with the question id, the image
 * id and that teacher's id. On a result, the activity shows a toast, sets
 * RequestTeacherChoiceActivity.requestCode as its result and finishes. On an error, it shows a
 * toast and stays open.
 */
package com.calsazo.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.RequestTeacherChoiceActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.ConfirmListener;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

/**
 * The teachers who can explain the question; a row's "请求讲解" sends it to that teacher after a
 * confirmation, and the screen closes with the result the answer page waits for.
 */
public final class TeacherChoiceAdapter extends BaseAdapter {

    final RequestTeacherChoiceActivity activity;
    /**
     * The question and image ids stay fixed for the adapter's life, and every request from any row
     * sends them.
     */
    final String questionId;
    final String imageId;
    private final ArrayList<TeacherItem> teachers = new ArrayList<TeacherItem>();

    public TeacherChoiceAdapter(RequestTeacherChoiceActivity activity, String questionId, String imageId) {
        this.activity = activity;
        this.questionId = questionId;
        this.imageId = imageId;
    }

    /**
     * Returns the live list; a caller that adds teachers must call notifyDataSetChanged so the
     * rows appear.
     */
    public final ArrayList<TeacherItem> getTeachers() {
        return teachers;
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.teacher_choice_item, parent, false);
        }
        final TeacherItem teacher = teachers.get(position);
        // The name is worked out once and used both in the row and in the confirmation question.
        final String name = AppUtils.getTeacherName(teacher.nickname, teacher.name);
        ((TextView) convertView.findViewById(R.id.tv_teacher_choice_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.tv_teacher_choice_subject)).setText(teacher.subjects);
        // The click listener is attached again on every bind, so a recycled row always asks about
        // the teacher it now shows.
        convertView.findViewById(R.id.tv_teacher_choice_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(activity, "取消", "请求讲解", "<p>请" + name + "讲解这道题？</p>",
                        new RequestConfirm(teacher)).show();
            }
        });
        return convertView;
    }

    private final class RequestConfirm implements ConfirmListener, ApiListener {
        final TeacherItem teacher;

        RequestConfirm(TeacherItem teacher) {
            this.teacher = teacher;
        }

        @Override
        public void onConfirm() {
            TeacherApi api = new TeacherApi(activity);
            api.setListener(this);
            api.sendFeudQuestion(questionId, imageId, teacher.teacherId);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onResult(Object result) {
            ToastUtil.show(activity, "请求已发送，老师讲解后会通知你");
            activity.setResult(RequestTeacherChoiceActivity.requestCode);
            activity.finish();
        }

        @Override
        public void onError(Object error) {
            ToastUtil.show(activity, "请求失败，请稍后再试");
        }
    }
}
