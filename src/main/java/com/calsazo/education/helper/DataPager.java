package com.calsazo.education.helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Shows a pull-to-refresh list's loading state in a row under its items: loading, nothing found,
 * failed or offline. STATE_NORMAL hides the row, and the loading and empty words show only while the
 * list has no rows of its own. The page type picks the wording for an empty list.
 */
public class DataPager<T extends PullToRefreshBase<? extends ListView>> {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_EMPTY = 2;
    public static final int NO_NETWORK = 3;
    public static final int STATE_LOADING = 4;

    public static final int TYPE_LIST = 1;
    public static final int TYPE_OPS = 2;
    public static final int TYPE_REQUEST = 3;
    public static final int TYPE_SEARCH = 4;
    public static final int TYPE_VIP = 5;
    public static final int TYPE_TEACHER_RANK = 6;
    public static final int TYPE_VIDEO_COMMENT = 7;
    public static final int TYPE_MESSAGE = 8;
    public static final int TYPE_REPLY = 9;
    public static final int TYPE_CHAPTER_VIDEO = 10;
    public static final int TYPE_VIDEO = 11;
    public static final int TYPE_HISTORY = 12;
    public static final int TYPE_AUDIO_EXERCISE = 13;

    private final TextView stateView;
    private final ListView list;
    private int pageType;
    private int state = STATE_NORMAL;
    private ListAdapter observed;
    private final DataSetObserver rowsObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            show();
        }
    };

    public DataPager(T listView, Context context, int pageType) {
        this.pageType = pageType;
        FrameLayout footer = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                show(); // the list lays its footer out once it has an adapter
            }
        };
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        stateView.setPadding(padding, padding, padding, padding);
        stateView.setVisibility(View.GONE);
        footer.addView(stateView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        list = listView.getRefreshableView();
        list.addFooterView(footer, null, false);
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setState(int state) {
        setState(state, 0);
    }

    private static final String[] MINE_EMPTY = {"你还没有发布过内容", "你还没有评论过帖子", "你还没有赞过帖子", "Ta还没有发布过内容"};

    /** mineFlag 1 to 3 words an empty list as the user's own posts, comments or likes; 4 another's posts. */
    public void setState(int state, int mineFlag) {
        String text;
        switch (state) {
            case STATE_LOADING:
                text = "正在加载...";
                break;
            case STATE_EMPTY:
                text = mineFlag != 0 ? MINE_EMPTY[mineFlag - 1] : emptyText();
                break;
            case STATE_ERROR:
                text = "加载失败，请下拉重试";
                break;
            case NO_NETWORK:
                text = "没有网络了，检查一下吧！";
                break;
            default:
                text = null;
                break;
        }
        this.state = text == null ? STATE_NORMAL : state;
        if (text != null) {
            stateView.setText(text);
            // A list that never got rows has no adapter, and without one its footer isn't drawn.
            if (state != STATE_LOADING && list.getAdapter() == null) {
                list.setAdapter(new ArrayAdapter<Object>(list.getContext(), 0));
            }
        }
        show();
    }

    /** Shows the state's row, but not its loading or empty words under the list's own rows; follows the list's adapter. */
    private void show() {
        ListAdapter adapter = list.getAdapter();
        if (adapter != observed) {
            if (observed != null) {
                observed.unregisterDataSetObserver(rowsObserver);
            }
            if (adapter != null) {
                adapter.registerDataSetObserver(rowsObserver);
            }
            observed = adapter;
        }
        boolean rows = adapter != null && adapter.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
        boolean hidden = state == STATE_NORMAL || rows && (state == STATE_LOADING || state == STATE_EMPTY);
        stateView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    private String emptyText() {
        switch (pageType) {
            case TYPE_OPS:
                return "暂时没有活动";
            case TYPE_REQUEST:
            case TYPE_SEARCH:
                return "没有找到老师";
            case TYPE_VIP:
                return "暂时没有记录";
            case TYPE_TEACHER_RANK:
                return "暂时没有排行";
            case TYPE_VIDEO_COMMENT:
                return "暂时没有评论";
            case TYPE_MESSAGE:
                return "暂时没有留言";
            case TYPE_REPLY:
                return "暂时没有回复";
            case TYPE_CHAPTER_VIDEO:
            case TYPE_VIDEO:
                return "暂时没有视频";
            case TYPE_HISTORY:
                return "还没有拍过题哦";
            case TYPE_AUDIO_EXERCISE:
                return "还没有购买习题册";
            default:
                return "暂时没有内容";
        }
    }
}
