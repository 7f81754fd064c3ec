/*
 * Wraps native RSA and SHA-1 routines from JniUtils with Base64 text conversion.
 * encryptDataByPublicKey passes the embedded PEM public key and the string's default-charset bytes
 * to native code, then Base64-encodes the result. decryptDataByPublicKey Base64-decodes its input,
 * runs the native public-key decode and builds a String with the default charset. shaEncrypt hands
 * the bytes to native SHA-1 code and returns its String as is.
 */
package com.galveria.talkart.utils;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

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
     * The full PEM text, including its header and footer lines, is passed to the native routines
     * as bytes.
     */
    private static final String TALKART_PSK = "-----BEGIN PUBLIC KEY-----\n" +
            "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAjdz5e37ddlLBXi3Kc1Y5\n" +
            "oSmSsLuDnvIMjvAQR1YxHrKuo1Fl9BF6zT80by62THZq8shMVCMvhliMoUG9XVE7\n" +
            "pXcCLZyx1xQUkh9mSvO7uWhTmsovw6WcS5PWMPvN2GbiGJGkUocuMA81ZrKf9fkj\n" +
            "S0FgD3d/a8px7BrujjAn5zfnhuKCdLrx9HMHDMwkdaUx+8QtbsuZPbPWd74UoAeE\n" +
            "MEpXkRFDcYHGMMqA86s9Fi7VhKv0Qp7bTSFBnJ8uI0CicU56y+RNH2J8B2tLrKxV\n" +
            "4ksZ/FMHBiXNKFnT/ANNiDBPU/tPSYvq98QphVE/uSpIc+VjSExYjPQpzZzd/7Zo\n" +
            "UECQRh3l3vnOT9GFL9BLM87xidFL3+c7kncvk5qGigX3YDiYtAkuMMGX4R3FsmUO\n" +
            "C4boHNTpMqPGOLsg0gWu/TYs1uSmCqK4mrU04ky1I+VPSXQktRdnHDs7l1A+Ly7Y\n" +
            "aG+US2l8fUM+Xd/X0kDz7fOZaVw9FDOV/6AHGmB69hqctRj7sN9AaQVCmpqEDDNw\n" +
            "gHuMDs97NDojgSOWIrAF+LtqpTsFuOXgj//FEpu51QpXgmTfLf6zhY1LQd65eMCA\n" +
            "zp7poBaRaw4ndD6aiyknubrhuECwS6Bjj/9cnV73kgb0BgPvogdAp68hqy8UNFIX\n" +
            "2w8O0ODPkPeIa4LaipPfsGUCAwEAAQ==\n" +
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

        return encoder.encode(jniUtils.encodeByRSAPubKey(TALKART_PSK.getBytes(), data.getBytes()));
    }


    /**
     * 使用公钥解密
     *
     * @param cryptData 加密文
     */
    public String decryptDataByPublicKey(String cryptData) {
        try {
            return new String(jniUtils.decodeByRSAPubKey(TALKART_PSK.getBytes(), decoder.decodeBuffer(cryptData)));
        } catch (IOException e) {
            // A Base64 decoding failure is rethrown as an unchecked IllegalArgumentException, so
            // callers do not need to handle IOException.
            throw new IllegalArgumentException(e);
        }
    }


    /**
     * SHA1加密
     *
     * @param data 原文
     */
    public String shaEncrypt(String data) {
        return jniUtils.encodeBySHA1(data.getBytes());
    }
}
