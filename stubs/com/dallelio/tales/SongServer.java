package com.dallelio.tales;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the song server, which can't be had: a small HTTP file server on localhost that
 * serves the files kept in stubs/songs (the playlist's stories and cover) and answers 404 for any
 * other path. It asks for no password. The tests start it.
 */
public class SongServer {

	public static final int PORT = 8765;
	public static final File ROOT = new File("stubs/songs");

	private final HttpServer server;

	public SongServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/", exchange -> {
			File file = new File(ROOT, exchange.getRequestURI().getPath());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] data = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, data.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(data);
				}
			}
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
