package sun.misc;

import java.io.IOException;
import java.util.Base64;

/**
 * Stand-in for the old JDK's sun.misc.BASE64Decoder (gone from JDK 9+ and from Android), which
 * utils.KeyUtil imports: hands on to java.util.Base64. Compiled into module jdk.unsupported by
 * --patch-module (pom.xml), as the package lives there.
 */
public class BASE64Decoder {
    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
