/*
 * Runs the audio wallet: a wallet fragment, a recharge flow and a membership purchase, built on
 * the shared pay-result base activity. The recharge option screen is opened with request code
 * 1000, and when it returns with result 1001 the success handler runs. The success handler shows a
 * toast and reloads the first page of the record fragment, if one has registered itself. startPay
 * hands the chosen pay type and amount to the RechargeRequest made in onCreate, and both exit
 * paths finish with result code 105.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.net.NetworkUtil;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.RechargeRequest;
import com.calsazo.education.pay.PayChannel;
import com.calsazo.education.pay.PayLauncher;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.util.ToastUtil;

public class AudioWalletActivity extends BasePayResultActivity implements ApiListener
{
  private AudioWalletFragment walletFragment;
  public String payType;
  private AudioWalletRecordFragment recordFragment;

  public AudioWalletActivity()
  {
    payType = "";
  }
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.audio_wallet_activity);
    walletFragment = new AudioWalletFragment();
    getSupportFragmentManager().beginTransaction().replace(R.id.my_wallet_activity, walletFragment).commitAllowingStateLoss();
    // The request object is created here with this activity as its context, so startPay only works
    // after onCreate.
    rechargeRequest = new RechargeRequest(this);
  }

  public final void setRecordFragment(AudioWalletRecordFragment fragment) {
    // The record fragment registers itself here, so that a successful payment can refresh its
    // list.
    recordFragment = fragment;
  }

  @Override
  public final void onResult(Object result) {
  }

  @Override
  public final void onError(Object error) {
  }

  public int titleRes()
  {
    return R.string.my_wallet_title;
  }

  public int rightBtnRes()
  {
    return R.drawable.selector_member;
  }

  public void onRightClicked()
  {
    if (!AppUtils.isFastClick()) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("leftBtnShow", false);
      bundle.putInt("rightBtnNormalResId", R.drawable.ic_cancel_unpressed);
      bundle.putInt("rightBtnPressedResId", R.drawable.ic_cancel_pressed);
      // Opens the membership purchase screen with its left button hidden and a cancel icon on the
      // right.
      PayLauncher.launch(this, bundle, R.string.xxb_memenber, PayChannel.XXB_MEMBER);
    }
  }
  public void rightTextViewClick()
  {
    // Debounced; with no network it shows an error toast instead of opening the recharge options.
    if (!AppUtils.isFastClick())
      if (NetworkUtil.isNetworkAvailable(this))
      {
        Intent intent = new Intent(this, RechargeOptionActivity.class);
        startActivityForResult(intent, 1000);
      }
      else
      {
        ToastUtil.show(this, getResources().getString(R.string.network_error));
      }
  }

  public int getTextViewStyle()
  {
    return R.style.actionbar_right_text;
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Only result code 1001 from request 1000 counts as a successful recharge; any other result is
    // ignored here.
    if (requestCode == 1000 && resultCode == 1001)
      onPaySuccess(this);
  }

  @Override
  public final void startPay(String payType, int money)
  {
    rechargeRequest.pay(payType, money);
  }

  @Override
  protected final void onPaySuccess(Context context)
  {
    ToastUtil.show(context, "恭喜您，购买成功");
    // Reloads page 1 of the records, passing false, and only if a record fragment has registered.
    if (recordFragment != null)
      recordFragment.loadRecords(Boolean.valueOf(false), 1);
  }
  public void onLeftClicked()
  {
    finishWithResult();
  }
  public void onBackPressed() {
    finishWithResult();
  }

  private void finishWithResult() {
    // Both the left button and the back key end with result code 105, so the caller can tell the
    // wallet was closed.
    setResult(105);
    finish();
  }
}
