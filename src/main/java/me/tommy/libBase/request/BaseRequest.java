/*
 * Builds and sends HTTP requests through Ion. Each instance request method stores its callback so
 * that cancel can reach it, then hands off to a static twin. The static twin calls onBefore,
 * builds the request with buildRequest, reads the response as a UTF-8 string and delivers it to
 * the callback. buildRequest sets the headers and puts the params in the query, a multipart body
 * or a url-encoded body. The static multipart flag it reads is shared with the upload methods, and
 * the class lock guards it.
 */
package me.tommy.libBase.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.NameValuePair;
import com.koushikdutta.async.http.body.StreamPart;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.app.util.Pair;
import me.tommy.libBase.app.request.params.RequestParams;
import me.tommy.libBase.callback.ImageLoadCallback;
import me.tommy.libBase.callback.ResponseCallback;
import me.tommy.libBase.util.DensityUtil;

public abstract class BaseRequest {
    /**
     * Static, so it is shared by every instance and thread. For methods other than GET and DELETE,
     * true sends params as multipart fields, false as a url-encoded body. The upload methods set it
     * true, so the params go in the same multipart body as the files, and restore it right after
     * their build, both under the class lock that buildRequest holds.
     */
    public static boolean multipart = true;
    /**
     * Holds only the last callback passed to an instance post, get, put or delete. The static
     * methods and the upload methods never set it.
     */
    private ResponseCallback callback = null;
    protected Context context = null;
    protected String basePath = null;

    /**
     * Filled by put(name, value). The request methods send the RequestParams passed to them and do
     * not read this field, so a caller has to pass getParams() to send what put collected.
     */
    protected ParamsRequest params = null;
    /**
     * Like params, these headers are sent only when a caller passes getHeaders() to a request
     * method. The shorter overloads pass null.
     */
    protected ParamList headers;


    protected BaseRequest(Context context){
        headers = new ParamList();
        this.context = context;
        basePath = DensityUtil.getUniqueId(context);
        params = new ParamsRequest();
    }


    public String getBasePath() {
        return basePath;
    }

    /**
     * Swaps in a new ParamsRequest instead of clearing the old one, so a reference taken earlier
     * through getParams keeps its values.
     */
    public synchronized BaseRequest resetParams(){
        params = new ParamsRequest();
        return this;
    }

    /**
     * Adds a request parameter. The three-argument put overloads further down send an HTTP PUT.
     */
    public BaseRequest put(String name, String value) {
        params.addParam(name, value);
        return this;
    }

    public ParamsRequest getParams() {
        return params;
    }


    public BaseRequest clearHeaders() {
        headers.clear();
        return this;
    }

    public BaseRequest addHeader(String name, String value) {
        headers.add(Pair.of(name, value));
        return this;
    }

    public ParamList getHeaders() {
        return headers;
    }

    /**
     * Reaches only the callback that an instance request method stored last, then forgets it, so a
     * second call does nothing until another request stores a callback.
     */
    public void cancel() {
        if (callback != null) {
            callback.cancel();
            callback = null;
        }
    }


    /**
     * The placeholder image is shown in imageView until the POST response is loaded into it.
     */
    public void postImageWithHolder(String url, RequestParams params, ImageView imageView, int defultImgHolder) {
        Builders.Any.B request = buildRequest(context, "POST", url, null, params);
        request.withBitmap().placeholder(defultImgHolder).intoImageView(imageView);
    }

    public void getImageWithHolder(String url, RequestParams params, ImageView imageView, int defultImgHolder) {
        Builders.Any.B request = buildRequest(context, "GET", url, null, params);
        request.withBitmap().placeholder(defultImgHolder).intoImageView(imageView);
    }

    public void loadImage(String url, RequestParams params, ImageView imageView) {
        Builders.Any.B request = buildRequest(context, "GET", url, null, params);
        request.asBitmap().setCallback(new ImageLoadCallback(imageView));
    }

    /**
     * With a null url nothing is built, and the listener is never called.
     */
    public void loadBitmap(String url, RequestParams params, FutureCallback<Bitmap> listener) {
        if (url != null) {
            Builders.Any.B request = buildRequest(context, "GET", url, null, params);
            request.asBitmap().setCallback(listener);
        }
    }

    public void post(String url, @Nullable RequestParams params, ResponseCallback callback) {
        post(url, null, params, callback);
    }

    /**
     * The callback is stored before the send, so cancel can reach it while the request is in
     * flight.
     */
    public void post(String url, @Nullable ParamList headers, @Nullable RequestParams params, ResponseCallback callback) {
        this.callback = callback;
        post(context, url, headers, params, callback);
    }

