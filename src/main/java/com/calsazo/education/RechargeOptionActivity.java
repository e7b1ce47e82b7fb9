package com.calsazo.education;

/**
 * The wallet recharge: the pay screen with WalletPayFragment.
 */
public class RechargeOptionActivity extends BasePayActivity {
}
