// Stand-in for the publisher's sign-in service, which checks a reader's user name and password.
// DeliveryServer serves it at /signin: a POST of the form fields username and password is answered
// 204 for an account it holds and 401 otherwise. Accounts are held in memory. None ship with the
// app: only test code adds one, so with none every sign-in is refused.
package com.quarivik.experiencelifemag.stubs.signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class SignInService implements HttpHandler {

    private final Map<String, String> _passwords = new HashMap<String, String>();

    /**
     * Creates or replaces an account.
     */
    public synchronized void addAccount(String username, String password) {
        _passwords.put(username, password);
    }

    /**
     * True when an account with this user name exists and the password matches.
     */
    public synchronized boolean signIn(String username, String password) {
        String expected = _passwords.get(username);
        return expected != null && expected.equals(password);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int equals = field.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(field.substring(0, equals), "UTF-8"),
                         URLDecoder.decode(field.substring(equals + 1), "UTF-8"));
            }
        }
        boolean signedIn = "POST".equals(exchange.getRequestMethod()) && signIn(form.get("username"), form.get("password"));
        exchange.sendResponseHeaders(signedIn ? 204 : 401, -1);
        exchange.close();
    }
}
