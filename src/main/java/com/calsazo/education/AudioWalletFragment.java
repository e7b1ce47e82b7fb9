/*
 * createContentView wires the recharge button, registers a new AudioWalletRecordFragment with the
 * host and puts it in wallet_records, then shows the balance cached in AppPrefs. onResumeView2
 * requests WalletApi with this fragment as the listener, and onResult stores and shows the new
 * balance. The casts need the host to be an AudioWalletActivity.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.WalletApi;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My wallet: the balance from the server (kept in AppPrefs in yuan), the recharge button and the
 * records below.
 */
public class AudioWalletFragment extends FrameFragment implements ApiListener, View.OnClickListener {

    private TextView balanceText;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_wallet_fragment, null);
        balanceText = (TextView) view.findViewById(R.id.wallet_balance);
        Button rechargeButton = (Button) view.findViewById(R.id.wallet_recharge);
        rechargeButton.setOnClickListener(this);
        AudioWalletRecordFragment records = new AudioWalletRecordFragment();
        ((AudioWalletActivity) getActivity()).setRecordFragment(records);
        // commitAllowingStateLoss does not throw if the host's state has already been saved.
        getFragmentManager().beginTransaction().replace(R.id.wallet_records, records).commitAllowingStateLoss();
        // The cached whole-yuan value shows until the server answers.
        showBalance();
        return view;
    }

    @Override
    public void onResumeView2() {
        WalletApi api = new WalletApi(getActivity());
        api.setListener(this);
        api.request();
    }

    private void showBalance() {
        balanceText.setText(AppPrefs.getTotalGold(getActivity()) + "元");
    }

    @Override
    public void onClick(View view) {
        ((AudioWalletActivity) getActivity()).rightTextViewClick();
    }

    /**
     * {status, msg, result:{totalGold}}: gold / 10 is the balance in yuan, kept in whole yuan (what
     * the buy checks compare with prices) and shown exact.
     */
    @Override
    public void onResult(Object result) {
        // The reply can arrive after the fragment has been detached; getActivity and the views
        // would be unusable then.
        if (!isAdded()) {
            return;
        }
        JSONObject json = (JSONObject) result;
        try {
            if (json.getInt("status") == 0) {
                int gold = json.getJSONObject("result").getInt("totalGold");
                // Integer division drops the tenth: 125 gold stores 12 and shows "12.5元", while
                // 120 stores 12 and shows "12元".
                AppPrefs.setTotalGold(getActivity(), gold / 10);
                balanceText.setText((gold % 10 == 0 ? String.valueOf(gold / 10) : String.valueOf(gold / 10.0f)) + "元");
            } else {
                // A non-zero status leaves the balance as it is and shows the server's message.
                ToastUtil.show(getActivity(), json.getString("msg"));
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the shown balance stays.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Object error) {
        // Skipped when detached, because getString needs an attached fragment.
        if (isAdded()) {
            ToastUtil.show(getActivity(), getString(R.string.network_error));
        }
    }
}
