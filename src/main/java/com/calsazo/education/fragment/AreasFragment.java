/*
 * A two-level area picker: loadData lists the areas under parent "0". The first tap stores the
 * province and reuses load to list its cities, and the second tap returns the pair. Each load
 * replaces the adapter's items and highlights the row whose id matches the account's province_id
 * or city_id.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.adapter.CityAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.AreaRequest;
import com.calsazo.education.widget.FrameFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The area picker of AreaChoiceActivity: the provinces (areas under 0), then the cities of the
 * tapped one. The tapped city closes the picker with result code 100 and the extras edu_province,
 * province_id, edu_city and city_id (ids as strings). The user's current province and city (the
 * "account_json" extra) are highlighted.
 */
public class AreasFragment extends FrameFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private CityAdapter adapter;
    /**
     * Stays empty when account_json is missing or cannot be parsed; then optInt gives -1 and no
     * row is highlighted.
     */
    private JSONObject account = new JSONObject();
    /**
     * Null while the provinces are shown and set by the first tap; once it is set, the next tap is
     * treated as the city choice.
     */
    private JSONObject province;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.areas, null);
        return rootView;
    }

    @Override
    protected void initViews() {
        ListView areaList = (ListView) rootView.findViewById(R.id.area_lv);
        adapter = new CityAdapter(getActivity());
        areaList.setAdapter(adapter);
        areaList.setOnItemClickListener(this);
        String json = getActivity().getIntent().getStringExtra("account_json");
        if (json != null) {
            try {
                account = new JSONObject(json);
            } catch (JSONException e) {
                // A parse error is only printed, and the picker works without highlighting.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void loadData() {
        load("0", "province_id");
    }

    /** Lists the areas under parentId, highlighting the one whose id the user's idKey holds. */
    private void load(String parentId, final String idKey) {
        AreaRequest request = new AreaRequest(getActivity());
        request.setListener(new ApiListener() {
            @Override
            public void onResult(Object result) {
                JSONArray areas = (JSONArray) result;
                adapter.setItems(areas);
                for (int i = 0; i < areas.length(); i++) {
                    // For example, an account with {"province_id":11} highlights the province
                    // whose id is 11.
                    if (areas.optJSONObject(i).optInt("id") == account.optInt(idKey, -1)) {
                        adapter.setSelectedPosition(i);
                    }
                }
            }

            @Override
            public void onError(Object error) {
            }
        });
        request.loadArea(parentId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject area = adapter.getItem(position);
        // The first tap only switches the list to the tapped province's cities.
        if (province == null) {
            province = area;
            load(area.optString("id"), "city_id");
            return;
        }
        Intent data = new Intent();
        data.putExtra("edu_province", province.optString("name"));
        data.putExtra("province_id", province.optString("id"));
        data.putExtra("edu_city", area.optString("name"));
        data.putExtra("city_id", area.optString("id"));
        // optString turns numeric ids into text, for example 11 into "11".
        getActivity().setResult(100, data);
        getActivity().finish();
    }
}
