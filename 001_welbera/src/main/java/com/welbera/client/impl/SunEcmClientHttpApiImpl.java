/*
 * Carries out the client operations against a content server over HTTP, using comma-separated
 * KEY=VALUE text messages plus file uploads. Each operation opens a message connection through
 * connectToHost, sends one request built in a StringBuffer and reads one reply. It then destroys
 * the connection in a finally block, so every call shares and replaces the single conn field.
 * Replies are split on "<<::>>": a first field of "0001" means the server handled the request, and
 * the second field holds SUCCESS or another status. Upload and update run a START message, then
 * one file connection per file, then an END message on a fresh message connection.
 */
package com.welbera.client.impl;

import com.welbera.client.SunEcmClientApi;
import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.client.bean.ClientHeightQuery;
import com.welbera.client.bean.HttpConnType;
import com.welbera.client.conn.HttpConn;
import com.welbera.dmserver.bean.MigrateBatchBean;
import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;
import com.welbera.util.CodeUtil;
import com.welbera.util.DMNameConstuct;
import com.welbera.util.Log4JUtil;
import com.welbera.util.OptionKey;
import com.welbera.ws.client.WSConsoleClient;
import com.welbera.ws.internalapi.SunEcmConsole;
import com.welbera.ws.utils.XMLUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.log4j.Logger;

/**
 * java接口
 *
 */
public class SunEcmClientHttpApiImpl implements SunEcmClientApi {

	private static Logger log = Logger.getLogger(SunEcmClientHttpApiImpl.class);

	/**
	 * Current connection. newHost and the file-sending helpers destroy the previous one before
	 * replacing it, and each public method that calls connectToHost destroys it before returning.
	 */
	protected HttpConn conn;
	private String ip;
	private int httpPort;
	/**
	 * Both timeouts are passed to every HttpConn built here, as its connect and request timeouts.
	 */
	private int connTimeOut = 30000;
	private int reqTimeOut = 30000;
	private String serverName = DMNameConstuct.getDM();
	/**
	 * Separator between reply fields; for example "0001<<::>>SUCCESS<<::>>x" splits into "0001",
	 * "SUCCESS" and "x".
	 */
	private String splitSym = "<<::>>";

	/**
	 * The serverName argument replaces the DMNameConstuct default and becomes the path segment
	 * after host and port in both servlet URLs.
	 */
	public SunEcmClientHttpApiImpl(String ip, int httpPort, String serverName) {
		this.ip = ip;
		this.httpPort = httpPort;
		this.serverName = serverName;
	}

