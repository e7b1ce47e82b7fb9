package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.widget.HistoryMenuCallback;
import com.calsazo.education.widget.ListChoiceDialog;

import me.nereo.imagechoose.MultiImageSelectorActivity;

/**
 * The photo grid: the add cell offers the camera (request 2) or the picker (request 1000, up to 4
 * images with the current ones selected); an image opens its preview (request 222), which may ask
 * to delete it.
 */
final class PhotoItemClickListener implements AdapterView.OnItemClickListener, HistoryMenuCallback {

    private static final int MAX_IMAGES = 4;

    final NewPostActivity activity;

    PhotoItemClickListener(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == activity.selectedImages.size()) {
            new ListChoiceDialog(activity, "添加图片", new String[] {"拍照", "从相册选择"}, this).show();
        } else {
            activity.selectedIndex = position;
            Intent intent = new Intent(activity, ShowImageActivity.class);
            intent.putExtra("bitmap_url", activity.selectedImages.get(position));
            activity.startActivityForResult(intent, 222);
        }
    }

    @Override
    public void onItemSelected(int position) {
        if (position == 0) {
            NewPostActivity.startCamera(activity);
        } else {
            Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
            intent.putExtra("max_select_count", MAX_IMAGES);
            intent.putExtra("select_count_mode", 1);
            intent.putStringArrayListExtra("default_list", activity.selectedImages);
            activity.startActivityForResult(intent, 1000);
        }
    }
}
