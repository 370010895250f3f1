/*
 * Base64 text of a byte array (standard alphabet, with padding, on one line).
 */
package cn.brirador.edu.utils;

import android.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
