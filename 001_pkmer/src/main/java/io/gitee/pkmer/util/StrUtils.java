/*
 * Converts a string to its UTF-8 bytes, whatever the platform's default charset.
 */
package io.gitee.pkmer.util;

import java.nio.charset.StandardCharsets;

public interface StrUtils {

    static byte[] getBytesUtf8(String str) {
        return str.getBytes(StandardCharsets.UTF_8);
    }
}
