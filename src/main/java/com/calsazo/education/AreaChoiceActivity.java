/*
 * Shows the area selection fragment in a plain content frame, under the area title.
 */
package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.AreasFragment;

public class AreaChoiceActivity extends BaseFragmentActivity
{

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.content_frame);
    AreasFragment areasFragment = new AreasFragment();
    // A plain commit, unlike the sibling activities, so it throws if the state has already been
    // saved.
    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, areasFragment).commit();
  }

  public int titleRes()
  {
    return R.string.area_title;
  }
}
