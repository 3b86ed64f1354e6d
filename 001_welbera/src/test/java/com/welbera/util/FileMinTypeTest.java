/*
 * Checks FileMinType's MIME lookup by file extension, with a charset suffix for names and files,
 * and its lookup of the Content-Type that a URL returns, served by a throwaway local HTTP server.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;

public class FileMinTypeTest {

	@Test
	public void typeByExtensionFromServerConfig() {
		assertEquals("image/jpeg", FileMinType.getMiniType("jpg"));
		// An unknown extension falls back to application/octet-stream.
		assertEquals("application/octet-stream", FileMinType.getMiniType("xyz"));
		assertEquals("text/plain;charset=UTF-8", FileMinType.getFileFormat("dir/a.txt", "UTF-8"));
		assertEquals("application/octet-stream;charset=GBK", FileMinType.getFileFormat(new File("noext"), "GBK"));
		// Only the text after the last dot counts, so scan.2024.jpg is a jpg.
		assertEquals("image/jpeg;charset=UTF-8", FileMinType.getFileFormat(new File("scan.2024.jpg"), "UTF-8"));
	}

	@Test
	public void typeFromUrlContentType() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				// The mixed-case header checks that the returned type is lower-cased.
				ex.getResponseHeaders().add("Content-Type", "Image/PNG");
				ex.sendResponseHeaders(200, -1);
				ex.close();
			}
		});
		server.start();
		try {
			assertEquals("image/png", FileMinType.getFileFormatByUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/f"));
		} finally {
			server.stop(0);
		}
		// A file URL to a missing file and a malformed URL both give an empty string instead of
		// throwing.
		assertEquals("", FileMinType.getFileFormatByUrl(new File("no/such/file.txt").toURI().toString()));
		assertEquals("", FileMinType.getFileFormatByUrl("not a url"));
	}
}
