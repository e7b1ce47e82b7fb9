/*
 * Builds a filter screen with a grade grid, a subject grid and three answer-state controls, all
 * restored from the private "grade_subject" preferences. onCreate reads the stored grade and
 * subject lists and puts a "全部" entry at index 0 of each. It then picks the short or full subject
 * list for the subject grid and restores the saved grid selections and answer state. Clicks on the
 * grids and buttons go to separate listener objects that receive this activity, and the title-bar
 * close button finishes it.
 */
package com.calsazo.education;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.GradeListAdapter;
import com.calsazo.education.adapter.SubjectAdapter;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.SubjectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GradeSubjectActivity extends BaseFragmentActivity {
	
	private GridView gradeGrid;
	
	GridView subjectGrid;
	
	SubjectAdapter subjectAdapter;
	
	GradeListAdapter gradeAdapter;
	
	/**
	 * Id of the selected grade, read from the grade adapter at the restored position at the end of
	 * onCreate; the "全部" entry carries id "0".
	 */
	String gradeId = "";

	String subjectId = "";

	SharedPreferences prefs;
	
	SharedPreferences.Editor prefsEditor;
	
	Button selectAllButton, answerCountButton ;
	
	LinearLayout answerLayout ;
	
	/**
	 * 所有科目列表
	 */
	ArrayList<SubjectItem> allSubjects ;
	/**
	 * 前4个科目列表
	 */
	ArrayList<SubjectItem> shortSubjects;	

	List<Map<String, Object>> records = new ArrayList<Map<String,Object>>();
	
	double score = 0.00;
	/**
	 * 回答状态
	 */
	String answerState = "0";
	
	private Button okButton;
	
	TextView longAnswerText, moreScoreText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grade_object_select);
		
		gradeGrid = (GridView) findViewById(R.id.gridview_grade);
		subjectGrid = (GridView) findViewById(R.id.gridview_scince);
		
		prefs = getSharedPreferences("grade_subject", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		selectAllButton = (Button) findViewById(R.id.object_select_all);
		answerCountButton = (Button) findViewById(R.id.answer_count);
		answerLayout = (LinearLayout) findViewById(R.id.linerlayout_answer);
		okButton = (Button) findViewById(R.id.btn_ok);
		longAnswerText = (TextView) findViewById(R.id.long_answer);
		moreScoreText = (TextView) findViewById(R.id.more_score);
		
		gradeAdapter = new GradeListAdapter(this);

		ArrayList<GradeItem> gradeItems = new ArrayList<GradeItem>();
		GradeItem gradeItem = new GradeItem();
		gradeItem._id = "0";
		gradeItem.name = "全部";
		gradeItems.add(gradeItem);
		
		// Stored grades live under indexed keys: with grade_count 3 the loop reads
		// gradeItem_id0..2 and gradeItem_name0..2. That gives a list of four with "全部" at index 0,
		// so stored grade i sits at position i + 1. A missing key yields an empty string.
		for (int i = 0; i < prefs.getInt("grade_count", 0); i++) {
			gradeItem = new GradeItem();
			gradeItem._id = prefs.getString("gradeItem_id" + i, "");
			gradeItem.name = prefs.getString("gradeItem_name" + i, "");
			gradeItems.add(gradeItem);
		}
		gradeAdapter.addGrades(gradeItems); 

		subjectAdapter = new SubjectAdapter(this);
		SubjectItem defaultSubjectItem = new SubjectItem();
		defaultSubjectItem.subjectId = "0";
		defaultSubjectItem.name = "全部";
		allSubjects = new ArrayList<SubjectItem>();
		shortSubjects = new ArrayList<SubjectItem>();
		allSubjects.add(defaultSubjectItem);
		// Subjects use the same indexed layout, under subject_name_count, subject_id<i> and
		// subject_name<i>.
		for (int i = 0; i < prefs.getInt("subject_name_count", 0); i++) {
			SubjectItem subjectItem = new SubjectItem();
			subjectItem.subjectId = prefs.getString("subject_id" + i, "");
			subjectItem.name = prefs.getString("subject_name" + i, "");
			allSubjects.add(subjectItem);
		}
		int shotSubejcts = 4 ;
		// The short list is filled only when the full list, "全部" included, has at least four
		// entries, and then it takes the first four. With two stored subjects the full list has
		// three entries, so the short list stays empty and the branch below uses the full list.
		for (int i = 0; i < shotSubejcts; i++) {
			if(allSubjects.size() >= 4)
				shortSubjects.add(allSubjects.get(i));
		}
		
		// Saved selections are grid positions, not ids, and both default to 0, the "全部" entry.
		int gradePostion = prefs.getInt("gradePosition2", 0);
		int subjectPosition = prefs.getInt("subjectPosition2", 0);
		answerState = prefs.getString("answerState", "0");
		Logger.e(answerState, "默认的选择" + gradePostion + "       " + subjectPosition);
		gradeGrid.setAdapter(gradeAdapter);
		// Only grade position 1, the first stored grade, gets the short subject list, and only when
		// that list is not empty. Every other case gets the full list.
		if (gradePostion == 1 && !shortSubjects.isEmpty()) {
			subjectAdapter.setSubjects(shortSubjects);
			subjectGrid.setAdapter(subjectAdapter);			
		} else {
			subjectAdapter.setSubjects(allSubjects);
			subjectGrid.setAdapter(subjectAdapter);
		}
		gradeGrid.setOnItemClickListener(new GradeItemClickListener(this));
		subjectGrid.setOnItemClickListener(new SubjectItemClickListener(this));
		selectAllButton.setOnClickListener(new ReplyStatusAllClickListener(this));
		answerCountButton.setOnClickListener(new ReplyStatusOneClickListener(this));
		answerLayout.setOnClickListener(new ReplyStatusTwoClickListener(this));
		okButton.setOnClickListener(new FilterConfirmClickListener(this));
		gradeAdapter.setSelectedPosition(gradePostion);
		subjectAdapter.setSelectedPosition(subjectPosition);
		// The restored positions index straight into the adapters' lists, so they must be below
		// those lists' sizes; subjectPosition is measured against whichever subject list was set
		// above.
		gradeId = gradeAdapter.grades.get(gradePostion)._id;
		subjectId = subjectAdapter.items.get(subjectPosition).subjectId;
		// Answer state "0", "1" or "2" highlights the select-all button, the answer-count button
		// or the answer layout with its two texts; any other value highlights nothing.
		if(answerState.equals("0")) {
			selectAllButton.setBackgroundResource(R.drawable.radius_yellow_style);
			selectAllButton.setTextColor(Color.WHITE);
		}
		if(answerState.equals("1")) {
			answerCountButton.setBackgroundResource(R.drawable.radius_yellow_style);
			answerCountButton.setTextColor(Color.WHITE);
		}
		if(answerState.equals("2")) {
			answerLayout.setBackgroundResource(R.drawable.radius_yellow_style);
			longAnswerText.setTextColor(Color.WHITE);
			moreScoreText.setTextColor(Color.WHITE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
		
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean isBackBtnShow() {
		return false;
	}

	@Override
	public void onLeftClicked() {

	}

	/**
	 * The right title-bar button closes the screen. The back button is hidden and a left click
	 * does nothing.
	 */
	@Override
	public void onRightClicked() {
		finish();
	}

	@Override
	public int titleRes() {
		return R.string.filter;
	}

	@Override
	public int leftBtnRes() {
		return 0;
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.close_click;
	}
	
	@Override
	public int rightBtnClickRes() {
		return R.drawable.close_click_yes;
	}
}
