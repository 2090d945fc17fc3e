/*
 * Base fragment for report pages. It binds its dependencies once on first attach, formats a
 * report's date range, and shares a rendered page as a PNG image. sharePage draws the view and
 * writes it into a reports cache folder that is emptied on every share. It then exposes the file
 * through a FileProvider URI and opens a chooser, with formatDateRange supplying the subject's
 * dates from shownRequest. Subclasses supply bind.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.core.App;
import com.torvodor.app.database.TorvoDorReportsFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.DateTime;

public abstract class ReportFragment extends BaseFragment {
    /**
     * Set once bind has run, so attaching the same instance again does not bind a second time.
     */
    public boolean initialized = false;
    public AlarmStore presenter;
    /** The request of the page shown, named in a shared report's subject. */
    public ChartRequest shownRequest;

    /**
     * Returns the reports folder under the app cache dir. If the folder exists, its direct entries
     * are deleted and failed deletes, such as non-empty subfolders, are ignored; otherwise the
     * folder is created. This removes images left by earlier shares.
     */
    public final File createReportsCacheDir() {
        File cacheDir = getContext().getCacheDir();
        File reportCacheDir = new File(cacheDir.getPath() + "/reports/");

        // if the directory already exists, clear out it's contents
        if (reportCacheDir.exists()) {
            File[] orphans = reportCacheDir.listFiles();
            // listFiles returns null when the path cannot be listed, and clearing is then skipped.
            if (orphans != null) {
                for (File orphan : orphans) {
                    orphan.delete();
                }
            }
        } else {
            reportCacheDir.mkdir();
        }

        return reportCacheDir;
    }

    /**
     * Returns an empty string while the fragment is detached.
     */
    public String formatDateRange(ChartRequest range) {
        if (isDetached()) {
            return "";
        }

        DateTime start = range.getStartTime();
        DateTime end = range.getEndTime();
        // an end in the midnight hour is moved back by one minute
        if (end.getHourOfDay() == 0) {
            // For example, an end at midnight starting day N+1 becomes 23:59 on day N. A range
            // ending at the next midnight therefore takes the single-day branch below.
            end = end.minusMillis(60 * 1000);
        }
        final Locale locale = Locale.getDefault();

        // The end format starts as day-only and widens with the span. Differing years use month
        // and year on both ends. Differing months add the month to the end. Differing days in the
        // same month show only the end's day.
        int endFmtId = R.string.reportHeaderDayOnlyFormat;
        final int startFmtId;
        if (start.getYear() != end.getYear()) {
            startFmtId = endFmtId = R.string.reportHeaderShortMonthFullFormat;
        } else if (start.getMonthOfYear() != end.getMonthOfYear()) {
            endFmtId = R.string.reportHeaderShortMonthFormat;
            startFmtId = R.string.reportHeaderShortMonthFullFormat;
        } else if (start.getDayOfMonth() != end.getDayOfMonth()) {
            startFmtId = R.string.reportHeaderFullDateFormat;
        } else {
            // Start and end on the same calendar day give a single full date instead of a range.
            return new SimpleDateFormat(getString(R.string.reportHeaderFullDateFormat),
                    locale).format(start.toDate());
        }

        final SimpleDateFormat endFmt =
                new SimpleDateFormat(getString(endFmtId), locale);
        final SimpleDateFormat startFmt =
                new SimpleDateFormat(getString(startFmtId), locale);
        // The formatted end is passed first and the start second, so the range format's
        // placeholders must follow that order.
        return getString(R.string.reportHeaderDateRangeFormat,
                endFmt.format(end.toDate()), startFmt.format(start.toDate()));
    }

    /**
     * Draws the page on white into a PNG in the reports cache folder (emptied first by
     * createReportsCacheDir) and offers it through a chooser, its subject naming the report and
     * the shown request's dates.
     */
    public void sharePage(View page, int titleRes) {
        // The bitmap takes the view's current size. A view that is not laid out yet has a width or
        // height of 0, and createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first so that transparent parts of the page are white in the PNG.
        canvas.drawColor(Color.WHITE);
        page.draw(canvas);
        String title = getString(titleRes);
        try {
            // The prefix is the title with spaces turned into underscores, plus the provider's
            // separator. createTempFile adds a unique part to it and needs a prefix of at least
            // three characters.
            File file = File.createTempFile(title.replace(' ', '_') + TorvoDorReportsFileProvider.RECORD_SEPARATOR, ".png",
                    createReportsCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The authority is the package name plus ".fileprovider". It must match a FileProvider
            // the app declares, and the file must lie in a path that provider exposes, or
            // getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", file);
            // The receiving app is granted read access to the URI. The date part of the subject is
            // empty when no request is shown.
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.reportShareSubjectFormat, title,
                            shownRequest == null ? "" : formatDateRange(shownRequest)))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(send, getString(R.string.sendChooserTitle)));
        } catch (IOException e) {
            // An IOException from creating or writing the file is only logged, and no chooser
            // opens.
            Logger.TREE.e(e, "Unable to share report");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!initialized) {
            bind(App.appComponent);
            initialized = true;
        }
    }

    /**
     * Called with App.appComponent on the first attach. Implementations take their dependencies,
     * such as presenter, from it.
     */
    public abstract void bind(ComponentHolder appComponent);
}
