package com.quarivik.experiencelifemag.utils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's one shared HTTP client and the versioned media type handling of the delivery service.
 */
@Singleton
public class HttpUtils {

    private final OkHttpClient _httpClient = new OkHttpClient();

    @Inject
    public HttpUtils() {
        _httpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        _httpClient.setReadTimeout(30, TimeUnit.SECONDS);
        _httpClient.setWriteTimeout(30, TimeUnit.SECONDS);
    }

    public OkHttpClient getHttpClient() {
        return _httpClient;
    }

    public Request.Builder createRequestBuilder() {
        return new Request.Builder();
    }

    /**
     * Returns a copy of the request that accepts only the given versioned media type,
     * e.g. "application/vnd.x.article+json; version=2".
     */
    public Request addMimeType(Request request, String mimeType) {
        return request.newBuilder().header("Accept", mimeType).build();
    }

    /**
     * True when the response's Content-Type names the same media type and the same version
     * parameter as mimeType. Case, whitespace and other parameters such as charset are ignored.
     */
    public boolean isContentTypeValid(Response response, String mimeType) {
        String contentType = response.header("Content-Type");
        if (contentType == null || mimeType == null) {
            return false;
        }
        String[] actual = parseTypeAndVersion(contentType);
        String[] expected = parseTypeAndVersion(mimeType);
        return actual[0].equals(expected[0])
                && (actual[1] == null ? expected[1] == null : actual[1].equals(expected[1]));
    }

    /**
     * Returns { "type/subtype", version or null }, both lower case.
     */
    private static String[] parseTypeAndVersion(String mediaType) {
        String[] parts = mediaType.split(";");
        String version = null;
        for (int i = 1; i < parts.length; i++) {
            int equals = parts[i].indexOf('=');
            if (equals > 0 && parts[i].substring(0, equals).trim().equalsIgnoreCase("version")) {
                version = parts[i].substring(equals + 1).trim().replace("\"", "").toLowerCase(Locale.US);
            }
        }
        return new String[] { parts[0].replaceAll("\\s", "").toLowerCase(Locale.US), version };
    }
}
