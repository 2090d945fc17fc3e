package com.torvodor.app.ui.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.torvodor.app.R;
import com.torvodor.app.database.NoteEntity;
import com.torvodor.app.ui.help.AboutActivity;
import com.torvodor.app.ui.widget.NoteIconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BalloonShape;
import unnamed.NoteSummaryFormatter;

/** A chart's note balloon and the logbook's note count can be read; the logbook's note summary separates its parts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteBalloonAndSummaryTest {

    @Test
    public void balloonTextStandsOutFromTheBalloon() {
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The balloon's row as NoteBalloonMarker inflates it, its text colour as the app's theme gives it.
        View row = LayoutInflater.from(screen).inflate(R.layout.noteballoon_content, null, false);
        int text = ((TextView) row.findViewById(R.id.note_contents)).getCurrentTextColor();
        // The balloon's background as NoteBalloonFrame sets it on the balloon's scroll view.
        ShapeDrawable balloon = new ShapeDrawable(new BalloonShape(100f));
        balloon.setBounds(0, 0, 400, 200);
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFEFEFEF); // the chart's grey under the balloon
        balloon.draw(new Canvas(bitmap));
        int background = bitmap.getPixel(200, 90);
        double contrast = ColorUtils.calculateContrast(ColorUtils.setAlphaComponent(text, 255), background);
        assertTrue("text #" + Integer.toHexString(text) + " on balloon #" + Integer.toHexString(background) + ": contrast " + contrast,
                contrast >= 4.5);
    }

    @Test
    public void logbookNoteCountBadgeCanBeRead() {
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // A logbook row's note icon for a note with food, two insulins and a comment: the badge counts 4.
        NoteIconView icon = new NoteIconView(screen);
        icon.setFoodCount(1);
        icon.setInsulinCount(2);
        icon.setCommentCount(1);
        TextView badge = icon.findViewById(R.id.badge);
        assertEquals("4", badge.getText().toString());
        assertTrue("the badge has no background of its own", badge.getBackground() instanceof ColorDrawable);
        int background = ((ColorDrawable) badge.getBackground()).getColor();
        double contrast = ColorUtils.calculateContrast(ColorUtils.setAlphaComponent(badge.getCurrentTextColor(), 255), background);
        assertTrue("badge contrast " + contrast, contrast >= 4.5);
    }

    @Test
    public void logbookNoteSummarySeparatesItsParts() {
        NoteEntity note = new NoteEntity();
        note.fastInsulinDose = 4.5;
        note.comment = "Lunch";
        String summary = NoteSummaryFormatter.summarizeNote(RuntimeEnvironment.getApplication(), note, R.string.logbookDetailSeparator);
        assertTrue(summary, summary.endsWith(", Lunch"));
    }
}
