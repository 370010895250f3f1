/*
 * The server answer as DataHelper sees it: the same code, message and data as the app's
 * cn.brirador.edu.entry.Response, which it extends.
 */
package org.jalrinix.util;

public class Response extends cn.brirador.edu.entry.Response {

    public Response(cn.brirador.edu.entry.Response response) {
        super(response.getCode(), response.getMessage(), response.getData());
    }
}
