/*
 * Stand-in for the ECM content server, used by the parts' tests. Not part of the product.
 */
package com.welbera.stub.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.ws.Endpoint;

import com.sun.net.httpserver.HttpServer;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.apache.commons.io.IOUtils;

/**
 * The stand-in content server: socket, SSL socket, HTTP and HTTPS on loopback, with the servlets,
 * the access webservice and the console webservice. Tests start it in-process:
 *
 * <pre>
 * StubServer server = StubServer.start(overrides); // e.g. file.reply=0001&lt;&lt;::&gt;&gt;0001
 * ... server.getSocketPort(), server.getHttpPort(), ...
 * server.stop();
 * </pre>
 *
 * All its threads are daemon threads, and stop() ends them.
 */
public class StubServer {

	private final StubSettings settings;
	private final StubStore store;
	private final MessageHandler handler;
	private final ExecutorService workers;
	private final String bindAddress;
	private SocketListener socket;
	private SocketListener sslSocket;
	private HttpServer http;
	private HttpsServer https;
	private Endpoint[] endpoints = new Endpoint[0];
	private boolean tempDataDir;

	private StubServer(StubSettings settings) throws IOException {
		this.settings = settings;
		this.bindAddress = settings.get("bind.address", "127.0.0.1");
		String dir = settings.get("data.dir", null);
		File dataDir;
		if (dir == null) {
			dataDir = Files.createTempDirectory("ecm-stub-data").toFile();
			tempDataDir = true;
		} else {
			dataDir = new File(dir);
		}
		this.store = new StubStore(dataDir);
		this.handler = new MessageHandler(settings, store, this);
		final AtomicInteger n = new AtomicInteger();
		this.workers = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "ecm-stub-" + n.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
	}

	/** Starts the server from the shipped settings with these overrides (may be null). */
	public static StubServer start(Properties overrides) throws IOException {
		return start(null, overrides);
	}

	/** Starts the server from the shipped settings, a settings file (may be null) and overrides (may be null). */
	public static StubServer start(File settingsFile, Properties overrides) throws IOException {
		StubServer s = new StubServer(new StubSettings(settingsFile, overrides));
		try {
			s.open();
		} catch (IOException e) {
			s.stop();
			throw e;
		} catch (RuntimeException e) {
			s.stop();
			throw e;
		}
		return s;
	}

	private void open() throws IOException {
		InetAddress bind = InetAddress.getByName(bindAddress);
		SSLContext ssl = sslContext();

		socket = new SocketListener(new ServerSocket(settings.getInt("socket.port", 0), 50, bind), handler, workers);
		sslSocket = new SocketListener(ssl.getServerSocketFactory().createServerSocket(settings.getInt("ssl.socket.port", 0), 50, bind),
				handler, workers);
		thread(socket, "ecm-stub-socket");
		thread(sslSocket, "ecm-stub-ssl-socket");

		http = HttpServer.create(new InetSocketAddress(bind, settings.getInt("http.port", 0)), 50);
		https = HttpsServer.create(new InetSocketAddress(bind, settings.getInt("https.port", 0)), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpFront front = new HttpFront(handler);
		String serverName = getServerName();
		String ws = "/" + serverName + "/webservices/WsInterface";
		String console = "/" + getConsoleName() + "/webservices/WsInterface";
		Endpoint[] eps = new Endpoint[4];
		int i = 0;
		for (HttpServer server : new HttpServer[] { http, https }) {
			front.install(server, serverName);
			server.setExecutor(workers);
			eps[i] = Endpoint.create(new AccessService(handler));
			eps[i++].publish(server.createContext(ws));
			eps[i] = Endpoint.create(new ConsoleService(handler));
			eps[i++].publish(server.createContext(console));
			server.start();
		}
		endpoints = eps;
	}

	private void thread(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private SSLContext sslContext() throws IOException {
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			char[] pw = getKeystorePassword().toCharArray();
			InputStream in = keystoreStream(settings.get("keystore", "stub-server.p12"));
			try {
				ks.load(in, pw);
			} finally {
				in.close();
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pw);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} catch (GeneralSecurityException e) {
			throw new IOException("keystore cannot be used: " + e, e);
		}
	}

	private static InputStream keystoreStream(String name) throws IOException {
		File f = new File(name);
		if (f.isFile()) {
			return new FileInputStream(f);
		}
		InputStream in = StubServer.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			throw new IOException("keystore " + name + " is neither a file nor on the class path");
		}
		return in;
	}

