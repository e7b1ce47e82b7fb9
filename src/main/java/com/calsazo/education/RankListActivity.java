package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.widget.TabFragmentProvider;
import com.calsazo.education.widget.TabPageView;

/**
 * 排行榜: my friends and me by supports (人气好友) and the ten most supported students (厉害榜).
 * The open screen is reachable through getInstance, which the contacts' invite text reads.
 */
public class RankListActivity extends BaseFragmentActivity implements TabFragmentProvider {

    private static RankListActivity instance;

    private PopularFriendFragment friendRank;
    private PopularFriendFragment topTen;

    /**
     * context must be an Activity.
     */
    public static void launch(Context context) {
        Activity activity = (Activity) context;
        activity.startActivity(new Intent(activity, RankListActivity.class));
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /** The rank screen while it is open, else null. */
    public static RankListActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ViewGroup root = (ViewGroup) View.inflate(this, R.layout.rank_list_activity, null);
        TabPageView tabPageView = new TabPageView(this, "人气好友", "厉害榜", this);
        root.addView(tabPageView.getView(), 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public String title() {
        return "排行榜";
    }

    /** The first (人气好友) or second (厉害榜) tab's fragment, once made. */
    public Fragment getCurrentFragment(boolean firstTab) {
        return firstTab ? friendRank : topTen;
    }

    @Override
    public final Fragment getTabFragment(boolean isFirstTab) {
        if (isFirstTab) {
            if (friendRank == null) {
                friendRank = new PopularFriendFragment();
                friendRank.setRankType(1);
            }
            return friendRank;
        }
        if (topTen == null) {
            topTen = new PopularFriendFragment();
            topTen.setRankType(2);
        }
        return topTen;
    }
}
