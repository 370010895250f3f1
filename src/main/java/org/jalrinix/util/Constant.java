/*
 * Settings of the HTTP layer: the preference key of the server URL it reads (EduDataHelper copies the
 * app's chosen server into it), the default server URL, and the key server answers are decrypted with.
 */
package org.jalrinix.util;

import cn.brirador.edu.utils.Constants;

public class Constant {
    public static final String SERVER_URL = "http_server_url";
    public static final String url = Constants.url;
    public static final String KEY_STORY = "brirador.edu.key";
}
