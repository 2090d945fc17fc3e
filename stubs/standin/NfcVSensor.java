/*
 * STAND-IN for a glucose sensor seen over NFC-V (ISO 15693), a device not available here. It is the
 * tag service behind an android.nfc.Tag: the app's own reader code opens it through NfcV and sends
 * its raw commands, which this stand-in answers from its own memory:
 *   0x02 0xA1 0x07           patch information (flags byte 0, then 6 bytes)
 *   0x02 0x23 block count-1  read multiple 8-byte blocks (flags byte 0, then the blocks)
 *   (empty)                  presence check (flags byte 0)
 * Anything else is answered with the error flag set. The memory layout is the one the stand-in for
 * the native processing library reads (see DataProcessingNative).
 */
package standin;

import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Arrays;

/**
 * A stand-in sensor: its tag id, patch information and memory, answering the reader's commands.
 */
public class NfcVSensor implements INfcTag
{
    public static final int MEMORY_SIZE = 344;
    private static final int BLOCK_SIZE = 8;

    public final byte[] id;
    public final byte[] patchInfo;
    public final byte[] memory;

    public NfcVSensor(byte[] id, byte[] patchInfo, byte[] memory)
    {
        this.id = id.clone();
        this.patchInfo = patchInfo.clone();
        this.memory = Arrays.copyOf(memory, MEMORY_SIZE);
    }

    /**
     * A running sensor, ageMinutes old, whose every trend and history record holds glucoseMgDl. Its
     * id ends in 0x07 0xE0 as a sensor's does; serial picks the other bytes.
     */
    public static NfcVSensor running(int serial, int ageMinutes, int glucoseMgDl)
    {
        byte[] id = {(byte) serial, (byte) (serial >> 8), (byte) (serial >> 16), 0x11, 0x22, 0x00, 0x07, (byte) 0xE0};
        byte[] patchInfo = {(byte) 0xDF, 0x00, 0x00, 0x01, 0x00, 0x00};
        byte[] memory = new byte[MEMORY_SIZE];
        memory[4] = 3;
        memory[26] = 0;
        memory[27] = (byte) (Math.min(ageMinutes / 15, 32) % 32); // the slot after the newest record written below
        for (int i = 0; i < 16; i++)
        {
            putRecord(memory, 28 + 6 * i, glucoseMgDl);
        }
        for (int i = 0; i < 32; i++)
        {
            putRecord(memory, 124 + 6 * i, ageMinutes >= 15 * (i + 1) ? glucoseMgDl : 0);
        }
        memory[316] = (byte) ageMinutes;
        memory[317] = (byte) (ageMinutes >> 8);
        return new NfcVSensor(id, patchInfo, memory);
    }

    /** Writes a record: glucose in bits 0..13, quality flags (bits 14..24) all good. */
    private static void putRecord(byte[] memory, int offset, int glucoseMgDl)
    {
        memory[offset] = (byte) glucoseMgDl;
        memory[offset + 1] = (byte) ((glucoseMgDl >> 8) & 0x3F);
    }

    /** The tag the system would hand the app when this sensor is held to the phone. */
    public Tag tag()
    {
        Bundle extras = new Bundle();
        extras.putByte(NfcV.EXTRA_RESP_FLAGS, (byte) 0);
        extras.putByte(NfcV.EXTRA_DSFID, (byte) 0);
        Tag tag = new Tag(id, new int[] {TagTechnology.NFC_V}, new Bundle[] {extras}, 1, 0L, this);
        // Robolectric's NfcV.connect() only flags itself connected; the tag is marked as the
        // system marks it on connect, so transceive reaches this sensor.
        tag.setConnectedTechnology(TagTechnology.NFC_V);
        return tag;
    }

    /** Answers one raw command. */
    public byte[] answer(byte[] command)
    {
        if (command.length == 0)
        {
            return new byte[] {0};
        }
        if (command.length == 3 && command[0] == 0x02 && command[1] == (byte) 0xA1 && command[2] == 0x07)
        {
            byte[] response = new byte[1 + patchInfo.length];
            System.arraycopy(patchInfo, 0, response, 1, patchInfo.length);
            return response;
        }
        if (command.length == 4 && command[0] == 0x02 && command[1] == 0x23)
        {
            int start = (command[2] & 0xFF) * BLOCK_SIZE;
            int length = ((command[3] & 0xFF) + 1) * BLOCK_SIZE;
            byte[] response = new byte[1 + length];
            for (int i = 0; i < length && start + i < memory.length; i++)
            {
                response[1 + i] = memory[start + i];
            }
            return response;
        }
        return new byte[] {1, 1};
    }

    @Override
    public TransceiveResult transceive(int handle, byte[] data, boolean raw)
    {
        return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, answer(data));
    }

    @Override
    public int connect(int handle, int technology)
    {
        return 0;
    }

    @Override
    public int reconnect(int handle)
    {
        return 0;
    }

    @Override
    public int[] getTechList(int handle)
    {
        return new int[] {TagTechnology.NFC_V};
    }

    @Override
    public boolean isNdef(int handle)
    {
        return false;
    }

    @Override
    public boolean isPresent(int handle)
    {
        return true;
    }

    @Override
    public NdefMessage ndefRead(int handle)
    {
        return null;
    }

    @Override
    public int ndefWrite(int handle, NdefMessage message)
    {
        return -1;
    }

    @Override
    public int ndefMakeReadOnly(int handle)
    {
        return -1;
    }

    @Override
    public boolean ndefIsWritable(int handle)
    {
        return false;
    }

    @Override
    public int formatNdef(int handle, byte[] key)
    {
        return -1;
    }

    @Override
    public Tag rediscover(int handle)
    {
        return tag();
    }

    @Override
    public int setTimeout(int technology, int timeout)
    {
        return 0;
    }

    @Override
    public int getTimeout(int technology)
    {
        return 0;
    }

    @Override
    public void resetTimeouts()
    {
    }

    @Override
    public boolean canMakeReadOnly(int ndefType)
    {
        return false;
    }

    @Override
    public int getMaxTransceiveLength(int technology)
    {
        return 253;
    }

    @Override
    public boolean getExtendedLengthApdusSupported()
    {
        return false;
    }

    @Override
    public boolean isTagUpToDate(long cookie)
    {
        return true;
    }

    @Override
    public IBinder asBinder()
    {
        return null;
    }
}
