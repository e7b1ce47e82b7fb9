/*
 * Stores the teacher's grade list from a TeacherApi reply in the "teacherSubjectPref" shared
 * preferences instead of passing it to the listener. The status field must first read as 0, and
 * the body must decode to a TeacherGrade with a non-empty list. Then the old preferences are
 * cleared, and each item's id and name are written under indexed keys, with the total stored under
 * "teacher_grade_count". Only a body that is not a JSON object with a numeric status reaches the
 * listener, as onError(null). Every other outcome, including a transport failure, produces no
 * callback.
 */
package com.calsazo.education.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.calsazo.education.model.Item;
import com.calsazo.education.model.TeacherGrade;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class GradeListHandler2 extends AsyncHttpResponseHandler {

    final TeacherApi owner;
    GradeListHandler2(TeacherApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String response = "";
        if (bytes != null) {
            response = new String(bytes);
        }

        int result;
        try {
            JSONObject jsonObject = new JSONObject(response);
            result = jsonObject.getInt("status");
        } catch (JSONException e) {
            if (owner.listener != null) {
                owner.listener.onError(null);
            }
            e.printStackTrace();
            return;
        }

        Gson gson = new Gson();
        if (result == 0) {
            TeacherGrade teacherGrade;
            try {
                teacherGrade = gson.fromJson(response, TeacherGrade.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (teacherGrade != null && teacherGrade.status == 0) {
                // A missing or empty list leaves the previously stored grades untouched.
                if (teacherGrade.result != null && teacherGrade.result.size() > 0) {
                    ArrayList<Item> list = teacherGrade.result;
                    int size = list.size();
                    SharedPreferences sp = owner.context.getSharedPreferences("teacherSubjectPref", Context.MODE_PRIVATE);
                    // Clearing first removes keys whose index is beyond the new size. For example,
                    // after 5 stored grades and a new list of 3, indexes 3 and 4 would otherwise
                    // remain.
                    sp.edit().clear().commit();
                    SharedPreferences.Editor editor = sp.edit();
                    for (int i = 0; i < size; i++) {
                        Item item = list.get(i);
                        // Keys are suffixed by position. Two items give teacher_grade_id0,
                        // teacher_grade_name0, teacher_grade_id1 and teacher_grade_name1, plus
                        // teacher_grade_count 2. The id is stored as a string.
                        editor.putString("teacher_grade_id" + i, item.id + "");
                        editor.putString("teacher_grade_name" + i, item.name);
                    }
                    editor.putInt("teacher_grade_count", size);
                    editor.commit();
                }
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
    }
}
