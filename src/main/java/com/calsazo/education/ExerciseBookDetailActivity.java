/*
 * Shows an exercise book: its title and intro, the exercises it contains, a buy or evaluate
 * button, and an evaluation summary. When a network is available, onCreate registers on EventBus
 * and starts two loads for item_id. One load fetches the exercise list through
 * TeacherInteractionService and the other the book detail through TeacherApi. The static helpers
 * fill the views from a loaded model. Afterwards, EventBus events and onActivityResult update the
 * button and evaluation text: request code 2 is an evaluation and 1 is a payment. onDestroy
 * unregisters from EventBus.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.CommentAdapter;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.api.TeacherInteractionService;
import com.calsazo.education.event.CommentPostedEvent;
import com.calsazo.education.event.CommentRemovedEvent;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.ExerciseBookDetailModel.CommentModel;
import com.calsazo.education.model.ExerciseBookDetailModel.ExerciseAndCommentModel;
import com.calsazo.education.model.ExerciseBookDetailModel.ExerciseDetail;
import com.calsazo.education.model.ExerciseBookDetailModel.MyComment;
import com.calsazo.education.model.ExercisesListMsg;
import com.calsazo.education.widget.NoScrollListView;
import com.calsazo.net.NetworkUtil;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 习题详情页
 */
