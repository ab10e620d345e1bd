package pt.opensoft.http;

import java.util.Map;

/**
 * The answer to a request. Only the body is kept: nothing reads the status, content type or
 * headers.
 */
public class HttpResponse {
    private String body;

    public HttpResponse(int status, String body, String contentType, Map headers) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
