/*
 * Dialog that offers six share targets in a grid and sends the tapped one to ShareHelper or to the
 * contacts picker. onCreate fills parallel name and icon lists in a fixed order, and onItemClick
 * depends on that order: positions 0 to 5 are Moments, WeChat, Qzone, QQ, Weibo and SMS. Each
 * branch prepares the helper and the static AppFlags, and the Moments, WeChat and Weibo branches
 * also log analytics events. Every branch ends by dismissing the dialog. Move touches are consumed
 * so the grid cannot scroll.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.HomeActivity;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.ShareHelper;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 分享对话框
 */
public final class ShareDialog extends Dialog implements AdapterView.OnItemClickListener {
	
	private Context context;
	private String shareUrl;
	private String imageUrl;
	private String content;
	private String pageUrl;
	private int shareType;
	private GridView grid;
	private ShareGridAdapter gridAdapter;
	private TextView title;
	private TextView subtitle;
	private TextView footer;
	private RelativeLayout contentView;
	LayoutInflater inflater;
	/**
	 * Parallel lists: index i of names labels the icon at index i, and that index is the position
	 * onItemClick switches on.
	 */
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<Integer> icons = new ArrayList<Integer>();
    private String shareText;
	/**
	 * Constructor
	 */
	public ShareDialog(Context context , String shareUrl , int shareType,String content,String imageUrl,String pageUrl) {
		super(context, R.style.class_dialog);
		this.context = context;
		this.shareUrl = shareUrl;
		this.content = content;
		this.shareType = shareType;
		this.imageUrl = imageUrl;
		this.pageUrl = pageUrl;
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both lists are cleared first, so recreating the dialog does not append a second set of
		// six entries.
		names.clear();
		names.add("朋友圈");//朋友圈
		names.add("微信");//微信
		names.add("QQ空间");//QQ空间
		names.add("QQ");//QQ
		names.add("新浪微博");//新浪微博
        names.add("短信");
		icons.clear();
		icons.add(R.drawable.ic_friend);//朋友圈
		icons.add(R.drawable.ic_weixin);//微信
		icons.add(R.drawable.ic_qzone);//QQ空间
		icons.add(R.drawable.ic_qq);//QQ
		icons.add(R.drawable.ic_weibo);//新浪微博
        icons.add(R.drawable.ic_message);
		// Kept in a field because ShareGridAdapter inflates its cells through this inflater.
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = (RelativeLayout) this.inflater.inflate(R.layout.share_menu, null);
		this.title = (TextView) this.contentView.findViewById(R.id.title);
		this.subtitle = (TextView) this.contentView.findViewById(R.id.title1);
		this.footer = (TextView) this.contentView.findViewById(R.id.title2);
		this.gridAdapter = new ShareGridAdapter(this, this.names, this.icons);
		this.grid = (GridView) this.contentView.findViewById(R.id.grid);
		this.grid.setAdapter(this.gridAdapter);
		this.grid.setOnItemClickListener(this);
		
		Button cancelButton = (Button) this.contentView.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		this.setContentView(contentView);
	}
	
	/**
	 * 重置标题
	 */
	public void resetTitle(){
		// Must be called after onCreate has found the views, since subtitle and footer are used
		// without a null check.
		this.subtitle.setVisibility(View.GONE);
		this.footer.setVisibility(View.GONE);
		if (this.title!=null){
			this.title.setTextColor(this.getContext().getResources().getColor(R.color.G1));
			this.title.setText("好东西要分享，好朋友更亲近");
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true consumes every move event before the children see it, so the grid cannot
		// scroll. Down and up events still reach the grid, so taps keep working.
		if (ev.getAction()==MotionEvent.ACTION_MOVE)
			return true;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reset on every click; only the Weibo branch sets it back to true.
		AppFlags.isWeibo = false;
		ShareHelper helper = ShareHelper.getInstance(this.context);
		// The context must be an Activity, because both the helper binding and the contacts picker
		// cast it to one.
		ShareHelper.bindActivity((Activity) this.context);
		helper.content = this.shareUrl;
		// shareText is chosen by shareType 1, 2 or 3. Any other type leaves the value from an
		// earlier click, or null on the first click.
		if(this.shareType ==1){
			shareText = "超详细的难题解答";
		}else if(this.shareType ==2){
			shareText = "好东西与你分享";
		}else if(this.shareType ==3){
			shareText = "这个帖子超级赞，快来感受下！";
		}
		// Positions follow the order built in onCreate. For example, position 3 is QQ, which
		// receives shareText, the content, the image URL and the page URL.
		if (position == 3){
			helper.shareQq(shareText, this.content, this.imageUrl, this.pageUrl);
			this.dismiss();
		}else if (position == 1) {
			// The share type is stored in AppFlags before the WeChat share call.
			AppFlags.shareType = this.shareType;
			ShareHelper.registerWeChat("YOUR_WECHAT_APP_ID");
			helper.share(1,shareText,this.content,this.pageUrl, this.shareType,this.imageUrl);
			MobclickAgent.onEvent(context, "Sub_Share_WX");
			TCAgent.onEvent(context, "Sub_Share_WX");
			this.dismiss();
		} else if (position == 0) {
			AppFlags.shareType = this.shareType;
			ShareHelper.registerWeChat("YOUR_WECHAT_APP_ID");
			// Moments passes content where the WeChat branch passes shareText.
			helper.share(0,this.content,this.content,this.pageUrl, this.shareType,this.imageUrl);
			MobclickAgent.onEvent(context, "Sub_Share_PYQ");
			TCAgent.onEvent(context, "Sub_Share_PYQ");
			this.dismiss();
		} else if (position == 4) {
			AppFlags.isWeibo = true;
			ShareHelper.registerWeibo("YOUR_WEIBO_APP_KEY");
			ShareHelper.setWeiboRedirect(HomeActivity.sinaRedirectUrl);
			// Weibo passes empty strings, type 0 and no image, after setting AppFlags.isWeibo and
			// the redirect URL.
			helper.share(4, "", "", "", 0,null);
			MobclickAgent.onEvent(context, "Sub_Share_WeiBo");
			TCAgent.onEvent(context, "Sub_Share_WeiBo");
			this.dismiss();
		}else if(position == 5){
			try{
				// Opens the system contacts picker. The result returns to the Activity's
				// onActivityResult with request code 90.
				Intent  intent= new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);  
		        ((Activity) this.context).startActivityForResult(intent, 90); 
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				// A device without a contacts picker gets a toast instead; the dialog is dismissed
				// in both cases.
				ToastUtil.show(context, "分享失败，设备不支持");
			}
			this.dismiss();
		}else if (position == 2) {
            helper.shareQZone(shareText,this.content,this.imageUrl, this.pageUrl);
            this.dismiss();
        }
	}

}
