/*
 * Tests that the response's Content-Type header matches an expected media type that carries a
 * version parameter. The case of the type and of parameter names, extra parameters, extra spaces
 * and a quoted version value do not matter. A different version, a missing version, a different
 * subtype or a missing header each fail.
 */
package com.quarivik.experiencelifemag.utils;

import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HttpUtilsTest {

    /**
     * The expected type, including its version parameter, and also the header value of the
     * exact-match case.
     */
    private static final String ARTICLE = "application/vnd.x.article+json; version=2";

    private final HttpUtils _httpUtils = new HttpUtils();

    private static Response response(String contentType) {
        // OkHttp's Response.Builder needs a request and a protocol to build; the URL itself is
        // never read by these checks.
        Response.Builder builder = new Response.Builder()
                .request(new Request.Builder().url("http://localhost/a").build())
                .protocol(Protocol.HTTP_1_1)
                .code(200);
        // A null argument leaves the header out, for the missing-header case.
        if (contentType != null) {
            builder.header("Content-Type", contentType);
        }
        return builder.build();
    }

    @Test
    public void contentTypeMustNameTheSameTypeAndVersion() {
        assertTrue(_httpUtils.isContentTypeValid(response(ARTICLE), ARTICLE));
        assertTrue(_httpUtils.isContentTypeValid(
                response("Application/VND.x.Article+JSON;charset=utf-8;  Version=\"2\""), ARTICLE));
        assertFalse(_httpUtils.isContentTypeValid(response("application/vnd.x.article+json; version=1"), ARTICLE));
        // The right type with no version parameter at all is rejected.
        assertFalse(_httpUtils.isContentTypeValid(response("application/vnd.x.article+json"), ARTICLE));
        assertFalse(_httpUtils.isContentTypeValid(response("application/vnd.x.view+json; version=2"), ARTICLE));
        assertFalse(_httpUtils.isContentTypeValid(response(null), ARTICLE));
    }
}
