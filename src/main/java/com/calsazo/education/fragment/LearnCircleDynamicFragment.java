/*
 * Lists learning-circle dynamics in a pull-to-refresh list, loading tab 1 or tab 2 through
 * TrendApi into a DynamicAdapter. The tab, adapter and status views are static, so setTabType must
 * run before loadData, and the count setters can update the empty state without an instance.
 * Replies come back to onResult, where the first page replaces the items and later pages append
 * them. An empty list shows the empty prompt on tab 1 and the error view otherwise. The prompt's
 * buttons lead to teacher, classmate and nearby-people screens, with login and network checks for
 * teachers and nearby people.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.FindFriendActivity;
import com.calsazo.education.LearnCircleActivity;
import com.calsazo.education.NearbyPeopleActivity;
import com.calsazo.education.RecommendTeacherActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TrendApi;
import com.calsazo.education.data.DynamicAdapter;
import com.calsazo.education.model.DynamicItem;
import com.calsazo.education.model.DynamicMode;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

/**
 * 所有的来自老师，同学，附近的人的动态的首页
 */
public class LearnCircleDynamicFragment extends FrameFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ApiListener {
	private View divider;
	private TextView topText;
	TextView topFollowText;
    /**
     * These static fields are shared by every instance and are cleared when their view is destroyed. The static setters
     * below therefore act on the views and adapter of the most recently created fragment.
     */
    static RelativeLayout topLayout;
	private static RelativeLayout emptyMessage;
	private static RelativeLayout errorMessage;
	private Button followTeacherBtn;
    private Button followStudentBtn;
    private Button followNearbyBtn;
    private RelativeLayout loadingPage;
	private TrendApi dynamicLoader;
    private PullToRefreshListView listView;
    static DynamicAdapter adapter;
    private ImageView loadingIcon;
	static int tabType;
	/**
	 * Read in onResult to choose between replacing the items and appending to them.
	 */
	boolean firstPage = true;
	static boolean listEmpty = false;
	/**
	 * Both totals are written only through the static setters below, and each write re-evaluates
	 * which status view is visible.
	 */
	public static int followerCount = 0;
	public static int followingCount = 0;

		
	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.learn_circle_dynamic_fragment, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.learn_circle_dynamic_list);
        topText = (TextView) view.findViewById(R.id.top_text);
		divider = view.findViewById(R.id.horizontal_line);
        // The adapter starts with an empty list, so getCount() is 0 until the first result
        // arrives.
        adapter = new DynamicAdapter(getActivity());
        adapter.setItems(new ArrayList<DynamicItem>());
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new DynamicRefreshListener(this));
		loadingPage = (RelativeLayout) view.findViewById(R.id.loading_page);
        topFollowText = (TextView) view.findViewById(R.id.top_follow_text);
        topLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
        topLayout.setOnClickListener(new TopLayoutClickListener(this));
		emptyMessage = (RelativeLayout) view.findViewById(R.id.friend_teacher_empty_message);
        errorMessage = (RelativeLayout) view.findViewById(R.id.net_error_message);
        followTeacherBtn = (Button) view.findViewById(R.id.btn_follow_teacher);
        followStudentBtn = (Button) view.findViewById(R.id.btn_follow_student);
        followNearbyBtn = (Button) view.findViewById(R.id.btn_follow_nearby);
        loadingIcon = (ImageView) view.findViewById(R.id.iv_loading);
        followTeacherBtn.setOnClickListener(this);
        followStudentBtn.setOnClickListener(this);
        followNearbyBtn.setOnClickListener(this);
        // The loading icon's drawable must be an AnimationDrawable for this cast; the loading page
        // is hidden by the first result or error.
        AnimationDrawable animation = (AnimationDrawable)loadingIcon.getDrawable();
        animation.start();
		return view;
	}
	
	/**
	 * Type 1 loads the primary list and 2 the secondary list; any other value makes loadData
	 * request nothing.
	 */
	public static void setTabType(int type) {
		tabType = type;
	}

    /**
     * Each load replaces dynamicLoader with a new TrendApi built with 1 and bound to this
     * fragment, so the page arrives in onResult.
     */
    final void loadPrimaryList(String page, String minTime) {
        dynamicLoader = new TrendApi(getActivity(), 1);
        dynamicLoader.setListener(this);
        dynamicLoader.loadTrendList(page, minTime);
    }
	
	final void loadSecondaryList(String page, String minTime) {
        dynamicLoader = new TrendApi(getActivity(), 2);
        dynamicLoader.setListener(this);
        dynamicLoader.loadTrendList(page, minTime);
	}

	public static void setFollowingCount(int count) {
		followingCount = count;
		refreshEmptyState();
	}

	public static void setFollowerCount(int count) {
		followerCount = count;
		refreshEmptyState();
	}
	
	private static void refreshEmptyState() {
		// With no items, tab 1 shows the empty prompt and every other tab shows the error view.
		// With items present, listEmpty (set by an empty first page) brings them back.
		if (adapter == null) {
			return;
		}
		if (adapter.getCount() == 0) {
			if (tabType == 1) {
				emptyMessage.setVisibility(View.VISIBLE);
				errorMessage.setVisibility(View.GONE);
			} else {
				errorMessage.setVisibility(View.VISIBLE);
				emptyMessage.setVisibility(View.GONE);
			}
		} else {
			if (emptyMessage == null) {
                return;
            }
            // With items present, tab 2 uses the error view and tab 1 the empty prompt when
            // listEmpty is set. Otherwise only the empty prompt is hidden and the error view keeps
            // its state. For example, with 3 items and listEmpty false, emptyMessage becomes GONE.
            if (listEmpty && tabType == 1) {
                emptyMessage.setVisibility(View.VISIBLE);
            } else if (listEmpty && tabType == 2) {
                errorMessage.setVisibility(View.VISIBLE);
            } else {
                emptyMessage.setVisibility(View.GONE);
            }
		}
	}
	
	/** Each resume, as on return from 关注老师, reloads the follow totals. */
	@Override
	public final void onResumeView2() {
        // The TrendApi built with 3 loads the follow totals through its own listener, so that
        // reply does not reach onResult here.
        dynamicLoader = new TrendApi(getActivity(), 3);
        dynamicLoader.setListener(new TotalFollowListener(this));
        dynamicLoader.loadTotalFollowed();
	}

	@Override
	protected final void loadData() {
        // Lists start with page "10" and no minimum time.
		switch (tabType) {
		case 1:
        	loadPrimaryList("10", "");
			break;
		case 2:
        	loadSecondaryList("10", "");
			break;
		default:
			break;
		}
	}

	@Override
	public final void onReset() {
		// Called from the first-page branch of onResult so that an earlier empty page no longer
		// forces a status view.
		listEmpty  = false;
	}

	@Override
	public void onDestroyView() {
		View root = getView();
		// The static references are cleared only when they still point at this fragment's views.
		// Destroying an older fragment therefore leaves a newer one's views and adapter in place.
		if (root != null && topLayout == root.findViewById(R.id.top_layout)) {
			topLayout = null;
			emptyMessage = null;
			errorMessage = null;
			adapter = null;
		}
		super.onDestroyView();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

	@Override
	public final void onResult(Object response) {
		// The refresh and loading page are cleared before the adapter check, so a reply after the
		// view is gone still ends both.
		listView.onRefreshComplete();
		loadingPage.setVisibility(View.GONE);
		if (adapter == null) {
			return;
		}
		if (response instanceof DynamicMode) {
			DynamicMode mode = (DynamicMode)response;
			// A later page is appended to the adapter's own item list, which is then set back on
			// the adapter.
			if (!firstPage && adapter != null) {
				ArrayList<DynamicItem> items = adapter.getItems();
				items.addAll(mode.getDynamicList());
				adapter.setItems(items);
			} else {
				// A first page hides both status views and clears listEmpty before replacing the
				// items, so a non-empty page shows the plain list.
				errorMessage.setVisibility(View.GONE);
				emptyMessage.setVisibility(View.GONE);
				onReset();
				adapter.setItems(mode.getDynamicList());
			}
			if (adapter.getCount() == 0) {
				// Stays true until the next first page, so later count updates keep the status view visible.
				listEmpty = true;
				if (tabType == 1) {
					emptyMessage.setVisibility(View.VISIBLE);
				} else {
					errorMessage.setVisibility(View.VISIBLE);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onError(Object response) {
		// Errors show the error view on either tab; the null check covers the static being cleared
		// in onDestroyView.
		loadingPage.setVisibility(View.GONE);
		if (errorMessage != null) {
			errorMessage.setVisibility(View.VISIBLE);
		}
		listView.onRefreshComplete();
	}

	/**
	 * When logged in, the parent activity starts RecommendTeacherActivity for a result, so the
	 * result code goes to the activity, not to this fragment. When logged out, offline gives a
	 * toast and online opens the login screen.
	 */
	final void onFollowTeacherClicked() {
		if (AppPrefs.isLoggedIn(getActivity())) {
			Intent intent = new Intent(getActivity(), RecommendTeacherActivity.class);
			Activity parent = getActivity();
			intent.putExtra("teacher_batch_follow", false);
			parent.startActivityForResult(intent, LearnCircleActivity.refreshRequestCode);
		} else {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
            } else {
                ToastUtil.startLogin(getActivity(), false, -1);
            }
		}
	}

	@Override
	public void onClick(View v) {
		// Finding classmates needs no login check, while the nearby and teacher buttons share the
		// same login-then-network checks.
		switch (v.getId()) {
            case R.id.btn_follow_student:
                FindFriendActivity.start(getActivity());
                break;
            case R.id.btn_follow_nearby:
                if (AppPrefs.isLoggedIn(getActivity())) {
                    Intent intent = new Intent(getActivity(), NearbyPeopleActivity.class);
                    startActivity(intent);
                } else {
                    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
                    } else {
                        ToastUtil.startLogin(getActivity(), false, -1);
                    }
                }
                break;
            case R.id.btn_follow_teacher:
                onFollowTeacherClicked();
                break;
			default:
				break;
		}
	}

}
