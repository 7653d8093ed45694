// Stand-in for the SDK's API client: real HTTP to the server URL of the session's TapConfig, with the
// session's token; a failed answer (HTTP 4xx/5xx) is raised as ServerException with the server's code.
package com.tds.common.net;

import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;
import com.tds.common.net.json.TypeRef;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class TdsApiClient {

    private volatile TapConfig config;
    private volatile AccessToken token;

    public void setSession(TapConfig config, AccessToken token) {
        this.config = config;
        this.token = token;
    }

    public <T> Observable<T> getAsync(TypeRef<T> type, String path, Map<String, String> query) {
        return request(type, "GET", path, query, null, null);
    }

    public <T> Observable<T> postAsync(TypeRef<T> type, String path, JSONObject body) {
        return request(type, "POST", path, null, null, body);
    }

    public <T> Observable<T> postAsync(TypeRef<T> type, String path, Map<String, String> query,
                                       Map<String, String> headers, JSONObject body) {
        return request(type, "POST", path, query, headers, body);
    }

    private <T> Observable<T> request(final TypeRef<T> type, final String method, String path,
                                      Map<String, String> query, final Map<String, String> headers,
                                      final JSONObject body) {
        final TapConfig config = this.config;
        final AccessToken token = this.token;
        final StringBuilder url = new StringBuilder(path);
        if (query != null) {
            char sep = '?';
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getValue() == null) continue;
                url.append(sep).append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
                sep = '&';
            }
        }
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(config.serverUrl + url).openConnection();
                    c.setRequestMethod(method);
                    if (token != null) c.setRequestProperty("Authorization", "Bearer " + token.kid);
                    if (headers != null) {
                        for (Map.Entry<String, String> e : headers.entrySet()) c.setRequestProperty(e.getKey(), e.getValue());
                    }
                    if (body != null) {
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/json");
                        try (OutputStream out = c.getOutputStream()) {
                            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    int status = c.getResponseCode();
                    JSONObject answer = new JSONObject(read(status < 400 ? c.getInputStream() : c.getErrorStream()));
                    JSONObject data = answer.optJSONObject("data");
                    if (status >= 400) {
                        throw new ServerException(data == null ? status : data.optInt("code", status),
                                data == null ? "HTTP " + status : data.optString("msg"));
                    }
                    subscriber.onNext(TdsApiClient.<T>parse(answer, data, type));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(JSONObject answer, JSONObject data, TypeRef<T> type) throws Exception {
        ParameterizedType beanType = (ParameterizedType) type.type;
        ResponseBean<Object> bean = new ResponseBean<>();
        bean.success = answer.optBoolean("success");
        if (data != null) {
            bean.data = ((Class<?>) beanType.getActualTypeArguments()[0]).getConstructor(JSONObject.class).newInstance(data);
        }
        return (T) bean;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