	/** Stops everything it started; the data folder is removed when it was a temp folder. */
	public void stop() {
		for (Endpoint e : endpoints) {
			if (e != null) {
				try {
					e.stop();
				} catch (RuntimeException ignored) {
					// stopping anyway
				}
			}
		}
		if (socket != null) {
			socket.close();
		}
		if (sslSocket != null) {
			sslSocket.close();
		}
		if (http != null) {
			http.stop(0);
		}
		if (https != null) {
			https.stop(0);
		}
		workers.shutdownNow();
		try {
			workers.awaitTermination(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (tempDataDir) {
			delete(store.getDataDir());
		}
	}

	private static void delete(File f) {
		File[] kids = f.listFiles();
		if (kids != null) {
			for (File k : kids) {
				delete(k);
			}
		}
		f.delete();
	}

	public int getSocketPort() {
		return socket.getPort();
	}

	public int getSslSocketPort() {
		return sslSocket.getPort();
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	public int getHttpsPort() {
		return https.getAddress().getPort();
	}

	public String getBindAddress() {
		return bindAddress;
	}

	public String getServerName() {
		return settings.get("server.name", "SunECMDM");
	}

	public String getConsoleName() {
		return settings.get("console.name", "SunECMConsole");
	}

	public File getDataDir() {
		return store.getDataDir();
	}

	public StubSettings getSettings() {
		return settings;
	}

	/** Where a stored file can be fetched (the URL of the file in query replies). */
	public String fileUrl(String contentId, String fileNo) {
		return "http://" + bindAddress + ":" + getHttpPort() + "/" + getServerName() + "/servlet/getFile?CONTENTID=" + contentId
				+ "&FILE_NO=" + fileNo;
	}

	/** The password of the shipped keystore and trust store. */
	public static final String KEYSTORE_PASSWORD = "stubpass";

	public String getKeystorePassword() {
		return settings.get("keystore.password", KEYSTORE_PASSWORD);
	}

	/**
	 * A file holding the shipped trust store (PKCS12, the server's certificate for localhost and
	 * 127.0.0.1 as a trusted entry; password {@link #KEYSTORE_PASSWORD}), for
	 * -Djavax.net.ssl.trustStore=... or System.setProperty before the first TLS use.
	 */
	public static synchronized String trustStorePath() throws IOException {
		return copyResource("stub-server-trust.p12");
	}

	/** A file holding the shipped keystore (PKCS12 with the key; also usable as a trust store). */
	public static synchronized String keyStorePath() throws IOException {
		return copyResource("stub-server.p12");
	}

	private static String copyResource(String name) throws IOException {
		File f = new File(System.getProperty("java.io.tmpdir"), "ecm-" + name);
		InputStream in = StubServer.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			throw new IOException(name + " not on the class path");
		}
		File tmp = File.createTempFile("ecm-", ".p12");
		OutputStream out = new FileOutputStream(tmp);
		try {
			IOUtils.copy(in, out);
		} finally {
			in.close();
			out.close();
		}
		if (!tmp.renameTo(f)) {
			f.delete();
			if (!tmp.renameTo(f)) {
				tmp.delete();
				if (!f.isFile()) {
					throw new IOException("cannot write " + f);
				}
			}
		}
		return f.getAbsolutePath();
	}

	/** Sets javax.net.ssl.trustStore / trustStorePassword to the shipped trust store. */
	public static void useTrustStore() throws IOException {
		System.setProperty("javax.net.ssl.trustStore", trustStorePath());
		System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	/**
	 * Starts the server from the shipped settings (and the settings file given as argument, if
	 * any), prints its ports and runs until the process is stopped.
	 */
	public static void main(String[] args) throws Exception {
		File file = args.length > 0 ? new File(args[0]) : null;
		final StubServer s = start(file, null);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				s.stop();
			}
		});
		System.out.println("ECM content server stand-in on " + s.getBindAddress());
		System.out.println("  socket port     " + s.getSocketPort());
		System.out.println("  ssl socket port " + s.getSslSocketPort());
		System.out.println("  http port       " + s.getHttpPort());
		System.out.println("  https port      " + s.getHttpsPort());
		System.out.println("  server name     " + s.getServerName() + "  (http://" + s.getBindAddress() + ":" + s.getHttpPort() + "/"
				+ s.getServerName() + "/webservices/WsInterface)");
		System.out.println("  console name    " + s.getConsoleName() + "  (http://" + s.getBindAddress() + ":" + s.getHttpPort() + "/"
				+ s.getConsoleName() + "/webservices/WsInterface)");
		System.out.println("  data folder     " + s.getDataDir());
		System.out.println("  trust store     " + trustStorePath() + " (password " + KEYSTORE_PASSWORD + ")");
		System.out.flush();
		Object forever = new Object();
		synchronized (forever) {
			forever.wait();
		}
	}
}
