package unnamed;

import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which swipe rows of an adapter stand open, so a recycled row view is shown open or closed
 * as its position was, and (in {@link SelectionMode#Single}) opening one row closes the others.
 * The adapter binds each row's SwipeLayout with a {@link SwipeStateListener}, a
 * {@link LayoutPositionListener} and a {@link PositionTag} holding both.
 */
public class AdapterHelper {
    /** No row is open. */
    public static final int INVALID_POSITION = -1;

    public SelectionMode mode = SelectionMode.Single;
    /** The open row in Single mode. */
    public int openPosition = INVALID_POSITION;
    /** The open rows in Multiple mode. */
    public final Set<Integer> openPositions = new HashSet<>();
    /** Every row layout bound so far. */
    public final Set<SwipeLayout> shownLayouts = new HashSet<>();
    public BaseAdapter baseAdapter;
    public RecyclerView.Adapter recyclerAdapter;

    public AdapterHelper(RecyclerView.Adapter adapter) {
        this.recyclerAdapter = adapter;
    }

    public boolean isOpen(int position) {
        return mode == SelectionMode.Multiple ? openPositions.contains(position) : openPosition == position;
    }

    /** Closes every bound row but {@code layout}. */
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : shownLayouts) {
            if (shown != layout) {
                shown.close();
            }
        }
    }

    /** After each layout pass, shows the row open or closed as its position stands. */
    public class LayoutPositionListener implements SwipeLayout.OnLayout {
        public int position;

        public LayoutPositionListener(int position) {
            this.position = position;
        }

        @Override
        public void onLayout(SwipeLayout layout) {
            if (isOpen(position)) {
                layout.open(false, false);
            } else {
                layout.close(false, false);
            }
        }
    }

    /** Records the row's position as open or closed when the user opens or closes it. */
    public class SwipeStateListener extends SwipeListener {
        public int position;

        public SwipeStateListener(int position) {
            this.position = position;
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (mode == SelectionMode.Multiple) {
                openPositions.remove(position);
            } else {
                openPosition = INVALID_POSITION;
            }
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mode == SelectionMode.Single) {
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == SelectionMode.Multiple) {
                openPositions.add(position);
            } else {
                closeAllExcept(layout);
                openPosition = position;
            }
        }
    }

    /** Kept as a row layout's tag: its listeners, moved to the new position on rebinding. */
    public class PositionTag {
        public int position;
        public final SwipeStateListener swipeListener;
        public final LayoutPositionListener layoutListener;

        public PositionTag(int position, SwipeStateListener swipeListener, LayoutPositionListener layoutListener) {
            this.position = position;
            this.swipeListener = swipeListener;
            this.layoutListener = layoutListener;
        }
    }
}
