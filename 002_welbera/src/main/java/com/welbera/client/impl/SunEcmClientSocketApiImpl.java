/*
 * Implements the content-server client API over a plain or SSL socket, opening a fresh connection
 * for each request. Most public methods follow one pattern. connectToHost stores a new SocketConn
 * in the shared conn field, and one request goes out as "0002", then splitSym, then comma-joined
 * KEY=VALUE pairs. The reply is read and sometimes split on the same separator, and a finally
 * block sends "0009" and destroys the connection. A reply whose first field is "0001" counts as
 * the normal case. Upload and update run START, file data, then END on one connection, while
 * getToken uses a WebService client instead of the socket.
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
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

/**
 * <p>
 * SunECMClient Socket客户端实现
 * </p>
 */
public class SunEcmClientSocketApiImpl implements  SunEcmClientApi{
	//日志对象
	private static Logger log = Logger.getLogger(SunEcmClientSocketApiImpl.class);
	//连接服务
	protected SocketConn conn;
	//消息分割符号
	protected String splitSym = "<<::>>";
	//ip地址
	protected String ipAddress;
	//socket端口号
	protected int socketPort;
	//SSL
	private boolean ssl = false;
	
	/**
	 * <p>
	 * 初始化客户端配置
	 * </p>
	 */
	static{
		// Runs once when the class loads, so the configuration is ready before connectToHost and
		// newHost read the retry count and send buffer size from it.
		ClientConfiguration.init();
	}
	
	/**
	 * <p>
	 * 通过IP地址及端口号建立对象
	 * @param ip:IP地址或主机名称
	 * @param socketPort:socket的端口号
	 * </p>
	 */
	public SunEcmClientSocketApiImpl(String ip, int socketPort){
		// No connection is opened here; every request method connects on its own through
		// connectToHost, and ssl keeps its default of false.
		this.ipAddress = ip;
		this.socketPort = socketPort;
	}
	/**
	 * <p>
	 * 通过IP地址及端口号，SSL连接加密标志串建立对象
	 * @param ip:IP地址或主机名称
	 * @param socketPort:socket的端口号
	 * @param ssl:SSL连接加密标志串
	 * </p>
	 */
	public SunEcmClientSocketApiImpl(String ip, int socketPort, boolean ssl){
		// The flag is only read inside newHost, so it decides the socket type of every later
		// connection rather than anything at construction time.
		this.ipAddress = ip;
		this.socketPort = socketPort;
		this.ssl = ssl;
	}
	
	/**
	 * <p>
	 * 建立socket连接,并重设次数（retrytimes属性指定的次数）
	 * </p>
	 * @throws SunECMException 
	 */
	protected boolean connectToHost(String host,int port) throws SunECMException{
		// Calls newHost up to client.socket.retrytimes times (default 5) and sleeps 200 ms after
		// each failed try. On the last failed try it throws instead of returning. With the
		// default, five attempts are made and about one second is spent sleeping before the
		// exception. A count of zero or less skips the loop and returns false without any attempt.
		log.debug("--connectToHost-->建立socket连接-->host: "+host+"port: "+port);
		int i = 0;
		int connectretrytimes = ClientConfiguration.getInt("client.socket.retrytimes",5);
		for (i=0; i<connectretrytimes; i++) {
			if (newHost(host, port)) {
				return true;
			}
			try {
				// The pause also runs after the final failed attempt, because the throw check
				// comes only after the sleep.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// An interrupted sleep is only logged, and the loop goes on to the next attempt.
				log.debug("--connectToHost-->建立socket连接尝试连接次数："+(i+1));
			}
			// This test sits inside the loop, so the exception is raised right after the last
			// attempt and the final return false is reached only when the loop never runs.
			if(i == (connectretrytimes - 1)){
				log.warn("连接主机："+host+" 端口:"+port +"失败");
				throw new SunECMException(SunECMExceptionStatus.CLIENT_CONNECT_TO_SERVER_ERROR,"连接主机："+host+" 端口:"+port+"失败");
			}
		}
		return false;
	}
	
