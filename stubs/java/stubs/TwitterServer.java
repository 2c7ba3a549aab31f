package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Twitter's API, for OAuth 1.0a and posting: request tokens, an authorize page that
 * leads to the callback with a verifier, access tokens for a verifier it issued, and status updates
 * for an access token it issued. It keeps what was posted. Signatures are not checked. Run alone:
 * java stubs.TwitterServer [port].
 */
public class TwitterServer {
	public static final List<String> posted = Collections.synchronizedList(new ArrayList<String>());
	static final Map<String, String> callbacks = new ConcurrentHashMap<String, String>();
	static final Map<String, String> verifiers = new ConcurrentHashMap<String, String>();
	static final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
	static HttpServer server;

	public static synchronized void start(int port) throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/oauth/request_token", exchange -> {
			Map<String, String> p = params(exchange);
			String token = fresh();
			callbacks.put(token, p.get("oauth_callback"));
			reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + fresh() + "&oauth_callback_confirmed=true");
		});
		server.createContext("/oauth/authorize", exchange -> {
			String token = params(exchange).get("oauth_token");
			String callback = token == null ? null : callbacks.get(token);
			if (callback == null) {
				reply(exchange, 404, "unknown request token");
				return;
			}
			String verifier = fresh();
			verifiers.put(token, verifier);
			reply(exchange, 200, "<html><body><a href=\"" + callback + "?oauth_token=" + token + "&oauth_verifier=" + verifier
					+ "\">Authorize app</a></body></html>");
		});
		server.createContext("/oauth/access_token", exchange -> {
			Map<String, String> p = params(exchange);
			String verifier = p.get("oauth_token") == null ? null : verifiers.remove(p.get("oauth_token"));
			if (verifier == null || !verifier.equals(p.get("oauth_verifier"))) {
				reply(exchange, 401, "bad verifier");
				return;
			}
			String token = fresh();
			accessTokens.add(token);
			reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + fresh() + "&user_id=42&screen_name=reader");
		});
		server.createContext("/1.1/statuses/update.json", exchange -> {
			Map<String, String> p = params(exchange);
			// A missing status gets the same 401 and code 89 as a bad token, where Twitter reports
			// a missing parameter with its own error.
			if (!accessTokens.contains(p.get("oauth_token")) || p.get("status") == null) {
				reply(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
				return;
			}
			// A duplicate text is kept and counted as a new post, while Twitter refuses a status
			// identical to a recent one.
			posted.add(p.get("status"));
			String text = p.get("status").replace("\\", "\\\\").replace("\"", "\\\"");
			// The reply's id is the count of posts and its time and user are fixed, unlike
			// Twitter, which returns a new unique id, the post's own time and the token owner's
			// account.
			reply(exchange, 200, "{\"id\":" + posted.size() + ",\"text\":\"" + text + "\",\"created_at\":\"Wed Aug 27 13:08:45 +0000 2008\","
					+ "\"user\":{\"id\":42,\"screen_name\":\"reader\",\"name\":\"Reader\"}}");
		});
		server.start();
	}

	static String fresh() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** The OAuth header's parameters, the query's and the form body's, all decoded. */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		if (auth != null) {
			Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth);
			while (m.find())
				p.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		}
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8766);
		System.out.println("Twitter API stand-in on http://localhost:" + server.getAddress().getPort() + "/");
	}
}
