// Stand-in for RecyclerView: a plain grid that makes and binds a view for every item of its adapter.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridLayout {
    private final List<s> listeners = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class g<VH extends d0> {
        public abstract VH b(ViewGroup parent, int viewType);

        public abstract void b(VH holder, int position);

        public abstract int a();
    }

    public abstract static class d0 {
        public final View itemView;

        public d0(View itemView) {
            this.itemView = itemView;
        }
    }

    public interface s {
        boolean a(RecyclerView view, MotionEvent e);

        void b(RecyclerView view, MotionEvent e);

        void a(boolean disallowIntercept);
    }

    public <VH extends d0> void setAdapter(g<VH> adapter) {
        removeAllViews();
        for (int position = 0; position < adapter.a(); position++) {
            VH holder = adapter.b(this, 0);
            adapter.b(holder, position);
            addView(holder.itemView);
        }
    }

    public void addOnItemTouchListener(s listener) {
        listeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    public int getChildPosition(View child) {
        return indexOfChild(child);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        for (s listener : listeners) {
            if (listener.a(this, e)) {
                listener.b(this, e);
                return true;
            }
        }
        super.dispatchTouchEvent(e);
        return true;
    }
}
