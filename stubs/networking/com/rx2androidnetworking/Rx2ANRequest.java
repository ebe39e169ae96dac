/*
 * Stand-in for Fast Android Networking's Rx2ANRequest and its builders (not served on Maven
 * Central): builds an OkHttp request and runs it when the returned Single or Completable is
 * subscribed to. A response of 400 or more, or no response, ends it with an ANError.
 */
package com.rx2androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class Rx2ANRequest {

    /**
     * Requests share this client with OkHttp's defaults unless setOkHttpClient swaps it; this stub
     * has no AndroidNetworking.initialize setup step.
     */
    private static final OkHttpClient DEFAULT_CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private final Builder builder;
    private DownloadProgressListener progressListener;

    private Rx2ANRequest(Builder builder) {
        this.builder = builder;
    }

    public Rx2ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public <T> Single<T> getObjectSingle(Class<T> type) {
        return Single.fromCallable(() -> GSON.fromJson(execute(), type));
    }

    public <T> Single<List<T>> getObjectListSingle(Class<T> type) {
        return Single.fromCallable(() -> GSON.<List<T>>fromJson(execute(), TypeToken.getParameterized(List.class, type).getType()));
    }

    public Completable getDownloadCompletable() {
        return Completable.fromAction(this::download);
    }

    private Response call() throws ANError {
        try {
            return builder.client.newCall(builder.toRequest()).execute();
        } catch (IOException e) {
            throw new ANError(0, null, "connectionError", null, e);
        }
    }

    private String execute() throws ANError {
        Response response = call();
        String body;
        try (ResponseBody responseBody = response.body()) {
            body = responseBody == null ? "" : responseBody.string();
        } catch (IOException e) {
            throw new ANError(response.code(), null, "connectionError", response, e);
        }
        if (response.code() >= 400) {
            throw new ANError(response.code(), body, "responseFromServerError", response, null);
        }
        return body;
    }

    private void download() throws ANError {
        Response response = call();
        try (ResponseBody body = response.body()) {
            if (response.code() >= 400 || body == null) {
                throw new ANError(response.code(), body == null ? null : body.string(), "responseFromServerError", response, null);
            }
            File dir = new File(builder.dirPath);
            dir.mkdirs();
            long total = body.contentLength();
            long done = 0;
            Handler main = new Handler(Looper.getMainLooper());
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, builder.fileName))) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    DownloadProgressListener listener = progressListener;
                    if (listener != null) {
                        long bytes = done;
                        main.post(() -> listener.onProgress(bytes, total));
                    }
                }
            }
        } catch (IOException e) {
            throw new ANError(response.code(), null, "connectionError", response, e);
        }
    }

    public static final class Builder {
        private final String method;
        private String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final List<String[]> query = new ArrayList<>();
        private Object jsonBody;
        private MultipartBody.Builder multipart;
        private OkHttpClient client = DEFAULT_CLIENT;
        private String dirPath;
        private String fileName;

        Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        Builder multipart() {
            multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            return this;
        }

        Builder saveTo(String dirPath, String fileName) {
            this.dirPath = dirPath;
            this.fileName = fileName;
            return this;
        }

        public Builder addHeaders(String key, String value) {
            if (key != null && value != null) {
                headers.put(key, value);
            }
            return this;
        }

        /** A null value is sent as the bare key. */
        public Builder addQueryParameter(String key, String value) {
            query.add(new String[]{key, value});
            return this;
        }

        public Builder addQueryParameter(Map<String, String> params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addQueryParameter(entry.getKey(), entry.getValue());
            }
            return this;
        }

        /** Each field of the object becomes a parameter. */
        public Builder addQueryParameter(Object params) {
            JsonObject fields = GSON.toJsonTree(params).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
                addQueryParameter(entry.getKey(), entry.getValue().getAsString());
            }
            return this;
        }

        public Builder addPathParameter(String key, String value) {
            url = url.replace("{" + key + "}", value);
            return this;
        }

        public Builder addApplicationJsonBody(Object body) {
            jsonBody = body;
            return this;
        }

        public Builder addMultipartFile(String key, File file) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            multipart.addFormDataPart(key, file.getName(),
                    RequestBody.create(file, MediaType.parse(type == null ? "application/octet-stream" : type)));
            return this;
        }

        public Builder addMultipartParameter(String key, String value) {
            multipart.addFormDataPart(key, value);
            return this;
        }

        public Builder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest(this);
        }

        Request toRequest() {
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            for (String[] pair : query) {
                httpUrl.addQueryParameter(pair[0], pair[1]);
            }
            RequestBody body = null;
            if (multipart != null) {
                body = multipart.build();
            } else if (jsonBody != null) {
                body = RequestBody.create(GSON.toJson(jsonBody), JSON);
            } else if (!method.equals("GET") && !method.equals("DELETE")) {
                body = RequestBody.create(new byte[0], null);
            }
            Request.Builder request = new Request.Builder().url(httpUrl.build()).method(method, body);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            return request.build();
        }
    }
}
