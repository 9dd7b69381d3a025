/*
 * Stand-in for the server of the item list, which can't be had here: an HTTP server on loopback.
 * It takes a POSTed {"Web_App_id":…,"app_id":…}, looks the app_id up in a data file that maps each
 * app_id to its answer, {"data":[{"titel","Web_App_URL","icon","Web_App_id"},…],"data1":…,"data2":…},
 * and sends that answer; 404 for an app_id that the file doesn't hold, 400 for a body that is no
 * such JSON object.
 */
package itemserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemServer {

    /** Starts the server on a free loopback port; its address tells which. */
    public static HttpServer start(String dataFile) throws IOException, JSONException {
        JSONObject apps = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            int status;
            byte[] answer = new byte[0];
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String appId = new JSONObject(body).getString("app_id");
                status = apps.has(appId) ? 200 : 404;
                if (status == 200) {
                    answer = apps.getJSONObject(appId).toString().getBytes(StandardCharsets.UTF_8);
                }
            } catch (JSONException e) {
                status = 400;
            }
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }

}
