/*
 * Runs blocking OkHttp GET and POST requests and returns the response body as a string. Both calls
 * that take a relative path build the address from the stored server URL and decrypt the body with
 * Constant.KEY_STORY. The GET that takes a full address returns the raw body. A failed request or
 * an exception leaves the body empty, so callers get "" rather than an error.
 */
package org.jalrinix.util;

import allen.frame.AllenManager;
import allen.frame.tools.EncryptUtils;
import allen.frame.tools.Logger;
import allen.frame.tools.StringUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {
    private String url ;
    public HttpUtils(){
        // The base URL comes from the stored SERVER_URL setting, falling back to Constant.url.
        url = AllenManager.getInstance().getStoragePreference()
                .getString(Constant.SERVER_URL, Constant.url);
    }

    public void changeUrl(String newurl){
        if(this.url.equals(newurl))
            return;

        url = newurl;
    }

    /**
     * The query string is added only when packet is non-empty. For uri "api/x" and packet "a=1"
     * the address is the base URL followed by "api/x?a=1".
     */
    public String okhttpget(String uri, String packet){
        String data="";

        try{
            OkHttpClient client = new OkHttpClient();
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(url+uri+ (StringUtils.empty(packet)?"":"?"+packet))
                    .build();
            okhttp3.Response response = client.newCall(request).execute();

            // A non-2xx status leaves data empty, and decry then returns "".
            if(response.isSuccessful()){
                data= response.body().string();
            }else{
                response.close();
            }
        }catch (Exception e){
            Logger.e("http","erro:"+e.getMessage());
            e.printStackTrace();
        }

        return decry(data);
    }

    /**
     * Uses uri as a complete address, ignoring the base URL, and returns the body undecrypted.
     */
    public String okhttpget(String uri){
        String data="";

        try{
            OkHttpClient client = new OkHttpClient();
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(uri)
                    .build();
            okhttp3.Response response = client.newCall(request).execute();
            if(response.isSuccessful()){
                data= response.body().string();
            }else{
                response.close();
            }
        }catch (Exception e){
            Logger.e("http","erro:"+e.getMessage());
            e.printStackTrace();
        }

        Logger.e("http","data>>"+data);
        return data;
    }

    /**
     * Sends packet as a UTF-8 JSON body. Only IOException is caught here, so other exceptions
     * reach the caller.
     */
    public String okhttppost(String uri,String packet){
        String data="";
        try {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, packet);
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(url+ uri)
                    .post(body)
                    .build();
            okhttp3.Response response = client.newCall(request).execute();
            Logger.e("http","Response>>"+response.toString());

            if(response.isSuccessful()){
                data= response.body().string();
            }else{
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return decry(data);
    }

    /**
     * Empty input skips decryption and yields "".
     */
    private String decry(String data){
        if(StringUtils.notEmpty(data)){

                data = EncryptUtils.decryptString(data,Constant.KEY_STORY);

        }else{
            data = "";
        }

        return data;
    }
}
