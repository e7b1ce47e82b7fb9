/*
 * Adapter for a list of AudioExercise rows. setData swaps in a list and redraws, and getView fills
 * each row's number, kind label and comment count. Row ids are positions, not data ids.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.AudioExerciseModel.AudioExercise;

import java.util.ArrayList;

/**
 * The explanations of a question that books hold: which one, its rating and how many comments.
 */
public class AudioBookAdapter extends BaseAdapter {

    final Context context;
    private ArrayList<AudioExercise> data = new ArrayList<AudioExercise>();

    public AudioBookAdapter(Context context) {
        this.context = context;
    }

    public final void setData(ArrayList<AudioExercise> data) {
        // The caller's list is kept by reference, not copied, so later changes to it show on the
        // next redraw.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.audio_book_item, parent, false);
        }
        // auidio_index counts from 0, so index 0 shows as 讲解1. Any type other than 1 or 2 gets an
        // empty label, and a count of 3 reads 3条评价.
        AudioExercise audio = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_audio_book_index)).setText("讲解" + (audio.auidio_index + 1));
        // type is the explanation's kind (1 audio, 2 board) on its first book, 3 on its further ones
        ((TextView) convertView.findViewById(R.id.tv_audio_book_rating)).setText(audio.type == 1 ? "音频讲解" : audio.type == 2 ? "白板讲解" : "");
        ((TextView) convertView.findViewById(R.id.tv_audio_book_comments)).setText(audio.comment_count + "条评价");
        return convertView;
    }
}
