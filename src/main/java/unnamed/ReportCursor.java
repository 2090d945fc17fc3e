package unnamed;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.OpenableColumns;

import com.torvodor.app.database.TorvoDorReportsFileProvider;

/**
 * Wraps the provider's query result so the display name a receiving app sees is the report's
 * name (the part before the record separator plus the extension), not the temp file's name.
 */
public class ReportCursor extends CursorWrapper {

    public final TorvoDorReportsFileProvider provider;

    public ReportCursor(TorvoDorReportsFileProvider provider, Cursor cursor) {
        super(cursor);
        this.provider = provider;
    }

    @Override
    public String getString(int columnIndex) {
        String value = super.getString(columnIndex);
        if (value != null && OpenableColumns.DISPLAY_NAME.equals(getColumnName(columnIndex))) {
            return provider.buildReportName(value);
        }
        return value;
    }
}
