/*
 * Builds the personal hub and keeps it current. createContentView inflates the user header and the
 * tile grid. loadData then binds the user cached in AppPrefs right away and starts two AuthApi
 * requests, whose callbacks update the hub later. onResumeView2 reloads when a profile flag is set
 * in AppFlags and posts a full refresh on every resume. The static bindUserInfo and updateBadge
 * let callback classes change the views; each returns early or skips when the views or the
 * activity are not there. A tile tap opens the screen at that index of TILE_SCREENS, and the
 * profile opens for result so that a result code of 102 logs the hub's user out.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.api.AuthApi;
import com.calsazo.education.api.MessageApi;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.FrameFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The "Me" hub: the user's header (opens the profile) over the seven-tile menu. The tiles open
 * interactive study, the topic board (逛逛), my dynamics, the wallet, answer-to-earn, the points
 * mall and the settings; the board's tile carries the unread count of section 3.
 */
public class PersonalSettingFragment extends FrameFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** The screens of the tiles, in the menu's order. */
    static final String[] TILE_SCREENS = {"InteractionStudyListActivity", "EnterCircleActivityNew", "MyDynamicActivity",
            "AudioWalletActivity", "AnswerEarnScoresActivity", "StoreActivity", "SettingActivity"};
    /**
     * Request code for the profile detail; onActivityResult acts only on this code paired with
     * result 102.
     */
    static final int DETAIL_REQUEST = 1;

    /**
     * Refreshed from AppPrefs by loadData and by openPersonalDetail.
     */
    UserInfo userInfo;
    GridMenuAdapter menuAdapter;
    /** The count shown on the board's tile; empty hides it. */
    String thirdBadge = "";
    /** The server's score_changed flag. */
    boolean defaultFlag;

    private ImageView avatarView;
    private TextView nameView;
    private TextView infoView;

    /**
     * Returns before the content view exists, since nameView is set only in createContentView.
     */
    static void bindUserInfo(PersonalSettingFragment fragment, UserInfo info) {
        if (fragment.nameView == null) {
            return;
        }
        // A null user blanks both texts and leaves the avatar image as it was; logout uses this
        // path.
        if (info == null) {
            fragment.nameView.setText("");
            fragment.infoView.setText("");
            return;
        }
        // The login name wins; when it is null or empty the mobile number is shown instead.
        String name = TextUtils.isEmpty(info.getLoginname()) ? info.getMobile() : info.getLoginname();
        fragment.nameView.setText(name);
        fragment.infoView.setText(join(info.getEdu_grade(), info.getEdu_school()));
        ImageLoader.getInstance().displayImage(info.getProfile_image_url(), fragment.avatarView,
                EDUApplication.avatarOptions);
    }

    /**
     * Puts a space between the parts only when both are non-empty. Example: "Grade 8" and "No.1
     * School" give "Grade 8 No.1 School", while null and "No.1 School" give "No.1 School".
     */
    private static String join(String grade, String school) {
        String g = grade == null ? "" : grade;
        String s = school == null ? "" : school;
        return g.length() > 0 && s.length() > 0 ? g + " " + s : g + s;
    }

    /** Keeps the unread count of a message section; section 3's shows on its tile. */
    static void updateBadge(PersonalSettingFragment fragment, int position, int count) {
        // Only section 3 changes the stored badge. Any other section still triggers a list refresh
        // below.
        if (position == 3) {
            // A zero or negative count stores the empty string, which hides the badge. For
            // example, 5 is stored as "5".
            fragment.thirdBadge = count > 0 ? String.valueOf(count) : "";
        }
        // The refresh is skipped when the fragment is detached or the grid adapter has not been
        // built yet. Otherwise it is posted to the UI thread.
        if (fragment.getActivity() != null && fragment.menuAdapter != null) {
            fragment.getActivity().runOnUiThread(new NotifyListRunnable(fragment));
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_setting, null);
        avatarView = (ImageView) view.findViewById(R.id.setting_avatar);
        nameView = (TextView) view.findViewById(R.id.setting_name);
        infoView = (TextView) view.findViewById(R.id.setting_info);
        view.findViewById(R.id.setting_user_layout).setOnClickListener(this);
        GridView grid = (GridView) view.findViewById(R.id.setting_grid);
        menuAdapter = new GridMenuAdapter(this);
        grid.setAdapter(menuAdapter);
        grid.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected void loadData() {
        // The cached user is shown at once, before either request answers.
        userInfo = AppPrefs.getCurrentUser(getActivity());
        bindUserInfo(this, userInfo);
        // The profile request and the score request each get their own AuthApi and callback, so
        // their replies may arrive in either order.
        AuthApi userApi = new AuthApi(getActivity());
        userApi.setListener(new UserInfoUpdateCallback(this));
        userApi.getPerInfo();
        AuthApi scoreApi = new AuthApi(getActivity());
        scoreApi.setListener(new ScoreChangedCallback(this));
        scoreApi.getScoreInfo();
    }

    @Override
    public void onResumeView2() {
        if (AppFlags.userInfoChanged || AppFlags.profileDirty) { // the profile was edited: show it anew
            // Both flags are cleared before the reload, so the next resume does not reload again
            // unless the profile changes again.
            AppFlags.userInfoChanged = AppFlags.profileDirty = false;
            loadData();
        }
        // This refresh runs on every resume, whether or not the data was reloaded.
        getActivity().runOnUiThread(new RefreshAllRunnable(this));
    }

    /** Asks for the unread count of one message section. */
    final void loadCount(int section) {
        // Each call creates a separate request, and ItemCountCallback keeps the section number so
        // the reply can be matched to it.
        MessageApi api = new MessageApi(getActivity());
        api.setListener(new ItemCountCallback(this, section));
        api.getUnreadCount(section);
    }

    final void openPersonalDetail() {
        userInfo = AppPrefs.getCurrentUser(getActivity());
        // With no stored user, the tap does nothing.
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(getActivity(), "com.calsazo.education.PersonalDetailActivity");
        intent.putExtra("userInfo", userInfo);
        // The result comes back to onActivityResult under DETAIL_REQUEST.
        startActivityForResult(intent, DETAIL_REQUEST);
    }

    /** The profile screen has logged the user out; the hub forgets the user. */
    final void logout() {
        // Only the global user is cleared here; the header is blanked through the null branch of
        // bindUserInfo.
        EDUApplication.userInfo = null;
        bindUserInfo(this, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_user_layout) {
            // A header tap does not open the profile directly. It first fetches fresh profile info
            // and leaves the next step to RefreshCallback.
            AuthApi api = new AuthApi(getActivity());
            api.setListener(new RefreshCallback(this));
            api.getPerInfo();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The position indexes TILE_SCREENS directly, so the grid's order must match the array.
        // For example, position 3 opens com.calsazo.education.AudioWalletActivity.
        intent.setClassName(getActivity(), "com.calsazo.education." + TILE_SCREENS[position]);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DETAIL_REQUEST && resultCode == 102) {
            // The runnable runs right away on this thread rather than being posted.
            new LogoutRunnable(this).run();
        }
    }
}
