package com.quarivik.experiencelifemag.utils;

import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HttpUtilsTest {

    private static final String ARTICLE = "application/vnd.x.article+json; version=2";

    private final HttpUtils _httpUtils = new HttpUtils();

    private static Response response(String contentType) {
        Response.Builder builder = new Response.Builder()
                .request(new Request.Builder().url("http://localhost/a").build())
                .protocol(Protocol.HTTP_1_1)
                .code(200);
        if (contentType != null) {
            builder.header("Content-Type", contentType);
        }
        return builder.build();
    }

    @Test
    public void sameTypeAndVersionIsValid() {
        assertTrue(_httpUtils.isContentTypeValid(response(ARTICLE), ARTICLE));
        assertTrue(_httpUtils.isContentTypeValid(
                response("Application/VND.x.Article+JSON;charset=utf-8;  Version=\"2\""), ARTICLE));
    }

    @Test
    public void otherVersionIsInvalid() {
        assertFalse(_httpUtils.isContentTypeValid(response("application/vnd.x.article+json; version=1"), ARTICLE));
        assertFalse(_httpUtils.isContentTypeValid(response("application/vnd.x.article+json"), ARTICLE));
    }

    @Test
    public void otherTypeIsInvalid() {
        assertFalse(_httpUtils.isContentTypeValid(response("application/vnd.x.view+json; version=2"), ARTICLE));
        assertFalse(_httpUtils.isContentTypeValid(response("application/json"), ARTICLE));
    }

    @Test
    public void missingContentTypeIsInvalid() {
        assertFalse(_httpUtils.isContentTypeValid(response(null), ARTICLE));
    }

    @Test
    public void addMimeTypeSetsAccept() {
        Request request = _httpUtils.addMimeType(
                _httpUtils.createRequestBuilder().url("http://localhost/a").build(), ARTICLE);
        assertEquals(ARTICLE, request.header("Accept"));
    }
}
