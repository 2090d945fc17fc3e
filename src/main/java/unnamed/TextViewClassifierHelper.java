/*
 * Supplies the TextClassifier for a TextView: a classifier stored in textClassifier takes
 * precedence, otherwise the system TextClassificationManager's classifier is used, and
 * TextClassifier.NO_OP when that service is absent.
 */
package unnamed;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public final class TextViewClassifierHelper {

  public TextClassifier textClassifier;
  public TextView textView;

  public TextViewClassifierHelper(TextView textView) {
    // Rejecting null here lets getTextClassifier use textView without checks.
    if (textView == null) {
      throw new NullPointerException();
    }

    this.textView = textView;
  }

  public TextClassifier getTextClassifier() {
    TextClassifier classifier = textClassifier;

    if (classifier == null) {
      TextClassificationManager manager =
          textView.getContext().getSystemService(TextClassificationManager.class);

      if (manager != null) {
        // The manager's classifier is not stored in textClassifier, so each call asks the manager
        // again.
        return manager.getTextClassifier();
      }

      classifier = TextClassifier.NO_OP;
    }

    return classifier;
  }
}
