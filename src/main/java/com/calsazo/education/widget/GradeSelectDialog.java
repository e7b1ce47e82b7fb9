/*
 * Shows a titled single-choice list of grade names with cancel and OK buttons in the class_dialog
 * style. Each row tap goes straight to the listener; the OK button then sends onConfirm, while
 * cancel only closes the dialog and leaves any grade already reported as it was. The views are
 * built in onCreate from the fields the constructor stores.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.GradeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级选择对话框
 * Tapping a row reports the grade at once; the OK button then confirms and closes.
 */
public final class GradeSelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final Activity activity;
    private final String title;
    private final int selectedIndex;
    private final String cancelText;
    private final String okText;
    private final List<GradeItem> grades;
    private final OnGradeSelectListener listener;
    /**
     * Kept so onClick can tell the OK button apart from cancel.
     */
    private Button okButton;

    /**
     * @param selectedIndex the row shown as checked, or -1 for none
     */
    public GradeSelectDialog(Activity activity, String title, int selectedIndex, String cancelText, String okText,
            List<GradeItem> grades, OnGradeSelectListener listener) {
        super(activity, R.style.class_dialog);
        this.activity = activity;
        this.title = title;
        this.selectedIndex = selectedIndex;
        this.cancelText = cancelText;
        this.okText = okText;
        this.grades = grades;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grade_select_dialog);
        ((TextView) findViewById(R.id.grade_dialog_title)).setText(title);
        Button cancelButton = (Button) findViewById(R.id.grade_dialog_cancel);
        okButton = (Button) findViewById(R.id.grade_dialog_ok);
        cancelButton.setText(cancelText);
        okButton.setText(okText);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        ArrayList<String> names = new ArrayList<String>();
        for (GradeItem grade : grades) {
            names.add(grade.name);
        }
        ListView listView = (ListView) findViewById(R.id.grade_dialog_list);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, names));
        // Single choice mode makes a tap move the check to the tapped row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The check is placed only for an index inside the list; -1 or anything past the end
        // leaves no row checked.
        if (selectedIndex >= 0 && selectedIndex < names.size()) {
            listView.setItemChecked(selectedIndex, true);
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GradeItem grade = grades.get(position);
        // The grade's _id must be a decimal integer string, since it is parsed here: "12" gives
        // 12.
        listener.onGradeSelected(position, grade.name, Integer.parseInt(grade._id));
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog first; only OK adds a callback.
        dismiss();
        if (v == okButton) {
            listener.onConfirm();
        }
    }
}
