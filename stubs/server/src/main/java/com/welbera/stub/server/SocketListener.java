/*
 * Stand-in for the ECM content server, used by the parts' tests. Not part of the product.
 */
package com.welbera.stub.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * The socket side (plain or TLS): one connection carries several messages, each one UTF-8 line,
 * answered by one line. A file header ("0003&lt;&lt;::&gt;&gt;" upload/update, "0007&lt;&lt;::&gt;&gt;"
 * migration) is answered, then exactly FILESIZE raw bytes follow, then the after-file reply.
 * "0009" ends the connection without a reply.
 */
public class SocketListener implements Runnable {

	private final ServerSocket serverSocket;
	private final MessageHandler handler;
	private final ExecutorService workers;
	private volatile boolean running = true;

	public SocketListener(ServerSocket serverSocket, MessageHandler handler, ExecutorService workers) {
		this.serverSocket = serverSocket;
		this.handler = handler;
		this.workers = workers;
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	@Override
	public void run() {
		while (running) {
			try {
				final Socket s = serverSocket.accept();
				workers.execute(new Runnable() {
					public void run() {
						serve(s);
					}
				});
			} catch (IOException e) {
				if (!running) {
					return;
				}
			} catch (RuntimeException e) {
				// the worker pool was shut down
				return;
			}
		}
	}

	public void close() {
		running = false;
		try {
			serverSocket.close();
		} catch (IOException e) {
			// closing anyway
		}
	}

	private void serve(Socket s) {
		try {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			String line;
			while (running && (line = readLine(in)) != null) {
				if (line.length() == 0) {
					continue;
				}
				if (line.startsWith("0009")) {
					break;
				}
				if (line.startsWith("0003" + MessageHandler.SEP) || line.startsWith("0007" + MessageHandler.SEP)) {
					boolean migration = line.startsWith("0007");
					Map<String, String> h = MessageHandler.fileFields(line);
					long size;
					try {
						size = Long.parseLong(h.get("FILESIZE").trim());
					} catch (RuntimeException e) {
						write(out, "706" + MessageHandler.SEP + "FILESIZE missing or not a number");
						continue;
					}
					String reason = handler.acceptFile(h, migration);
					if (reason != null) {
						write(out, "708" + MessageHandler.SEP + MessageHandler.clean(reason));
						continue;
					}
					write(out, MessageHandler.OK);
					reason = handler.storeFile(h, migration, in, size);
					if (reason == null) {
						write(out, handler.afterFileReply(h));
					} else {
						write(out, "0002" + MessageHandler.SEP + "FAIL" + MessageHandler.SEP + MessageHandler.clean(reason));
					}
					continue;
				}
				write(out, handler.handle(line));
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				// closed anyway
			}
		}
	}

	private static void write(OutputStream out, String reply) throws IOException {
		out.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** One UTF-8 line, without its line end; null at the end of the stream. */
	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream(256);
		int c;
		while ((c = in.read()) >= 0) {
			if (c == '\n') {
				break;
			}
			buf.write(c);
		}
		if (c < 0 && buf.size() == 0) {
			return null;
		}
		String line = new String(buf.toByteArray(), StandardCharsets.UTF_8);
		if (line.endsWith("\r")) {
			line = line.substring(0, line.length() - 1);
		}
		return line;
	}
}
