/*
 * Wraps a NativeDataProcessor and builds request exchanges out of the P1 and P2 calls of
 * DataProcessingNative, each call selected by a fixed numeric code. exchangeData and readFlag
 * first get a tag from P1, return negative tags unchanged, and then send a two-byte header of mode
 * and timeout through P2. The tag they return is passed to readSensorInfo, sendRequest,
 * sendCommand, sendPacket and cancelOperation. A null P2 reply in the exchange and request methods
 * cancels the tag and returns -99.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.dataprocessing.DataProcessingNative;

public class DataProcessingWrapper {

    public NativeDataProcessor processor;

    public DataProcessingWrapper(DataProcessor processor) {
        if (!(processor instanceof NativeDataProcessor)) {
            throw new IllegalArgumentException();
        }
        this.processor = (NativeDataProcessor) processor;
    }

    public int exchangeData(int timeOut, byte[] rdata, byte[] request, byte[] sdata) {
        byte[] buf = new byte[2];
        int tag = ((DataProcessingNative) this.processor).P1(28960, 0, rdata, null);
        if (tag < 0) {
            return tag;
        }
        buf[0] = (byte) 1;
        buf[1] = (byte) timeOut;
        byte[] resp = ((DataProcessingNative) this.processor).P2(6505, tag, buf, request);
        if (resp == null) {
            this.cancelOperation(tag);
            return -99;
        }
        // sdata must hold at least resp.length bytes, otherwise arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(resp, 0, sdata, 0, resp.length);
        return tag;
    }

    public int readFlag(int timeOut, byte[] rdata, byte[] request, byte[] sdata) {
        byte[] buf = new byte[2];
        int tag = ((DataProcessingNative) this.processor).P1(28960, 0, rdata, null);
        if (tag < 0) {
            return tag;
        }
        buf[0] = (byte) 0;
        buf[1] = (byte) timeOut;
        byte[] resp = ((DataProcessingNative) this.processor).P2(6440, tag, buf, request);
        if (resp == null) {
            this.cancelOperation(tag);
            return -99;
        }
        System.arraycopy(resp, 0, sdata, 0, resp.length);
        // The first four copied bytes are overwritten with fixed values and the timeout, so sdata
        // needs at least four bytes.
        sdata[0] = 2;
        sdata[1] = -95;
        sdata[2] = 7;
        sdata[3] = (byte) timeOut;
        return tag;
    }

    /**
     * Sends request 0 into a 9-byte buffer and then command 7. ss receives the first six buffer
     * bytes, and rdata receives the reply followed by the last three buffer bytes. Example: a
     * 5-byte reply fills rdata[0..4], and buf[6..8] go to rdata[5..7]. A null reply returns false
     * without cancelling the tag.
     */
    public boolean readSensorInfo(int tag, byte[] info, byte[] rdata, byte[] ss) {
        byte[] buf = new byte[9];
        byte[] resp;
        byte[] commandBuffer = new byte[1];
        if (this.sendRequest(tag, 0, info, buf) >= 0) {
            commandBuffer[0] = 7;
            if ((resp = ((DataProcessingNative) this.processor).P2(6145, tag, commandBuffer, null)) == null) {
                return false;
            }
            System.arraycopy(buf, 0, ss, 0, 6);
            System.arraycopy(resp, 0, rdata, 0, resp.length);
            System.arraycopy(buf, 6, rdata, resp.length, 3);
            return true;
        }
        return false;
    }

    public int cancelOperation(int tag) {
        return ((DataProcessingNative) this.processor).P1(37400, tag, null, null);
    }

    public int sendRequest(int tag, int sequenceNumber, byte[] requestData, byte[] responseData) {
        // Both header values are cast to byte and keep only their low 8 bits, so a 300-byte
        // responseData is announced as 44.
        byte[] commandBuffer = new byte[]{(byte) sequenceNumber, (byte) responseData.length};
        byte[] payload = ((DataProcessingNative) processor).P2(22321, tag, commandBuffer, requestData);
        if (payload == null) {
            ((DataProcessingNative) this.processor).P1(37400, tag, null, null);
            return -99;
        }
        System.arraycopy(payload, 0, responseData, 0, payload.length);
        // Returns the buffer's length rather than the payload's, and a shorter payload leaves the
        // tail of responseData unchanged.
        return responseData.length;
    }

    public int sendCommand(int tag, int commandNumber, byte[] commandBuffer) {
        // The command number is truncated to one byte.
        byte[] buf = new byte[]{(byte) commandNumber};
        return ((DataProcessingNative) this.processor).P1(29465, tag, buf, commandBuffer);
    }

    public byte[] sendPacket(int tag, int sequenceNumber, int packetSize, byte[] data) {
        // Returns the raw reply, which may be null, and does not cancel the tag.
        return ((DataProcessingNative) this.processor).P2(6520, tag, new byte[]{(byte) sequenceNumber, (byte) packetSize}, data);
    }

}
