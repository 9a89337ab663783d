// Stand-in for the category API's server: `java stubs/CategoryServer.java DATA_FILE PORT` answers the
// app's category GET with the categories of the request's type, read anew from DATA_FILE (a line each:
// type, then name) on every request.
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CategoryServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[1])), 0);
        server.createContext("/category", exchange -> {
            String type = "";
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                if (pair.startsWith("type=")) {
                    type = URLDecoder.decode(pair.substring(5), "UTF-8");
                }
            }
            StringBuilder result = new StringBuilder();
            for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
                String[] fields = line.trim().split("\\s+", 2);
                if (fields.length == 2 && fields[0].equals(type)) {
                    result.append(result.length() > 0 ? "," : "").append("{\"category_name\":\"").append(fields[1]).append("\"}");
                }
            }
            byte[] body = ("{\"error_code\":200,\"result\":[" + result + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
