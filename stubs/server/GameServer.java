// Stand-in for the game's server: answers GET /chooseServer and the app's JSON-line socket from a reply file; no game rules.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens on 127.0.0.1: HTTP on the given port (0 picks a free one) and the game socket on a free
 * port. The reply file is a JSON object. A key that starts with "/" is an HTTP path and holds the
 * JSON answered there; for "/chooseServer" its fields go over the defaults m_mode false, proto
 * "tcp", host and port of the socket. Any other key is an event name and holds the list of packets
 * sent back, one per line, each time a packet with that "en" arrives; a number in that list is a
 * pause in milliseconds before the packets after it. Every packet received is logged and kept in
 * received.
 */
public class GameServer {

	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	private final Map<String, String> replies;
	private final HttpServer http;
	private final ServerSocket sockets;
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.out.println("usage: GameServer REPLY_FILE [HTTP_PORT]");
			return;
		}
		GameServer server = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("game server stand-in at " + server.url());
	}

	public static GameServer start(String replyFile, int httpPort) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(replyFile)), StandardCharsets.UTF_8);
		return new GameServer(members(text.trim()), httpPort);
	}

	private GameServer(Map<String, String> replies, int httpPort) throws IOException {
		this.replies = replies;
		InetAddress loopback = InetAddress.getLoopbackAddress();
		sockets = new ServerSocket(0, 50, loopback);
		http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		http.start();
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		}, "stand-in accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/**
	 * The HTTP address, for the app's server setting.
	 */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		try {
			sockets.close();
			synchronized (clients) {
				for (Socket client : clients) {
					client.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
		String body = replies.get(path);
		if (path.equals("/chooseServer")) {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("m_mode", "false");
			fields.put("proto", "\"tcp\"");
			fields.put("host", "\"127.0.0.1\"");
			fields.put("port", "\"" + sockets.getLocalPort() + "\"");
			if (body != null) {
				fields.putAll(members(body));
			}
			StringBuilder json = new StringBuilder("{");
			for (Map.Entry<String, String> field : fields.entrySet()) {
				json.append(json.length() > 1 ? "," : "").append('"').append(field.getKey()).append("\":").append(field.getValue());
			}
			body = json.append('}').toString();
		}
		byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private void accept() {
		while (!sockets.isClosed()) {
			try {
				final Socket client = sockets.accept();
				clients.add(client);
				Thread reader = new Thread(new Runnable() {
					@Override
					public void run() {
						serve(client);
					}
				}, "stand-in client");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket client) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
			String line;
			while ((line = in.readLine()) != null) {
				System.out.println("[stand-in] <- " + line);
				received.add(line);
				String event = members(line.trim()).get("en");
				String packets = event == null ? null : replies.get(unquote(event));
				if (packets == null) {
					continue;
				}
				for (String packet : elements(packets)) {
					if (!packet.startsWith("{")) {
						out.flush();
						Thread.sleep(Long.parseLong(packet));
						continue;
					}
					String one = packet.replace('\r', ' ').replace('\n', ' ');
					System.out.println("[stand-in] -> " + one);
					out.write(one);
					out.write('\n');
				}
				out.flush();
			}
		} catch (IOException | InterruptedException e) {
			// the app closed the connection
		} finally {
			clients.remove(client);
		}
	}

	/**
	 * The members of a JSON object, each value kept as its raw text.
	 */
	static Map<String, String> members(String object) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		int i = skip(object, 1);
		while (i < object.length() && object.charAt(i) != '}') {
			int keyEnd = end(object, i);
			String key = unquote(object.substring(i, keyEnd));
			int valueStart = skip(object, skip(object, keyEnd) + 1);
			int valueEnd = end(object, valueStart);
			result.put(key, object.substring(valueStart, valueEnd));
			i = skip(object, valueEnd);
			if (i < object.length() && object.charAt(i) == ',') {
				i = skip(object, i + 1);
			}
		}
		return result;
	}

	/**
	 * The elements of a JSON array, each kept as its raw text.
	 */
	static List<String> elements(String array) {
		List<String> result = new ArrayList<String>();
		int i = skip(array, 1);
		while (i < array.length() && array.charAt(i) != ']') {
			int valueEnd = end(array, i);
			result.add(array.substring(i, valueEnd));
			i = skip(array, valueEnd);
			if (i < array.length() && array.charAt(i) == ',') {
				i = skip(array, i + 1);
			}
		}
		return result;
	}

	private static int skip(String s, int i) {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return i;
	}

	/**
	 * The index just past the JSON value that starts at i.
	 */
	private static int end(String s, int i) {
		char c = s.charAt(i);
		if (c == '"') {
			for (i++; s.charAt(i) != '"'; i++) {
				if (s.charAt(i) == '\\') {
					i++;
				}
			}
			return i + 1;
		}
		if (c == '{' || c == '[') {
			int depth = 0;
			for (; ; i++) {
				c = s.charAt(i);
				if (c == '"') {
					i = end(s, i) - 1;
				} else if (c == '{' || c == '[') {
					depth++;
				} else if ((c == '}' || c == ']') && --depth == 0) {
					return i + 1;
				}
			}
		}
		while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
			i++;
		}
		return i;
	}

	private static String unquote(String raw) {
		if (!raw.startsWith("\"")) {
			return raw;
		}
		StringBuilder text = new StringBuilder();
		for (int i = 1; i < raw.length() - 1; i++) {
			char c = raw.charAt(i);
			if (c == '\\') {
				c = raw.charAt(++i);
				if (c == 'u') {
					c = (char) Integer.parseInt(raw.substring(i + 1, i + 5), 16);
					i += 4;
				} else if (c == 'n') {
					c = '\n';
				} else if (c == 't') {
					c = '\t';
				}
			}
			text.append(c);
		}
		return text.toString();
	}
}
