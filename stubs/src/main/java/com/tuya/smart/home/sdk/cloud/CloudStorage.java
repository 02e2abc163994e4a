// Stand-in for the cloud's file storage: the SDK's HTTP client answers requests to the storage host from the in-memory
// cloud. A PUT to a url the cloud signed ("storage.sign" records) keeps the body; a GET gives it back.
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public final class CloudStorage implements Interceptor {
    /** Urls of the storage: https://storage.inmemory.invalid/<key> (a reserved name that no network resolves). */
    public static final String HOST = "storage.inmemory.invalid";

    static String url(String key) {
        return "https://" + HOST + "/" + key;
    }

    /** A signed slot for a file: its url and the headers the upload sends, e.g. the key it is encrypted with. */
    static JSONObject sign(InMemoryCloud c, String key, String contentType, JSONObject headers) {
        headers.put("Content-Type", contentType);
        headers.put("x-ms-blob-type", "BlockBlob");
        headers.put("Date", String.valueOf(System.currentTimeMillis()));
        JSONObject sign = new JSONObject();
        sign.put("url", url(key));
        sign.put("cloudKey", key);
        sign.put("method", "PUT");
        sign.put("headers", headers);
        c.records("storage.sign").add(sign);
        return sign;
    }

    /** The bytes stored under a key, or null. */
    public static byte[] get(String key) {
        JSONObject o = find(InMemoryCloud.get(), "storage.file", key);
        return o == null ? null : o.getBytes("bytes");
    }

    private static JSONObject find(InMemoryCloud c, String list, String key) {
        synchronized (c) {
            for (JSONObject o : c.records(list)) {
                if (key.equals(o.getString("cloudKey"))) {
                    return o;
                }
            }
        }
        return null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request r = chain.request();
        if (!HOST.equals(r.url().host())) {
            return chain.proceed(r);
        }
        InMemoryCloud c = InMemoryCloud.get();
        String key = r.url().encodedPath().substring(1);
        Response.Builder out = new Response.Builder().request(r).protocol(Protocol.HTTP_1_1);
        if ("PUT".equals(r.method())) {
            if (find(c, "storage.sign", key) == null) {
                return out.code(403).message("not signed").body(ResponseBody.create(null, "")).build();
            }
            Buffer body = new Buffer();
            if (r.body() != null) {
                r.body().writeTo(body);
            }
            JSONObject file = new JSONObject();
            file.put("cloudKey", key);
            file.put("contentType", r.header("Content-Type"));
            file.put("bytes", body.readByteArray());
            synchronized (c) {
                c.records("storage.file").removeIf(o -> key.equals(o.getString("cloudKey")));
                c.records("storage.file").add(file);
            }
            return out.code(201).message("Created").body(ResponseBody.create(null, "")).build();
        }
        JSONObject file = find(c, "storage.file", key);
        if (file == null) {
            return out.code(404).message("Not Found").body(ResponseBody.create(null, "")).build();
        }
        String type = file.getString("contentType");
        return out.code(200).message("OK")
                .body(ResponseBody.create(type == null ? null : MediaType.parse(type), file.getBytes("bytes"))).build();
    }
}
