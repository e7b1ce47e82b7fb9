/*
 * Stores the grade or subject list it receives, choosing the branch by the result's type. A
 * GradeWhole replaces the grade rows (parent_id 1) of the tags table and rewrites the grade keys
 * of the preferences; a SubjectWhole rewrites only the subject keys. Both paths share one editor
 * that is committed at the end, and any other result type commits an empty edit.
 */
package com.calsazo.education.api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.GradeWhole;
import com.calsazo.education.model.SubjectItem;
import com.calsazo.education.model.SubjectWhole;
import com.calsazo.education.model.TagModel;

import java.util.ArrayList;

/**
 * Keeps the grade and subject lists of TopicApi where the filters read them: the "grade_subject"
 * preferences (grade_count, gradeItem_id{i}, gradeItem_name{i}, subject_name_count,
 * subject_id{i}, subject_name{i}) and, for the grade pickers, the tags table (grades have
 * parent_id 1).
 */
public final class GradeSubjectSync implements ApiListener {

    final Context context;

    public GradeSubjectSync(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(Object result) {
        SharedPreferences.Editor editor = context.getSharedPreferences("grade_subject", Context.MODE_PRIVATE).edit();
        if (result instanceof GradeWhole) {
            ArrayList<GradeItem> grades = ((GradeWhole) result).result;
            // Deleting first keeps a shorter new list from leaving old grade rows behind; rows
            // with other parents stay.
            context.getContentResolver().delete(TagModel.Columns.URI, TagModel.Columns.PARENT_ID + "=?", new String[] {"1"});
            // Keys past the new count are not removed, so readers must stop at grade_count: 5 old
            // grades followed by 3 new ones leave gradeItem_id3 and gradeItem_id4 in place.
            editor.putInt("grade_count", grades.size());
            for (int i = 0; i < grades.size(); i++) {
                GradeItem grade = grades.get(i);
                editor.putString("gradeItem_id" + i, grade._id);
                editor.putString("gradeItem_name" + i, grade.name);
                ContentValues values = new ContentValues();
                // The row id is the grade's own id, so _id must be a decimal string: "7" gives row
                // 7, anything else throws NumberFormatException, which ends onResult before the
                // preferences are committed.
                values.put(TagModel.Columns._ID, Integer.parseInt(grade._id));
                // The loop index keeps the server's order for the pickers.
                values.put(TagModel.Columns.TAG_ORDER, i);
                values.put(TagModel.Columns.PARENT_ID, 1);
                values.put(TagModel.Columns.NAME, grade.name);
                context.getContentResolver().insert(TagModel.Columns.URI, values);
            }
        } else if (result instanceof SubjectWhole) {
            ArrayList<SubjectItem> subjects = ((SubjectWhole) result).result;
            // Like the grades, old subject keys beyond the new count stay, so readers must stop at
            // subject_name_count.
            editor.putInt("subject_name_count", subjects.size());
            for (int i = 0; i < subjects.size(); i++) {
                editor.putString("subject_id" + i, subjects.get(i).subjectId);
                editor.putString("subject_name" + i, subjects.get(i).name);
            }
        }
        // commit writes synchronously, so the new keys are readable as soon as onResult returns.
        editor.commit();
    }

    @Override
    public void onError(Object error) {
        // The stored lists stay until the next start.
    }
}
