/*
 * Toggles a favorite row's stored selection in edit mode. The is_selected value captured at bind
 * time flips, 1 to 0 and anything else to 1, and is written through CacheManager for the Bundle's
 * uuid.
 */
package com.calsazo.education.data;

import android.os.Bundle;
import android.view.View;

final class SelectClickListener implements View.OnClickListener {

	final FavoriteAdapter adapter;
	final FavoriteViewHolder holder;
	final int selected;

	SelectClickListener(FavoriteAdapter adapter, FavoriteViewHolder holder,
			int selected) {
		this.adapter = adapter;
		this.holder = holder;
		this.selected = selected;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = (Bundle) holder.nameText.getTag();

		String uuid = bundle.getString("imageId");
		if (selected == 1) {
			CacheManager.updateSelected(adapter.context, uuid, 0);
		} else {
			CacheManager.updateSelected(adapter.context, uuid, 1);
		}
	}
}
