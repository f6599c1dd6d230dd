package jeez.pms.view.widget.download.service;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the version information for JDownload with OkHttp (GET with query parameters, or a
 * form POST).
 */
public class OKHttpUpdateHttpService {

    private final OkHttpClient client = new OkHttpClient();

    public String request(String url, boolean isGet, Map<String, Object> params) throws IOException {
        Request request;
        if (isGet) {
            HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            request = new Request.Builder().url(builder.build()).build();
        } else {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                body.add(e.getKey(), String.valueOf(e.getValue()));
            }
            request = new Request.Builder().url(url).post(body.build()).build();
        }
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
