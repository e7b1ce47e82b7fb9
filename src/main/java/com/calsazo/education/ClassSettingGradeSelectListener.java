/*
 * Handles the first spinner's selection by loading the matching city list into the second spinner
 * and recording which row was chosen.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

final class ClassSettingGradeSelectListener implements AdapterView.OnItemSelectedListener {
    final ClassSettingFragment fragment;

    ClassSettingGradeSelectListener(ClassSettingFragment classSettingFragment) {
        fragment = classSettingFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position indexes the first dimension of cities. For example, position 2 loads cities[2].
        // Each selection replaces the second spinner's adapter with a new one.
        fragment.cityAdapter = new ArrayAdapter<>(fragment.getActivity(), android.R.layout.simple_spinner_item, fragment.cities[position]);
        fragment.citySpinner.setAdapter(fragment.cityAdapter);
        // Saved for the second spinner, which reads counties[selectedProvince][position].
        fragment.selectedProvince = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
