/*
 * Feeds a grid of picked image paths and adds an "add image" slot while fewer than four are
 * picked. In mode 1000, which the constructor sets, each row is decoded from a local file at
 * reduced size and cropped to a thumbnail. Mode 1001 instead loads each entry through
 * ToastUtil.displayImage with a suffix appended. Rows are recycled through a holder kept in each
 * view's tag.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

public final class CircleImageAdapter extends BaseAdapter {
  int mode = 0;
  private LayoutInflater inflater = null;
  private ArrayList<String> images;
  public CircleImageAdapter(Context context, ArrayList<String> arrayList) {
      this.inflater = LayoutInflater.from(context);
      this.images = arrayList;
      mode = 1000;
  }

  /**
   * In mode 1000 a null list gives one slot, and 0 to 3 paths give one extra slot for the add
   * button (3 paths give 4). Four or more paths give exactly the path count, with no add slot.
   */
  public final int getCount() {
      if(mode == 1000){
          if(images==null){
              return 1;
          }else if(images!=null&&images.size()<4){
              return images.size()+1;
          }else{
              return images.size();
          }
      }else{
          return images.size();
      }

  }

  public final Object getItem(int i) {
      return null;
  }

  public final long getItemId(int i) {
      return 0;
  }

  public final View getView(int i, View view, ViewGroup viewGroup) {
      ListRefreshListener viewHolder;
      if (view == null) {
          viewHolder = new ListRefreshListener();
          view = inflater.inflate(R.layout.circle_upload_image_item, null);
          viewHolder.imageView = (ImageView) view.findViewById(R.id.checkView);
          view.setTag(viewHolder);
      } else {
        viewHolder = (ListRefreshListener) view.getTag();
      }
      if(mode==1000){
          // the slot after the last picked image shows the "add image" button
          if(images==null||(images.size()<4&&i==images.size())){
              // The bitmap is cleared because a recycled row may still show an earlier thumbnail.
              viewHolder.imageView.setImageBitmap(null);
              viewHolder.imageView.setBackgroundResource(R.drawable.circle_add_image);
          }else{
              viewHolder.imageView.setBackgroundColor(0xFFE0E0E0);
              final BitmapFactory.Options options = new BitmapFactory.Options();
              // inSampleSize 2 decodes at half width and half height, a quarter of the pixels.
              options.inSampleSize = 2;
              final Bitmap bitmap = BitmapFactory.decodeFile(images.get(i), options);
              viewHolder.imageView.setImageBitmap(AppUtils.cropThumbnail(bitmap));
          }
      }else if(mode==1001){
        ToastUtil.displayImage(images.get(i)+"v1",viewHolder.imageView, EDUApplication.circleImageOptions);
      }

      return view;
  }
}
