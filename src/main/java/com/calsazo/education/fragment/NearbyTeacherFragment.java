/*
 * Lists nearby teachers as TeacherFragment type 5, with this class as its data source. Loads need
 * the application's stored location; without one, a LocationHelper is started and its result
 * reloads the list, directly or through the host activity. The first page starts at distance 0,
 * and each later page starts at getLastDistance.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.adapter.TeacherAdapter;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.location.LocationHelper;
import com.calsazo.education.location.LocationListener;
import com.calsazo.education.model.TeacherListModel;

/**
 * 附近的老师（类型 5），按距离由近到远，下一页从上一页最后一位老师的距离开始
 */
public class NearbyTeacherFragment extends TeacherFragment implements TeacherListView, LocationListener {

	/**
	 * Non-null only while a fix is in progress, so only one helper runs at a time.
	 */
	private LocationHelper locationHelper;

	public NearbyTeacherFragment() {
		Bundle arg = new Bundle();
		arg.putInt("key_teacher_type", 5);
		setArguments(arg);
		setDataSource(this);
	}

	/** Reloads from the nearest teacher at the application's current location. */
	public final void refreshData() {
		reload();
	}

	private void load(boolean isUpdate, double minDistance) {
		AMapLocation location = EDUApplication.getInstance().getLocation();
		if (location == null) {   // located first, as the 同学 tab does
			if (locationHelper == null) {
				locationHelper = new LocationHelper(getActivity(), this);
			}
			// No request is sent until a location arrives; onLocationReceived then reloads.
			return;
		}
		TeacherApi api = new TeacherApi(getActivity());
		api.setListener(this);
		// The API takes latitude before longitude.
		api.loadNearbyTeachers(isUpdate, location.getLatitude(), location.getLongitude(), minDistance, false);
	}

	@Override
	public void onLocationReceived(AMapLocation location) {
		// Cleared first, so a later load can start a new helper if the fix failed.
		locationHelper = null;
		if (location != null && getActivity() instanceof LocationListener) {   // 名师 shows the place and reloads
			((LocationListener) getActivity()).onLocationReceived(location);
		} else if (location != null && getActivity() != null) {
			// Without a listening host activity, the fragment reloads itself.
			reload();
		} else {
			// A failed fix is reported through onError, like a failed request.
			onError(null);
		}
	}

	@Override
	public final DataPager bindListView(PullToRefreshListView lv) {
		lv.setMode(Mode.BOTH);
		return new DataPager(lv, getActivity(), DataPager.TYPE_LIST);
	}

	@Override
	public final void setAdapters(TeacherAdapter adapter, FollowChangedEvent event) {
	}

	@Override
	public final void setLoading(boolean isUpdate) {
		// The first page starts at distance 0, with the update flag true.
		load(true, 0);
	}

	@Override
	public final void showMessageCount(int page) {
		// A later page starts at the distance of the last teacher shown; for example, if that
		// teacher is at distance d, the request asks for teachers from d onward.
		load(false, getLastDistance());
	}

	@Override
	public final void showTeachers(TeacherListModel model) {
	}
}