	/**
	 * <p>
	 * 建立连接
	 * </p>
	 * @param ip
	 * @param socketPort
	 * @return
	 */
	private boolean newHost(String ip, int socketPort){
		// Builds either an SSL or a plain socket to the given host and port, sets its send buffer,
		// and wraps it in a new SocketConn that replaces the conn field. Every exception listed
		// below is turned into false, so connectToHost can retry.
		log.debug("--newHost-->建立连接-->ip: "+ip+" socketPort:"+socketPort);
		/***
		 * @param socket：java提供的Socket类
		 */
		Socket socket = null;
		try {
			if(ssl){
				// Passing null key and trust managers to init makes JSSE fall back to its default
				// managers, so the server certificate is checked against the default trust store
				// and no client certificate is configured.
				SSLContext context = SSLContext.getInstance("SSL");
				context.init(null, null, new SecureRandom());
				SSLSocketFactory factory = context.getSocketFactory();
				SSLSocket sslSocket = (SSLSocket)factory.createSocket(ip,socketPort);
				// 校验服务端证书中的主机名
				SSLParameters sslParams = sslSocket.getSSLParameters();
				// Setting the HTTPS endpoint identification algorithm makes the handshake also
				// compare the host name in the server certificate with the host that was dialled.
				sslParams.setEndpointIdentificationAlgorithm("HTTPS");
				sslSocket.setSSLParameters(sslParams);
				socket = sslSocket;
			}else{
				socket = new Socket(ip,socketPort);
			}
			// The send buffer size comes from client.socket.sendbuffersize, defaulting to 8192
			// bytes, and is applied before the socket is handed to SocketConn.
			socket.setSendBufferSize(ClientConfiguration.getInt("client.socket.sendbuffersize",8192));
			this.conn = new SocketConn(socket);
		} catch (UnknownHostException e) {
			// Unknown host and I/O failures return false without logging; the retry loop in
			// connectToHost decides whether to try again.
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
		return true;
	}
	
	/**
	 * <p>检入</p>
	 * @param clientBatchBean:ClientBatchBean封装着需要进行检入操作的批次号,
	 * 登陆用户名,登录密码和"检出密码"
	 * @param dmsName:要检入内容所在的逻辑组名称
	 * @throws SunECMException:服务端返回异常代码
	 * @throws IOException
	 * @return result:String
	 * "SUCCESS"加分割符号：成功<br>
	 * "FAIL：失败"
	 */
	public String checkIn(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		log.debug("--checkIn-->检入");
		// The connection is opened before the try block, so if connecting fails the finally below
		// never runs and no "0009" is sent.
		this.connectToHost(this.ipAddress, this.socketPort);
		String result="FAIL";
		// CodeUtil.encodeInBean is applied before bean2XML, getUser and getPassWord read the bean,
		// so the message carries whatever the bean holds after that call.
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			// Request layout: "0002", the separator, then OPTION, XML, DMSNAME, USERNAME and
			// PASSWORD as comma-separated KEY=VALUE pairs. PASSWORD is placed last.
			String sendMsg = "0002"+this.splitSym+"OPTION="+OptionKey.CHECKIN+",XML="+XMLUtil.bean2XML(clientBatchBean)+",DMSNAME="+dmsName+",USERNAME="+clientBatchBean.getUser()+",PASSWORD="+clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--checkIn-->检入时发送的信息："+maskPassword(sendMsg));
			String msg = conn.receiveMsg();
			log.debug("--checkIn-->检入时返回的信息："+msg);
			// The separator "<<::>>" has no regex metacharacters, so String.split treats it
			// literally; a reply of "0001<<::>>SUCCESS" becomes ["0001", "SUCCESS"].
			String[] strArray = msg.split(this.splitSym);
			// Any status other than "0001" throws with the whole reply in the message. A "0001"
			// reply whose second field is not SUCCESS only yields "FAIL".
			if(!strArray[0].equals("0001")){
				log.warn("--checkIn-->检入时发生异常...异常代码："+msg);
				throw new SunECMException("--checkIn-->检入时发生异常...异常代码："+msg);
			}else{
				if (strArray[1].equals("SUCCESS")) {
					// The trailing separator leaves an empty tail. update splits this result and
					// tests only index 0: "SUCCESS<<::>>".split gives ["SUCCESS"] because trailing
					// empty strings are dropped.
					result = "SUCCESS"+this.splitSym;
				}else{
					result = "FAIL";
				}
			}
		} finally {
			// Runs after a successful connect even when sending or parsing throws, so the server
			// always gets the "0009" closing message before the socket is destroyed.
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--checkIn-->检入-->result:"+result);
		return result;
	}
	
	/**
	 * <p>检出</p>
	 * @param clientBatchBean:ClientBatchBean，封装着需要进行检出操作的批次号，
	 * 登陆用户名，登陆密码和内容对象
	 * @param dmsName:要检出内容所在的逻辑组名称
	 * @throws SunECMException:服务端返回异常代码
	 * @throws IOException
	 * @return result:String，检出是否成功和检出密码<br>
	 * SUCCESS：成功<br>
	 * FAIL：失败<br>
	 * 与检出密码以分割符号分隔<br>
	 */
	public String checkOut(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		log.debug("---->checkOut-->检出");
		// As in checkIn, a connection failure throws before the try, so there is nothing to close.
		this.connectToHost(this.ipAddress, this.socketPort);
		String result = "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			String sendMsg = "0002"+this.splitSym+"OPTION="+OptionKey.CHECKOUT+",XML="+XMLUtil.bean2XML(clientBatchBean)+",DMSNAME="+dmsName+",USERNAME="+clientBatchBean.getUser()+",PASSWORD="+clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--checkOut-->检出时发送的信息："+maskPassword(sendMsg));
			String msg = conn.receiveMsg();
			log.debug("--checkOut-->检出时返回的信息："+msg);
			// A normal reply is expected to carry three fields: status, SUCCESS or a failure word,
			// and the checkout password.
			String[] strArray = msg.split(this.splitSym);
			if(!strArray[0].equals("0001")){
				log.warn("--checkOut-->检出时发生异常...异常代码："+msg);
				throw new SunECMException("--checkOut-->检出时发生异常...异常代码："+msg);
			}else{
				if (strArray[1].equals("SUCCESS")) {
					// For a reply "0001<<::>>SUCCESS<<::>>T1" the result is "SUCCESS<<::>>T1".
					// update reads T1 from index 1 as the check token. On failure the third field
					// is still passed on after "FAIL".
					result = "SUCCESS"+this.splitSym+strArray[2];
				}else{
					result = "FAIL"+this.splitSym+strArray[2];
				}
				
			}
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("---->checkOut-->检出(over)-->result:"+result);
		
		return result;
	}
	
	/**
	 * <p>删除</p>
	 * @param clientBatchBean:ClientBatchBean，封装着需要进行删除操作的批次号，
	 * 登陆用户名，登陆密码和内容对象
	 * @param dmsName:要删除内容所在的逻辑组名称
	 * @return resultStr:String，服务端返回的消息
	 * @throws SunECMException
	 * @throws IOException<br>
	 */
	public String delete(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		log.debug("--delete-->删除");
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "";
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			// Same request layout as checkIn, with the DEL option.
			String sendMsg = "0002"+this.splitSym+"OPTION="+OptionKey.DEL+",XML="+XMLUtil.bean2XML(clientBatchBean)+",DMSNAME="+dmsName+",USERNAME="+clientBatchBean.getUser()+",PASSWORD="+clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--delete-->删除时发送的信息："+maskPassword(sendMsg));
			// The reply is returned unparsed; a non-"0001" status does not throw here, so callers
			// must inspect the raw string.
			resultStr = conn.receiveMsg();
			
			log.debug("--delete-->删除时返回的信息："+resultStr);
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--delete-->删除(over)");
		return resultStr;
	}