public class ExerciseBookDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Passes itemId as the item_id extra that onCreate reads.
     */
    public static void start(Activity context, String itemId) {
        Intent intent = new Intent(context, ExerciseBookDetailActivity.class);
        intent.putExtra("item_id", itemId);
        context.startActivity(intent);
    }

    TextView buyButton;
    TextView myEvaluateView;
    TextView myCountView;

    TextView titleView;
    TextView introView;
    ImageView showMoreImage;
    ScrollView scrollView;

    View myDivider;

    NoScrollListView exercisesList;
    ArrayList<ExercisesListMsg> exercises;
    /**
     * Initialised from AppUtils.isTeacher in onCreate; when true, showCommentInfo shows the paid
     * view even if the model says unpaid.
     */
    boolean bought = false;
    boolean hasCommented = false;
    ExerciseAndCommentModel detailModel;
    String itemId;

    CommentAdapter commentAdapter;
    RelativeLayout introLayout;

    /**
     * The intro is prefixed with a three-character label, and the expand arrow appears above 12
     * characters: a 10-character description gives 13 and shows it, while a missing description
     * gives the 7-character placeholder and hides it.
     */
    static void showExerciseDetail(ExerciseBookDetailActivity activity, ExerciseDetail detail) {
        activity.titleView.setText(detail.name);
        activity.introLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(detail.description)) {
            activity.introView.setText("简介：" + detail.description);
        } else {
            activity.introView.setText("简介：暂无简介");
        }
        if (activity.introView.getText() != null && activity.introView.getText().length() > 12) {
            activity.showMoreImage.setVisibility(View.VISIBLE);
        } else {
            activity.showMoreImage.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the model has no comment. Unpaid users get the price or free label plus
     * the public summary; paid users and teachers get their own evaluation state.
     */
    static void showCommentInfo(ExerciseBookDetailActivity activity, ExerciseAndCommentModel model) {
        CommentModel comment = model.comment;
        if (comment != null) {
            if (!model.isPay && !activity.bought) {
                if (model.exercises.isFree == 1) {
                    activity.buyButton.setText(R.string.exercise_book_limited_free);
                } else {
                    // The price is divided by 100 before being shown after the currency sign.
                    activity.buyButton.setText("¥" + model.exercises.price / 100 + " 购买");
                }
                // An empty summary hides both the summary text and its divider.
                String summary = AppUtils.getEvaluationSummary(comment.goodCounts, comment.midCounts, comment.badCounts);
                if (summary.length() > 0) {
                    activity.myEvaluateView.setVisibility(View.VISIBLE);
                    activity.myDivider.setVisibility(View.VISIBLE);
                    activity.myEvaluateView.setText(summary);
                } else {
                    activity.myDivider.setVisibility(View.GONE);
                    activity.myEvaluateView.setVisibility(View.GONE);
                }
                // Only in this unpaid branch is the summary clickable; the other branch makes it
                // unclickable.
                activity.myEvaluateView.setClickable(true);
                activity.myEvaluateView.setOnClickListener(new EvaluateSummaryClickListener(activity));
            } else {
                MyComment myComment = model.myComment;
                String evaluateText = "未评价";
                activity.myEvaluateView.setClickable(false);
                // A comment with a non-empty _id counts as an existing evaluation: the button
                // offers to view it and the text comes from getEvaluationText(type); otherwise it
                // shows the unevaluated state.
                if (myComment != null && !TextUtils.isEmpty(myComment._id)) {
                    activity.buyButton.setText("查看评价");
                    evaluateText = AppUtils.getEvaluationText(myComment.type);
                } else {
                    activity.buyButton.setText("我要评价");
                }
                activity.myEvaluateView.setVisibility(View.VISIBLE);
                activity.myDivider.setVisibility(View.VISIBLE);
                activity.myEvaluateView.setText(evaluateText);
            }
        }
    }

    /**
     * Activates the button with the same pressed colors and background as the confirm button on
     * the rating screen, and hands the model to its click listener.
     */
    static void enableBuyButton(ExerciseBookDetailActivity activity, ExerciseAndCommentModel model) {
        activity.buyButton.setClickable(true);
        ColorStateList colorStateList = activity.getResources()
                .getColorStateList(R.color.text_color_press);
        activity.buyButton.setTextColor(colorStateList);
        activity.buyButton.setBackgroundResource(R.drawable.textview_style);
        activity.buyButton.setOnClickListener(new BuyButtonClickListener(activity, model));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_book_detail);
        bought = AppUtils.isTeacher(this);

        // Without a network the screen is closed before any view lookup, EventBus registration or
        // request.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, "没有网络了，检查一下吧~~");
            this.finish();
        } else {
            EventBus.getDefault().register(this);
            buyButton = (TextView) findViewById(R.id.btn_buy);
            titleView = (TextView) findViewById(R.id.tv_title);
            introLayout = (RelativeLayout) findViewById(R.id.layout_exercise_introducation);
            introLayout.setOnClickListener(this);

            introView = (TextView) findViewById(R.id.tv_simple_intoduction);
            myCountView = (TextView) findViewById(R.id.tv_mycount);
            myEvaluateView = (TextView) findViewById(R.id.tv_myevaluate);

            showMoreImage = (ImageView) findViewById(R.id.show_more);

            exercisesList = (NoScrollListView) findViewById(R.id.exercises);
            myDivider = findViewById(R.id.evaluate_mydivider);
            scrollView = (ScrollView) findViewById(R.id.sv_exercise_list);
            // start supplies item_id; both requests below are keyed by it.
            itemId = getIntent().getExtras().getString("item_id");

            // 加载习题包内的习题
            TeacherInteractionService exerciseService = new TeacherInteractionService(this);
            exerciseService.setListener(new ExerciseLoadCallback(this));
            // The two requests run independently, so either may finish first.
            exerciseService.loadAudioList(itemId);

            exercisesList.setOnItemClickListener(new ExerciseItemClickListener(this));

            //上面部分，习题信息的加载
            TeacherApi presenter = new TeacherApi(this);
            presenter.setListener(new DetailLoadCallback(this));
            presenter.loadExerciseDetail(itemId);
        }
    }

    @Override
    public int titleRes() {
        return R.string.myQuestion;
    }

    /**
     * After a comment is removed, the screen returns to the unevaluated state.
     */
    public void onEventMainThread(CommentRemovedEvent event) {
        hasCommented = true;
        buyButton.setText("我要评价");
        myEvaluateView.setVisibility(View.VISIBLE);
        myDivider.setVisibility(View.VISIBLE);
        myEvaluateView.setText("未评价");
        myEvaluateView.setClickable(false);
    }

    public void onEventMainThread(CommentPostedEvent event) {
        // Only successful good (level 1) comments are added, and only once the adapter exists.
        if (event.success && event.level == 1 && commentAdapter != null) {
            commentAdapter.addComment(event.audioId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 returns the rating level as the result code: 1, 2 and 3 map to good, so-so and
        // bad. Any other code, such as 0 when the rating screen closes without setResult, restores
        // the evaluate button.
        if (2 == requestCode) {
            buyButton.setText("查看评价");
            if (1 == resultCode) {
                myEvaluateView.setText("已好评");
            } else if (2 == resultCode) {
                myEvaluateView.setText("已中评");
            } else if (3 == resultCode) {
                myEvaluateView.setText("已差评");
            } else {
                buyButton.setText("我要评价");
            }
        } else if (1 == requestCode) {
            // Request 1 is a payment; its outcome is handled by AppUtils.handlePayResult.
            AppUtils.handlePayResult(this, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_exercise_introducation:
                // Toggles only when the arrow is shown: one line means collapsed, so it expands
                // and shows the up arrow, and otherwise it collapses back to one line.
                if (showMoreImage.getVisibility() == View.VISIBLE) {
                    if (introView.getLineCount() == 1) {
                        introView.setSingleLine(false);
                        showMoreImage.setBackgroundResource(R.drawable.slide_up);
                    } else {
                        showMoreImage.setBackgroundResource(R.drawable.slide_down);
                        introView.setSingleLine(true);
                    }
                }
                break;
        }
    }
}
