package com.torvodor.app.database;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.util.Arrays;

import unnamed.FileExtensions;
import unnamed.FileProviderBase;
import unnamed.ReportCursor;
import unnamed.Strings;

public class TorvoDorReportsFileProvider extends FileProviderBase {

    /**
     * Separator between a report's file name and its file name generation parameters.
     */
    public static final String RECORD_SEPARATOR = Character.toString('\u000e');

    /**
     * @param fileName of report. Report could contain fileName generation
     *                 parameters separated by the record separator character
     * @return fileName
     */
    public String buildReportName(String fileName) {
        String reportFileName = fileName.split(RECORD_SEPARATOR)[0];
        return Strings.concatThree(reportFileName, ".", FileExtensions.getExtension(fileName));
    }

    @Override
    public Cursor query(
            Uri uri,
            String[] strings,
            String s,
            String[] strings1,
            String s1
    ) {
        File file = ((FileProviderBase.PathStrategy) strategy).getFileForUri(uri);

        if (strings == null) {
            strings = DEFAULT_PROJECTION;
        }
        String[] cols = new String[strings.length];
        Object[] values = new Object[strings.length];
        int i = 0;
        for (String col : strings) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[i] = OpenableColumns.DISPLAY_NAME;
                values[i++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[i] = OpenableColumns.SIZE;
                values[i++] = file.length();
            }
        }
        cols = Arrays.copyOf(cols, i);
        values = Arrays.copyOf(values, i);
        final MatrixCursor cursor = new MatrixCursor(cols, 1);
        cursor.addRow(values);
        return new ReportCursor(this, cursor);
    }
}
