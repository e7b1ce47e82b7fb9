/*
 * Lets the user invite others, either by sharing through social channels or by picking phone
 * contacts. onCreate wires the channel rows to InviteChannelClickListener and starts loader 18,
 * whose ContactsCursorLoader feeds a cursor into ContactListAdapter. It also connects the alphabet
 * SideBar and list clicks to their own listener classes. The two title views toggle between the
 * contacts pane and the app-invite pane, so exactly one of them is visible at a time. Share
 * results return through onActivityResult and go to ShareHelper only while AppFlags.pendingShare
 * is set.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.contacts.ContactListAdapter;
import com.calsazo.education.contacts.SideBar;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.ShareHelper;
import com.calsazo.education.loader.ContactsCursorLoader;

public class InviteFriendsActivity extends BaseFragmentActivity implements
        LoaderManager.LoaderCallbacks, View.OnClickListener {
    ContactListAdapter contactsAdapter;
    RelativeLayout weixinLayout;
    RelativeLayout friendLayout;
    RelativeLayout weiboLayout;
    RelativeLayout qqLayout;
    RelativeLayout qzoneLayout;
    EditText searchEdit;
    ListView contactsList;

    private SideBar sideBar;
    private TextView letterDialog;
    private LinearLayout contactsLayout;
    private TextView contactsTitle;
    private TextView apkTitle;
    private LinearLayout inviteApkLayout;

    Context context = null;
    ImageView clearButton;

    /**
     * Target view ids handed to ContactListAdapter together with ContactsCursorLoader.COLUMNS when
     * the adapter is built.
     */
    int[] catalogIds = new int[]{
    		R.id.catalog, 
    		R.id.number, 
    		R.id.title, 
    		R.id.avatar, 
    		R.id.btn_invite};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        context = this;

        weixinLayout = (RelativeLayout) findViewById(R.id.layout_weixin);
        qqLayout = (RelativeLayout) findViewById(R.id.layout_qq);
        weiboLayout = (RelativeLayout) findViewById(R.id.layout_weibo);
        qzoneLayout = (RelativeLayout) findViewById(R.id.layout_qzone);
        friendLayout = (RelativeLayout) findViewById(R.id.layout_friend);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        letterDialog = (TextView) findViewById(R.id.dialog);
        // The side bar shows the touched letter in this dialog view; its letter changes go to
        // InviteFriendsSectionListener.
        sideBar.setLetterDialog(letterDialog);

        clearButton = (ImageView) findViewById(R.id.ivClearText);
        searchEdit = (EditText) findViewById(R.id.et_search);
        contactsList = (ListView) findViewById(R.id.lv_contacts);
        contactsTitle = (TextView) findViewById(R.id.tv_contacts_title);
        apkTitle = (TextView) findViewById(R.id.tv_apk_title);
        contactsLayout = (LinearLayout) findViewById(R.id.layout_contacts);
        inviteApkLayout = (LinearLayout) findViewById(R.id.layout_invite_apk);
        // The contacts pane starts visible and the invite-app pane hidden; onClick only ever swaps
        // the two.
        contactsLayout.setVisibility(View.VISIBLE);
        inviteApkLayout.setVisibility(View.GONE);

        contactsAdapter = new ContactListAdapter(this,
                ContactsCursorLoader.COLUMNS, catalogIds);
        contactsList.setAdapter(contactsAdapter);

        // Loader id 18 identifies this query in the activity's LoaderManager. If a loader with
        // that id already exists, initLoader reuses it; otherwise it calls onCreateLoader.
        getSupportLoaderManager().initLoader(18, null, this);

        weixinLayout.setOnClickListener(itemClickListener);
        friendLayout.setOnClickListener(itemClickListener);
        weiboLayout.setOnClickListener(itemClickListener);
        qqLayout.setOnClickListener(itemClickListener);
        qzoneLayout.setOnClickListener(itemClickListener);


        contactsTitle.setOnClickListener(this);
        apkTitle.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        sideBar.setOnLetterChangedListener(new InviteFriendsSectionListener(this));
        contactsList.setOnItemClickListener(new ContactItemClickListener(this));
    }

    @Override
    public String title() {
        return "邀请好友";
    }

	/**
	 * Field initializers run when the activity is constructed, before onCreate. This listener is
	 * therefore already set when onCreate attaches it to the channel rows, even though it is
	 * declared later in the class.
	 */
	View.OnClickListener itemClickListener = new InviteChannelClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // While pendingShare is set, the result goes to ShareHelper along with the invitation
        // text. The flag is then cleared, so later unrelated results skip the share handling.
        if (AppFlags.pendingShare) {
            ShareHelper helper = ShareHelper.getInstance(this);
            helper.onActivityResult(requestCode, resultCode, data, "下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://www.learnapp.example/html/download.html");
            AppFlags.pendingShare = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void onClick(View v) {
        // Either title toggles the panes: if contacts are showing they are hidden and the invite
        // pane is shown, and the other way round.
        if (v == contactsTitle || v == apkTitle) {
            if (contactsLayout.getVisibility() == View.GONE) {
                contactsLayout.setVisibility(View.VISIBLE);
                inviteApkLayout.setVisibility(View.GONE);
            } else {
                contactsLayout.setVisibility(View.GONE);
                inviteApkLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == clearButton) {
            searchEdit.setText("");
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        ContactsCursorLoader cl = new ContactsCursorLoader(this);
        // The query is prepared before the loader is handed back, so it is in place when
        // LoaderManager starts loading.
        cl.prepareQuery();
        return cl;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // With the raw LoaderCallbacks type, data arrives as an Object. It is cast to the Cursor
        // from ContactsCursorLoader, which replaces the adapter's current cursor.
        Cursor cur = (Cursor) data;
        contactsAdapter.swapCursor(cur);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Passing null makes the adapter drop its reference to the cursor the loader is releasing.
        contactsAdapter.swapCursor(null);
    }
}
