/*
 * Wraps a Volley request whose response body is decoded to text, mapped by Gson onto the class
 * given at construction, and handed to the success listener. Volley calls parseNetworkResponse to
 * build the result and deliverResponse to pass it on, and failures become ParseError for the error
 * listener. Optional form parameters are supplied through getParams. buildGetUrl is a static
 * helper that puts parameters into a GET URL instead.
 */
package com.solrolor.devices.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrolor.devices.constant.C;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * volley请求的封装
 */
public class ObjRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Class<T> classz;
    private final Response.Listener<T> listener;
    /**
     * Stays null with the shorter constructor, in which case getParams falls back to Volley's
     * default.
     */
    private Map<String, String> params = null;
    private String url;

    public ObjRequest(int method, String url, Class<T> classz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.classz = classz;
        this.listener = listener;
        this.url = url;
    }

    public ObjRequest(int method, String url, Class<T> classz, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.classz = classz;
        this.listener = listener;
        this.params = params;
        this.url = url;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (null != params) {
            return params;
        } else {
            return super.getParams();
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (null != listener) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<T> result;
        try {
            // Decodes the bytes with the charset named in the response headers. Logging, the Gson
            // mapping and the cache entry built from the headers form one success path, and any
            // exception along it becomes a ParseError and does not escape.
            String jsonString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            C.showLogE("请求地址:" + url);
            C.showLogE("返回数据:" + jsonString);
            result = Response.success(gson.fromJson(jsonString, classz), HttpHeaderParser.parseCacheHeaders(networkResponse));

        } catch (UnsupportedEncodingException e) {
            C.showLog("UnsupportedEncodingException");
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            C.showLog("JsonSyntaxException");
            result = Response.error(new ParseError(e));
        } catch (Exception e) {
            C.showLog("Exception");
            result = Response.error(new ParseError(e));

        }

        return result;
    }

    /**
     * GET URL拼接参数
     */
    public static String buildGetUrl(String url, Map<String, String> map) {
        // Appends "?" and then key=value pairs joined by "&" in map iteration order, without
        // encoding. For "base" and {a=1, b=2} in that order the result is "base?a=1&b=2"; a null
        // or empty map leaves the URL unchanged.
        StringBuilder builder = new StringBuilder(url);
        if (null != map && map.size() > 0) {
            builder.append("?");

            boolean isFirst = true;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!isFirst) {
                    builder.append("&");
                }

                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());

                isFirst = false;
            }

        }


        return builder.toString();

    }

}
