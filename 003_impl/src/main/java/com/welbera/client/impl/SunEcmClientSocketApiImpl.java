/*
 * Client for a content-management server that opens a fresh socket for every operation, sends one
 * or more text requests and closes the socket again. Each public method calls connectToHost, which
 * retries newHost until a plain or SSL socket is stored in the shared conn field. It then sends a
 * message made of "0002", the splitSym separator and comma-separated KEY=VALUE pairs, reads the
 * reply, and in a finally block sends "0009" and destroys conn. Because every call overwrites the
 * single conn field, one instance must not run two operations at once. upload and update are
 * two-phase (START message, file streaming, END message), and the auto-check form of update chains
 * checkOut, update and checkIn, each on its own connection. getToken alone goes through a
 * web-service console client instead of the socket.
 */
package com.welbera.client.impl;

import com.welbera.client.SunEcmClientApi;
import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.client.bean.ClientHeightQuery;
import com.welbera.client.common.ClientConfiguration;
import com.welbera.client.conn.SocketConn;
import com.welbera.ecm.server.bean.MigrateBatchBean;
import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;
import com.welbera.util.CodeUtil;
import com.welbera.util.OptionKey;
import com.welbera.ws.client.WSConsoleClient;
import com.welbera.ws.internalapi.SunEcmConsole;
import com.welbera.ws.utils.XMLUtil;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

public class SunEcmClientSocketApiImpl implements SunEcmClientApi {

	private static Logger log = Logger.getLogger(SunEcmClientSocketApiImpl.class);

	/**
	 * Connection for the call in progress. Each successful newHost replaces it and each
	 * operation's finally block destroys it, so it is only usable between connectToHost and that
	 * block.
	 */
	protected SocketConn conn;

	/**
	 * Field separator of the wire format. Replies are split on it with String.split, which treats
	 * it as a regex; none of its characters are regex metacharacters, so it matches literally.
	 * Several methods write "<<::>>" as a literal instead of using this field, so changing the
	 * field alone would not change those messages.
	 */
	protected String splitSym = "<<::>>";

	protected String ipAddress;

	protected int socketPort;
	
	/**
	 * Chooses between an SSL and a plain socket inside newHost. Changing it through setSsl only
	 * affects connections opened afterwards.
	 */
	private boolean ssl = false;

	static {
		// Loads the client configuration once per class load, before any instance reads the retry
		// count or the send buffer size from it.
		ClientConfiguration.init();
	}

	public SunEcmClientSocketApiImpl(String ip, int socketPort) {
		super();
		this.ipAddress = ip;
		this.socketPort = socketPort;
	}
	
	public SunEcmClientSocketApiImpl(String ip, int socketPort, boolean ssl) {
		super();
		this.ipAddress = ip;
		this.socketPort = socketPort;
		this.ssl = ssl;
	}

	/**
	 * Calls newHost up to client.socket.retrytimes times (default 5), sleeping 200 ms after each
	 * failure, and throws CLIENT_CONNECT_TO_SERVER_ERROR after the last failure. With the default,
	 * attempts run at i = 0..4 and the sleep also runs after the fifth failure, so a host that
	 * stays down costs about 1 s of waiting before the throw. Callers ignore the boolean and rely
	 * on the exception. If the setting is 0 or negative the loop never runs, false is returned and
	 * conn is left as it was.
	 */
	protected boolean connectToHost(String host, int port) throws SunECMException {
		log.debug("--connectToHost-->建立socket连接-->" + "host: " + host + "port: " + port);
		int connectretrytimes = ClientConfiguration.getInt("client.socket.retrytimes", 5);
		for (int i = 0; i < connectretrytimes; i++) {
			if (newHost(host, port)) { return true; }
			try {
				// An interrupt during the pause is only logged, and the retry loop carries on.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				log.debug("--connectToHost-->建立socket连接尝试连接次数：" + (i + 1));
			}
			// Sits after the sleep, so the exception is thrown only once the final attempt and its
			// pause are over.
			if (i == connectretrytimes - 1) {
				log.warn("连接主机：" + host + " 端口:" + port + "失败");
				throw new SunECMException(SunECMExceptionStatus.CLIENT_CONNECT_TO_SERVER_ERROR, "连接主机：" + host + " 端口:" + port + "失败");
			}
		}
		return false;
	}

