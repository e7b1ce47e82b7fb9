/*
 * Shows a numbered list of question descriptions taken from a MyQuestionListModel. setModel swaps
 * in the model's result list, and getView numbers the rows from 1, so position 0 shows "1".
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.MyQuestionListModel;
import com.calsazo.education.model.MyQuestionListModel.MyQuestionModel;

import java.util.ArrayList;

public final class MyQuestionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private LayoutInflater inflater = null;
	/**
	 * Null until setModel is called; getCount reports 0 while it is null, so no row is requested.
	 */
	private ArrayList<MyQuestionModel> questions;
	
	public MyQuestionAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Keeps the model's list by reference and does not notify, so the caller has to call
	 * notifyDataSetChanged; a null model throws NullPointerException.
	 */
	public final void setModel(MyQuestionListModel model) {
		
		this.questions = model.result;
		
	}
	
	@Override
	public final int getCount() {
		return questions == null ? 0 : questions.size();
	}

	@Override
	public final Object getItem(int position) {
		return questions == null ? null : questions.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder holder;
		// A view and holder are built only when there is no recycled view to reuse; otherwise the
		// holder comes back from the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_question_item, null);
			holder = new QuestionViewHolder(this);
			
			holder.indexView = (TextView) convertView.findViewById(R.id.tv_item_index);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_item_des);
			
			convertView.setTag(holder);
		}else {
			holder = (QuestionViewHolder) convertView.getTag();
		}
		// The index shown is position + 1, so position 4 displays 5.
		holder.indexView.setText(String.valueOf(position + 1));
		holder.descView.setText(questions.get(position).description);
		
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	
}
