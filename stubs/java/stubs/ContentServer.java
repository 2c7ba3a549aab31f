package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in for the app's content server: serves the files of one folder over HTTP with their
 * Last-Modified date, answers 304 to an If-Modified-Since that is not older than the file and 404
 * for a missing file; a folder is answered with the names it holds. Run alone:
 * java stubs.ContentServer [folder] [port].
 */
public class ContentServer {
	static HttpServer server;
	static File root;

	/** Serves folder on port; a server already running on this class keeps its port. */
	public static synchronized void start(File folder, int port) throws IOException {
		root = folder;
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", ContentServer::serve);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	static void serve(HttpExchange exchange) throws IOException {
		File f = new File(root, exchange.getRequestURI().getPath());
		byte[] body;
		if (f.isDirectory()) {
			body = String.join("\n", f.list()).getBytes(StandardCharsets.UTF_8);
		} else if (f.isFile()) {
			long modified = f.lastModified() / 1000 * 1000;
			DateTimeFormatter http = DateTimeFormatter.RFC_1123_DATE_TIME;
			exchange.getResponseHeaders().set("Last-Modified", http.format(Instant.ofEpochMilli(modified).atZone(ZoneOffset.UTC)));
			String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
			if (since != null && ZonedDateTime.parse(since, http).toInstant().toEpochMilli() >= modified) {
				exchange.sendResponseHeaders(304, -1);
				exchange.close();
				return;
			}
			body = Files.readAllBytes(f.toPath());
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start(new File(args.length > 0 ? args[0] : "stubs/feed"), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
		System.out.println("content server on http://localhost:" + server.getAddress().getPort() + "/ serving " + root);
	}
}
