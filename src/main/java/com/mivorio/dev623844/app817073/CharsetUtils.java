/*
 * Picks the charset a URLConnection's Content-Type header declares, or returns the caller's
 * default when none is found.
 */
package com.mivorio.dev623844.app817073;

import java.net.URLConnection;

final class CharsetUtils {
    static String resolveCharset(URLConnection connection, String defaultCharset) {
        if (connection != null) {
            // Only Content-Type names a charset; Content-Encoding names a compression such as gzip.
            String charset = null;

            String contentType = connection.getContentType();
            if (contentType != null) {
                // Example: "text/html; charset=UTF-8" splits into "text/html" and "
                // charset=UTF-8"; after trimming, the second matches case-insensitively and yields
                // "UTF-8" exactly as written.
                String[] values = contentType.split(";");
                for (String value : values) {
                    value = value.trim();

                    if (value.toLowerCase().startsWith("charset=")) {
                        charset = value.substring("charset=".length());
                        break;
                    }
                }
            }

            // A null connection, a missing header, no charset parameter or an empty value all fall
            // through to defaultCharset.
            if (charset != null && !"".equals(charset)) {
                return charset;
            }
        }
        return defaultCharset;
    }
}
