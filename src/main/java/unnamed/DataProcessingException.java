/*
 * Checked exception that carries a failed processing result along with the patch events,
 * personalization index and raw bytes behind it, so callers can inspect or log them.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.dataprocessing.DataProcessingResult;
import com.renrorix.flashglucose.sensorabstractionservice.dataprocessing.PatchEvent;

import java.util.List;

public final class DataProcessingException extends Exception {

    public final DataProcessingResult result;
    public final List<PatchEvent> patchEvents;
    public final byte personalizationIndex;

    public final byte[] rawData;

    public DataProcessingException(DataProcessingResult resultCode,
                                   List<PatchEvent> patchEvents,
                                   byte personalizationIndex,
                                   byte[] rawData) {
        // The message is the result's toString, so a null resultCode throws NullPointerException
        // here.
        super(resultCode.toString());
        this.result = resultCode;
        this.patchEvents = patchEvents;
        this.personalizationIndex = personalizationIndex;
        this.rawData = rawData;
    }
}
