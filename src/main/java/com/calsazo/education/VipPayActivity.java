/*
 * Collects an evaluation before payment. It requests score categories through VipApi, whose reply
 * goes to a VipPayDataCallback, and shows rows in a NoScrollListView through an EvaluateAdapter
 * with a row click listener. The confirm button's state depends on two things, selectedPosition
 * and the content field's text, and updateConfirmButton recomputes it from them. A watcher on the
 * content field reacts to edits, and a RESULT_OK from a launched activity closes this one.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cc.senior.oe.st.edy.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.VipApi;
import com.calsazo.education.model.EvaluateInfoModel;
import com.calsazo.education.widget.NoScrollListView;

import java.util.ArrayList;

public class VipPayActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vip_pay);

        confirmButton = (Button) findViewById(R.id.evaluate_confirm);

        contentInput = (EditText) findViewById(R.id.evaluate_content);
        evaluateList = (NoScrollListView) findViewById(R.id.evaluate_list);
        VipApi api = new VipApi(this);
        api.setListener(new VipPayDataCallback(this));
        api.loadScoreCategories();
        adapter = new EvaluateAdapter(this);
        evaluateList.setAdapter(adapter);
        evaluateList.setOnItemClickListener(new EvaluateItemClickListener(this));

        confirmButton.setOnClickListener(new VipPayClickListener(this));

        // Row 0 is chosen here, so this leaves the button enabled, as do the two lines after it.
        updateConfirmButton();
        confirmButton.setBackgroundResource(R.drawable.textview_style);
        confirmButton.setClickable(true);

        contentInput.addTextChangedListener(new com.calsazo.education.VipPayTextWatcher(this));   // the fuller one: labels too
    }

	@Override
	public int titleRes() {
		return R.string.vip_pay_title;
	}

    final class VipPayTextWatcher implements TextWatcher {

        private final VipPayActivity host;

        /**
         * Holds the activity so that afterTextChanged can recompute its confirm button after each
         * edit.
         */
        public VipPayTextWatcher(VipPayActivity vipPayActivity) {
            this.host = vipPayActivity;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            this.host.updateConfirmButton();
        }
    }

    public ArrayList<EvaluateInfoModel.EvaluateItem> evaluateItems;

    Button confirmButton;
    EditText contentInput;
    private NoScrollListView evaluateList;
    private final int stateFilled = 2;
    private final int stateEmpty = 1;
    private final int stateSubmitted = 2;
    private final int stateError = 3;
    int currentState;
    BaseAdapter adapter;
    ImageView headerImage;
    /**
     * Three label slots, sized in the constructor; each entry starts as null.
     */
    String[] labels;
    Boolean agreed;

    /**
     * Starts with row 0 chosen, state 0, three empty label slots and agreement set to true.
     */
    public VipPayActivity() {
        this.selectedPosition = 0;
        this.currentState = 0;
        this.labels = new String[3];
        this.agreed = true;
    }

    /**
     * Index of the chosen evaluation row; updateConfirmButton treats 2 as the row that needs typed
     * content.
     */
    int selectedPosition;
    /** The chosen row's type: 1 good (row 0, chosen at first), 2 average, 3 bad. */
    int evaluateType = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes this screen; any other result returns here with the current fields
        // unchanged.
        if(resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Disables the button only when the complaint row (2) is chosen and the content field is empty. Every other
     * state, or any typed text, enables it.
     */
    final void updateConfirmButton() {
        // Example: with row 2 chosen and no text, both tests fail and the button turns off. Typing
        // one character makes the length test true and turns it back on.
        if(this.selectedPosition != 2 || contentInput.getText().toString().length() != 0) {
            this.confirmButton.setClickable(true);
            this.confirmButton.setBackgroundResource(R.drawable.textview_style);
            return;
        } else {
            this.confirmButton.setClickable(false);
            this.confirmButton.setBackgroundResource(R.drawable.textview_unpress);
            return;
        }
    }
}
