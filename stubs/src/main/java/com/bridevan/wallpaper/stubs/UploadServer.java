package com.bridevan.wallpaper.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the postcard upload host (FacebookActivity.uploadAddress), for runs on this machine:
 * a POST to /upload stores the body and answers 200 with the picture's URL on this server; a GET of
 * that URL serves the stored bytes back. Anything else answers 404.
 */
public final class UploadServer {

	private final HttpServer server;
	private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
	/** The URLs handed out, in upload order. */
	public final List<String> uploads = new CopyOnWriteArrayList<>();

	public UploadServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base address, e.g. http://127.0.0.1:43121 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The address to set as FacebookActivity.uploadAddress. */
	public String getUploadUrl() {
		return getBaseUrl() + "/upload";
	}

	/** The bytes stored under an uploaded picture's URL, or null. */
	public byte[] getPicture(String url) {
		return url.startsWith(getBaseUrl()) ? pictures.get(url.substring(getBaseUrl().length())) : null;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath();
		byte[] answer = null;
		int status = 404;
		if ("POST".equals(exchange.getRequestMethod()) && path.equals("/upload")) {
			final String name = "/pictures/" + (uploads.size() + 1) + ".jpg";
			pictures.put(name, exchange.getRequestBody().readAllBytes());
			uploads.add(getBaseUrl() + name);
			answer = (getBaseUrl() + name).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			status = 200;
		} else if ("GET".equals(exchange.getRequestMethod()) && pictures.containsKey(path)) {
			answer = pictures.get(path);
			exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
			status = 200;
		}
		if (answer == null)
			answer = "not found".getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}
}