    public static void post(Context context, String url, @Nullable RequestParams params, ResponseCallback callback) {
        post(context, url, null, params, callback);
    }

    /**
     * onBefore runs on the caller's thread before the request is built, so callback must be
     * non-null.
     */
    public static void post(Context context, String url, ParamList headers, @Nullable RequestParams params, ResponseCallback callback) {
        callback.onBefore();
        Builders.Any.B request = buildRequest(context, "POST", url, headers, params);
        request.asString(Charset.forName("UTF-8")).setCallback(callback);
    }

    /**
     * The lock is on BaseRequest.class, the same lock the upload methods take around their builds,
     * so the multipart flag read here cannot change during a build.
     */
    public synchronized static Builders.Any.B buildRequest(Context context, String method, String url, @Nullable ParamList headers, @Nullable RequestParams params) {
        Builders.Any.B request = Ion.with(context).load(method, url);
        if (headers != null){
            for (Pair<String, String> header : headers){
                request.setHeader(header.getKey(), header.getValue());
            }
        }
        if(params != null){
            List<String[]>pairs = params.getPairs();
            // The comparison is case-sensitive: "get" or "delete" in lower case take the body
            // branch below.
            if (method.equals("GET") || method.equals("DELETE")) {
                for (String[] param : pairs) {
                    request.addQuery(param[0], param[1]);
                }
            } else {
                // setMultipartParameter puts each param in a multipart form body, and
                // setBodyParameter puts it in a url-encoded form body.
                if (multipart) {
                    for (String[] param : pairs) {
                        request.setMultipartParameter(param[0], param[1]);
                    }
                } else {
                    for (String[] param : pairs) {
                        request.setBodyParameter(param[0], param[1]);
                    }
                }

            }
        }
        // The logged params come from buildQuery, a separate call from the getPairs call whose
        // values are sent above.
        DensityUtil.printLog("------------------------\n".concat(method).concat("-Request\n")
                .concat("URL: ")
                .concat(url)
                .concat("\n")
                .concat("Params: ")
                .concat(params == null ? "" : params.buildQuery())
                .concat("\n")
                .concat("------------------------"));

        return request;
    }

    public void get(String url, @Nullable RequestParams params, ResponseCallback callback) {
        get(url, null, params, callback);
    }

    public void get(String url, @Nullable ParamList headers, @Nullable RequestParams params, ResponseCallback callback) {
        this.callback = callback;
        get(context, url, headers, params, callback );
    }

    public static void get(Context context, String url, @Nullable RequestParams params, ResponseCallback callback) {
        get(context, url, null, params, callback);
    }

    public static void get(Context context, String url, ParamList headers,  @Nullable RequestParams params, ResponseCallback callback) {
        callback.onBefore();
        Builders.Any.B request = buildRequest(context, "GET", url, headers, params);
        request.asString(Charset.forName("UTF-8")).setCallback(callback);
    }

    public void put(String url, @Nullable RequestParams params, ResponseCallback callback) {
        put(url, null, params, callback);
    }

    public void put(String url, @Nullable ParamList headers, @Nullable RequestParams params, ResponseCallback callback) {
        this.callback = callback;
        put(context, url, headers, params, callback);
    }

    public static void put(Context context, String url, @Nullable RequestParams params, ResponseCallback callback) {
        put(context, url, null, params, callback);
    }

    public static void put(Context context, String url, ParamList headers, @Nullable RequestParams params, ResponseCallback callback) {
        callback.onBefore();
        Builders.Any.B request = buildRequest(context, "PUT", url, headers, params);
        request.asString(Charset.forName("UTF-8")).setCallback(callback);
    }

    /**
     * Works the same as delete and sends no headers.
     */
    public void remove(String url, @Nullable RequestParams params, ResponseCallback callback) {
        delete(url, null, params, callback);
    }

    public void delete(String url, @Nullable RequestParams params, ResponseCallback callback) {
        delete(url, null, params, callback);
    }

    public void delete(String url, @Nullable ParamList headers, @Nullable RequestParams params, ResponseCallback callback) {
        this.callback = callback;
        delete(context, url, headers, params, callback);
    }

    public static void delete(Context context, String url, @Nullable RequestParams params, ResponseCallback callback) {
        delete(context, url, null, params, callback);
    }

    public static void delete(Context context, String url, ParamList headers, @Nullable RequestParams params, ResponseCallback callback) {
        callback.onBefore();
        Builders.Any.B request = buildRequest(context, "DELETE", url, headers, params);
        request.asString(Charset.forName("UTF-8")).setCallback(callback);
    }

