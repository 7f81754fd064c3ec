package sun.misc;

import java.util.Base64;

/**
 * Stand-in for the old JDK's sun.misc.BASE64Encoder (gone from JDK 9+ and from Android), which
 * utils.KeyUtil imports: hands on to java.util.Base64. Compiled into module jdk.unsupported by
 * --patch-module (pom.xml), as the package lives there.
 */
public class BASE64Encoder {
    public String encode(byte[] bytes) {
        return Base64.getMimeEncoder().encodeToString(bytes);
    }
}
