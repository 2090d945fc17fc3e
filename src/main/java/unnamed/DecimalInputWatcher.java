package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.DecimalFormatSymbols;

/**
 * Keeps the decimal separator of a number field in the current locale's form: a typed '.', ','
 * or Arabic decimal separator is replaced with the locale's one (or '.' when the locale uses
 * another sign), so "2,5" shows as "2.5" in an English locale and as "2,5" in a German one. The
 * number checks of the notes screen accept all three separators, so only the display changes.
 */
public class DecimalInputWatcher implements TextWatcher {

    /** The separators a decimal field accepts. */
    private static final String SEPARATORS = ".,\u066B";

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        char separator = localeSeparator();
        // A replacement in a field calls this method again; it then finds nothing left to do.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != separator && SEPARATORS.indexOf(c) >= 0) {
                s.replace(i, i + 1, String.valueOf(separator));
            }
        }
    }

    /** The locale's decimal separator when it is one of the accepted ones, otherwise '.'. */
    public static char localeSeparator() {
        char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        return SEPARATORS.indexOf(separator) >= 0 ? separator : '.';
    }
}
