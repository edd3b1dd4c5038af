// Stand-in for com.hulk.http (see HulkHttp): a POST request with a JSON body.
package com.hulk.http.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private String json = "";

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    Request.Builder method(Request.Builder builder) {
        return builder.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }
}
