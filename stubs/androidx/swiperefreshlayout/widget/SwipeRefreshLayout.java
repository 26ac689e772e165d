// Stand-in for SwipeRefreshLayout: a pull-down on its list at the top calls the listener and shows a spinner.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    private final ProgressBar spinner;
    private OnRefreshListener listener;
    private float downY;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        spinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Uses only the first colour, unlike the library's SwipeRefreshLayout, whose spinner cycles
     * through all the given colours.
     */
    public void setColorSchemeResources(int... colorResIds) {
        spinner.setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorResIds[0])));
    }

    public void setRefreshing(boolean refreshing) {
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = getChildAt(0).canScrollVertically(-1) ? Float.NaN : e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && spinner.getVisibility() == GONE
                && e.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        super.dispatchTouchEvent(e);
        return true;
    }
}
