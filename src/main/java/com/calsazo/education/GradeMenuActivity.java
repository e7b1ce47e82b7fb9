/*
 * Lets the user pick a grade from eight buttons and saves it to the profile. Every button takes
 * the same path: its label text is sent as edu_grade via AuthApi.updatePerInfo, and
 * GradeSetCallback receives the answer together with the same text.
 */
package com.calsazo.education;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import cc.senior.oe.st.edy.R;

import com.loopj.android.http.RequestParams;
import com.calsazo.education.api.AuthApi;

public class GradeMenuActivity extends Activity implements OnClickListener {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    this.setContentView(R.layout.grade_menu);
    this.findViewById(R.id.grade_btn21).setOnClickListener(this);
    this.findViewById(R.id.grade_btn22).setOnClickListener(this);
    this.findViewById(R.id.grade_btn23).setOnClickListener(this);
    this.findViewById(R.id.grade_btn31).setOnClickListener(this);
    this.findViewById(R.id.grade_btn321).setOnClickListener(this);
    this.findViewById(R.id.grade_btn322).setOnClickListener(this);
    this.findViewById(R.id.grade_btn331).setOnClickListener(this);
    this.findViewById(R.id.grade_btn332).setOnClickListener(this);
    super.onCreate(savedInstanceState);
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.grade_btn21:
    case R.id.grade_btn22:
    case R.id.grade_btn23:
    case R.id.grade_btn31:
    case R.id.grade_btn321:
    case R.id.grade_btn322:
    case R.id.grade_btn331:
    case R.id.grade_btn332:
      // The button label itself is the value stored, so changing a label in the layout changes
      // what is saved.
      CharSequence grade = ((Button) v).getText();
      AuthApi authApi = new AuthApi(this);
      authApi.setListener(new GradeSetCallback(this, (String)grade));
      RequestParams params = new RequestParams();
      params.put("edu_grade", grade.toString());
      authApi.updatePerInfo(params);
      break;
    }
  }
}