	/**
	 * Tries newHost up to five times, pausing 200 ms after each failure. On the fifth failure it
	 * logs and throws CLIENT_CONNECT_TO_SERVER_ERROR, so a caller gets either true with conn ready
	 * or an exception. HttpConnType.MSG selects the message servlet; any other type selects the
	 * file servlet.
	 */
	protected boolean connectToHost(String type) throws SunECMException {
		Log4JUtil.logInfo(log, "--connectToHost-->建立HTTP连接" + type);

		int connectretrytimes = 5;

		for (int i = 0; i < connectretrytimes; i++) {
			if (newHost(type)) {
				return true;
			} else {
				// An interrupt during the pause is only logged, and the loop moves on to the next
				// attempt.
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					Log4JUtil.logDebug(log, "--SunEcmClientHttpApiImpl-->connectToHost-->当前连接次数：" + (i + 1));
				}
			}
			// This check runs after the pause, so the last attempt still waits 200 ms before the
			// exception is thrown.
			if (i == connectretrytimes - 1) {
				Log4JUtil.logWarning(log, "--SunEcmClientHttpApiImpl-->connectToHost-->HTTP连接主机：" + this.ip + " 端口:"
						+ this.httpPort + "失败");
				throw new SunECMException(SunECMExceptionStatus.CLIENT_CONNECT_TO_SERVER_ERROR,
						"--SunEcmClientHttpApiImpl-->connectToHost-->HTTP连接主机：" + this.ip + " 端口:" + httpPort + "失败");
			}
		}
		return false;
	}

	/**
	 * Returns false only when building the URL or the HttpConn throws. A null type also ends here,
	 * because type.equals then throws inside the try.
	 */
	private boolean newHost(String type) {
		Log4JUtil.logInfo(log, "--newHost-->新建连接");
		try {
			String url = "";
			if (type.equals(HttpConnType.MSG)) {
				url = createMsgURL(this.ip, this.httpPort);
			} else {
				url = createFileURL(this.ip, this.httpPort);
			}
			Log4JUtil.logDebug(log, "--newHost-->HTTP连接地址：[" + url + "]");
			// 替换前关闭上一个连接
			if (this.conn != null) {
				this.conn.destroy();
			}
			this.conn = new HttpConn(url, connTimeOut, reqTimeOut);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sends CHECKIN for the batch. Returns "SUCCESS<<::>>" when the reply is 0001 with SUCCESS,
	 * "FAIL" when it is 0001 with another status, and throws for any other first field. The public
	 * update only looks at the text before the first separator.
	 */
	@Override
	public String checkIn(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		Log4JUtil.logInfo(log, "--checkIn-->检入clientBatchBean");
		// 连接
		connectToHost(HttpConnType.MSG);
		String result = "FAIL";
		// 对数据加密
		CodeUtil.encodeInBean(clientBatchBean);
		try {

			StringBuffer insertMsg = new StringBuffer();
			insertMsg.append("OPTION=").append(OptionKey.CHECKIN).append(",");
			// The bean is serialized after CodeUtil.encodeInBean, so the XML and the PASSWORD
			// field both come from the encoded bean.
			insertMsg.append("XML=").append(XMLUtil.bean2XML(clientBatchBean)).append(",");
			insertMsg.append("DMSNAME=").append(dmsName).append(",");
			insertMsg.append("USERNAME=").append(clientBatchBean.getUser()).append(",");
			insertMsg.append("PASSWORD=").append(clientBatchBean.getPassWord());
			conn.sendMsg(insertMsg.toString());
			// The message is logged after it is sent, with its PASSWORD value masked.
			Log4JUtil.logInfo(log, "--checkIn-->检入发送的消息：" + maskPassword(insertMsg.toString()));
			String msg = conn.receiveMsg();
			Log4JUtil.logInfo(log, "--checkIn-->检入返回的消息：" + msg);
			String[] strArray = msg.split(splitSym);
			// A 0001 reply must have at least two fields for the status check.
			if (strArray[0].equals("0001")) {
				if (strArray[1].equals("SUCCESS")) {
					result = "SUCCESS" + splitSym;
				} else {
					result = "FAIL";
				}
			} else {
				Log4JUtil.logWarning(log, "检入时发生异常...异常代码：" + msg);
				throw new SunECMException("检入时发生异常...异常代码：" + msg);
			}
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--checkIn(over)-->检入" + result);
		return result;
	}

	/**
	 * Sends CHECKOUT and returns "SUCCESS<<::>>" or "FAIL<<::>>" followed by the reply's third
	 * field. The public update stores that field as the batch's check token. A 0001 reply
	 * therefore needs three fields; any other first field throws.
	 */
	@Override
	public String checkOut(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		Log4JUtil.logInfo(log, "--checkOut-->检出 clientBatchBean");
		// 连接
		connectToHost(HttpConnType.MSG);
		String result = "FAIL";
		// 对数据加密
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			StringBuffer checkOutMsg = new StringBuffer();
			checkOutMsg.append("OPTION=").append(OptionKey.CHECKOUT).append(",");
			checkOutMsg.append("XML=").append(XMLUtil.bean2XML(clientBatchBean)).append(",");
			checkOutMsg.append("DMSNAME=").append(dmsName).append(",");
			checkOutMsg.append("USERNAME=").append(clientBatchBean.getUser()).append(",");
			checkOutMsg.append("PASSWORD=").append(clientBatchBean.getPassWord());
			conn.sendMsg(checkOutMsg.toString());
			Log4JUtil.logDebug(log, "--checkOut-->检出发送的消息：" + maskPassword(checkOutMsg.toString()));

			String msg = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--checkOut-->检出返回的消息：" + msg);
			String[] strArray = msg.split(splitSym);
			if (strArray[0].equals("0001")) {
				if (strArray[1].equals("SUCCESS")) {
					result = "SUCCESS" + splitSym + strArray[2];
				} else {
					result = "FAIL" + splitSym + strArray[2];
				}
			} else {
				throw new SunECMException("检出时发生异常...异常代码：" + msg);
			}
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--checkOut-->检出(over)-->result:" + result);
		return result;
	}

	/**
	 * Sends DEL with the encoded batch and credentials, and returns the server's reply text
	 * unparsed.
	 */
	@Override
	public String delete(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		Log4JUtil.logInfo(log, "--delete-->删除 clientBatchBean");
		// 连接
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		// 对数据进行加密
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			StringBuffer deleteMsg = new StringBuffer();
			deleteMsg.append("OPTION=").append(OptionKey.DEL).append(",");
			deleteMsg.append("XML=").append(XMLUtil.bean2XML(clientBatchBean)).append(",");
			deleteMsg.append("DMSNAME=").append(dmsName).append(",");
			deleteMsg.append("USERNAME=").append(clientBatchBean.getUser()).append(",");
			deleteMsg.append("PASSWORD=").append(clientBatchBean.getPassWord());
			conn.sendMsg(deleteMsg.toString());
			Log4JUtil.logDebug(log, "--delete-->删除时发送的消息：" + maskPassword(deleteMsg.toString()));
			resultStr = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--delete-->删除时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--delete(over)");
		return resultStr;
	}

	/**
	 * Sends only the ALLMODELMSG option with no credentials and returns the reply text as
	 * received.
	 */
	@Override
	public String getAllModelMsg_Client() throws Exception {
		Log4JUtil.logInfo(log, "--getAllModelMsg_Client-->获取内容模型列表信息");
		// 连接
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			StringBuffer getAllModelMsg_Client = new StringBuffer();
			getAllModelMsg_Client.append("OPTION=").append(OptionKey.ALLMODELMSG);
			conn.sendMsg(getAllModelMsg_Client.toString());
			Log4JUtil.logDebug(log, "--getAllModelMsg_Client-->获取内容模型列表信息时发送的消息："
					+ getAllModelMsg_Client.toString());
			resultStr = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--getAllModelMsg_Client-->获取内容模型列表信息时返回的消息："
					+ resultStr);
		}
			finally {			
				conn.destroy();
			}
		
		

		Log4JUtil.logInfo(log, "--getAllModelMsg_Client(over)");
		return resultStr;
	}

	/**
	 * Sends only the GET_NODE option and returns the reply text as received.
	 */
	@Override
	public String getContentServerInfo_Client() throws Exception {
		Log4JUtil.logInfo(log, "--getContentServerInfo_Client-->获取所有服务器信息");
		// 连接
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			StringBuffer getContentServerInfo_Client = new StringBuffer();
			getContentServerInfo_Client.append("OPTION=").append(OptionKey.GET_NODE);
			conn.sendMsg(getContentServerInfo_Client.toString());
			Log4JUtil.logDebug(log, "--getContentServerInfo_Client-->获取所有服务器时发送的消息："
					+ getContentServerInfo_Client.toString());
			resultStr = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--getContentServerInfo_Client-->获取所有服务器时返回的消息："
					+ resultStr);
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--getContentServerInfo_Client-->获取所有服务器信息(over)");
		return resultStr;
	}

	/**
	 * Joins the codes with "::", leaving a trailing separator: ["A","B"] gives "MODENAMES=A::B::",
	 * and an empty array gives "MODENAMES=". Returns the raw reply.
	 */
	@Override
	public String getModelTemplate_Client(String[] modeCodes) throws Exception {
		Log4JUtil.logInfo(log, "--getModelTemplate_Client-->获取内容模型模版");
		// 连接
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			StringBuffer modeNamesStr = new StringBuffer();
			for (String modeCode : modeCodes) {
				modeNamesStr.append(modeCode).append("::");
			}
			StringBuffer getModelTemplate_Client = new StringBuffer();
			getModelTemplate_Client.append("OPTION=").append(OptionKey.METATEMPLATE).append(",");
			getModelTemplate_Client.append("MODENAMES=").append(modeNamesStr.toString());
			conn.sendMsg(getModelTemplate_Client.toString());
			Log4JUtil.logDebug(log, "--getModelTemplate_Client-->获取内容模型模版时发送的消息："
					+ getModelTemplate_Client.toString());
			resultStr = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--getModelTemplate_Client-->获取内容模型模版时返回的消息："
					+ resultStr);
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--getModelTemplate_Client-->获取内容模型模版(over)");
		return resultStr;
	}

	/**
	 * The password is encoded here with CodeUtil.encode, because there is no bean for encodeInBean
	 * to work on. The reply is returned unparsed.
	 */
	@Override
	public String getPermissions_Client(String userName, String passWord) throws Exception {
		Log4JUtil.logInfo(log, "--getPermissions_Client-->获得内容模型权限获取 username:" + userName);
		// 连接
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			StringBuffer getPermissions_Client = new StringBuffer();
			getPermissions_Client.append("OPTION=").append(OptionKey.PERMISSION).append(",");
			getPermissions_Client.append("USERNAME=").append(userName).append(",");
			getPermissions_Client.append("PASSWORD=").append(CodeUtil.encode(passWord));
			conn.sendMsg(getPermissions_Client.toString());
			Log4JUtil.logDebug(log, "--getPermissions_Client-->获得内容模型权限时发送的消息："
					+ maskPassword(getPermissions_Client.toString()));
			resultStr = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--getPermissions_Client-->获得内容模型权限时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--getPermissions_Client-->获得内容模型权限获取(over)");
		return resultStr;
	}

	/**
	 * Goes through the web-service console client instead of conn, so no HTTP message connection
	 * is opened or destroyed here.
	 */
	@Override
	public String getToken(String ipAddress, String tokenCheckValue, String userName, String operationCode)
			throws Exception {
		Log4JUtil.logInfo(log, "--getToken-->获得令牌");
		String token = "FAIL";
		WSConsoleClient consoleClient = new WSConsoleClient();
		// The service path is appended to ipAddress as given, and the timeout is 300 * 1000L =
		// 300000.
		SunEcmConsole console = consoleClient.getEcmConsoleClient(ipAddress + "/webservices/WsInterface", 300 * 1000L);
		token = console.getToken(tokenCheckValue, userName, operationCode);
		Log4JUtil.logInfo(log, "--getToken-->获得令牌 token:" + token);
		return token;
	}

	/**
	 * Sends HEIGHT_QUERY with the query bean's XML and the bean's own user name and password, and
	 * returns the reply text unparsed.
	 */
	public String heightQuery(ClientHeightQuery heightQuery, String dmsName) throws Exception {
		Log4JUtil.logInfo(log, "--heightQuery-->高级查询");
		// 连接
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		// 对数据进行加密
		CodeUtil.encodeInBean(heightQuery);
		try {
			StringBuffer qeuryMsg = new StringBuffer();
			// Logs the XML after encodeInBean has run, so the debug output shows the encoded form.
			log.debug(XMLUtil.bean2XML(heightQuery));
			qeuryMsg.append("OPTION=").append(OptionKey.HEIGHT_QUERY).append(",");
			qeuryMsg.append("XML=").append(XMLUtil.bean2XML(heightQuery)).append(",");
			qeuryMsg.append("DMSNAME=").append(dmsName).append(",");
			qeuryMsg.append("USERNAME=").append(heightQuery.getUserName()).append(",");
			qeuryMsg.append("PASSWORD=").append(heightQuery.getPassWord());
			conn.sendMsg(qeuryMsg.toString());
			Log4JUtil.logDebug(log, "--heightQuery-->高级查询时发送的消息：" + maskPassword(qeuryMsg.toString()));
			resultStr = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--heightQuery-->高级查询时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--heightQuery-->高级查询(over)");
		return resultStr;
	}

	/**
	 * The group name travels in the DMSNAME field, and no password is sent.
	 */
	@Override
	public String inquireDMByGroup(String userName, String groupName) throws Exception {
		Log4JUtil.logInfo(log, "--inquireDMByGroup-->向统一接入问询内容存储服务器的地址");
		// 连接
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			StringBuffer inquireDMBuf = new StringBuffer();
			inquireDMBuf.append("OPTION=").append(OptionKey.INQUIREDM).append(",");
			inquireDMBuf.append("USERNAME=").append(userName).append(",");
			inquireDMBuf.append("DMSNAME=").append(groupName);
			conn.sendMsg(inquireDMBuf.toString());
			Log4JUtil.logDebug(log, "--inquireDMByGroup-->查询内容存储服务器的地址时发送的消息："
					+ inquireDMBuf.toString());
			resultStr = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--inquireDMByGroup-->查询内容存储服务器的地址时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--inquireDMByGroup-->向统一接入问询内容存储服务器的地址(over)");
		return resultStr;
	}

	/**
	 * Encodes the password before connecting. Returns "SUCCESS" only for a 0001 reply with
	 * SUCCESS; a reply of null or the text "null" throws.
	 */
	@Override
	public String login(String userName, String password) throws Exception {
		password = CodeUtil.encode(password);
		Log4JUtil.logInfo(log, "--login-->登录userName" + userName);
		// 连接
		connectToHost(HttpConnType.MSG);
		String resultMsg = "FAIL";
		try {
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("OPTION=").append(OptionKey.LOGIN).append(",").append("USERNAME=").append(userName)
					.append(",").append("PASSWORD=").append(password);
			conn.sendMsg(sbuf.toString());
			Log4JUtil.logDebug(log, "--login-->登录时发送的消息：" + maskPassword(sbuf.toString()));
			String msg = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--login-->登录时返回的消息：" + msg);
			// Checked before split, since a null reply could not be split.
			if (msg == null || "null".equals(msg)) {
				Log4JUtil.logWarning(log, "--login-->登陆失败-->msg=" + msg);
				throw new SunECMException("--login-->登陆失败");
			}
			String[] strArray = msg.split(splitSym);
			// A first field other than 0001 is not an error here: the method returns "FAIL"
			// without throwing.
			if (strArray[0].equals("0001")) {
				if (strArray[1].equals("SUCCESS")) {
					resultMsg = "SUCCESS";
				} else {
					Log4JUtil.logWarning(log, "登陆失败");
				}
			}
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--login-->登录(over)-->resultMsg:" + resultMsg);
		return resultMsg;
	}

	/**
	 * Returns "FAIL" for a first field other than 0001, "SUCCESS" for 0001 with SUCCESS, and
	 * throws for 0001 with any other status.
	 */
	@Override
	public String logout(String userName) throws Exception {
		Log4JUtil.logInfo(log, "--logout-->登出userName" + userName);
		// 连接
		connectToHost(HttpConnType.MSG);
		String resultMsg = "FAIL";
		try {
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("OPTION=").append(OptionKey.LOGOUT).append(",").append("USERNAME=").append(userName);
			conn.sendMsg(sbuf.toString());
			Log4JUtil.logDebug(log, "--logout-->登出时发送的消息：" + sbuf.toString());

			String msg = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--logout-->登出时返回的消息：" + msg);
			String[] strArray = msg.split(splitSym);
			if (strArray[0].equals("0001")) {
				if (strArray[1].equals("SUCCESS")) {
					resultMsg = "SUCCESS";
				} else {
					Log4JUtil.logWarning(log, "登出异常");
					throw new SunECMException("登出异常");
				}
			}
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--logout-->登出(over)");
		return resultMsg;
	}

	/**
	 * Unlike checkIn or queryBatch, this neither encodes the bean nor sends USERNAME or PASSWORD.
	 * It sends only the option, the XML and DMSNAME, and returns the raw reply.
	 */
	@Override
	public String operAnnotation(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		Log4JUtil.logInfo(log, "--operAnnotation-->批注操作 clientBatchBean");
		// 连接
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			StringBuffer qeuryMsg = new StringBuffer();
			qeuryMsg.append("OPTION=").append(OptionKey.A_OR_U_ANNOTATION).append(",");
			qeuryMsg.append("XML=").append(XMLUtil.bean2XML(clientBatchBean)).append(",");
			qeuryMsg.append("DMSNAME=").append(dmsName);
			conn.sendMsg(qeuryMsg.toString());
			Log4JUtil.logDebug(log, "--operAnnotation-->批注操作时发送的消息：" + qeuryMsg.toString());
			resultStr = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--operAnnotation-->批注操作时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--operAnnotation-->批注操作(over)");
		return resultStr;
	}

	/**
	 * Like operAnnotation, this sends the bean's XML without encoding or credentials and returns
	 * the raw reply.
	 */
	@Override
	public String queryAnnotation(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		Log4JUtil.logInfo(log, "--queryAnnotation-->批注查询");
		// 连接
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			StringBuffer queryMsg = new StringBuffer();
			queryMsg.append("OPTION=").append(OptionKey.ANNOTATION).append(",");
			queryMsg.append("XML=").append(XMLUtil.bean2XML(clientBatchBean)).append(",");
			queryMsg.append("DMSNAME=").append(dmsName);
			conn.sendMsg(queryMsg.toString());
			Log4JUtil.logDebug(log, "--queryAnnotation-->批注查询时发送的消息：" + queryMsg.toString());
			resultStr = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--queryAnnotation-->批注查询时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--queryAnnotation-->批注查询(over)");
		return resultStr;
	}

	/**
	 * Encodes the batch, sends QUERY with its credentials and returns the reply text unparsed.
	 */
	@Override
	public String queryBatch(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		Log4JUtil.logInfo(log, "--queryBatch-->查询");
		// 连接
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		// 对数据进行加密
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			StringBuffer queryMsg = new StringBuffer();
			queryMsg.append("OPTION=").append(OptionKey.QUERY).append(",");
			queryMsg.append("XML=").append(XMLUtil.bean2XML(clientBatchBean)).append(",");
			queryMsg.append("DMSNAME=").append(dmsName).append(",");
			queryMsg.append("USERNAME=").append(clientBatchBean.getUser()).append(",");
			queryMsg.append("PASSWORD=").append(clientBatchBean.getPassWord());
			conn.sendMsg(queryMsg.toString());
			Log4JUtil.logDebug(log, "--queryBatch-->查询时发送的消息：" + maskPassword(queryMsg.toString()));
			resultStr = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--queryBatch-->查询时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--queryBatch-->查询(over)");
		return resultStr;
	}

	/**
	 * Checks the files and adds MD5 codes, then runs the private update. With isAutoCheck it wraps
	 * that call in checkOut and checkIn. Returns "FAIL<<::>>707" when a file is missing, otherwise
	 * the private update's result.
	 */
	@Override
	public String update(ClientBatchBean clientBatchBean, String dmsName, boolean isAutoCheck) throws Exception {
		Log4JUtil.logInfo(log, "--update-->更新");
		// 连接
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		// 检查文件是否存在
		if (!checkFileExist(clientBatchBean)) {
			// The early return skips every finally, so the connection opened above is destroyed
			// here.
			conn.destroy();
			return "FAIL" + splitSym + "707";
		}
		// 增加MD5校验码
		MD5Util.addBatchMD5Code(clientBatchBean);

		if (isAutoCheck) {
			// 自动检出锁定
			// 加密前的password
			String OldPassWord = clientBatchBean.getPassWord();
			// checkOut opens its own connection; newHost inside it destroys the one opened at the
			// top of this method.
			String checkOutMsg = checkOut(clientBatchBean, dmsName);
			if (!checkOutMsg.split(splitSym)[0].equals("SUCCESS")) {
				Log4JUtil.logWarning(log, "批次[" + clientBatchBean.getIndex_Object().getContentID() + "]自动检出失败:"
						+ checkOutMsg);
				throw new SunECMException("批次[" + clientBatchBean.getIndex_Object().getContentID() + "]自动检出失败:"
						+ checkOutMsg);
			}
			// The part after the first separator is the third reply field returned by checkOut,
			// which the server expects back as the check token.
			clientBatchBean.setCheckToken(checkOutMsg.split(splitSym)[1]);
			Log4JUtil.logDebug(log, "--update-->批次[" + clientBatchBean.getIndex_Object().getContentID()
					+ "]自动检出成功...");
			try {
				// 检出成功，则调用更新方法
				clientBatchBean.setPassWord(OldPassWord);
				resultStr = update(clientBatchBean, dmsName);
				Log4JUtil.logDebug(log, "--update-->自动检入检出更新返回结果：" + resultStr);
			} finally {
				// Runs even when the update throws, so a checked-out batch is always checked in
				// again. A checkIn failure throws from the finally block and replaces any
				// exception from the update.
				clientBatchBean.setPassWord(OldPassWord);
				String checkInMsg = checkIn(clientBatchBean, dmsName);

				if (!checkInMsg.split(splitSym)[0].equals("SUCCESS")) {
					Log4JUtil.logWarning(log, "批次[" + clientBatchBean.getIndex_Object().getContentID() + "]自动检入失败:"
							+ checkInMsg);
					throw new SunECMException("批次[" + clientBatchBean.getIndex_Object().getContentID() + "]自动检入失败:"
							+ checkInMsg);
				}
			}
			Log4JUtil.logDebug(log, "--update-->批次[" + clientBatchBean.getIndex_Object().getContentID()
					+ "]自动检入成功...");
		} else {
			resultStr = update(clientBatchBean, dmsName);
			Log4JUtil.logDebug(log, "--update-->手动检入检出更新返回结果：" + resultStr);
		}
		Log4JUtil.logInfo(log, "--update-->更新(over)");
		return resultStr;
	}

	/**
	 * Sends UPDATE START with the batch XML, uploads the files, then sends UPDATE END with the
	 * content ID. Returns "SUCCESS" for 0001 with SUCCESS, "FAIL" for 0001 with another status,
	 * "FAIL<<::>>" plus the reply for any other END answer, and the raw START reply when START is
	 * refused.
	 */
	private String update(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		Log4JUtil.logInfo(log, "--update-->更新");
		String resultStr = "FAIL";
		Log4JUtil.logDebug(log, "--update-->更新时的报文:" + XMLUtil.bean2XML(clientBatchBean));
		// 连接
		connectToHost(HttpConnType.MSG);
		// 对数据进行加密
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			StringBuffer insertMsg = new StringBuffer();
			insertMsg.append("OPTION=").append(OptionKey.UPDATE).append(",");
			insertMsg.append("START=").append("START").append(",");
			insertMsg.append("XML=").append(XMLUtil.bean2XML(clientBatchBean)).append(",");
			insertMsg.append("DMSNAME=").append(dmsName).append(",");
			insertMsg.append("USERNAME=").append(clientBatchBean.getUser()).append(",");
			insertMsg.append("PASSWORD=").append(clientBatchBean.getPassWord());
			conn.sendMsg(insertMsg.toString());

			String msg = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--update-->更新前建立连接时服务端返回：" + msg);
			String[] msgArray = msg.split(splitSym);
			// When START is refused, no files are sent and the raw reply is returned.
			if (msgArray[0].equals("0001")) {
				// The breakpoint path sends its BREAK_POINT query on the same message connection
				// that carried START, before any file connection replaces it.
				if (clientBatchBean.isBreakPoint()) {
					this.sendBreakClientBatchFileBean(clientBatchBean.getDocument_Objects(), clientBatchBean
							.getIndex_Object().getContentID(), clientBatchBean.getModelCode());
				} else {
					this.sendClientBatchFileBean(clientBatchBean.getDocument_Objects(), clientBatchBean
							.getIndex_Object().getContentID());
				}
				// The file helpers leave conn pointing at a file-servlet connection, so a new
				// message connection is needed for END.
				connectToHost(HttpConnType.MSG);
				StringBuffer updateOkMsg = new StringBuffer();
				updateOkMsg.append("OPTION=").append(OptionKey.UPDATE).append(",");
				updateOkMsg.append("START=").append("END").append(",");
				updateOkMsg.append("CONTENTID=").append(clientBatchBean.getIndex_Object().getContentID()).append(",");
				updateOkMsg.append("DMSNAME=").append(dmsName).append(",");
				updateOkMsg.append("USERNAME=").append(clientBatchBean.getUser()).append(",");
				updateOkMsg.append("PASSWORD=").append(clientBatchBean.getPassWord());
				conn.sendMsg(updateOkMsg.toString());
				msg = conn.receiveMsg();
				Log4JUtil.logDebug(log, "--update-->更新文件上传完成后服务端返回：" + msg);
				String[] strArray = msg.split(splitSym);
				if (strArray[0].equals("0001")) {
					if (strArray[1].equals("SUCCESS")) {
						resultStr = "SUCCESS";
					}
				} else {
					resultStr += splitSym + msg;
				}
			} else {
				resultStr = msg;
			}
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "update-->更新(over)-->resultStr=" + resultStr);
		return resultStr;
	}

	/**
	 * 上传
	 * 
	 * @param clientBatchBean
	 * @param dmsName
	 */
	@Override
	public String upload(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		// Unlike update, the file check here runs before any connection is opened. The ID in the
		// START reply is then used for the file uploads and the END message.
		Log4JUtil.logInfo(log, "--upload-->上传");

		// 检查文件是否存在
		if (!checkFileExist(clientBatchBean)) {
			// Returns plain "FAIL" with no separator, and no connection exists yet to destroy.
			return "FAIL";
		}
		// 对数据进行加密
		CodeUtil.encodeInBean(clientBatchBean);
		// 增加MD5校验码
		MD5Util.addBatchMD5Code(clientBatchBean);
		Log4JUtil.logDebug(log, "--upload-->上传开始");
		String reslutMsg = "FAIL";
		StringBuffer uploadMsg = new StringBuffer();
		uploadMsg.append("OPTION=").append(OptionKey.UPLOAD).append(",");
		uploadMsg.append("START=").append("START").append(",");
		uploadMsg.append("XML=").append(XMLUtil.bean2XML(clientBatchBean)).append(",");
		uploadMsg.append("DMSNAME=").append(dmsName);
		uploadMsg.append(",USERNAME=").append(clientBatchBean.getUser()).append(",");
		uploadMsg.append("PASSWORD=").append(clientBatchBean.getPassWord());
		// 连接
		this.connectToHost(HttpConnType.MSG);
		try {

			Log4JUtil.logDebug(log, "--upload-->上传文件前发送的信息：" + maskPassword(uploadMsg.toString()));

			conn.sendMsg(uploadMsg.toString());
			String returnMsg = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--upload-->上传文件前返回的信息：" + returnMsg);
			String[] params = returnMsg.split(splitSym);
			String contentID = "FAIL";

			// A refused START returns "FAIL<<::>>" plus the reply; the finally block still
			// destroys the connection.
			if (!params[0].equals("0001")) {
				return "FAIL" + splitSym + returnMsg;
			}
			if (params[0].equals("0001")) {
				contentID = params[1];
				// Preset so that a failed END still reports the content ID, for example
				// "FAIL<<::>>id".
				reslutMsg = "FAIL" + splitSym + contentID;
				// Stored in the bean because the END message reads the ID back from the index
				// object.
				clientBatchBean.getIndex_Object().setContentID(contentID);
				long start = System.currentTimeMillis();
				if (clientBatchBean.isBreakPoint()) {
					this.sendBreakClientBatchFileBean(clientBatchBean.getDocument_Objects(), contentID, clientBatchBean
							.getModelCode());
				} else {
					this.sendClientBatchFileBean(clientBatchBean.getDocument_Objects(), contentID);
				}

				long end = System.currentTimeMillis();
				Log4JUtil.logDebug(log, "--upload-->上传文件耗时毫秒：" + (end - start));

			}
			// The file helpers replaced conn with file connections, so END needs a new message
			// connection.
			this.connectToHost(HttpConnType.MSG);
			StringBuffer updateOkMsg = new StringBuffer();
			updateOkMsg.append("OPTION=").append(OptionKey.UPLOAD).append(",");
			updateOkMsg.append("START=").append("END").append(",");
			updateOkMsg.append("CONTENTID=").append(clientBatchBean.getIndex_Object().getContentID()).append(",");
			updateOkMsg.append("DMSNAME=").append(dmsName).append(",");
			updateOkMsg.append("USERNAME=").append(clientBatchBean.getUser()).append(",");
			updateOkMsg.append("PASSWORD=").append(clientBatchBean.getPassWord());
			conn.sendMsg(updateOkMsg.toString());
			Log4JUtil.logDebug(log, "--SunEcmClientHttpApiImpl-->upload-->上传文件后发送的消息" + maskPassword(updateOkMsg.toString()));
			returnMsg = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--SunEcmClientHttpApiImpl-->upload-->上传文件后返回的消息" + returnMsg);

			String[] strArray = returnMsg.split(splitSym);
			if (strArray[0].equals("0001")) {
				if (strArray[1].equals("SUCCESS")) {
					// A successful END reply must carry a third field, which is returned after the
					// separator.
					reslutMsg = "SUCCESS" + splitSym + strArray[2];
				}
			} else {
				// A non-0001 END reply is appended after the ID, giving "FAIL<<::>>id<<::>>reply".
				reslutMsg += splitSym + returnMsg;
			}
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--upload-->上传(over)-->reslutMsg=" + reslutMsg);
		return reslutMsg;

	}

	/**
	 * 上传ClientBatchFileBeans
	 * 
	 * @param ClientBatchFileBeans
	 * @param contentID
	 * @throws SunECMException
	 * @throws IOException
	 * @throws ClientProtocolException
	 * @throws UnsupportedEncodingException
	 */
	private void sendClientBatchFileBean(List<ClientBatchFileBean> ClientBatchFileBeans, String contentID)
			throws UnsupportedEncodingException, ClientProtocolException, IOException, SunECMException {
		// Uploads every file with a non-null name, each over its own new file-servlet connection;
		// files with a null name are skipped. conn is left pointing at the last file connection,
		// or at the caller's connection if nothing was sent.
		Log4JUtil.logDebug(log, "--sendClientBatchFileBean-->上传文件contentID:" + contentID);
		for (ClientBatchFileBean batchFileBean : ClientBatchFileBeans) {
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for (ClientFileBean fileBean : fileBeans) {
				if (fileBean.getFileName() != null) {
					String url = createFileURL(ip, httpPort);
					Log4JUtil.logDebug(log, "--SunEcmClientHttpApiImpl-->sendClientBatchFileBean-->上传文件的地址："
							+ url);
					this.conn.destroy();
					this.conn = new HttpConn(url, connTimeOut, reqTimeOut);
					this.conn.sendFileData(fileBean.getFileName(), contentID, null);
				}
			}
		}
	}

	/**
	 * 断点续传
	 * 
	 * @param ClientBatchFileBeans
	 * @param contentID
	 * @param modeCode
	 * @throws SunECMException
	 * @throws IOException
	 * @throws UnsupportedEncodingException
	 */
	private void sendBreakClientBatchFileBean(List<ClientBatchFileBean> ClientBatchFileBeans, String contentID,
			String modeCode) throws UnsupportedEncodingException, IOException, SunECMException {
		// Asks the server which files of this content ID are already stored, then uploads only the
		// named files not in that list.
		Log4JUtil.logDebug(log, "--sendBreakClientBatchFileBean-->断点上传文件contentID:" + contentID);
		conn.sendMsg("OPTION=" + OptionKey.BREAK_POINT + ",CONTENTID=" + contentID + ",MODECODE=" + modeCode);
		// The reply's second field is read as an XML list of ClientFileBean entries for files the
		// server already has.
		String filesStr = conn.receiveMsg().split(splitSym)[1];
		Log4JUtil.logDebug(log, "--SunEcmClientHttpApiImpl-->sendBreakClientBatchFileBean-->断点续传返回消息："
				+ filesStr);
		List<ClientFileBean> completeFiles = XMLUtil.xml2list(filesStr, ClientFileBean.class);
		List<ClientFileBean> totalFileBean = new ArrayList<ClientFileBean>();
		for (ClientBatchFileBean batchFileBean : ClientBatchFileBeans) {
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for (ClientFileBean fileBean : fileBeans) {
				if (fileBean.getFileName() != null) {
					totalFileBean.add(fileBean);
				}
			}
		}
		// Matching compares exact getFileName strings. With local a, b and c and server list [a],
		// only b and c are sent. An empty server list sends every file.
		if (completeFiles.size() != 0) {
			boolean flag = true;
			for (ClientFileBean fileBean : totalFileBean) {
				flag = true;
				for (ClientFileBean complteFile : completeFiles) {
					if (fileBean.getFileName().equals(complteFile.getFileName())) {
						flag = false;
					}
				}
				if (flag) {
					String url = createFileURL(ip, httpPort);
					Log4JUtil.logDebug(log,
							"--SunEcmClientHttpApiImpl-->sendBreakClientBatchFileBean-->上传文件的地址：" + url);
					this.conn.destroy();
					this.conn = new HttpConn(url, connTimeOut, reqTimeOut);
					this.conn.sendFileData(fileBean.getFileName(), contentID, null);
				}
			}
		} else {
			// With nothing on the server yet, this falls back to the plain upload of all files.
			this.sendClientBatchFileBean(ClientBatchFileBeans, contentID);
		}

	}

	/**
	 * Returns false on the first named file that is missing or is a directory. When the index
	 * amount is null or empty, it counts every existing named file and stores that count as the
	 * amount.
	 */
	private boolean checkFileExist(ClientBatchBean clientBatchBean) {
		Log4JUtil.logInfo(log, "--checkFileExist-->校验文件是否存在,并统计文件数");
		// 判断amount
		boolean flag = false;
		// An amount the caller already set is kept as-is. With an empty amount and parts holding
		// two and one named files, the amount becomes "3".
		if (clientBatchBean.getIndex_Object().getAmount() == null
				|| "".equals(clientBatchBean.getIndex_Object().getAmount())) {
			flag = true;
		}
		int totalFile = 0;
		List<ClientBatchFileBean> batchFileBeans = clientBatchBean.getDocument_Objects();
		for (ClientBatchFileBean clientBatchFileBean : batchFileBeans) {
			List<ClientFileBean> files = clientBatchFileBean.getFiles();
			for (ClientFileBean clientFileBean : files) {
				// For each file in the part whose name equals the model code, that file's other
				// attributes become the index custom map, so the last such file wins.
				if (clientBatchFileBean.getFilePartName().equals(clientBatchBean.getModelCode())) {
					clientBatchBean.getIndex_Object().setCustomMap(clientFileBean.getOtherAtt());
				}
				if (clientFileBean.getFileName() != null) {
					File file = new File(clientFileBean.getFileName());
					if (!file.exists() || file.isDirectory()) {
						Log4JUtil.logDebug(log, "--checkFileExist-->" + file.getPath() + "文件不存在");
						return false;
					} else {
						if (flag) {
							totalFile++;
						}
					}
				}
			}
		}
		if (flag) {
			clientBatchBean.getIndex_Object().setAmount(String.valueOf(totalFile));
		}

		return true;
	}

	private String createMsgURL(String ip, int httpPort) {
		Log4JUtil.logInfo(log, "--createMsgURL-->建立消息连接");
		return "http://" + ip + ":" + httpPort + "/" + serverName + "/servlet/httpReqDispacher";
	}

	/**
	 * Replaces everything from "PASSWORD=" up to the next comma, for example
	 * "USERNAME=u,PASSWORD=abc" becomes "USERNAME=u,PASSWORD=******". PASSWORD is the last field
	 * in these messages, so it masks to the end.
	 */
	private String maskPassword(String msg) {
		if (msg == null) {
			return null;
		}
		return msg.replaceAll("PASSWORD=[^,]*", "PASSWORD=******");
	}

	/**
	 * Same layout as createMsgURL, but ending in "/servlet/httpFileReceive".
	 */
	private String createFileURL(String ip, int httpPort) {
		Log4JUtil.logInfo(log, "--createFileURL-->建立文件连接");
		return "http://" + ip + ":" + httpPort + "/" + serverName + "/servlet/httpFileReceive";
	}

	/**
	 * 立即迁移
	 * 
	 * @param migrateBatchBean
	 * @param dmsName
	 */
	@Override
	public String immedMigrate(MigrateBatchBean migrateBatchBean, String dmsName) throws Exception {
		// Encodes the migration bean, sends IMMEDIATEMIGRATE with the bean's user name and
		// password, and returns the reply text unparsed.
		Log4JUtil.logInfo(log, "--immedMigrate-->立即迁移");
		// 连接
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		// 对数据进行加密
		CodeUtil.encodeInBean(migrateBatchBean);
		try {
			StringBuffer qeuryMsg = new StringBuffer();
			qeuryMsg.append("OPTION=").append(OptionKey.IMMEDIATEMIGRATE).append(",");
			qeuryMsg.append("XML=").append(XMLUtil.bean2XML(migrateBatchBean)).append(",");
			qeuryMsg.append("DMSNAME=").append(dmsName).append(",");
			qeuryMsg.append("USERNAME=").append(migrateBatchBean.getUserName()).append(",");
			qeuryMsg.append("PASSWORD=").append(migrateBatchBean.getPassWord());
			conn.sendMsg(qeuryMsg.toString());
			Log4JUtil.logDebug(log, "--SunEcmClientHttpApiImpl-->immedMigrate-->立即迁移发送的消息：" + maskPassword(qeuryMsg.toString()));
			resultStr = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--SunEcmClientHttpApiImpl-->immedMigrate-->立即迁移返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--immedMigrate-->立即迁移(over)");
		return resultStr;
	}

	/**
	 * Sends MODELCODE and INSNO without credentials and returns the reply as received. The initial
	 * value is null rather than "FAIL".
	 */
	@Override
	public String queryNodeInfoByGroupIdAndInsNo(String itemType, String insNo) throws Exception {
		Log4JUtil.logInfo(log, "--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息,modelCode" + itemType
				+ "insNo" + insNo);
		// 连接
		connectToHost(HttpConnType.MSG);
		String resultStr = null;
		try {
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("OPTION=").append(OptionKey.QUERY_NODEINFO_BY_GROUPID_AND_INSNO).append(",")
					.append("MODELCODE=").append(itemType).append(",").append("INSNO=").append(insNo);
			conn.sendMsg(sbuf.toString());
			Log4JUtil.logDebug(log, "--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息"
					+ sbuf.toString());
			resultStr = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息"
					+ resultStr);
		} finally {
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息(over)-->resultStr:"
				+ resultStr);
		return resultStr;
	}

}
