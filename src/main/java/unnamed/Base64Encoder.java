/*
 * Turns byte arrays into standard Base64 text through DatatypeConverter.
 */
package unnamed;

import javax.xml.bind.DatatypeConverter;

public class Base64Encoder extends BinaryEncoder {
    @Override
    public String encode(byte[] bArr) {
        return DatatypeConverter.printBase64Binary(bArr);
    }
}
