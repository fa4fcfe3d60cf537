// Stand-in for the delivery service (the content server the app refreshes its entities from), for
// runs and tests on this machine. It serves the files of a folder by request path: entity
// descriptors (JSON, sent with the entity's versioned media type as Content-Type), article files,
// and the preflight permissions answer (under auth/, only for the access token of a user signed in
// to the Creative SDK sign-in stand-in; 401 otherwise); 404 for anything it lacks. It answers a
// search ("search?q=KEYWORD") by searching the sample articles' descriptors, and serves the sign-in
// stand-in at /signin. Sample data: stubs/delivery/.
package com.quarivik.experiencelifemag.stubs.delivery;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.quarivik.experiencelifemag.operation.VersionedEntityMimeTypes;
import com.quarivik.experiencelifemag.stubs.signin.SignInService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeliveryServer
{
    private final File _root;
    private final HttpServer _server;
    private final List<String> _requests = Collections.synchronizedList(new ArrayList<String>());
    private final SignInService _signInService = new SignInService();

    /**
     * Serves the files under root on the given port of the loopback address (the port of the
     * app's delivery endpoint setting).
     */
    public DeliveryServer(File root, int port) throws IOException
    {
        _root = root;
        _server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        _server.createContext("/", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                serve(exchange);
            }
        });
        _server.createContext("/signin", _signInService);
    }

    public SignInService getSignInService()
    {
        return _signInService;
    }

    public void start()
    {
        _server.start();
    }

    public void stop()
    {
        _server.stop(0);
    }

    /**
     * The paths requested so far, in order.
     */
    public List<String> getRequests()
    {
        synchronized (_requests)
        {
            return new ArrayList<String>(_requests);
        }
    }

    private void serve(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        _requests.add(path);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (path.startsWith("auth/") && (authorization == null || !AdobeAuthIdentityManagementService
                .getSharedInstance().isValidAccessToken(authorization.replaceFirst("^Bearer ", ""))))
        {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
            return;
        }
        if (path.equals("search"))
        {
            search(exchange);
            return;
        }
        // An entity's href names its descriptor file without the .json extension.
        File file = new File(_root, path + ".json");
        if (!file.isFile())
        {
            file = new File(_root, path);
        }
        if (path.contains("..") || !file.isFile())
        {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType(file, body));
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Answers a search with a search collection's descriptor whose elements are the sample articles
     * whose name, title or description holds the keyword, ignoring case.
     */
    private void search(HttpExchange exchange) throws IOException
    {
        String query = exchange.getRequestURI().getRawQuery();
        String keyword = URLDecoder.decode(query.substring(query.indexOf("q=") + 2), "UTF-8");
        try
        {
            JSONArray items = new JSONArray();
            File[] files = new File(_root, "article").listFiles();
            Arrays.sort(files);
            for (File file : files)
            {
                if (file.getName().endsWith(".json"))
                {
                    JSONObject article = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    String id = article.getString("entityId");
                    String text = article.optString("entityName", id) + "\n" + article.optString("title") + "\n"
                            + article.optString("description");
                    if (text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))
                    {
                        items.put(new JSONObject().put("href", "article/" + id).put("title", article.optString("title")));
                    }
                }
            }
            JSONObject result = new JSONObject().put("entityType", "collection").put("entityId", "search:" + keyword)
                    .put("title", keyword)
                    .put("_links", new JSONObject().put("self", new JSONObject().put("href", "search?" + query)))
                    .put("elements", new JSONObject().put("totalNumberOfItems", items.length()).put("items", items));
            byte[] body = result.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", VersionedEntityMimeTypes.SEARCH);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        catch (JSONException e)
        {
            throw new IOException(e);
        }
    }

    /**
     * A descriptor is sent with its entity type's versioned media type; any other file with the
     * type its name implies.
     */
    private static String contentType(File file, byte[] body)
    {
        if (file.getName().endsWith(".json"))
        {
            try
            {
                JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                String type = json.optString("entityType");
                if (type.equals("publication")) return VersionedEntityMimeTypes.PUBLICATION;
                if (type.equals("collection")) return VersionedEntityMimeTypes.VIEW;
                if (type.equals("layout")) return VersionedEntityMimeTypes.LAYOUT;
                if (type.equals("article")) return VersionedEntityMimeTypes.ARTICLE;
                if (type.equals("banner")) return VersionedEntityMimeTypes.BANNER;
                if (type.equals("cardTemplate")) return VersionedEntityMimeTypes.CARD_TEMPLATE;
                if (json.has("totalNumberOfItems")) return VersionedEntityMimeTypes.VIEW_ELEMENTS;
            }
            catch (JSONException e)
            {
                // not a descriptor: plain JSON
            }
            return "application/json";
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null ? type : "application/octet-stream";
    }
}
