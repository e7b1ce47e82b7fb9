// Stand-in for Android-PullToRefresh 2.1 (com.handmark.pulltorefresh.library): the pull gesture, modes, states and listeners.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a header, the refreshable view (in a frame that also takes an empty view) and a footer. A drag down from the top
 * (or up from the end) past a threshold, then released, refreshes: the listener is called and the
 * header or footer shows until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Finger travel is divided by this, as in the library. */
    static final float FRICTION = 2.0f;
    /** Pull distance, in dp after friction, at which a release refreshes. */
    static final int PULL_THRESHOLD_DP = 48;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean isBeingDragged;
    private float initialY;
    private float lastY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The library reads ptrMode and its other ptr attributes from attrs. This stub reads none
        // of them, so the mode is PULL_FROM_START until setMode() is called.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createLoadingView(context);
        footerView = createLoadingView(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * In the library the header and footer are loading layouts with an arrow or spinner, held just
     * off screen and scrolled into view as the finger pulls. Here each is a plain TextView that is
     * only shown or hidden, and the content never moves with the finger.
     */
    private static TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected final FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            currentMode = (mode != Mode.BOTH) ? mode : Mode.PULL_FROM_START;
        }
    }

    private boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /** Ends a refresh: the header or footer goes away and the state returns to RESET. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    initialY = lastY = event.getY();
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing()) {
                    return true;
                }
                checkForDrag(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
            default:
                break;
        }
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        if (isRefreshing()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    initialY = lastY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                checkForDrag(event);
                if (isBeingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH && (onRefreshListener != null || onRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** Starts a drag once the finger has moved past the touch slop in a direction the mode allows. */
    private void checkForDrag(MotionEvent event) {
        if (isBeingDragged || !isReadyForPull()) {
            return;
        }
        float diff = event.getY() - lastY;
        // The library also needs the vertical travel to exceed the horizontal travel before a drag
        // starts. This stub ignores X, so a mostly sideways swipe past the slop can still start a
        // pull.
        if (Math.abs(diff) > touchSlop) {
            if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                lastY = event.getY();
                isBeingDragged = true;
                currentMode = Mode.PULL_FROM_START;
            } else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                lastY = event.getY();
                isBeingDragged = true;
                currentMode = Mode.PULL_FROM_END;
            }
        }
    }

    private boolean isReadyForPull() {
        return (mode.showHeaderLoadingLayout() && isReadyForPullStart())
                || (mode.showFooterLoadingLayout() && isReadyForPullEnd());
    }

    /** Follows the finger: the pulled distance decides between PULL_TO_REFRESH and RELEASE_TO_REFRESH. */
    private void pullEvent() {
        float distance = (currentMode == Mode.PULL_FROM_START)
                ? Math.max(0f, lastY - initialY) : Math.max(0f, initialY - lastY);
        distance = distance / FRICTION;
        // The library switches to RELEASE_TO_REFRESH once the scroll passes the height of the
        // header or footer. Here the threshold is a fixed 48 dp whatever that height is. For
        // example, at density 2, a finger travel of 200 px gives 100 px after friction, which is
        // past the 96 px threshold.
        float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
        if (distance == 0f) {
            if (state != State.RESET) {
                setState(State.RESET);
            }
        } else if (distance < threshold) {
            if (state != State.PULL_TO_REFRESH) {
                setState(State.PULL_TO_REFRESH);
            }
        } else if (state != State.RELEASE_TO_REFRESH) {
            setState(State.RELEASE_TO_REFRESH);
        }
    }

    final void setState(State newState) {
        state = newState;
        TextView loadingView = (currentMode == Mode.PULL_FROM_END) ? footerView : headerView;
        switch (newState) {
            case RESET:
                headerView.setVisibility(GONE);
                footerView.setVisibility(GONE);
                break;
            case PULL_TO_REFRESH:
                loadingView.setText(currentMode == Mode.PULL_FROM_END ? "上拉加载更多" : "下拉刷新");
                loadingView.setVisibility(VISIBLE);
                break;
            case RELEASE_TO_REFRESH:
                loadingView.setText(currentMode == Mode.PULL_FROM_END ? "松开加载更多" : "松开刷新");
                loadingView.setVisibility(VISIBLE);
                break;
            case REFRESHING:
                loadingView.setText("正在加载...");
                loadingView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, state, currentMode);
        }
        // The library calls the refresh listener only after the header or footer has scrolled into
        // place. Here it is called at once, inside setState, after the pull event listener.
        if (newState == State.REFRESHING) {
            callRefreshListener();
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
