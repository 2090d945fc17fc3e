/*
 * Describes one calendar cell: its date, display value, flags and a RangeState, with only the
 * selection, highlight and range state changeable after construction.
 */
package unnamed;

import java.util.Date;

public class MonthCellDescriptor {
    public final Date date;
    public final boolean currentMonth;
    /**
     * Left non-final so a cell can be selected or cleared in place.
     */
    public boolean selected;
    public final boolean today;
    public final boolean isSelectable;
    public boolean highlighted;
    public final int value;
    /**
     * Also mutable, so a cell can change its place in a range without being rebuilt.
     */
    public MonthCellDescriptor.RangeState rangeState;

    @Override
    public String toString() {
        return "MonthCellDescriptor{date=" + this.date + ", value=" + this.value + ", isCurrentMonth=" + this.currentMonth + ", isSelected=" + this.selected + ", isToday=" + this.today + ", isSelectable=" + this.isSelectable + ", isHighlighted=" + this.highlighted + ", rangeState=" + this.rangeState + '}';
    }

    /**
     * The parameter order differs from the field order: isSelectable comes before selected and
     * today, so positional callers must follow this signature.
     */
    public MonthCellDescriptor(Date date, boolean currentMonth, boolean isSelectable, boolean selected, boolean today, boolean highlighted, int value, MonthCellDescriptor.RangeState rangeState) {

        super();
        this.date = date;
        this.currentMonth = currentMonth;
        this.isSelectable = isSelectable;
        this.highlighted = highlighted;
        this.selected = selected;
        this.today = today;
        this.value = value;
        this.rangeState = rangeState;
    }

    /**
     * Constants are declared NONE, FIRST, MIDDLE, LAST, and their ordinals follow that order.
     */
    public static enum RangeState {
        NONE,
        FIRST,
        MIDDLE,
        LAST;

        private RangeState() {
        }
    }
}