	/**
	 * <p>登陆</p>
	 * 方法可以处理用户登陆业务
	 * @param userName:String，要登陆用户名
	 * @param password:String，要登陆登陆密码
	 * @return 返回登陆成功与否，即登陆操作是否成功<br>
	 * SUCCESS：成功<br>
	 * FAIL：失败<br>
	 * @throws SunECMException:登陆失败<br>
	 * @throws IOException<br>
	 */
	public String login(String userName, String password) throws SunECMException, IOException {
		// The password is encoded before the request is built, and the encoded value is what goes
		// into PASSWORD.
		password = CodeUtil.encode(password);
		log.debug("--login-->登录 userName:"+userName);
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultMsg = "FAIL";
		try {
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("0002")
			.append(this.splitSym)
			.append("OPTION="+OptionKey.LOGIN+",USERNAME=")
			.append(userName)
			.append(",PASSWORD=")
			.append(password);
			conn.sendMsg(sbuf.toString());
			log.debug("--login-->登录时发送的消息："+maskPassword(sbuf.toString()));
			String msg = conn.receiveMsg();
			log.debug("--login-->登录时返回的信息："+msg);
			// A null reply or the literal text "null" throws instead of reaching split, so a
			// closed or empty exchange surfaces as a login failure.
			if(msg== null || "null".equals(msg)){
				throw new SunECMException("--login-->登陆失败");
			}
			String[] strArray = msg.split(this.splitSym);
			// A status other than "0001" neither throws nor logs; the method just returns the
			// initial "FAIL".
			if(strArray[0].equals("0001")){
				if(strArray[1].equals("SUCCESS")){
					resultMsg = "SUCCESS";
				}else{
					log.warn("--login-->登陆失败");
				}
			}
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--login-->登录(over)-->resultMsg:"+resultMsg);
		return resultMsg;
	}
	
	/**
	 * <p>退出</p>
	 * 方法处理用户登出控制，收到登出命令后，做登录退出处理
	 * @param userName:String，要登出用户名
	 * @return 返回登出是否成功<br>
	 * SUCCESS：成功<br>
	 * FAIL：失败<br>
	 * @throws SunECMException:登出处理异常<br>
	 * @throws IOException<br>
	 */
	public String logout(String userName) throws SunECMException, IOException {
		log.debug("--logout-->登出  userName:"+userName);
		// Logout sends only the user name and no password field.
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultMsg = "FAIL";
		try {
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("0002")
			.append(this.splitSym)
			.append("OPTION="+OptionKey.LOGOUT+",USERNAME=")
			.append(userName);
			
			conn.sendMsg(sbuf.toString());
			log.debug("--logout-->登出时发送的消息："+sbuf.toString());
			String msg = conn.receiveMsg();
			log.debug("--logout-->登出时返回的消息："+msg);
			log.debug(msg);
			// Unlike login, a "0001" reply whose second field is not SUCCESS throws. A non-"0001"
			// status is silently returned as "FAIL".
			String[] strArray = msg.split(this.splitSym);
			if(strArray[0].equals("0001")){
				if(!strArray[1].equals("SUCCESS")){
					log.warn("--logout-->登出异常");
					throw new SunECMException("--logout-->登出异常");
				}else{
					resultMsg = "SUCCESS";
				}
			}
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--logout-->登出 (over)-->resultMsg:"+resultMsg);
		return resultMsg;
	}

	/**
	 * <p>新增批注或更新批注</p>
	 * @param clientBatchBean:ClientBatchBean，封装批次号，用户名，登陆密码，内容对象信息
	 * @param dmsName:String，要批注内容所在的逻辑组名称
	 * @return 服务端返回的消息<br>
	 * @throws SunECMException<br>
	 * @throws IOException<br>
	 */
	public String operAnnotation(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		log.debug("--operAnnotation-->批注操作");
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "";
		try {
			// The bean is serialised without CodeUtil.encodeInBean and the message has no USERNAME
			// or PASSWORD pairs; the raw reply is returned.
			conn.sendMsg("0002"+this.splitSym+"OPTION="+OptionKey.A_OR_U_ANNOTATION+",XML="+XMLUtil.bean2XML(clientBatchBean)+",DMSNAME="+dmsName);
			resultStr = conn.receiveMsg();
			log.debug("--operAnnotation-->批注操作时返回的消息："+resultStr);
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--operAnnotation-->批注操作(over)");
		return resultStr;
	}

	/**
	 * <p>批注查询</p>
	 * @param clientBatchBean：ClientBatchBean，封装批次号，用户名，登陆密码信息
	 * @param dmsName:String，要批注内容所在的逻辑组名称
	 * @return 返回批注信息<br>
	 * @throws SunECMException<br>
	 * @throws IOException<br>
	 */
	public String queryAnnotation(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		log.debug("--queryAnnotation-->批注查询");
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "";
		try {
			// Same shape as operAnnotation but with the ANNOTATION option. The bean is not encoded
			// and the reply is returned as received.
			String sendMsg = "0002"+this.splitSym+"OPTION="+OptionKey.ANNOTATION+",XML="+XMLUtil.bean2XML(clientBatchBean)+",DMSNAME="+dmsName;
			conn.sendMsg(sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--queryAnnotation-->批注查询时返回的消息："+resultStr);
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--queryAnnotation-->批注查询(over)");
		return resultStr;
	}

	/**
	 * <p>查询</p>
	 * 此方法接受两个参数，进行内容搜索。
	 * @param clientBatchBean:ClientBatchBean，封装模块编码、用户名、
	 * 					查询条件的indexObject和查询结果的起始记录数和需要返回的记录数
	 * @param dmsName:String，要查询内容所在的逻辑组名标识。
	 * @return resultStr:String，查询的内容信息。
	 * @throws SunECMException：查询内容出现异常。
	 * @throws IOException
	 */
	public String queryBatch(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		log.debug("--queryBatch-->查询");
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "";
		// The bean is encoded first, so the value copied into PASSWD on the next line is the one
		// getPassWord returns after encoding.
		CodeUtil.encodeInBean(clientBatchBean);
		// PASSWD is set before bean2XML runs, so the serialised XML carries the same password
		// value as the PASSWORD pair.
		clientBatchBean.setPASSWD(clientBatchBean.getPassWord());
		try {
			String sendMsg = "0002"+this.splitSym+"OPTION="+OptionKey.QUERY+",XML="+XMLUtil.bean2XML(clientBatchBean)+",DMSNAME="+dmsName+",USERNAME="+clientBatchBean.getUser()+",PASSWORD="+clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--queryBatch-->查询时发送的消息："+maskPassword(sendMsg));
			resultStr = conn.receiveMsg();
			log.debug("--queryBatch-->查询时返回的消息："+resultStr);
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--queryBatch-->查询(over)");
		return resultStr;
	}
	
	/**
	 * Sends the five values exactly as given under the literal CREATETOKEN option, with no
	 * encoding step, and returns the raw reply.
	 */
	public String createToken(String username,String password,String organ_no,String legalNo,String appId) throws Exception {
		
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "";
		try {
			// PASSWORD is followed by more pairs here, so maskPassword hides only the text up to
			// the next comma and ORGAN_NO, LEGALNO and APPID stay visible in the log.
			String sendMsg = "0002"+this.splitSym+
					"OPTION=CREATETOKEN"+
					",USERNAME="+username+
					",PASSWORD="+password+
					",ORGAN_NO="+organ_no+
					",LEGALNO="+legalNo+
					",APPID="+appId;
			conn.sendMsg(sendMsg);
			log.debug("--createToken-->查询时发送的消息："+maskPassword(sendMsg));
			resultStr = conn.receiveMsg();
			log.debug("--queryBatch-->查询时返回的消息："+resultStr);
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--queryBatch-->查询(over)");
		return resultStr;
	}

	/**
	 * <p>更新</p>
	 * <br>
	 * 参数盟约类中需要对批次索引信息和文件列表信息进行设置传入<br>
	 * 当需要对文档流进行操作的时候，DOCFLOW应该包含流信息(InputStream)<br>
	 * @param clientBatchBean:ClientBatchBean封装着用户名，登陆密码
	 * 	索引对象信息和文档对象文件信息
	 * @param dmsName:String要更新内容所在的逻辑组名称
	 * @param isAutoCheck:boolean更新时是否自动检入检出
	 * @return String更新返回的消息：更新成功或者更新失败
	 * @throws SunECMException<br>
	 *                                         自动检出或检入失败<br>
	 * @throws IOException<br>
	 */
	public String update(ClientBatchBean clientBatchBean, String dmsName, boolean isAutoCheck) throws SunECMException, IOException {
		// Validates the files, computes MD5 codes and moves document streams into a side map. Then
		// it either runs the socket update directly or wraps it in checkOut and checkIn. A missing
		// file returns "FAIL<<::>>707" before any connection is made.
		log.debug("--update-->更新");
		String resultStr = "FAIL";
		//检查参数中的文件是否存在
		if(!this.checkFileExist(clientBatchBean)){
			return "FAIL<<::>>707";
		}
		//设置MD5码
		MD5Util.addBatchMD5Code(clientBatchBean);
		// Streams travel outside the XML. Each stream file is given a FLOW_ID attribute ("1", "2",
		// …), and its InputStream is stored under that key while the bean field is cleared. For
		// files A (path), B (stream) and C (stream), B gets "1" and C gets "2".
		Map<String, InputStream> docFlows = new HashMap<String, InputStream>();
		int count = 1;
		List<ClientBatchFileBean> ClientBatchFileBeans = clientBatchBean.getDocument_Objects();
		for (ClientBatchFileBean batchFileBean : ClientBatchFileBeans) {
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for (ClientFileBean fileBean : fileBeans) {
				if(fileBean.isISDOCFLOW()){
					fileBean.addOtherAtt("FLOW_ID", count+"");
					docFlows.put((count++)+"",fileBean.getDOCFLOW());
					// After this the bean has isISDOCFLOW true with a null stream, so passing the
					// same bean to update or upload again fails in checkFileExist.
					fileBean.setDOCFLOW(null);
				}
			}
		}
		
		// In manual mode the caller is expected to have set up the check token already; the bean
		// is sent as it stands.
		if(!isAutoCheck){
			resultStr=this.update(clientBatchBean, dmsName, docFlows);
			log.debug("--update-->手动检入检出更新返回消息："+resultStr);
		}else{
			//自动检出并进行文件上传
			String OldPassWord=clientBatchBean.getPassWord();
			String checkOutMsg = this.checkOut(clientBatchBean, dmsName);
			//如果检出成功则将可编辑检出密码存入bean中进行检入检出
			log.debug("--update-->检出时返回的消息: "+checkOutMsg);
			// checkOut returns "SUCCESS<<::>>token" or "FAIL<<::>>…", so index 0 decides success
			// and an unsuccessful checkout aborts before any upload.
			if (!checkOutMsg.split(this.splitSym)[0].equals("SUCCESS")) {
				throw new SunECMException("--update-->批次["
						+ clientBatchBean.getIndex_Object().getContentID()
						+ "]自动检出失败:" + checkOutMsg);
			} else {
				// Index 1 of the checkout result is the checkout password, stored as the bean's
				// check token for the update and the following checkIn.
				clientBatchBean.setCheckToken(checkOutMsg.split(this.splitSym)[1]);
				log.debug("--update-->批次["
						+ clientBatchBean.getIndex_Object().getContentID()
						+ "]自动检出成功");
				// checkIn sits in finally, so the batch is checked back in even if the update
				// throws. If checkIn then throws too, its exception replaces the update's.
				try {
					clientBatchBean.setPassWord(OldPassWord);
					resultStr = this.update(clientBatchBean, dmsName, docFlows);
					log.debug("--update-->自动检入检出更新返回消息："+resultStr);
				} finally {
					clientBatchBean.setPassWord(OldPassWord);
					//自动检入
					String checkInMsg = this.checkIn(clientBatchBean, dmsName);
					// checkIn returns "SUCCESS<<::>>", which splits to ["SUCCESS"]; anything else
					// throws with the check-in reply.
					if (!checkInMsg.split(this.splitSym)[0].equals("SUCCESS")) {
						throw new SunECMException("--update-->批次["
								+ clientBatchBean.getIndex_Object().getContentID()
								+ "]自动检入失败:" + checkInMsg);
					} else {
						log.debug("--update-->批次["
								+ clientBatchBean.getIndex_Object().getContentID()
								+ "]自动检入成功");
					}
				}
			}
		}
		log.debug("--update-->更新(over)-->resultStr:"+resultStr);
		return resultStr;
	}
	
	/**
	 * <p>更新</p>
	 * @param clientBatchBean:ClientBatchBean封装着用户名，登陆密码，索引对象信息和文档对象文件信息
	 * @param dmsName:String要更新内容所在的逻辑组名称
	 * @param docFlows:Map<String, InputStream>文档流数组
	 * @return String更新结果：SUCCESS加分割符号及服务端信息表示更新成功，否则为失败信息
	 * @throws SunECMException
	 * @throws IOException
	 */
	private String update(ClientBatchBean clientBatchBean, String dmsName,
			Map<String, InputStream> docFlows) throws SunECMException,
			IOException {
		// Runs the three-step update on one connection: a START request with the bean XML, then
		// the file data, then an END request. The content ID is read from the index object, so the
		// caller must have set it.
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "FAIL";
		// Encoding happens after the public update has already restored the password, so the START
		// message carries the freshly encoded value.
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			String sendMsg = "0002" + this.splitSym
					+ "OPTION=" + OptionKey.UPDATE + ",START=START,XML="
					+ XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME="
					+ dmsName + ",USERNAME="
					+ clientBatchBean.getUser() + ",PASSWORD="
					+ clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--update-->更新时发送的消息："+maskPassword(sendMsg));
			String msg = conn.receiveMsg();
			log.debug("--update-->更新前建立连接时服务端返回的消息："+msg);
			String[] msgArray = msg.split(this.splitSym);
			// 当返回的结果没有出现异常时继续进行文件的上传
			if (msgArray[0].equals("0001")) {
				// In break-point mode the server is first asked which files it already holds, and
				// only the rest are sent; otherwise every file is sent.
				if (clientBatchBean.isBreakPoint()) {
					//如果设置为断点续传
					sendBreakClientBatchFileBean(clientBatchBean.getDocument_Objects(),clientBatchBean.getIndex_Object().getContentID(),
							clientBatchBean.getModelCode(), docFlows);
				} else {
					this.sendClientBatchFileBean(clientBatchBean
							.getDocument_Objects(), clientBatchBean.getIndex_Object().getContentID(),docFlows);
				}
				// 通知服务器对此次文件上传操作完成
				String sendEndMsg = "0002"
						+ this.splitSym + "OPTION=" + OptionKey.UPDATE
						+ ",START=END,CONTENTID=" + clientBatchBean.getIndex_Object().getContentID() + ",DMSNAME="
						+ dmsName;
				// The END request uses the same OPTION with START=END and identifies the batch by
				// CONTENTID instead of resending the XML.
				conn.sendMsg(sendEndMsg);
				log.debug("--update-->更新文件上传完成后发送的消息："+sendEndMsg);
				msg = conn.receiveMsg();
				log.debug("--update-->更新文件上传完成后服务端返回："+msg);
				String[] strArray = msg.split(this.splitSym);
				if (strArray[0].equals("0001")) {
					if (strArray[1].equals("SUCCESS")) {
						// For an END reply "0001<<::>>SUCCESS<<::>>info" the result is
						// "SUCCESS<<::>>info". A "0001" reply without SUCCESS leaves the result at
						// "FAIL".
						resultStr = "SUCCESS" + this.splitSym + strArray[2];
					}
				} else {
					// A non-"0001" END reply gives "FAIL<<::>>" followed by the whole reply, so
					// the server's status code stays readable.
					resultStr += this.splitSym + msg;
				}
			} else {
				// If the START request is refused, the server reply is returned as is and no file
				// data is sent.
				resultStr = msg;
			}
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--update-->return:"+resultStr);
		return resultStr;
	}
	

	/**
	 * <p>批次文件上传</p>
	 * 此方法为一次上传批量文件至内容服务器。<BR>
	 * 参数盟约类中需要对批次索引信息和文件列表信息进行设置传入<br>
	 * @param clientBatchBean:ClientBatchBean封装此次操作的业务流水号中间表模块编码登录用户名登录密码以及存储内容信息
	 * @param dmsName:String需要存储内容的逻辑组名称
	 * @return resultStr：String，成功时包含服务端返回的信息，失败时包含内容ID或服务端返回的消息
	 * @throws SunECMException
	 * @throws IOException
	 */
	public String upload(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException  {
		// Unlike update, upload gets the content ID from the server's START reply, then sends the
		// files and the END request on the same connection. Timings for each phase are logged.
		log.debug("--upload-->上传");
		long start = System.currentTimeMillis();//总的开始时间
		// The connection is opened before the file check, which is why the failure branch below
		// has to send "0009" and destroy it itself.
		this.connectToHost(this.ipAddress, this.socketPort);
		//检查参数中的文件是否存在
		if(!this.checkFileExist(clientBatchBean)){
			conn.sendMsg("0009");
			conn.destroy();
			// A missing file or stream returns the string "false", not a FAIL-prefixed message.
			return "false";
		}
		CodeUtil.encodeInBean(clientBatchBean);
		Map<String, InputStream> docFlows = new HashMap<String, InputStream>();
		// 设置MD5码
		MD5Util.addBatchMD5Code(clientBatchBean);
		String resultStr = "", contentID = "FAIL";
		try {
			long beginstart = System.currentTimeMillis();
			long beginend = System.currentTimeMillis();
			log.debug("--upload-->socket连接和校验耗时["+(beginend-beginstart)+"]毫秒");
			long xmlStart = System.currentTimeMillis();
			// Same stream extraction as the public update: stream files get sequential FLOW_ID
			// keys and their InputStreams move into docFlows before the XML is built.
			List<ClientBatchFileBean> ClientBatchFileBeans = clientBatchBean.getDocument_Objects();
			int count = 1;
			for (ClientBatchFileBean batchFileBean : ClientBatchFileBeans) {
				List<ClientFileBean> fileBeans = batchFileBean.getFiles();
				for (ClientFileBean fileBean : fileBeans) {
					if(fileBean.isISDOCFLOW()){
						fileBean.addOtherAtt("FLOW_ID", count+"");
						docFlows.put((count++)+"",fileBean.getDOCFLOW());
						fileBean.setDOCFLOW(null);
					}
				}
			}
			String str = XMLUtil.bean2XML(clientBatchBean);
			long sendStart = System.currentTimeMillis();//发消息的开始地方
			String sendMsg ="0002" + this.splitSym + "OPTION=" + OptionKey.UPLOAD
			+ ",START=START,XML=" + str + ",DMSNAME=" + dmsName + ",USERNAME="
			+ clientBatchBean.getUser() + ",PASSWORD=" + clientBatchBean.getPassWord();
			log.debug("--upload-->组装BEAN的XML耗时["+(sendStart-xmlStart)+"]毫秒" + maskPassword(sendMsg));
			conn.sendMsg(sendMsg);// 将文件列表信息和索引信息发送
			String msg = conn.receiveMsg();// 接收内容服务器返回的信息
			long sendEnd = System.currentTimeMillis();
			log.debug("--upload-->发送耗时["+(sendEnd-sendStart)+"]毫秒");
			log.debug("--upload-->上传文件前返回:"+msg);
			String[] params = msg.split(this.splitSym);
			// 当返回的结果没有出现异常时继续进行文件的上传
			if (params[0].equals("0001")) {
				long filesStart = System.currentTimeMillis();
				contentID = params[1];
				// The result is pre-set to carry the content ID, so a later non-SUCCESS END reply
				// still tells the caller which ID was allocated.
				resultStr = "FAIL" + this.splitSym + contentID;
				clientBatchBean.getIndex_Object().setContentID(contentID);
				if (clientBatchBean.isBreakPoint()) {
					//如果设置为断点续传
					sendBreakClientBatchFileBean(clientBatchBean.getDocument_Objects(),contentID,
							clientBatchBean.getModelCode(), docFlows);
				} else {
					this.sendClientBatchFileBean(clientBatchBean.getDocument_Objects(), contentID, docFlows);
				}
				long filesEnd = System.currentTimeMillis();
				log.debug("--upload-->上传文件耗时["+(filesEnd-filesStart)+"]毫秒");
				// 通知服务器对此次文件上传操作完成
				String sendEndMsg = "0002"
						+ this.splitSym + "OPTION=" + OptionKey.UPLOAD
						+ ",START=END,CONTENTID=" + clientBatchBean.getIndex_Object().getContentID() + ",DMSNAME="
						+ dmsName;
				log.debug("--upload-->上传文件完成"+sendEndMsg);
				conn.sendMsg(sendEndMsg);
				msg = conn.receiveMsg();
				long endMsgReplied = System.currentTimeMillis();
				log.debug("--upload-->上传文件后发送报文耗时["+(endMsgReplied-filesEnd)+"]毫秒, 服务端返回信息"+msg);
				String[] strArray = msg.split(this.splitSym);
				if (strArray[0].equals("0001")) {
					if (strArray[1].equals("SUCCESS")) {
						resultStr = "SUCCESS" + this.splitSym + strArray[2];
					}
				} else {
					// With content ID X and a rejected END, the result is "FAIL<<::>>X<<::>>"
					// followed by the full reply.
					resultStr += this.splitSym + msg;
				}
			} else {
				// A refused START yields "FAIL<<::>>" followed by the reply, and no content ID is
				// taken.
				resultStr = "FAIL" + this.splitSym + msg;
			}
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		long end = System.currentTimeMillis();//总的结束时间
		log.debug("--upload-->上传操作耗时["+(end-start)+"]毫秒");
		log.debug("--upload(over)-->resultStr="+resultStr);
		return resultStr;
	}

	/**
	 * <p>
	 * 对文件列表信息进行校验<br>
	 * 发送数据流<br>
	 * </p>
	 * @param ClientBatchFileBeans
	 * @param contentID
	 * @param docFlows:Map<String, InputStream>文档数据流数组
	 * @throws SunECMException
	 * @throws IOException
	 */
	private void sendClientBatchFileBean(List<ClientBatchFileBean> ClientBatchFileBeans, String contentID,
			Map<String, InputStream> docFlows) throws SunECMException, IOException {
		// Sends each file of every part with the "0003<<::>>" prefix. Path files are sent by name,
		// and stream files with the InputStream found in docFlows under their FLOW_ID. A file with
		// a null name that is not a stream is skipped.
		log.debug("--sendClientBatchFileBean-->发送批次文件 contentID:"+contentID);
		for (ClientBatchFileBean batchFileBean : ClientBatchFileBeans) {
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for (ClientFileBean fileBean : fileBeans) {
				// The order follows the document parts and then the files within each part, as the
				// bean lists them.
				if(fileBean.getFileName() != null && !fileBean.isISDOCFLOW()){
					conn.sendFileData(fileBean.getFileName(), contentID, "0003<<::>>");
				}else if(fileBean.isISDOCFLOW()){
					conn.sendFileData(fileBean.getFileName(), contentID, "0003<<::>>",docFlows.get(fileBean.getOtherAtt().get("FLOW_ID")));
				}
			}
		}
	}
	
	/**
	 * <p>
	 * 断点续传的方式上传
	 * 获取上传成功的文件列表，然后将不属于已上传的文件进行上传
	 * 此处的判断存在一定的弊端：只适用于指定文件名的情况,也就是要求文件名不能有重复的
	 * </p>
	 * @param ClientBatchFileBeans
	 * @param contentID
	 * @param modeCode
	 * @param docFlows:Map<String, InputStream>文档数据流数组
	 * @throws IOException
	 * @throws SunECMException
	 */
	private void sendBreakClientBatchFileBean(
			List<ClientBatchFileBean> ClientBatchFileBeans, String contentID, String modeCode,
			Map<String, InputStream> docFlows) throws IOException, SunECMException {
		// Asks the server which files it already holds for the content ID and sends only the
		// others. Files are matched by name, so duplicate names in a batch are treated as one
		// file.
		log.debug("--sendBreakClientBatchFileBean-->发送批次文件");
		conn.sendMsg("0002" + this.splitSym + "OPTION="
				+ OptionKey.BREAK_POINT + ",CONTENTID=" + contentID
				+ ",MODECODE=" + modeCode);
		// Field 1 of the reply is an XML list of file beans that the server already holds.
		String filesStr = conn.receiveMsg().split(this.splitSym)[1];
		log.debug("--sendBreakClientBatchFileBean-->Break Point Msg is: "+filesStr);
		// 已经上传成功的文件列表
		List<ClientFileBean> completeFiles = XMLUtil
				.xml2list(filesStr, ClientFileBean.class);
		// 获取所有的批次文件
		log.debug("--sendBreakClientBatchFileBean-->统计所有的待上传文件");
		// Only files with a non-null name are collected, so unnamed streams are left out of
		// break-point resending.
		List<ClientFileBean> totalFileBean = new ArrayList<ClientFileBean>();
		for (ClientBatchFileBean batchFileBean : ClientBatchFileBeans) {
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for (ClientFileBean fileBean : fileBeans) {
				if(fileBean.getFileName() != null){
					totalFileBean.add(fileBean);
				}
			}
		}
		log.debug("--sendBreakClientBatchFileBean-->totalFileBean:"+totalFileBean.toString());
		// 将不属于已上传的文件上传
		log.debug("--sendBreakClientBatchFileBean-->将不属于已上传的文件上传");
		// An empty server list means nothing was stored yet, so the normal full send is used, and
		// that one does include unnamed streams.
		if(completeFiles.size()!=0){
			for (ClientFileBean fileBean : totalFileBean) {
				boolean flag = true;
				for (ClientFileBean complteFile : completeFiles) {
					// The local file name is compared with the server's original name. The inner
					// loop does not stop early, so any match clears the flag. With local a.jpg and
					// b.jpg and server entry a.jpg, only b.jpg is sent.
					if (fileBean.getFileName().equals(complteFile.getOrigName())) {
						flag = false;
					}
				}
				// Stream files look up their InputStream through the FLOW_ID attribute that upload
				// or update set.
				if (flag && fileBean.isISDOCFLOW()) {
					conn.sendFileData(fileBean.getFileName(), contentID,
							"0003<<::>>", docFlows.get(fileBean.getOtherAtt().get("FLOW_ID")));
				} else if (flag) {
					conn.sendFileData(fileBean.getFileName(), contentID,
							"0003<<::>>");
				}
			}
		}else{
			this.sendClientBatchFileBean(ClientBatchFileBeans, contentID, docFlows);
		}
	}
	
	/**
	 * <p>校验参数中的文件是否存在</p>
	 * @param clientBatchBean:ClientBatchBean，封装批次信息的对象<br>
	 * @return true表示文件存在，false表示不存在<br>
	 */
	private boolean checkFileExist(ClientBatchBean clientBatchBean){
		// Verifies that each path file exists and is not a directory and that each stream file has
		// a stream. On the way it may copy attributes into the index object's custom map and fill
		// in the file count. It returns false at the first missing item.
		log.debug("--checkFileExist-->校验文件是否存在");
		File file;
		boolean flag = false;
		// The count is only filled in when the amount is null or empty; a caller-supplied amount
		// is left untouched.
		if(clientBatchBean.getIndex_Object().getAmount()==null || "".equals(clientBatchBean.getIndex_Object().getAmount())){
			flag = true;
		}
		int totalFile = 0;
		List<ClientBatchFileBean> batchFileBeans = clientBatchBean.getDocument_Objects();
		for (ClientBatchFileBean clientBatchFileBean : batchFileBeans) {
			List<ClientFileBean> files = clientBatchFileBean.getFiles();
			for (ClientFileBean clientFileBean : files) {
				// For every file in a part whose FilePartName equals the model code, that file's
				// extra attributes become the index object's custom map, so with several such
				// files the last one wins.
				if(clientBatchFileBean.getFilePartName().equals(clientBatchBean.getModelCode())){
					clientBatchBean.getIndex_Object().setCustomMap(clientFileBean.getOtherAtt());
				}
				// A file with a null name that is not a stream is neither checked nor counted.
				if(clientFileBean.getFileName() != null && !clientFileBean.isISDOCFLOW()){
					file = new File(clientFileBean.getFileName());
					if(!file.exists() || file.isDirectory()){
						log.debug("--checkFileExist-->"+file.getPath()+"文件不存在...");
						return false;
					}else{
						if(flag){
							totalFile++;
						}
					}
				}else if(clientFileBean.isISDOCFLOW()){
					if(clientFileBean.getDOCFLOW()==null){
						log.debug("--checkFileExist-->"+clientFileBean.getFileName()+"文件流不存在...");
						return false;
					}else{
						if(flag){
							totalFile++;
						}
					}
				}
			}
		}
		// With an empty amount, two existing path files and one stream file, the amount becomes
		// "3". An early false return leaves the amount unchanged.
		if(flag){
			clientBatchBean.getIndex_Object().setAmount(String.valueOf(totalFile));
		}
		return true;
	}

	/**
	 *<p>高级查询</p>
	 * <p>查询内容(条件)</p>
	 * 此方法接受两个参数，进行内容搜索。<br>
	 * @param heightQuery:ClientHeightQuery，封装模块编码、用户名，查询条件的indexObject和查询结果的起始记录数和需要返回的记录数
	 * @param dmsName:String，要查询内容所在的逻辑组名称 
	 * @return resultStr:String 查询的内容信息。
	 * @throws SunECMException：查询内容（条件）出现异常。<br>
	 * @throws IOException<br>
	 */
	public String heightQuery(ClientHeightQuery heightQuery, String dmsName) throws SunECMException, IOException{
		// Same request pattern as queryBatch, but the query bean supplies the user through
		// getUserName; the raw reply is returned.
		log.debug("--heightQuery-->高级查询");
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "";
		CodeUtil.encodeInBean(heightQuery);
		try {
			String sendMsg = "0002"+this.splitSym+
					"OPTION="+OptionKey.HEIGHT_QUERY+",XML="+XMLUtil.bean2XML(heightQuery)+
					",DMSNAME="+dmsName+",USERNAME="+heightQuery.getUserName()+
					",PASSWORD="+heightQuery.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--heightQuery-->查询时发送的消息："+maskPassword(sendMsg));
			resultStr = conn.receiveMsg();
			log.debug("--heightQuery-->查询时返回的消息："+resultStr);
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--heightQuery-->高级查询(over)");
		return resultStr;
	}
    
	/**
	 *<p>在服务器上获取所有内容模型列表的信息</p>
	 * @return allModelMsg_Client:String
	 * @throws SunECMException：在服务器上获取所有内容模型列表的信息出现异常。<br>
	 * @throws IOException<br>
	 */
	public String getAllModelMsg_Client() throws SunECMException, IOException{
		log.debug("--getAllModelMsg_Client-->客户端获得获取内容模型列表信息");
		// No user data is sent; the request is just the ALLMODELMSG option, and the reply comes
		// back unparsed.
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "";
		try {
			String sendMsg = "0002" + this.splitSym
					+ "OPTION=" + OptionKey.ALLMODELMSG;
			conn.sendMsg(sendMsg);
			log.debug("--getAllModelMsg_Client-->获取内容模型列表信息发送的消息："+sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--getAllModelMsg_Client-->获得获取内容模型列表信息返回的消息："+resultStr);
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--getAllModelMsg_Client-->客户端获得获取内容模型列表信息(over)");
		return resultStr;
	}
    
	/**
	 * <p>获取所有服务器的信息</p>
	 * @return contentServerInfo_Client:String
	 * @throws SunECMException：在服务器上获取服务器信息出现异常。<br>
	 * @throws IOException<br>
	 */
	public String getContentServerInfo_Client() throws SunECMException, IOException{
		log.debug("--getContentServerInfo_Client-->客户端获取所有服务器信息");
		// Like getAllModelMsg_Client, a bare GET_NODE request whose raw reply is returned.
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "";
		try {
			String sendMsg = "0002" + this.splitSym
					+ "OPTION=" + OptionKey.GET_NODE;
			conn.sendMsg(sendMsg);
			log.debug("--getContentServerInfo_Client-->获取所有服务器信息发送的消息："+sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--getContentServerInfo_Client-->获取所有服务器信息返回的消息："+resultStr);
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--getContentServerInfo_Client-->客户端获取所有服务器信息(over)");
		return resultStr;
	}

	/**
	 *<p>获取内容模型模版</p>
	 * <p>获取指定内容模型的模版</p>
	 * @param modeCodes：String[]，模型编码，发送时用“::”连接
	 * @return  服务端返回的消息
	 * @throws SunECMException：在服务器上获取模版出现异常。<br>
	 * @throws IOException<br>
	 */
	public String getModelTemplate_Client(String[] modeCodes) throws SunECMException, IOException{
		log.debug("--getModelTemplate_Client-->客户端获取内容模型模版");
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "";
		try {
			// Every code is followed by "::", including the last: ["A", "B"] becomes "A::B::". An
			// empty array sends an empty MODENAMES value.
			StringBuffer modeNamesStr = new StringBuffer();
			for (String modeCode : modeCodes) {
				modeNamesStr.append(modeCode).append("::");
			}
			String sendMsg = "0002" + this.splitSym
					+ "OPTION=" + OptionKey.METATEMPLATE + ",MODENAMES="
					+ modeNamesStr.toString();
			conn.sendMsg(sendMsg);
			log.debug("--getModelTemplate_Client-->获取内容模型模版发送的消息："+sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--getModelTemplate_Client-->获取内容模型模版返回的消息："+resultStr);
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--getModelTemplate_Client-->客户端获取内容模型模版");
		return resultStr;
	}

	/**
	 *<p>获取登录用户权限</p>
	 * <p>获取指定用户的所有内容模型的操作权限</p>
	 * @param userName:String，用户名
	 * @param passWord:String，密码
	 * @return  permission:String
	 * @throws SunECMException：在服务器上获取权限出现异常。<br>
	 * @throws IOException<br>
	 */
	public String getPermissions_Client(String userName, String passWord)
			throws SunECMException, IOException {
		log.debug("--getPermissions_Client-->客户端获取内容模型权限 userName:"+userName);
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "";
		try {
			// The password is encoded inline while the message is built; the caller passes the
			// plain value.
			String sendMsg = "0002" + this.splitSym
					+ "OPTION=" + OptionKey.PERMISSION + ",USERNAME="
					+ userName + ",PASSWORD=" + CodeUtil.encode(passWord);
			conn.sendMsg(sendMsg);
			log.debug("--getPermissions_Client-->获取内容模型权限发送的消息："+maskPassword(sendMsg));
			resultStr = conn.receiveMsg();
			log.debug("--getModelTemplate_Client-->获取内容模型权限返回的消息："+resultStr);
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--getPermissions_Client-->客户端获取内容模型权限(over)");
		return resultStr;
	}
	
	/**
	 * <p>通过WebService获取动态令牌</p>
	 * @return 服务器返回的令牌
	 * @throws SunECMException 
	 */
	public String getToken(String ipAddress,String tokenCheckValue, String userName,String operationCode) throws SunECMException {
		// Uses the WebService console client instead of the socket, so no connect or "0009"
		// exchange takes place. The ipAddress parameter hides the field, so the address passed
		// here is used and not the constructor's.
		log.debug("--getToken-->客户端获取动态令牌");
		String token="";
		WSConsoleClient consoleClient = new WSConsoleClient();
		// The service address is formed by appending "/webservices/WsInterface" to the argument,
		// so the argument must already contain everything that comes before that path.
		SunEcmConsole console = consoleClient.getEcmConsoleClient(ipAddress+"/webservices/WsInterface", 300000L);
		log.debug("--getToken-->获取动态令牌发送时的参数[tokenCheckValue,userName,operationCode]:"+tokenCheckValue+","+userName+","+operationCode);
		token = console.getToken(tokenCheckValue, userName, operationCode);
		log.debug("--getToken-->获取动态令牌发返回的消息:"+token);
		return token;
	}
	
	/**
	 * <p>向统一接入获取内容存储服务器的地址</p>
	 * @param userName:String，用户名
	 * @param groupName:String，查询的组名
	 * @throws Exception
	 */
	public String inquireDMByGroup(String userName, String groupName) throws Exception {
		log.debug("--inquireDMByGroup-->向统一接入问询内容存储服务器的地址userName:"+userName+"groupName"+groupName);
		// Sends the user and group name under the INQUIREDM option and returns the server's reply
		// without parsing it.
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "";
		try {
			String sendMsg = "0002" + this.splitSym
					+ "OPTION=" + OptionKey.INQUIREDM + ",USERNAME="
					+ userName + ",DMSNAME=" + groupName;
			conn.sendMsg(sendMsg);
			log.debug("--inquireDMByGroup-->向统一接入问询内容存储服务器的地址发送的消息:"+sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--inquireDMByGroup-->向统一接入问询内容存储服务器的地址返回的消息:"+sendMsg);
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--inquireDMByGroup-->向统一接入问询内容存储服务器的地址(over)-->resultStr:"+resultStr);
		return resultStr;
	}

	/**
	 * <p>执行立即迁移的方法</p>
	 * 参数盟约类中需要对批次索引信息和文件列表信息进行设置传入
	 * @param migrateBatchBean 迁移的批次的索引信息和文档列表信息
	 * @param dmsName:String，逻辑组名称
	 * @throws Exception
	 */
	public String immedMigrate(MigrateBatchBean migrateBatchBean, String dmsName) throws Exception {
		log.debug("--immedMigrate-->立即迁移");
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "";
		// The migrate bean is encoded before bean2XML and the user and password getters read it,
		// as with ClientBatchBean in the other methods.
		CodeUtil.encodeInBean(migrateBatchBean);
		try {
			String sendMsg = "0002"+this.splitSym+
					"OPTION="+OptionKey.IMMEDIATEMIGRATE+
					",XML="+XMLUtil.bean2XML(migrateBatchBean)+
					",DMSNAME="+dmsName+
					",USERNAME="+migrateBatchBean.getUser()+
					",PASSWORD="+migrateBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--immedMigrate-->立即迁移发送的消息:"+maskPassword(sendMsg));
			resultStr = conn.receiveMsg();
			log.debug("--immedMigrate-->立即迁移发送的消息:"+resultStr);
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--immedMigrate-->立即迁移(over)");
		return resultStr;
	}
	
	/**
	 * <p>向统一接入问询机构配置信息的服务器信息</p>
	 * @param itemType:String，模块代码
	 * @param insNo:String，机构号
	 * @throws Exception
	 */
	public String queryNodeInfoByGroupIdAndInsNo(String itemType, String insNo) throws Exception {
		log.debug("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息");
		// Sends the model code and institution number under QUERY_NODEINFO_BY_GROUPID_AND_INSNO;
		// the reply is returned as received.
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "";
		try {
			String sendMsg = "0002" + this.splitSym
					+ "OPTION=" + OptionKey.QUERY_NODEINFO_BY_GROUPID_AND_INSNO
					+",MODELCODE=" + itemType + ",INSNO=" + insNo;
			conn.sendMsg(sendMsg);
			log.debug("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息时候发送的信息:"+sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息时候返回的消息:"+sendMsg);
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息(over)-->resultStr:"+resultStr);
		return resultStr;
	}
	
	/**
	 * <p>
	 * 隐藏消息中的密码字段，用于日志输出
	 * </p>
	 * @param msg:String
	 * @return String
	 */
	private String maskPassword(String msg) {
		// Replaces everything from "PASSWORD=" up to the next comma, or to the end of the string
		// when no comma follows. "…,USERNAME=u,PASSWORD=p1" becomes
		// "…,USERNAME=u,PASSWORD=******". Only the log text changes, not the message that is sent.
		if (msg == null) {
			return null;
		}
		return msg.replaceAll("PASSWORD=[^,]*", "PASSWORD=******");
	}
	
	/**
	 * <p>
	 * 获取SSL连接加密标志串
	 * </p>
	 * @return ssl:boolean
	 */
	public boolean isSsl() {
		// Reports the flag that newHost reads at the next connection.
		return ssl;
	}
	
	/**
	 * <p>
	 * 设置SSL连接加密标志串
	 * </p>
	 * @param ssl:boolean
	 */
	public void setSsl(boolean ssl) {
		// Takes effect at the next connectToHost; a connection that is already open keeps its
		// socket type.
		this.ssl = ssl;
	}

	/**
	 * Sends the token under the literal GETAPPINFO option and returns the raw reply; the token
	 * appears unmasked in the debug log.
	 */
	@Override
	public String getAppInfo(String token) throws Exception {
		
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "";
		try {
			String sendMsg = "0002"+this.splitSym+"OPTION=GETAPPINFO,TOKEN="+token;
			conn.sendMsg(sendMsg);
			log.debug("--getAppInfo-->查询时发送的消息："+sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--queryBatch-->查询时返回的消息："+resultStr);
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--getAppInfo()-->查询(over)");
		return resultStr;
	}

	/**
	 * Sends the number under the literal GETLEGANPERM option with the LEGALNO key and returns the
	 * raw reply.
	 */
	@Override
	public String getLeganPerm(String leganNo) throws Exception {
		
		this.connectToHost(this.ipAddress, this.socketPort);
		String resultStr = "";
		try {
			String sendMsg = "0002"+this.splitSym+"OPTION=GETLEGANPERM,LEGALNO="+leganNo;
			conn.sendMsg(sendMsg);
			log.debug("--getAppInfo-->查询时发送的消息："+sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--queryBatch-->查询时返回的消息："+resultStr);
		} finally {
			conn.sendMsg("0009");
			conn.destroy();
		}
		log.debug("--getAppInfo()-->查询(over)");
		return resultStr;
	}
}
