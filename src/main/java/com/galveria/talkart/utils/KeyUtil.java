package com.galveria.talkart.utils;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * Wraps native RSA and SHA1 calls. The encrypted output is carried as Base64 text.
 */
public class KeyUtil {
    /**
     * Base64 编码
     **/
    final BASE64Encoder encoder = new BASE64Encoder();
    /**
     * Base64 解码
     **/
    final BASE64Decoder decoder = new BASE64Decoder();

    private JniUtils jniUtils;
    /**
     * The whole PEM text, including header lines and newlines, is passed to native code as bytes.
     */
    private static final String TALKART_PSK = "-----BEGIN PUBLIC KEY-----\n" +
            "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAysdo1Z+8VuVWRlKAeXyB\n" +
            "Ki0YqNtcsdr63vK4dYPmJxBhrDkKj3iMuQj7A+MS3ev78DMmr5oUW6eMIhpfIgeV\n" +
            "DUuqmLu9Hjkq0ZxnpWrMMoRRV9VuClKGSxiyvyqzcgRZ3JKUaml6HLPQna3JDfc4\n" +
            "hSm6hTMxlqpo3RGUEiHr24X+HmZ6v73ieB6xERJLXlTE19OsWVlg6p5Oz9g7NUBA\n" +
            "xmfDdH1LQ64PhVWUz9OLFqiGrE8UQnKq1kNYfpUj8yCRSkFGnCzvKiZRLaMxwdVk\n" +
            "dO066Sywauf6KB3Q2KKHmONqnaRjKzRY5D3bIDpyx7HhrrlHIExl2MGrJmQzAqNZ\n" +
            "1kGfXSdhnHMQh1QwgZKzV7sM39csAa2J99rLa2Vz+1H9pdfJ/6b/amcbshLNvim3\n" +
            "xRu3KemDfJvMqdmmkVh+zNyyla+31gzxNeNuVUyTRzmXhP31tzhfYhJOMDsYQQRu\n" +
            "Pg7K9GMbHM8e5K0Np/EduZN+JDRvz8DUn/Ip3/urzNWbzF6XUzHMEZaeElCDALnN\n" +
            "Z8hPIA2us3Xkny6oBuKHxAGn8QVnpLWvRqvZWwri32YxN56X8sVGVkIXPa83rBcJ\n" +
            "HxRugqOBBV1NoY0tIr9Pl3GxYVaHsTDseW8qowC24zg72NaJgK8znpzzhrGrnXls\n" +
            "nRqyhFFzyVB7v2u4SjPQpPUCAwEAAQ==\n" +
            "-----END PUBLIC KEY-----\n";

    public KeyUtil() {
        jniUtils = new JniUtils();
    }

    /**
     * 用公钥对字符串进行加密
     *
     * @param data 原文
     */
    public String encryptDataByPublicKey(String data) {

        // getBytes() and new String() use the platform default charset. The encrypting and
        // decrypting sides must agree on it.
        return encoder.encode(jniUtils.encodeByRSAPubKey(TALKART_PSK.getBytes(), data.getBytes()));
    }


    /**
     * 使用公钥解密
     *
     * @param cryptData 加密文
     */
    public String decryptDataByPublicKey(String cryptData) {
        try {
            // The IOException from malformed Base64 input is rethrown as an unchecked
            // IllegalArgumentException.
            return new String(jniUtils.decodeByRSAPubKey(TALKART_PSK.getBytes(), decoder.decodeBuffer(cryptData)));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }


    /**
     * SHA1加密
     *
     * @param data 原文
     */
    public String shaEncrypt(String data) {
        // The digest string comes straight from native code and is not Base64-encoded here.
        return jniUtils.encodeBySHA1(data.getBytes());
    }
}
