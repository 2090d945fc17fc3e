package unnamed;

import com.squareup.timessquare.CalendarCellView;

import java.util.Date;

/**
 * Allows selectively decorating views of a cell.
 */
public interface CellDecorator {
    /**
     * Decorates the given cell.
     *
     * @param cellView the calendar cell view to decorate
     * @param date     date associated with this cellView
     */
    void decorate(CalendarCellView cellView, Date date);
}
