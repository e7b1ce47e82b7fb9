/*
 * Opens a favorite row's problem when the row is clicked outside edit mode. It rebuilds a Problem
 * from the Bundle that FavoriteAdapter last tagged on the row's name text. It then passes it to
 * HomeActivity.openResult unless AppUtils reports a fast repeat click.
 */
package com.calsazo.education.data;

import android.os.Bundle;
import android.view.View;

import com.calsazo.education.HomeActivity;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.Problem;

final class ItemClickListener implements View.OnClickListener {

	final FavoriteAdapter adapter;
	final View itemView;

	ItemClickListener(FavoriteAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View view) {
		// 点击跳转
		if (!adapter.editMode) {
			// Read from itemView when clicked, so a recycled row opens the problem it now shows.
			FavoriteViewHolder holder = (FavoriteViewHolder) itemView.getTag();
			Bundle bundle = (Bundle) holder.nameText.getTag();

			Problem problem = new Problem();
			problem.imgUuid = bundle.getString("imageId");
			problem.status = bundle.getInt("status");
			problem.statusCode = bundle.getInt("statusCode");
			problem.img_url = bundle.getString("image_url");
			problem.timeStamp = bundle.getLong("timestamp");

			if (!AppUtils.isFastClick()) {
				HomeActivity.openResult(problem, null);
			}
		}
	}
}
