/*
 * Shows one of three filtered post lists in a CircleFragment, chosen by the int extra "isMine": 1
 * for published posts, 2 for commented posts and 3 for liked posts. The string extras "is_my_post"
 * and "friend_id" are copied into static fields, so a later instance overwrites the values every
 * other instance sees.
 */
package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.helper.StringUtils2;

/**
 * @className: MyPostActivity
 * @description:我的帖子
 */
public class MyPostActivity extends BaseFragmentActivity {

    private CircleFragment circleFragment;
    private int          isMine;

    public static String isMyPost;

    private static String   friendId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_frame_circle);

        isMine = getIntent().getIntExtra("isMine", 0);
        isMyPost = getIntent().getStringExtra("is_my_post");
        friendId = getIntent().getStringExtra("friend_id");

        circleFragment = new CircleFragment();
        // commit only schedules the transaction, so the setters in the switch below still run
        // before the fragment is attached.
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame,
                circleFragment).commitAllowingStateLoss();

        // isMine defaults to 0 when the extra is missing; 0 or any value outside 1–3 leaves both
        // the title and the fragment's flags unset.
        switch (isMine) {
            case 1: //我发布的帖子
                String myPost = "Ta发布的帖子";
                // An empty or absent is_my_post switches the title from the other-user wording to
                // the own-post wording, and that same value is passed on as the keyword.
                if(StringUtils2.isEmpty(isMyPost)) {
                    myPost = "我发布的帖子";
                }
                mTitleTv.setText(myPost);
                circleFragment.setMineFlag(1);
                circleFragment.setSortType(2);
                circleFragment.setKeyword(isMyPost);
                circleFragment.setCategory(friendId);
                break;
            case 2: //我评论的帖子
                circleFragment.setMineFlag(2);
                mTitleTv.setText("我评论的帖子");
                circleFragment.setSortType(2);
                break;
            case 3: //我赞过的帖子
                circleFragment.setMineFlag(3);
                mTitleTv.setText("我赞的帖子");
                circleFragment.setSortType(2);
                break;
            default:
                break;
        }
    }
}
