package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the open internet that the app's reachability check asks for a fixed host: an HTTP
 * proxy on this machine, named by the http.proxyHost and http.proxyPort settings, that answers
 * every request with 200. Run alone: java stubs.NetworkProbe [port].
 */
public class NetworkProbe {
	static ServerSocket socket;

	public static synchronized void start(int port) throws IOException {
		if (socket != null)
			return;
		ServerSocket listening = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		socket = listening;
		Thread thread = new Thread(() -> {
			while (true) {
				try (Socket s = listening.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
					String line;
					while ((line = in.readLine()) != null && !line.isEmpty())
						;
					OutputStream out = s.getOutputStream();
					// Whatever host the request names, the reply is this fixed online body; a real
					// HTTP proxy would forward the request and return that host's answer.
					out.write("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: 6\r\nConnection: close\r\n\r\nonline".getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
				} catch (IOException e) {
					if (listening.isClosed())
						return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	public static synchronized void stop() throws IOException {
		if (socket != null)
			socket.close();
		socket = null;
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8767);
		System.out.println("network probe (HTTP proxy) on localhost:" + socket.getLocalPort());
		Thread.currentThread().join();
	}
}