    /**
     * Shorthand for uploadFiles with no extra headers. Each pair's key becomes the multipart field
     * name for its file.
     */
    public void postFiles(String url, RequestParams params, Pair<String, File>[] pairs, ResponseCallback callback) {
        uploadFiles(url, "POST", null, params, pairs, callback);
    }

    public void putFiles(String url, RequestParams params, Pair<String, File>[] pairs, ResponseCallback callback) {
        uploadFiles(url, "PUT", null, params, pairs, callback);
    }

    public void uploadFilesWithMethod(String url, String method, @Nullable RequestParams params, Pair<String, File>[] pairs, ResponseCallback callback){
        uploadFiles(url, method, null, params, pairs, callback);
    }

    /**
     * Params are added with multipart forced true; the flag is forced and restored around the
     * build under the class lock, so no other build sees it. pairs must be non-null, and callback
     * too, since onBefore runs first.
     */
    public void uploadFiles(String url, String method, @Nullable ParamList headers, @Nullable RequestParams params, Pair<String, File>[] pairs, ResponseCallback callback) {
        callback.onBefore();
        Builders.Any.B request;
        synchronized (BaseRequest.class) {
            boolean multi = multipart;
            multipart = true;
            request = buildRequest(context, method, url, headers, params);
            multipart = multi;
        }
        // The files are attached after the lock is released, because only the build reads the
        // shared flag. A null pairs array throws here, after onBefore has already run.
        for (Pair<String, File> p : pairs) {
            request.setMultipartFile(p.getKey(), p.getValue());
        }
        request.asString(Charset.forName("UTF-8")).setCallback(callback);
    }

    public void uploadBitmaps(String url, final String method, @Nullable RequestParams params, Pair<String, Bitmap>[] pairs, ResponseCallback callback) {
        uploadBitmapsAsync(url, method, null, params, pairs, callback);
    }

    /**
     * onBefore runs on the caller's thread. The PNG compression and the send run on a new thread
     * each call, so the callback is never stored for cancel.
     */
    public void uploadBitmapsAsync(final String url, final String method, @Nullable final ParamList headers, @Nullable final RequestParams params, final Pair<String, Bitmap>[] pairs, final ResponseCallback callback) {
        callback.onBefore();
        new Thread(new Runnable() {

            @Override
            public void run() {
                Builders.Any.B request;
                synchronized (BaseRequest.class) {
                    boolean multi = multipart;
                    multipart = true;
                    request = buildRequest(context, method, url, headers, params);
                    multipart = multi;
                }
                BitmapPart[] streamParts = new BitmapPart[pairs.length];
                // All parts share this one parameter list, so every part is sent with the filename
                // "image.png" whatever its key.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new NameValue("filename", "image.png"));
                int i = 0;
                for (Pair<String, Bitmap> p : pairs) {
                    Bitmap bitmap = p.getValue();
                    //Compress
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] imageInByte = baos.toByteArray();
                    ByteArrayInputStream bais = new ByteArrayInputStream(imageInByte);
                    // baos.size() equals the length of imageInByte, so the declared content length
                    // matches the bytes the stream will give.
                    streamParts[i++] = new BitmapPart(bais, p.getKey(), baos.size(), nameValuePairs);
                }
                request.addMultipartParts(streamParts);
                request.asString(Charset.forName("UTF-8")).setCallback(callback);
            }
        }).start();


    }

    /**
     * An inner, non-static class, so each instance needs an enclosing BaseRequest, for example
     * request.new ParamList().
     */
    public class ParamList extends ArrayList<Pair<String, String>> {
    }

    /**
     * Carries the filename parameter that is attached to each bitmap part.
     */
    private class NameValue implements NameValuePair {
        private String name;
        private String value;

        public NameValue(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    /**
     * getInputStream() always returns the same stream without resetting it, so a second read
     * starts where the first stopped.
     */
    private class BitmapPart extends StreamPart {
        private InputStream stream;

        /**
         * Makes a part with no extra parameters, so no filename is sent.
         */
        public BitmapPart(InputStream stream, String name, long contentLength) {
            super(name, contentLength, null);
            this.stream = stream;
        }

        public BitmapPart(InputStream stream, String name, long contentLength, List<NameValuePair> parameters) {
            super(name, contentLength, parameters);
            this.stream = stream;
        }

        @Override
        protected InputStream getInputStream() throws IOException {
            return stream;
        }
    }

    /**
     * Example: "a b&c" becomes "a+b%26c". Returns null only if encoding throws.
     */
    public static String urlEncode(String url) {
        String result = null;
        try {
            result = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Turns '+' into a space and %XX escapes into characters. Returns null only if decoding
     * throws.
     */
    public static String urlDecode(String url) {
        String result = null;
        try {
            result = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
