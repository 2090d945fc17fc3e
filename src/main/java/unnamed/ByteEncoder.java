/*
 * Exposes byte-to-string encoders, choosing DEFAULT once at interface initialization from the
 * running VM and keeping FALLBACK as a fixed alternative.
 */
package unnamed;

public interface ByteEncoder {

    ByteEncoder DEFAULT = createDefault();

    ByteEncoder FALLBACK = new FallbackEncoder();

    String encode(byte[] input);

    static ByteEncoder createDefault() {
        SystemPropertyReader systemPropertyReader = new SystemPropertyReader();
        String vmName = systemPropertyReader.getSystemProperty("java.vm.name");
        boolean isDalvik;
        // The VM name decides when present, and the vendor is consulted only without it; for
        // example, a name containing "Dalvik" in any case yields DalvikEncoder.
        if (vmName != null) {
            isDalvik = vmName.toLowerCase().contains("dalvik");
        } else {
            String vmVendor = systemPropertyReader.getSystemProperty("java.vm.vendor");
            isDalvik = vmVendor != null && vmVendor.toLowerCase().contains("android");
        }
        return isDalvik ? new DalvikEncoder() : new Base64Encoder();
    }

}
