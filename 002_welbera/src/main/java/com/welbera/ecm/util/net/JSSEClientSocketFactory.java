/*
 * Hands out TLS client sockets to code that takes a javax.net.SocketFactory. Each of the four
 * connecting createSocket overloads opens the socket through the JVM's default SSLSocketFactory
 * and logs the target at debug level. It then passes the socket through verifyHost before
 * returning it. Trust therefore comes from the JVM-wide default SSLContext, and the host-name
 * check is set on each socket before any data flows.
 */
package com.welbera.ecm.util.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

/**
 * SSL客户端socket工厂：创建TLS连接，使用JVM默认的SSLContext
 * (默认信任库，即-Djavax.net.ssl.trustStore指定的信任库或JRE的cacerts)，
 * 并校验服务端证书中的主机名。
 */
public class JSSEClientSocketFactory extends SocketFactory {

	private static Logger log = Logger.getLogger(JSSEClientSocketFactory.class);

	private final SSLSocketFactory factory;

	public JSSEClientSocketFactory() {
		// The default factory is shared across the JVM, so its trust settings come from the
		// javax.net.ssl system properties and not from this class.
		factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
	}

	public Socket createSocket(String host, int port) throws IOException {
		log.debug("建立SSL连接：" + host + ":" + port);
		// The cast holds because an SSLSocketFactory creates SSLSockets.
		return verifyHost((SSLSocket) factory.createSocket(host, port));
	}

	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		log.debug("建立SSL连接：" + host + ":" + port);
		return verifyHost((SSLSocket) factory.createSocket(host, port, localHost, localPort));
	}

	public Socket createSocket(InetAddress host, int port) throws IOException {
		log.debug("建立SSL连接：" + host + ":" + port);
		return verifyHost((SSLSocket) factory.createSocket(host, port));
	}

	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
			throws IOException {
		log.debug("建立SSL连接：" + address + ":" + port);
		return verifyHost((SSLSocket) factory.createSocket(address, port, localAddress, localPort));
	}

	/**
	 * 握手时校验服务端证书是否属于所连接的主机
	 */
	private static Socket verifyHost(SSLSocket socket) {
		// getSSLParameters returns a copy, so the changed parameters only take effect once they
		// are written back with setSSLParameters.
		SSLParameters params = socket.getSSLParameters();
		// With "HTTPS" identification, the handshake checks the server certificate's name against
		// the host that was connected to. The handshake starts on the first I/O, so setting this
		// right after creation is early enough.
		params.setEndpointIdentificationAlgorithm("HTTPS");
		socket.setSSLParameters(params);
		return socket;
	}
}
