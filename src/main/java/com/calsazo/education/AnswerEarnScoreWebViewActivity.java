/*
 * Opens a web page in a Cordova web view, under a title bar with a back button. The URL comes from
 * the "url" extra, and the load timeout and splash drawable are set before the layout is inflated.
 * A static reference to the running instance is held between onCreate and onDestroy. Page
 * analytics start in onResume and end in onPause.
 */
package com.calsazo.education;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.DroidGap;

public class AnswerEarnScoreWebViewActivity extends DroidGap
  implements DialogInterface.OnDismissListener{
  private ImageButton leftButton;
  private String url;
  private String content;
  public String title = null;
  public String subtitle = null;
  private TextView titleView;
  private static AnswerEarnScoreWebViewActivity instance;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The load timeout is 30000 ms, which is 30 seconds, before Cordova treats the page load as
    // failed.
    super.setIntegerProperty("loadUrlTimeoutValue", 30000);
    super.setIntegerProperty("splashscreen", R.drawable.detail_bg);
    setContentView(R.layout.title_webview);
    // The static instance is set here and cleared in onDestroy, so it is null whenever no instance
    // is alive.
    instance = this;
    Intent intent = getIntent();
    url = intent.getStringExtra("url");
    content = intent.getStringExtra("content");
    leftButton = ((ImageButton)findViewById(R.id.nav_left_btn_web));
    titleView = ((TextView)findViewById(R.id.nav_title_tv));
    // appView is taken from the custom layout, so Cordova renders into the view inside the titled
    // layout rather than into a full-screen view of its own.
    appView = ((CordovaWebView)findViewById(R.id.webview));
    titleView.setText("帖子详情");
    leftButton.setOnClickListener(new BackClickListener(this));
    // Clears the fullscreen flag so the status bar stays visible above the title bar.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    loadUrl(url);
  }

  public void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
    TCAgent.onResume(this);
  }

  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
    TCAgent.onPause(this);
  }

  public void onDismiss(DialogInterface dialog)
  {
  }

  public void onDestroy()
  {
    instance = null;
    super.onDestroy();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
