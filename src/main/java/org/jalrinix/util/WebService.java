/*
 * The web API client DataHelper uses: the app's EduWebService, answering with this package's
 * Response.
 */
package org.jalrinix.util;

import cn.brirador.edu.data.EduWebService;

public class WebService extends EduWebService {

    @Override
    public Response getWebservice(String method, Object[] params, int mode) {
        return new Response(super.getWebservice(method, params, mode));
    }
}
