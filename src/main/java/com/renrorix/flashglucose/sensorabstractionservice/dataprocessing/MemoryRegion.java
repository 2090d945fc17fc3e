package com.renrorix.flashglucose.sensorabstractionservice.dataprocessing;

/**
 * A range of sensor memory to read next: its start byte address and its length in bytes.
 */
public final class MemoryRegion
{
    private final int startAddress;
    private final int numberOfBytes;

    /**
     * Public constructor
     * @param startAddress first byte address
     * @param numberOfBytes number of bytes
     */
    public MemoryRegion(int startAddress, int numberOfBytes)
    {
        this.startAddress = startAddress;
        this.numberOfBytes = numberOfBytes;
    }

    /**
     * Gets the start address
     * @return first byte address
     */
    public int getStartAddress()
    {
        return startAddress;
    }

    /**
     * Gets the length
     * @return number of bytes
     */
    public int getNumberOfBytes()
    {
        return numberOfBytes;
    }
}
