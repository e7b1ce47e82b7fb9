package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

final class ClassSettingSubjectSelectListener implements AdapterView.OnItemSelectedListener {
    final ClassSettingFragment fragment;

    ClassSettingSubjectSelectListener(ClassSettingFragment classSettingFragment) {
        fragment = classSettingFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Depends on selectedProvince from the first listener. For example, province 2 and item 3
        // read counties[2][3], so every such pair must exist.
        fragment.countyAdapter = new ArrayAdapter<>(fragment.getActivity(), android.R.layout.simple_spinner_item,
                fragment.counties[fragment.selectedProvince][position]);
        fragment.countySpinner.setAdapter(fragment.countyAdapter);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