	/**
	 * Returns false instead of throwing on any host, I/O or SSL setup failure, so connectToHost
	 * can decide whether to retry. conn is assigned only when the socket was created and
	 * configured.
	 */
	private boolean newHost(String ip, int socketPort) {
		log.debug("--newHost-->建立连接-->ip: " + ip + " socketPort:" + socketPort);
		try {
			Socket socket = null;
			if (ssl) {
				 SSLContext context = SSLContext.getInstance("SSL"); 
			     // Passing null key and trust managers makes the JDK use its default key and trust
			     // material for this context.
			     context.init(null, null, new SecureRandom());
			     SSLSocketFactory factory =  context.getSocketFactory();
			     SSLSocket sslSocket = (SSLSocket) factory.createSocket(ip, socketPort);
			     SSLParameters sslParams = sslSocket.getSSLParameters();
			     // The "HTTPS" endpoint identification algorithm makes the handshake check the
			     // server certificate's host name against the ip argument.
			     sslParams.setEndpointIdentificationAlgorithm("HTTPS");
			     sslSocket.setSSLParameters(sslParams);
			     socket = sslSocket;
			}else{
				 socket = new Socket(ip, socketPort);
			}
			//设置socket发送缓冲区的大小
			socket.setSendBufferSize(ClientConfiguration.getInt("client.socket.sendbuffersize", 8192));
			// A new SocketConn wraps the socket; any earlier conn object is simply replaced, not
			// destroyed here.
			conn = new SocketConn(socket);
			return true;
		} catch (UnknownHostException e) {
			return false;
		} catch (IOException e) {
			return false;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return false;
		} catch (KeyManagementException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 检入。
	 * 
	 * @param clientBatchBean
	 *            客户端批次信息实体类
	 * @return
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String checkIn(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		// Sends the bean as XML together with its user and password and returns "SUCCESS" followed
		// by splitSym, so update can test split(splitSym)[0]. A reply whose first field is not
		// "0001" raises SunECMException, and the finally block still closes the socket.
		// connectToHost runs before the try, so a failed connect propagates without the finally
		// block touching conn.
		log.debug("--checkIn-->检入");
		// 先连接Socket服务
		connectToHost(ipAddress, socketPort);
		String result = "FAIL";
		// 1编码
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			String sendMsg = "0002" + splitSym + "OPTION=" + OptionKey.CHECKIN + ",XML=" + XMLUtil.bean2XML(clientBatchBean)
					+ ",DMSNAME=" + dmsName + ",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD="
					+ clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--checkIn-->检入时发送的信息：" + sendMsg);
			String msg = conn.receiveMsg();
			log.debug("--checkIn-->检入时返回的信息：" + msg);
			String[] strArray = msg.split(splitSym);
			if (!strArray[0].equals("0001")) {
				log.warn("--checkIn-->检入时发生异常...异常代码：" + msg);
				throw new SunECMException("--checkIn-->检入时发生异常...异常代码：" + msg);
			}
			if (strArray[1].equals("SUCCESS")) {
				result = "SUCCESS" + splitSym;
			} else {
				result = "FAIL";
			}
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--checkIn-->检入-->result:" + result);
		return result;
	}

	/**
	 * 检出。
	 * 
	 * @param clientBatchBean
	 *            客户端批次信息实体类
	 * @return
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String checkOut(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		// Works like checkIn but also returns the reply's third field. For example, the reply
		// "0001<<::>>SUCCESS<<::>>abc" yields "SUCCESS<<::>>abc", and update takes "abc" as the
		// check token. A "0001" reply without SUCCESS yields "FAIL<<::>>" plus that field.
		log.debug("---->checkOut-->检出");
		connectToHost(ipAddress, socketPort);
		String result = "FAIL";
		// 1编码
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			String sendMsg = "0002" + splitSym + "OPTION=" + OptionKey.CHECKOUT + ",XML=" + XMLUtil.bean2XML(clientBatchBean)
					+ ",DMSNAME=" + dmsName + ",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD="
					+ clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--checkOut-->检出时发送的信息：" + sendMsg);
			String msg = conn.receiveMsg();
			log.debug("--checkOut-->检出时返回的信息：" + msg);
			String[] strArray = msg.split(splitSym);
			if (!strArray[0].equals("0001")) {
				log.warn("--checkOut-->检出时发生异常...异常代码：" + msg);
				throw new SunECMException("--checkOut-->检出时发生异常...异常代码：" + msg);
			}
			if (strArray[1].equals("SUCCESS")) {
				result = "SUCCESS" + splitSym + strArray[2];
			} else {
				result = "FAIL" + splitSym + strArray[2];
			}
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("---->checkOut-->检出(over)-->result:" + result);
		return result;
	}

	/**
	 * 删除。
	 * 
	 * @param clientBatchBean
	 *            客户端批次信息实体类
	 * @param dmsName
	 *            内容服务器名称
	 * @return
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String delete(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		// Sends the delete request and returns the server's raw reply without parsing it, so
		// callers must interpret the status fields themselves.
		log.debug("--delete-->删除");
		connectToHost(ipAddress, socketPort);
		String resultStr = "";
		// 1编码
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			String sendMsg = "0002" + splitSym + "OPTION=" + OptionKey.DEL + ",XML=" + XMLUtil.bean2XML(clientBatchBean)
					+ ",DMSNAME=" + dmsName + ",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD="
					+ clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--delete-->删除时发送的信息：" + sendMsg);
			resultStr = conn.receiveMsg();
			//返回信息，用于输出错误信息,不做decode
			log.debug("--delete-->删除时返回的信息：" + resultStr);
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--delete-->删除(over)");
		// 返回信息，用于输出错误信息,不做decode
		return resultStr;
	}

	/**
	 * 登录
	 * 
	 * @param userName
	 *            用户名
	 * @param password
	 *            用户密码
	 * @return String登录结果
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String login(String userName, String password) throws SunECMException, IOException {
		
		// The password is encoded with CodeUtil.encode before it is sent. The result is "SUCCESS"
		// only for a reply of "0001" with SUCCESS. A null reply or the literal text "null" throws,
		// and any other reply returns "FAIL" without an exception.
		password = CodeUtil.encode(password);
		log.debug("--login-->登录 userName:" + userName);
		connectToHost(ipAddress, socketPort);
		String resultMsg = "FAIL";
		try {
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("0002").append(splitSym + "OPTION=" + OptionKey.LOGIN + ",USERNAME=").append(userName).append(",PASSWORD=").append(password);
			conn.sendMsg(sbuf.toString());
			log.debug("--login-->登录时发送的消息：" + sbuf.toString());
			String msg = conn.receiveMsg();
			log.debug("--login-->登录时返回的信息：" + msg);
			if (msg == null || "null".equals(msg)) { throw new SunECMException("--login-->登陆失败"); }
			String[] strArray = msg.split(splitSym);
			if (strArray[0].equals("0001")) {
				if (strArray[1].equals("SUCCESS")) {
					resultMsg = "SUCCESS";
				} else {
					log.warn("--login-->登陆失败");
				}
			}
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--login-->登录(over)-->resultMsg:" + resultMsg);
		return resultMsg;
	}

	/**
	 * 登出
	 * 
	 * @param userName
	 *            用户名
	 * @return
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String logout(String userName) throws SunECMException, IOException {
		// Unlike login, a "0001" reply whose second field is not SUCCESS throws, while a reply
		// with any other first field returns "FAIL" quietly.
		log.debug("--logout-->登出  userName:" + userName);
		connectToHost(ipAddress, socketPort);
		String resultMsg = "FAIL";
		try {
			String msg = "";
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("0002").append(splitSym + "OPTION=" + OptionKey.LOGOUT + ",USERNAME=").append(userName);
			conn.sendMsg(sbuf.toString());
			log.debug("--logout-->登出时发送的消息：" + sbuf.toString());
			msg = conn.receiveMsg();
			log.debug("--logout-->登出时返回的消息：" + msg);
			log.debug(msg);
			String[] strArray = msg.split(splitSym);
			if (strArray[0].equals("0001")) {
				if (strArray[1].equals("SUCCESS")) {
					resultMsg = "SUCCESS";
				} else {
					log.warn("--logout-->登出异常");
					throw new SunECMException("--logout-->登出异常");
				}
			}
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--logout-->登出 (over)-->resultMsg:" + resultMsg);
		return resultMsg;
	}

	/**
	 * 批注操作
	 * 包括新增批注、修改批注、删除批注
	 * @param clientBatchBean
	 *            客户端批次信息实体类
	 * @return
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String operAnnotation(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		// Sends the bean's XML without calling encodeInBean and without user or password fields,
		// and returns the raw reply.
		log.debug("--operAnnotation-->批注操作");
		connectToHost(ipAddress, socketPort);
		String resultStr = "";
		try {
			conn.sendMsg("0002" + splitSym + "OPTION=" + OptionKey.A_OR_U_ANNOTATION + ",XML=" + XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME="
					+ dmsName);
			resultStr = conn.receiveMsg();
			//返回信息，用于输出错误信息,不做decode
			log.debug("--operAnnotation-->批注操作时返回的消息：" + resultStr);
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--operAnnotation-->批注操作(over)");
		//返回信息，用于输出错误信息,不做decode
		return resultStr;
	}

	/**
	 * 批注查询
	 * @param clientBatchBean
	 *            批次查询实体类
	 * @return 
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String queryAnnotation(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		// Same pattern as operAnnotation, with the annotation query option. The bean is not
		// encoded and the reply is returned as received.
		log.debug("--queryAnnotation-->批注查询");
		connectToHost(ipAddress, socketPort);
		String resultStr = "";
		try {
			String sendMsg = "0002" + splitSym + "OPTION=" + OptionKey.ANNOTATION + ",XML=" + XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME="
					+ dmsName;
			conn.sendMsg(sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--queryAnnotation-->批注查询时返回的消息：" + resultStr);
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--queryAnnotation-->批注查询(over)");
		// 返回信息，用于输出错误信息,不做decode
		return resultStr;
	}

	/**
	 * 批次查询操作
	 * @param clientBatchBean
	 * 			   客户端批次信息实体类
	 * @return
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String queryBatch(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		// Returns the raw server reply for the batch query.
		log.debug("--queryBatch-->查询");
		connectToHost(ipAddress, socketPort);
		String resultStr = "";
		// 1编码
		CodeUtil.encodeInBean(clientBatchBean);
		// Copies into PASSWD whatever getPassWord returns after encodeInBean, so the XML body and
		// the PASSWORD pair carry the same value.
		clientBatchBean.setPASSWD(clientBatchBean.getPassWord());
		try {
			String sendMsg = "0002" + splitSym + "OPTION=" + OptionKey.QUERY + ",XML=" + XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME="
					+ dmsName + ",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD=" + clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--queryBatch-->查询时发送的消息：" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--queryBatch-->查询时返回的消息：" + resultStr);
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--queryBatch-->查询(over)");
		// 返回信息，用于输出错误信息,不做decode
		return resultStr;
	}

	/**
	 * 更新。
	 * 
	 * @param clientBatchBean
	 *            客户端批次信息实体类
	 * @param isAutoCheck
	 *            是否自动检入检出
	 * @return
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String update(ClientBatchBean clientBatchBean, String dmsName, boolean isAutoCheck) throws SunECMException, IOException {
		// Validates local files and adds MD5 data to the bean, then either runs the private update
		// directly or wraps it in checkOut and checkIn. A missing or directory file returns
		// "FAIL<<::>>707" before any connection is opened.
		log.debug("--update-->更新");
		String resultStr = "FAIL";
		// 5. 校验是否有不存在文件
		if (!checkFileExist(clientBatchBean)) { return "FAIL<<::>>707"; }
		// 6. 将clientBatchBean中所有的field域加上MD5码
		MD5Util.addBatchMD5Code(clientBatchBean);
		// In auto mode checkIn runs in a finally block, so check-in is attempted even when the
		// update throws. A failed check-in throws there, and by Java finally semantics that
		// exception replaces any exception from the update.
		if (isAutoCheck) {// 是否自动检入检出
			// Each socket call passes the bean through encodeInBean, so the password is saved here
			// and restored before the update and before the check-in. This way each call starts
			// from the same password value.
			String OldPassWord = clientBatchBean.getPassWord();
			String checkOutMsg = this.checkOut(clientBatchBean, dmsName);
			log.debug("--update-->检出时返回的消息: " + checkOutMsg);
			if (!checkOutMsg.split(splitSym)[0].equals("SUCCESS")) { throw new SunECMException("--update-->批次["
					+ clientBatchBean.getIndex_Object().getContentID() + "]自动检出失败:" + checkOutMsg); }
			// 将检出返回信息中的token加入到bean,更新时用
			clientBatchBean.setCheckToken(checkOutMsg.split(splitSym)[1]);
			log.debug("--update-->批次[" + clientBatchBean.getIndex_Object().getContentID() + "]自动检出成功");
			try {
				clientBatchBean.setPassWord(OldPassWord);
				resultStr = this.update(clientBatchBean, dmsName);
				log.debug("--update-->自动检入检出更新返回消息：" + resultStr);
			} finally {
				clientBatchBean.setPassWord(OldPassWord);
				String checkInMsg = this.checkIn(clientBatchBean, dmsName);
				if (!checkInMsg.split(splitSym)[0].equals("SUCCESS")) { throw new SunECMException("--update-->批次["
						+ clientBatchBean.getIndex_Object().getContentID() + "]自动检入失败:" + checkInMsg); }
			}
			log.debug("--update-->批次[" + clientBatchBean.getIndex_Object().getContentID() + "]自动检入成功");
		} else {
			resultStr = this.update(clientBatchBean, dmsName);
			log.debug("--update-->手动检入检出更新返回消息：" + resultStr);
		}
		log.debug("--update-->更新(over)-->resultStr:" + resultStr);
		return resultStr;
	}

	/**
	 * Two-phase update on one connection. The START message carries the bean XML. On a "0001"
	 * reply the files are streamed, then an END message names the content ID. The result is
	 * "SUCCESS" only when the END reply is "0001" with SUCCESS. A non-"0001" END reply gives
	 * "FAIL<<::>>" plus that reply, and a "0001" END reply without SUCCESS stays "FAIL". A
	 * non-"0001" START reply is returned unchanged.
	 */
	private String update(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		connectToHost(ipAddress, socketPort);
		String resultStr = "FAIL";
		// 3.2. 编码
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			// 3.3发B报文
			String sendMsg = "0002" + splitSym + "OPTION=" + OptionKey.UPDATE + ",START=START,XML="
					+ XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName + ",USERNAME=" + clientBatchBean.getUser()
					+ ",PASSWORD=" + clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--update-->更新时发送的消息：" + sendMsg);
			// 4.1收回复报文
			String msg = conn.receiveMsg();
			log.debug("--update-->更新前建立连接时服务端返回的消息：" + msg);
			String[] msgArray = msg.split(splitSym);
			if (msgArray[0].equals("0001")) {
				// 4.2发送附件
				if (clientBatchBean.isBreakPoint()) {
					this.sendBreakClientBatchFileBean(clientBatchBean.getDocument_Objects(),
							clientBatchBean.getIndex_Object().getContentID(), clientBatchBean.getModelCode());
				} else {
					this.sendClientBatchFileBean(clientBatchBean.getDocument_Objects(), clientBatchBean.getIndex_Object()
							.getContentID());
				}
				// 4.3更新数据库
				String sendEndMsg = "0002" + splitSym + "OPTION=" + OptionKey.UPDATE + ",START=END,CONTENTID="
						+ clientBatchBean.getIndex_Object().getContentID() + ",DMSNAME=" + dmsName;
				conn.sendMsg(sendEndMsg);
				log.debug("--update-->更新文件上传完成后发送的消息：" + sendEndMsg);
				// 5.1返回A报文
				msg = conn.receiveMsg();
				log.debug("--update-->更新文件上传完成后服务端返回：" + msg);
				String[] strArray = msg.split(splitSym);
				if (strArray[0].equals("0001")) {
					if (strArray[1].equals("SUCCESS")) {
						resultStr = "SUCCESS";
					}
				} else {
					resultStr += "<<::>>" + msg;
				}
			} else {
				resultStr = msg;
			}

		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--update-->return:" + resultStr);
		return resultStr;
	}

	/**
	 * 上传
	 * 
	 * @param clientBatchBean
	 * @return
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String upload(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		// Unlike update, this connects before checking files, then closes the socket and returns
		// "false" if a file is missing. Encoding here happens before the MD5 step, while update
		// adds MD5 first and encodes later in the private update.
		log.debug("--upload-->上传");
		long start = System.currentTimeMillis();
		connectToHost(ipAddress, socketPort);
		// 1. 校验如果还有文件不存在,则退出
		if (!checkFileExist(clientBatchBean)) {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
			return "false";
		}
		// 2. 编码
		CodeUtil.encodeInBean(clientBatchBean);
		// 3. 添加特殊码
		MD5Util.addBatchMD5Code(clientBatchBean);
		String resultStr = "";
		String contentID = "FAIL";
		try {
			// 4. 发A报文
			long beginstart = System.currentTimeMillis();
			long beginend = System.currentTimeMillis();
			log.debug("--upload-->socket连接和校验耗时[" + (beginend - beginstart) + "]毫秒");
			long xmlStart = System.currentTimeMillis();
			String str = XMLUtil.bean2XML(clientBatchBean);
			long sendStart = System.currentTimeMillis();
			String sendMsg = "0002" + splitSym + "OPTION=" + OptionKey.UPLOAD + ",START=START,XML=" + str + ",DMSNAME=" + dmsName
					+ ",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD=" + clientBatchBean.getPassWord();
			log.debug("--upload-->组装BEAN的XML耗时[" + (sendStart - xmlStart) + "]毫秒" + sendMsg);
			conn.sendMsg(sendMsg);
			// 5. 接收A回复报文
			String msg = conn.receiveMsg();
			long sendEnd = System.currentTimeMillis();
			log.debug("--upload-->发送耗时[" + (sendEnd - sendStart) + "]毫秒");
			log.debug("--upload-->上传文件前返回:" + msg);
			// 判断是否上传文件
			String[] params = msg.split(splitSym);
			// The START reply's second field is the content ID the server allocated. It is written
			// into the bean's index object so that the file sends and the END message refer to it.
			if (params[0].equals("0001")) {
				long filesStart = System.currentTimeMillis();
				contentID = params[1];// 返回内容服务器的contentID
				// Preset so that a failure after allocation still tells the caller which content
				// ID was created, for example "FAIL<<::>>C1".
				resultStr = "FAIL<<::>>" + contentID;
				clientBatchBean.getIndex_Object().setContentID(contentID);
				// 6 发送附件
				if (clientBatchBean.isBreakPoint()) {
					this.sendBreakClientBatchFileBean(clientBatchBean.getDocument_Objects(), contentID, clientBatchBean.getModelCode());
				} else {
					this.sendClientBatchFileBean(clientBatchBean.getDocument_Objects(), contentID);
				}
				long filesEnd = System.currentTimeMillis();
				log.debug("--upload-->上传文件耗时[" + (filesEnd - filesStart) + "]毫秒");
				// 7 发送上传结果报文
				String sendEndMsg = "0002" + splitSym + "OPTION=" + OptionKey.UPLOAD + ",START=END,CONTENTID="
						+ clientBatchBean.getIndex_Object().getContentID() + ",DMSNAME=" + dmsName;
				log.debug("--upload-->上传文件完成" + sendEndMsg);
				conn.sendMsg(sendEndMsg);
				// 8 返回B报文
				msg = conn.receiveMsg();
				long endMsgReplied = System.currentTimeMillis();
				log.debug("--upload-->上传文件后发送报文耗时[" + (endMsgReplied - filesEnd) + "]毫秒, 服务端返回信息" + msg);
				String[] strArray = msg.split(splitSym);
				// 判断是否上传成功
				if (strArray[0].equals("0001")) {
					if (strArray[1].equals("SUCCESS")) {
						// For example, START reply "0001<<::>>C1" and END reply
						// "0001<<::>>SUCCESS<<::>>V" give "SUCCESS<<::>>V". An END reply that is
						// "0001" without SUCCESS keeps the "FAIL<<::>>C1" preset.
						resultStr = "SUCCESS<<::>>" + strArray[2];
					}
				} else {
					resultStr += "<<::>>" + msg;
				}
			} else {
				resultStr = "FAIL<<::>>" + msg;
			}
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		long end = System.currentTimeMillis();
		log.debug("--upload-->上传操作耗时[" + (end - start) + "]毫秒");
		log.debug("--upload(over)-->resultStr=" + resultStr);
		// 返回信息，用于输出错误信息,不做decode
		return resultStr;
	}

	/**
	 * 遍历bean,发送批次内所有文件
	 * 
	 * @param ClientBatchFileBeans
	 *            批次内所有文件列表
	 * @throws SunECMException
	 * @throws IOException
	 */
	private void sendClientBatchFileBean(List<ClientBatchFileBean> ClientBatchFileBeans, String contentID) throws SunECMException, IOException {
		// Walks every document object and then every file inside it in list order, sending each
		// named file through conn.sendFileData with the content ID and the "0003<<::>>" prefix.
		// Files with a null name are skipped, and an empty list sends nothing.
		log.debug("--sendClientBatchFileBean-->发送批次文件" + " contentID:" + contentID);
		for (ClientBatchFileBean batchFileBean : ClientBatchFileBeans) {
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for (ClientFileBean fileBean : fileBeans) {
				if (fileBean.getFileName() != null) {
					conn.sendFileData(fileBean.getFileName(), contentID, "0003<<::>>");
				}
			}
		}
	}

	/**
	 * 断点续传上传附件
	 * @param ClientBatchFileBeans
	 * @param contentID
	 * @throws IOException
	 * @throws SunECMException
	 */
	private void sendBreakClientBatchFileBean(List<ClientBatchFileBean> ClientBatchFileBeans, String contentID, String modeCode) throws IOException,
			SunECMException {
		// Must run on a connection whose START request was accepted. It sends a BREAK_POINT
		// request and parses the reply's second field as an XML list of files the server already
		// stores for this content ID and model code.
		log.debug("--sendBreakClientBatchFileBean-->发送批次文件");
		// 发送开始断点的消息,返回 当数据库中存在部分文件,则发送部分文件
		conn.sendMsg("0002" + splitSym + "OPTION=" + OptionKey.BREAK_POINT + ",CONTENTID=" + contentID + ",MODECODE=" + modeCode);
		String filesStr = conn.receiveMsg().split(splitSym)[1];
		log.debug("--sendBreakClientBatchFileBean-->Break Point Msg is: " + filesStr);
		// 返回 曾经上传过的文件 list
		List<ClientFileBean> completeFiles = XMLUtil.xml2list(filesStr, ClientFileBean.class);
		// 将客户端bean中所有的文件名取出
		log.debug("--sendBreakClientBatchFileBean-->统计所有的待上传文件");
		List<ClientFileBean> totalFileBean = new ArrayList<ClientFileBean>();
		for (ClientBatchFileBean batchFileBean : ClientBatchFileBeans) {
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for (ClientFileBean fileBean : fileBeans) {
				if (fileBean.getFileName() != null) {
					totalFileBean.add(fileBean);
				}
			}
		}
		log.debug("--sendBreakClientBatchFileBean-->totalFileBean:" + totalFileBean.toString());
		log.debug("--sendBreakClientBatchFileBean-->将不属于已上传的文件上传");
		// 判断不属于已上传的文件并上传
		if (completeFiles.size() != 0) {
			for (ClientFileBean fileBean : totalFileBean) {
				boolean flag = true;
				for (ClientFileBean complteFile : completeFiles) {
					if (fileBean.getFileName().equals(complteFile.getOrigName())) {
						flag = false;
					}
				}
				if (flag) {
					conn.sendFileData(fileBean.getFileName(), contentID, "0003<<::>>");
				}
			}
		} else {
			// No completed files means nothing was stored yet, so every file is sent as in a
			// normal upload.
			sendClientBatchFileBean(ClientBatchFileBeans, contentID);
		}
	}

	/**
	 * 校验是否有不存在文件
	 * 
	 * @param clientBatchBean
	 *            传入客户端批次信息实体类进行校验
	 * @return
	 */
	private boolean checkFileExist(ClientBatchBean clientBatchBean) {
		// Returns false at the first file that is missing or is a directory. Before returning true
		// it also changes the bean in two ways. The otherAtt of files whose part name equals the
		// model code is copied into the index custom map, so the last such file wins. When amount
		// is null or empty, it is set to the number of existing named files; for example, three
		// entries with one null name give "2". An early return leaves amount unchanged.
		log.debug("--checkFileExist-->校验文件是否存在");
		boolean flag = false;
		if ((clientBatchBean.getIndex_Object().getAmount() == null) || "".equals(clientBatchBean.getIndex_Object().getAmount())) {
			flag = true;
		}
		int totalFile = 0;
		List<ClientBatchFileBean> batchFileBeans = clientBatchBean.getDocument_Objects();
		for (ClientBatchFileBean clientBatchFileBean : batchFileBeans) {
			List<ClientFileBean> files = clientBatchFileBean.getFiles();
			for (ClientFileBean clientFileBean : files) {
				// 图像部件部分中可能会包含扩展属性
				if (clientBatchFileBean.getFilePartName().equals(clientBatchBean.getModelCode())) {
					clientBatchBean.getIndex_Object().setCustomMap(clientFileBean.getOtherAtt());
				}
				if (clientFileBean.getFileName() != null) {
					File file = new File(clientFileBean.getFileName());
					if (file.exists() && !file.isDirectory()) {
						// 记录文件总数目
						if (flag) {
							totalFile++;
						}
					} else {
						log.debug("--checkFileExist-->" + file.getPath() + "文件不存在...");
						return false;
					}
				}
			}
		}
		if (flag) {
			clientBatchBean.getIndex_Object().setAmount(String.valueOf(totalFile));
		}
		return true;
	}

	/**
	 * 高级查询
	 * @param heightQuery 
	 * 			 客户端Bean信息实体类
	 * @return
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String heightQuery(ClientHeightQuery heightQuery, String dmsName) throws SunECMException, IOException {
		// Same request pattern as queryBatch, but the credentials come from the
		// ClientHeightQuery's user name and password. The raw reply is returned.
		log.debug("--heightQuery-->高级查询");
		connectToHost(ipAddress, socketPort);
		String resultStr = "";
		// 1编码
		CodeUtil.encodeInBean(heightQuery);
		try {
			String sendMsg = "0002" + splitSym + "OPTION=" + OptionKey.HEIGHT_QUERY + ",XML=" + XMLUtil.bean2XML(heightQuery)
					+ ",DMSNAME=" + dmsName + ",USERNAME=" + heightQuery.getUserName() + ",PASSWORD=" + heightQuery.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--heightQuery-->查询时发送的消息：" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--heightQuery-->查询时返回的消息：" + resultStr);
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--heightQuery-->高级查询(over)");
		// 返回信息，用于输出错误信息,不做decode
		return resultStr;
	}

	/**
	 * 获得数据库中模型列表信息
	 * 
	 * @return
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String getAllModelMsg_Client() throws SunECMException, IOException {
		// Sends only the option field and returns the raw reply holding the model list.
		log.debug("--getAllModelMsg_Client-->客户端获得获取内容模型列表信息");
		connectToHost(ipAddress, socketPort);
		String resultStr = "";
		try {
			String sendMsg = "0002" + splitSym + "OPTION=" + OptionKey.ALLMODELMSG;
			conn.sendMsg(sendMsg);
			log.debug("--getAllModelMsg_Client-->获取内容模型列表信息发送的消息：" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--getAllModelMsg_Client-->获得获取内容模型列表信息返回的消息：" + resultStr);
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--getAllModelMsg_Client-->客户端获得获取内容模型列表信息(over)");
		return resultStr;
	}

	/**
	 * 获取所有服务器信息
	 * 
	 * @return
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String getContentServerInfo_Client() throws SunECMException, IOException {
		// Sends only the GET_NODE option and returns the raw reply.
		log.debug("--getContentServerInfo_Client-->客户端获取所有服务器信息");
		connectToHost(ipAddress, socketPort);
		String resultStr = "";
		try {
			String sendMsg = "0002" + splitSym + "OPTION=" + OptionKey.GET_NODE;
			conn.sendMsg(sendMsg);
			log.debug("--getContentServerInfo_Client-->获取所有服务器信息发送的消息：" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--getContentServerInfo_Client-->获取所有服务器信息返回的消息：" + resultStr);
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--getContentServerInfo_Client-->客户端获取所有服务器信息(over)");
		return resultStr;
	}

	/**
	 * 获得内容模型模版信息
	 * 
	 * @param modeCodes
	 *            模型代码
	 * @return
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String getModelTemplate_Client(String[] modeCodes) throws SunECMException, IOException {
		// Each code is followed by "::", so {"A","B"} becomes MODENAMES=A::B:: and an empty array
		// sends an empty value.
		log.debug("--getModelTemplate_Client-->客户端获取内容模型模版");
		connectToHost(ipAddress, socketPort);
		String resultStr = "";
		try {
			StringBuffer modeNamesStr = new StringBuffer();
			for (String modeCode : modeCodes) {
				modeNamesStr.append(modeCode).append("::");
			}
			String sendMsg = "0002" + splitSym + "OPTION=" + OptionKey.METATEMPLATE + ",MODENAMES=" + modeNamesStr.toString();
			conn.sendMsg(sendMsg);
			log.debug("--getModelTemplate_Client-->获取内容模型模版发送的消息：" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--getModelTemplate_Client-->获取内容模型模版返回的消息：" + resultStr);
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--getModelTemplate_Client-->客户端获取内容模型模版");
		return resultStr;
	}

	/**
	 * 获得内容模型权限
	 * 
	 * @return
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String getPermissions_Client(String userName, String passWord) throws SunECMException, IOException {
		// The password is encoded here with CodeUtil.encode, whereas createToken sends its
		// password unencoded.
		log.debug("--getPermissions_Client-->客户端获取内容模型权限" + " userName:" + userName);
		connectToHost(ipAddress, socketPort);
		String resultStr = "";
		try {
			String sendMsg = "0002" + splitSym + "OPTION=" + OptionKey.PERMISSION + ",USERNAME=" + userName + ",PASSWORD="
					+ CodeUtil.encode(passWord);
			conn.sendMsg(sendMsg);
			log.debug("--getPermissions_Client-->获取内容模型权限发送的消息：" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--getModelTemplate_Client-->获取内容模型权限返回的消息：" + resultStr);
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--getPermissions_Client-->客户端获取内容模型权限(over)");
		return resultStr;
	}

	/**
	 * 获得动态令牌
	 * 
	 * @return
	 * @throws SunECMException
	 */
	public String getToken(String ipAddress, String tokenCheckValue, String userName, String operationCode) throws SunECMException {
		// Uses no socket. The ipAddress parameter hides the field of the same name and becomes the
		// base of the web-service address, with "/webservices/WsInterface" appended. The console's
		// answer is returned as is.
		log.debug("--getToken-->客户端获取动态令牌");
		String token = "";
		WSConsoleClient consoleClient = new WSConsoleClient();
		SunEcmConsole console = consoleClient.getEcmConsoleClient(ipAddress + "/webservices/WsInterface", 300000L);
		log.debug("--getToken-->获取动态令牌发送时的参数[tokenCheckValue,userName,operationCode]:" + tokenCheckValue + "," + userName
				+ "," + operationCode);
		token = console.getToken(tokenCheckValue, userName, operationCode);
		log.debug("--getToken-->获取动态令牌发返回的消息:" + token);
		return token;
	}

	/**
	 * 向统一接入问询内容存储服务器的地址
	 * 
	 * @param userName
	 *            用户名
	 * @param groupName
	 *            分组名
	 * @return DM服务器字符串
	 * @throws Exception
	 */
	public String inquireDMByGroup(String userName, String groupName) throws Exception {
		// The group name is sent as the DMSNAME value, and the raw reply, which lists the storage
		// server, is returned.
		log.debug("--inquireDMByGroup-->向统一接入问询内容存储服务器的地址" + "userName:" + userName + "groupName" + groupName);
		connectToHost(ipAddress, socketPort);
		String resultStr = "";
		try {
			String sendMsg = "0002" + splitSym + "OPTION=" + OptionKey.INQUIREDM + ",USERNAME=" + userName + ",DMSNAME=" + groupName;
			conn.sendMsg(sendMsg);
			log.debug("--inquireDMByGroup-->向统一接入问询内容存储服务器的地址发送的消息:" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--inquireDMByGroup-->向统一接入问询内容存储服务器的地址返回的消息:" + resultStr);
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--inquireDMByGroup-->向统一接入问询内容存储服务器的地址(over)-->resultStr:" + resultStr);
		return resultStr;
	}

	/**
	 * 立即迁移
	 * 
	 * @param migrateBatchBean
	 * @return
	 * @throws Exception
	 */
	public String immedMigrate(MigrateBatchBean migrateBatchBean, String dmsName) throws Exception {
		// Same pattern as checkIn, using the MigrateBatchBean's user and password, but the reply
		// is returned unparsed.
		log.debug("--immedMigrate-->立即迁移");
		connectToHost(ipAddress, socketPort);
		String resultStr = "";
		// 1编码
		CodeUtil.encodeInBean(migrateBatchBean);
		try {
			String sendMsg = "0002" + splitSym + "OPTION=" + OptionKey.IMMEDIATEMIGRATE + ",XML=" + XMLUtil.bean2XML(migrateBatchBean)
					+ ",DMSNAME=" + dmsName + ",USERNAME=" + migrateBatchBean.getUser() + ",PASSWORD="
					+ migrateBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--immedMigrate-->立即迁移发送的消息:" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--immedMigrate-->立即迁移发送的消息:" + resultStr);
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--immedMigrate-->立即迁移(over)");
		return resultStr;
	}

	/**
	 * 根据groupID和机构号向服务端获得配置信息的服务器信息
	 * 
	 * @param itemType
	 *            业务类型
	 * @param insNo
	 *            机构号
	 * @return 服务器信息列表和配置信息
	 * @throws Exception
	 */
	public String queryNodeInfoByGroupIdAndInsNo(String itemType, String insNo) throws Exception {
		// itemType is sent under the MODELCODE key and insNo under INSNO, and the raw reply is
		// returned.
		log.debug("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息");
		connectToHost(ipAddress, socketPort);
		String resultStr = "";
		try {
			String sendMsg = "0002" + splitSym + "OPTION=" + OptionKey.QUERY_NODEINFO_BY_GROUPID_AND_INSNO + ",MODELCODE="
					+ itemType + ",INSNO=" + insNo;
			conn.sendMsg(sendMsg);
			log.debug("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息时候发送的信息:" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息时候返回的消息:" + resultStr);
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息(over)-->resultStr:" + resultStr);
		return resultStr;
	}

	/**
	 * 生成令牌。
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码(明文，日志中隐藏)
	 * @param organ_no
	 *            机构号
	 * @param legalNo
	 *            法人号
	 * @param appId
	 *            应用ID
	 * @return 服务端返回的消息
	 * @throws Exception
	 */
	public String createToken(String username, String password, String organ_no, String legalNo, String appId) throws Exception {
		// The option is written as a literal instead of an OptionKey constant, and the password
		// goes out as given. Only the debug copy of the message is passed through maskPassword.
		log.debug("--createToken-->生成令牌");
		connectToHost(ipAddress, socketPort);
		String resultStr = "";
		try {
			String sendMsg = "0002" + splitSym + "OPTION=CREATETOKEN" + ",USERNAME=" + username + ",PASSWORD=" + password
					+ ",ORGAN_NO=" + organ_no + ",LEGALNO=" + legalNo + ",APPID=" + appId;
			conn.sendMsg(sendMsg);
			log.debug("--createToken-->生成令牌时发送的消息：" + maskPassword(sendMsg));
			resultStr = conn.receiveMsg();
			log.debug("--createToken-->生成令牌时返回的消息：" + resultStr);
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--createToken-->生成令牌(over)");
		return resultStr;
	}

	/**
	 * 获取应用信息。
	 * 
	 * @param token
	 *            令牌
	 * @return 服务端返回的消息
	 * @throws Exception
	 */
	public String getAppInfo(String token) throws Exception {
		// Sends the token under a literal GETAPPINFO option and returns the raw reply.
		log.debug("--getAppInfo-->获取应用信息");
		connectToHost(ipAddress, socketPort);
		String resultStr = "";
		try {
			String sendMsg = "0002" + splitSym + "OPTION=GETAPPINFO,TOKEN=" + token;
			conn.sendMsg(sendMsg);
			log.debug("--getAppInfo-->获取应用信息时发送的消息：" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--getAppInfo-->获取应用信息时返回的消息：" + resultStr);
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--getAppInfo-->获取应用信息(over)");
		return resultStr;
	}

	/**
	 * 获取法人号的权限。
	 * 
	 * @param leganNo
	 *            法人号
	 * @return 服务端返回的消息
	 * @throws Exception
	 */
	public String getLeganPerm(String leganNo) throws Exception {
		// Sends the legal-entity number under the LEGALNO key and returns the raw reply.
		log.debug("--getLeganPerm-->获取法人权限");
		connectToHost(ipAddress, socketPort);
		String resultStr = "";
		try {
			String sendMsg = "0002" + splitSym + "OPTION=GETLEGANPERM,LEGALNO=" + leganNo;
			conn.sendMsg(sendMsg);
			log.debug("--getLeganPerm-->获取法人权限时发送的消息：" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--getLeganPerm-->获取法人权限时返回的消息：" + resultStr);
		} finally {
			conn.sendMsg("0009");// 关闭Socket
			conn.destroy();
		}
		log.debug("--getLeganPerm-->获取法人权限(over)");
		return resultStr;
	}

	/**
	 * 隐藏消息中的密码字段，用于日志输出
	 */
	private String maskPassword(String msg) {
		if (msg == null) {
			return null;
		}
		// Replaces every PASSWORD value up to the next comma. For example,
		// "USERNAME=u,PASSWORD=p1,ORGAN_NO=9" becomes "USERNAME=u,PASSWORD=******,ORGAN_NO=9".
		return msg.replaceAll("PASSWORD=[^,]*", "PASSWORD=******");
	}

	public boolean isSsl() {
		return ssl;
	}

	/**
	 * Takes effect at the next connectToHost. A connection that is already open keeps its type.
	 */
	public void setSsl(boolean ssl) {
		this.ssl = ssl;
	}

}
