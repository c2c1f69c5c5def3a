// Stand-in server for this machine: does the work of the app's control panel (the maker's server)
// and of SoundCloud's API, which can't be had here, from the files of a data folder.
// The panel and SoundCloud's covers and mp3 files are served by file name; runs reach it for
// SoundCloud's addresses as an http proxy (http.proxyHost/http.proxyPort).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
	private static final Pattern STREAMS = Pattern.compile("/i1/tracks/(\\d+)/streams");

	/** The address of every request served, newest last. */
	public final List<URI> requests = new CopyOnWriteArrayList<URI>();
	private final File data;
	private final JsonObject soundCloud;
	private final HttpServer server;

	/** data holds panel.json, soundcloud.json (clientIds, tracks) and the covers and mp3 files. */
	public StandInServer(File data, int port) throws IOException {
		this.data = data;
		soundCloud = JsonParser.parseString(new String(Files.readAllBytes(new File(data, "soundcloud.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		requests.add(uri);
		String path = uri.getPath();
		Matcher streams = STREAMS.matcher(path);
		if (path.equals("/tracks") || streams.matches()) {
			if (!accepted(param(uri, "client_id"))) {
				answer(exchange, 401, "{\"error\":\"401 - Unauthorized\"}".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/tracks")) {
				answer(exchange, 200, search(param(uri, "q")).getBytes(StandardCharsets.UTF_8));
			} else {
				JsonObject track = track(streams.group(1));
				answer(exchange, track == null ? 404 : 200, streams(track).getBytes(StandardCharsets.UTF_8));
			}
		} else {
			File file = new File(data, path.substring(path.lastIndexOf('/') + 1));
			answer(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
		}
	}

	private boolean accepted(String clientId) {
		for (JsonElement id : soundCloud.getAsJsonArray("clientIds")) {
			if (id.getAsString().equals(clientId)) {
				return true;
			}
		}
		return false;
	}

	/** The tracks whose title or user name holds every word; the app joins words with hyphens. */
	private String search(String q) {
		StringBuilder json = new StringBuilder("[");
		for (JsonElement element : soundCloud.getAsJsonArray("tracks")) {
			JsonObject track = element.getAsJsonObject().deepCopy();
			String text = (track.get("title").getAsString() + " "
					+ track.getAsJsonObject("user").get("username").getAsString()).toLowerCase(Locale.ROOT);
			boolean matches = true;
			for (String word : q.toLowerCase(Locale.ROOT).split("[-\\s]+")) {
				matches &= text.contains(word);
			}
			if (matches) {
				track.remove("mp3");
				track.remove("preview");
				json.append(json.length() > 1 ? "," : "").append(track);
			}
		}
		return json.append("]").toString();
	}

	private JsonObject track(String id) {
		for (JsonElement track : soundCloud.getAsJsonArray("tracks")) {
			if (track.getAsJsonObject().get("id").getAsString().equals(id)) {
				return track.getAsJsonObject();
			}
		}
		return null;
	}

	/** A track's streams as SoundCloud writes them: full mp3 first, '&' as \u0026. */
	private static String streams(JsonObject track) {
		if (track == null) {
			return "{}";
		}
		JsonObject streams = new JsonObject();
		if (track.has("mp3")) {
			streams.add("http_mp3_128_url", track.get("mp3"));
		}
		streams.add("preview_mp3_128_url", track.get("preview"));
		return streams.toString().replace("&", "\\u0026");
	}

	private static String param(URI uri, String name) {
		String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
