package com.calsazo.education.adapter;

import android.widget.TextView;

/**
 * The views of one my_question_item row.
 */
final class QuestionViewHolder {
    final MyQuestionAdapter adapter;
    TextView indexView;
    TextView descView;

    QuestionViewHolder(MyQuestionAdapter adapter) {
        this.adapter = adapter;
    }
}
