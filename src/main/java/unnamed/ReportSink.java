/*
 * Receives batches of WorkSpec items and error messages given as strings.
 */
package unnamed;

import androidx.work.impl.model.WorkSpec;

public interface ReportSink {
    void addItems(WorkSpec... itemTypeArr);

    void reportError(String str);
}
