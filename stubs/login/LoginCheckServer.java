// Stand-in for the game's login-check server (login.example:5555, pointed at this machine by
// stubs/hosts): checkLoginP answers SUCCESS when app, sdk, uin and sess are all given and not
// empty, FAIL otherwise. The tests start and stop it.
package login;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LoginCheckServer {

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 5555), 0);
		server.createContext("/cp/user/paylog/checkLoginP", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = new HashMap<String, String>();
				String raw = exchange.getRequestURI().getRawQuery();
				if (raw != null) {
					for (String pair : raw.split("&")) {
						String[] kv = pair.split("=", 2);
						query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "utf-8") : "");
					}
				}
				boolean ok = true;
				for (String key : new String[] { "app", "sdk", "uin", "sess" }) {
					ok &= query.get(key) != null && !query.get(key).isEmpty();
				}
				byte[] body = (ok ? "SUCCESS" : "FAIL").getBytes("utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}
}
