/*
 * Shows the wallet's records as plain text rows in a ListView. loadData asks WalletApi for page 1,
 * and each request stores its page number in page. onResult reads that number back to decide
 * whether the answer replaces the rows (page 1) or is appended after them. Each record becomes one
 * string of description, signed amount and formatted time, kept in the rows list the adapter
 * displays.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.WalletApi;
import com.calsazo.education.widget.FrameFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The wallet's records, newest first: "description +1.0元 time" a row, 10 a page.
 */
public class AudioWalletRecordFragment extends FrameFragment implements ApiListener {

    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * The same list backs the adapter, so changes here appear once notifyDataSetChanged is called.
     */
    private final ArrayList<String> rows = new ArrayList<String>();
    /**
     * Page of the most recent request; onResult uses it to choose between replacing and appending.
     */
    private int page = 1;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    protected void loadData() {
        loadRecords(Boolean.valueOf(false), 1);
    }

    /** Loads page pageNo; page 1 replaces the rows. */
    public void loadRecords(Boolean more, int pageNo) {
        page = pageNo;
        WalletApi api = new WalletApi(getActivity());
        api.setListener(this);
        api.loadRecords(pageNo);
    }

    @Override
    public void onResult(Object result) {
        // The answer is dropped once the fragment is no longer attached to its activity.
        if (!isAdded()) {
            return;
        }
        try {
            JSONObject json = (JSONObject) result;
            // A nonzero status leaves the rows as they were.
            if (json.getInt("status") != 0) {
                return;
            }
            if (page == 1) {
                rows.clear();
            }
            JSONArray data = json.getJSONObject("result").getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject r = data.getJSONObject(i);
                int gold = r.getInt("gold");
                // gold is divided by 10 as a float: gold 10 gives "+1.0元", and gold -5 gives
                // "-0.5元", whose minus comes from the number itself. Zero gets "+". time is read
                // as milliseconds by DateFormat.format.
                rows.add(r.getString("description") + " " + (gold >= 0 ? "+" : "") + (gold / 10.0f) + "元 "
                        + DateFormat.format("yyyy-MM-dd HH:mm", r.getLong("time")));
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Object error) {
    }
}
