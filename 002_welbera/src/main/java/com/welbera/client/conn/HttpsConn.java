package com.welbera.client.conn;

/**
 * HTTPS连接：与HttpConn相同的收发方式，地址为https://...。
 * HttpConn的HttpClient对https使用JVM默认的SSLContext(TLS，默认信任库，
 * 即-Djavax.net.ssl.trustStore指定的信任库或JRE的cacerts)，并校验服务端证书中的主机名，
 * 因此这里只需沿用HttpConn的实现。
 */
public class HttpsConn extends HttpConn {

	/**
	 * @param url https地址
	 * @param connTimeOut 连接超时时间(秒)
	 * @param reqTimeOut 请求超时时间(秒)
	 */
	public HttpsConn(String url, int connTimeOut, int reqTimeOut) {
		super(url, connTimeOut, reqTimeOut);
	}
}
