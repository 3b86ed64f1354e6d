/*
 * Client side of SunEcmClientApi that talks to a content server over one WSConn opened in the
 * constructor. Each operation builds a comma-separated KEY=value request that starts with OPTION=,
 * sends it, and reads one reply. The reply is either returned raw or split on splitSym: a first
 * part of "0001" counts as accepted, and the second part carries SUCCESS or another status. Upload
 * and update take three steps: a START=START request with the batch XML, then the files (all of
 * them, or only those the server lacks when the batch is marked for breakpoint upload), then a
 * START=END request naming the content ID. getToken alone uses a separate console web-service
 * client instead of the connection.
 */
package com.welbera.client.impl;

import com.welbera.client.SunEcmClientApi;
import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.client.bean.ClientHeightQuery;
import com.welbera.client.conn.WSConn;
import com.welbera.dmserver.bean.MigrateBatchBean;
import com.welbera.exception.SunECMException;
import com.welbera.util.CodeUtil;
import com.welbera.util.Log4JUtil;
import com.welbera.util.OptionKey;
import com.welbera.ws.client.WSConsoleClient;
import com.welbera.ws.internalapi.SunEcmConsole;
import com.welbera.ws.utils.XMLUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * WS客户端接口实现
 */
public class SunEcmClientWebserviceApiImpl implements SunEcmClientApi {

	private Logger log = Logger.getLogger(SunEcmClientWebserviceApiImpl.class);

	/** 连接处理对象 */
	private WSConn conn;

	/** 消息的推断，用以作为消息分割判断依据 */
	private String splitSym = "<<::>>";

	/**
	 * 构造函数初始化连接
	 * 
	 * @param ip
	 * @param httpPort
	 * @param serverName
	 */
	public SunEcmClientWebserviceApiImpl(String ip, int httpPort,
			String serverName) {
		// The single connection that every method shares. Each request is written with sendMsg and
		// its reply is read with receiveMsg before the method returns, so a method's reply is the
		// next message read after its send.
		conn = new WSConn(ip, httpPort, serverName);
	}

	/**
	 * Checks a batch in. It encodes the bean with CodeUtil, sends its XML with the DMS name and
	 * the bean's user and password, and then reads the reply. "0001<<::>>SUCCESS" yields
	 * "SUCCESS<<::>>". Any other "0001" reply yields "FAIL". A reply whose first part is not
	 * "0001" is logged and thrown as SunECMException.
	 */
	@Override
	public String checkIn(ClientBatchBean clientBatchBean, String dmsName)
			throws Exception {
		Log4JUtil.logInfo(log, "--checkIn-->检入");
		String result = "FAIL";
		// Runs before bean2XML and before getUser and getPassWord are read, so whatever
		// CodeUtil.encodeInBean changes in the bean is what goes into the XML and into the
		// USERNAME and PASSWORD fields.
		CodeUtil.encodeInBean(clientBatchBean);
		String sendMsg = "OPTION=" + OptionKey.CHECKIN + ",XML="
				+ XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName
				+ ",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD="
				+ clientBatchBean.getPassWord();
		conn.sendMsg(sendMsg);
		Log4JUtil.logDebug(log, "--checkIn-->检入时发送的消息：" + sendMsg);
		String msg = conn.receiveMsg();
		Log4JUtil.logDebug(log, "--checkIn-->检入时返回的消息：" + msg);
		String[] strArray = msg.split(splitSym);
		if (strArray[0].equals("0001")) {
			if (strArray[1].equals("SUCCESS")) {
				// The trailing separator is kept here. String.split drops the trailing empty
				// string, so the check split(splitSym)[0] in update still sees "SUCCESS".
				result = "SUCCESS" + splitSym;
			} else {
				result = "FAIL";
			}
			Log4JUtil.logInfo(log, "--checkIn-->检入(over)-->result:" + result);
			return result;
		} else {
			Log4JUtil.logWarning(log, "--checkIn-->检入时发生异常,异常代码：" + msg);
			throw new SunECMException("--checkIn-->检入时发生异常,异常代码：" + msg);
		}
	}

	/**
	 * Checks a batch out with the same request shape as checkIn, but keeps the third reply part.
	 * "0001<<::>>SUCCESS<<::>>T" becomes "SUCCESS<<::>>T", and update stores T as the check token.
	 * A "0001" reply with another status becomes "FAIL<<::>>" plus that third part. A non-"0001"
	 * reply is thrown.
	 */
	@Override
	public String checkOut(ClientBatchBean clientBatchBean, String dmsName)
			throws Exception {
		Log4JUtil.logInfo(log, "--checkOut-->检出");
		String result = "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		String sendMsg = "OPTION=" + OptionKey.CHECKOUT + ",XML="
				+ XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName
				+ ",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD="
				+ clientBatchBean.getPassWord();
		conn.sendMsg(sendMsg);
		Log4JUtil.logDebug(log, "--checkOut-->检出时发送的消息：" + sendMsg);
		String msg = conn.receiveMsg();
		Log4JUtil.logDebug(log, "--checkOut-->检出时返回的消息：" + msg);
		String[] strArray = msg.split(splitSym);
		if (strArray[0].equals("0001")) {
			if (strArray[1].equals("SUCCESS")) {
				result = "SUCCESS" + splitSym + strArray[2];
			} else {
				result = "FAIL" + splitSym + strArray[2];
			}
			Log4JUtil.logInfo(log, "--checkOut-->检出(over)-->result:" + result);
			return result;
		} else {
			Log4JUtil.logWarning(log, "--checkOut-->检出时发生异常,异常代码：" + msg);
			throw new SunECMException("--checkOut-->检出时发生异常,异常代码：" + msg);
		}
	}

	/**
	 * Sends a delete request built like the one in checkIn and returns the server reply unparsed,
	 * so the caller must read the "0001" code and the status itself.
	 */
	@Override
	public String delete(ClientBatchBean clientBatchBean, String dmsName)
			throws Exception {
		Log4JUtil.logInfo(log, "--delete-->删除");
		String resultStr = "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		String sendMsg = "OPTION=" + OptionKey.DEL + ",XML="
				+ XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName
				+ ",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD="
				+ clientBatchBean.getPassWord();
		conn.sendMsg(sendMsg);
		Log4JUtil.logDebug(log, "--delete-->删除时发送的消息：" + sendMsg);
		resultStr = conn.receiveMsg();
		Log4JUtil.logInfo(log, "--delete-->删除时返回的消息：" + resultStr);
		return resultStr;
	}

	/**
	 * Requests the content model list with only the OPTION key. Like every raw-reply method here,
	 * the "FAIL" default is overwritten by the reply and never returned.
	 */
	@Override
	public String getAllModelMsg_Client() throws Exception {
		Log4JUtil.logInfo(log, "--getAllModelMsg_Client-->获取内容模型列表信息");
		String resultStr = "FAIL";
		String sendMsg = "OPTION=" + OptionKey.ALLMODELMSG;
		conn.sendMsg(sendMsg);
		Log4JUtil.logDebug(log, "--getAllModelMsg_Client-->获取内容模型列表信息时发送的消息："
				+ sendMsg);
		resultStr = conn.receiveMsg();
		Log4JUtil.logInfo(log, "--getAllModelMsg_Client-->获取内容模型列表信息时返回的消息："
				+ resultStr);
		return resultStr;
	}

	/**
	 * Requests information on all servers with only the OPTION key and returns the reply as read.
	 */
	@Override
	public String getContentServerInfo_Client() throws Exception {
		Log4JUtil.logInfo(log, "--getContentServerInfo_Client-->获取所有服务器信息");
		String resultStr = "FAIL";
		String sendMsg = "OPTION=" + OptionKey.GET_NODE;
		conn.sendMsg(sendMsg);
		Log4JUtil.logDebug(log, "--getContentServerInfo_Client-->获取所有服务器信息时发送的消息："
				+ sendMsg);
		resultStr = conn.receiveMsg();
		Log4JUtil.logInfo(log, "--getContentServerInfo_Client-->获取所有服务器信息时返回的消息："
				+ resultStr);
		return resultStr;
	}

	@Override
	public String getModelTemplate_Client(String[] modeCodes) throws Exception {
		Log4JUtil.logInfo(log, "--getModelTemplate_Client-->获取内容模型模版");
		String resultStr = "FAIL";
		StringBuffer modeNamesStr = new StringBuffer();
		for (String modeCode : modeCodes) {
			// Each code is followed by "::", so {"A","B"} gives MODENAMES=A::B::. An empty array
			// sends MODENAMES= with nothing after it.
			modeNamesStr.append(modeCode).append("::");
		}
		String sendMsg = "OPTION=" + OptionKey.METATEMPLATE + ",MODENAMES="
				+ modeNamesStr.toString();
		conn.sendMsg(sendMsg);
		Log4JUtil.logDebug(log, "--getModelTemplate_Client-->获取内容模型模版时发送的消息："
				+ sendMsg);
		resultStr = conn.receiveMsg();
		Log4JUtil.logInfo(log, "--getModelTemplate_Client-->获取内容模型模版时返回的消息："
				+ resultStr);
		return resultStr;
	}

	@Override
	public String getPermissions_Client(String userName, String passWord)
			throws Exception {
		Log4JUtil.logInfo(log, "--getPermissions_Client-->获取内容模型权限");
		String resultStr = "FAIL";
		// Only the password goes through CodeUtil.encode here; the user name is sent as given.
		String sendMsg = "OPTION=" + OptionKey.PERMISSION + ",USERNAME="
				+ userName + ",PASSWORD=" + CodeUtil.encode(passWord);
		conn.sendMsg(sendMsg);
		Log4JUtil.logDebug(log, "--getPermissions_Client-->获取内容模型权限时发送的消息："
				+ sendMsg);
		resultStr = conn.receiveMsg();
		Log4JUtil.logInfo(log, "--getPermissions_Client-->获取内容模型权限时返回的消息："
				+ resultStr);
		return resultStr;
	}

	/**
	 * Does not use conn. It builds a console web-service client at ipAddress plus
	 * "/webservices/WsInterface", passing 5 * 60 * 1000L = 300000 (five minutes in milliseconds).
	 * It returns whatever the console's getToken returns.
	 */
	@Override
	public String getToken(String ipAddress, String tokenCheckValue,
			String userName, String operationCode) throws Exception {
		Log4JUtil.logInfo(log, "--getToken-->获取令牌");
		String token = "FAIL";
		WSConsoleClient consoleClient = new WSConsoleClient();
		SunEcmConsole console = consoleClient.getEcmConsoleClient(ipAddress
				+ "/webservices/WsInterface", 5 * 60 * 1000L);
		token = console.getToken(tokenCheckValue, userName, operationCode);
		Log4JUtil.logInfo(log, "--getToken-->获取令牌(over)-->token:" + token);
		return token;
	}

	@Override
	public String heightQuery(ClientHeightQuery heightQuery, String dmsName)
			throws Exception {
		Log4JUtil.logInfo(log, "--heightQuery-->高级查询");
		String resultStr = "FAIL";
		// The query bean is encoded in place before bean2XML. bean2XML then runs twice, once for
		// the debug line and once for the request, and the reply is returned raw.
		CodeUtil.encodeInBean(heightQuery);
log.debug(XMLUtil.bean2XML(heightQuery));
		String sendMsg = "OPTION=" + OptionKey.HEIGHT_QUERY + ",XML="
				+ XMLUtil.bean2XML(heightQuery) + ",DMSNAME=" + dmsName
				+ ",USERNAME=" + heightQuery.getUserName() + ",PASSWORD="
				+ heightQuery.getPassWord();
		conn.sendMsg(sendMsg);
		Log4JUtil.logDebug(log, "--heightQuery-->高级查询时发送的消息：" + sendMsg);
		resultStr = conn.receiveMsg();
		Log4JUtil.logInfo(log, "--heightQuery-->高级查询时返回的消息：" + resultStr);
		return resultStr;
	}

	@Override
	public String inquireDMByGroup(String userName, String groupName)
			throws Exception {
		Log4JUtil.logInfo(log, "--inquireDMByGroup-->向统一接入问询内容存储服务器的地址");
		String resultStr = "FAIL";
		// The group name is sent under the DMSNAME key, and the raw reply is returned.
		String sendMsg = "OPTION=" + OptionKey.INQUIREDM + ",USERNAME="
				+ userName + ",DMSNAME=" + groupName;
		conn.sendMsg(sendMsg);
		Log4JUtil.logDebug(log, "--inquireDMByGroup-->向统一接入问询内容存储服务器的地址时发送的消息："
				+ sendMsg);
		resultStr = conn.receiveMsg();
		Log4JUtil.logInfo(log, "--inquireDMByGroup-->向统一接入问询内容存储服务器的地址时返回的消息："
				+ resultStr);
		return resultStr;
	}

	@Override
	public String login(String userName, String password) throws Exception {
		// The password is encoded first, so both the request and its debug log carry the encoded
		// value.
		password = CodeUtil.encode(password);
		Log4JUtil.logInfo(log, "--login-->登录 userName:" + userName);
		String resultMsg = "FAIL";
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("OPTION=" + OptionKey.LOGIN + ",USERNAME=").append(userName)
				.append(",PASSWORD=").append(password);
		conn.sendMsg(sbuf.toString());
		Log4JUtil.logDebug(log, "--login-->登录时发送的消息：" + sbuf.toString());
		String msg = conn.receiveMsg();
		Log4JUtil.logDebug(log, "--login-->登录时返回的消息：" + msg);
		// A null reply, or the literal text "null", is treated as a failed login and thrown; every
		// other reply ends in a returned string.
		if (msg == null || "null".equals(msg)) {
			throw new SunECMException("--SunEcmClientSocketApiImpl-->login-->登陆失败");
		}
		String[] strArray = msg.split(splitSym);
		// Only "0001<<::>>SUCCESS" gives "SUCCESS". A "0001" reply with another status logs a
		// warning, and a non-"0001" reply passes silently. Both return "FAIL" without throwing,
		// unlike checkIn.
		if (strArray[0].equals("0001")) {
			if (strArray[1].equals("SUCCESS")) {
				resultMsg = "SUCCESS";
			} else {
				Log4JUtil.logWarning(log, "登陆失败");
			}
		}
		Log4JUtil.logInfo(log, "--login-->登录(over)-->resultMsg:" + resultMsg);
		return resultMsg;
	}

	@Override
	public String logout(String userName) throws Exception {
		Log4JUtil.logInfo(log, "--logout-->登出 userName:" + userName);
		String resultMsg = "FAIL";
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("OPTION=" + OptionKey.LOGOUT + ",USERNAME=").append(
				userName);
		conn.sendMsg(sbuf.toString());
		Log4JUtil.logDebug(log, "--logout-->登出时发送的消息：" + sbuf.toString());
		String msg = conn.receiveMsg();
		Log4JUtil.logDebug(log, "--logout-->登出时返回的消息：" + msg);
log.debug(msg);
		String[] strArray = msg.split(splitSym);
		// Unlike login, a "0001" reply with a status other than SUCCESS is thrown. A reply whose
		// first part is not "0001" falls through and returns "FAIL".
		if (strArray[0].equals("0001")) {
			if (strArray[1].equals("SUCCESS")) {
				resultMsg = "SUCCESS";
			} else {
				Log4JUtil.logWarning(log, "登出异常");
				throw new SunECMException("登出异常");
			}
		}
		Log4JUtil.logInfo(log, "--logout-->登出(over)-->resultMsg:" + resultMsg);
		return resultMsg;
	}

	/**
	 * Sends the annotation add-or-update request without CodeUtil.encodeInBean and without
	 * USERNAME or PASSWORD keys, only the bean XML and the DMS name, and returns the raw reply.
	 */
	@Override
	public String operAnnotation(ClientBatchBean clientBatchBean, String dmsName)
			throws Exception {
		Log4JUtil.logInfo(log, "--operAnnotation-->批注操作");
		String resultStr = "FAIL";
		String sendMsg = "OPTION=" + OptionKey.A_OR_U_ANNOTATION + ",XML="
				+ XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName;
		conn.sendMsg(sendMsg);
		resultStr = conn.receiveMsg();
		Log4JUtil.logInfo(log, "--operAnnotation-->批注操作(over)-->resultStr:"
				+ resultStr);
		return resultStr;
	}

	/**
	 * Same request shape as operAnnotation, with the annotation-query option. The reply is
	 * returned raw, and nothing is logged at debug level.
	 */
	@Override
	public String queryAnnotation(ClientBatchBean clientBatchBean,
			String dmsName) throws Exception {
		Log4JUtil.logInfo(log, "--queryAnnotation-->批注查询");
		String resultStr = "FAIL";
		String sendMsg = "OPTION=" + OptionKey.ANNOTATION + ",XML="
				+ XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName;
		conn.sendMsg(sendMsg);
		resultStr = conn.receiveMsg();
		Log4JUtil.logInfo(log, "--queryAnnotation-->批注查询(over)-->resultStr:"
				+ resultStr);
		return resultStr;
	}

	/**
	 * Same encode-then-send shape as delete, using the QUERY option; the reply is returned raw.
	 */
	@Override
	public String queryBatch(ClientBatchBean clientBatchBean, String dmsName)
			throws Exception {
		Log4JUtil.logInfo(log, "--queryBatch-->查询");
		String resultStr = "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		String sendMsg = "OPTION=" + OptionKey.QUERY + ",XML="
				+ XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName
				+ ",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD="
				+ clientBatchBean.getPassWord();
		conn.sendMsg(sendMsg);
		Log4JUtil.logDebug(log, "--queryBatch-->查询时发送的消息：" + sendMsg);
		resultStr = conn.receiveMsg();
		Log4JUtil.logInfo(log, "--queryBatch-->查询时返回的消息：" + resultStr);
		return resultStr;
	}

	/**
	 * Validates the files and adds MD5 codes, then runs the private update. With isAutoCheck the
	 * update runs between a checkOut and a checkIn of the same bean; without it the update runs
	 * directly.
	 */
	@Override
	public String update(ClientBatchBean clientBatchBean, String dmsName,
			boolean isAutoCheck) throws Exception {
		Log4JUtil.logInfo(log, "--update-->更新");
		String resultStr = "FAIL";
		if (!checkFileExist(clientBatchBean)) {
			// A missing file returns "FAIL<<::>>707" before any request is sent, though
			// checkFileExist may already have set the bean's custom map.
			return "FAIL" + splitSym + "707";
		}
		// MD5 codes are added after the file check and before any encoding or XML conversion, so
		// they are part of the XML the private update sends.
		MD5Util.addBatchMD5Code(clientBatchBean);
		if (isAutoCheck) {
			// The password is captured before checkOut because checkOut, update and checkIn each
			// pass the bean through CodeUtil.encodeInBean. It is put back before each later call
			// so every call starts from the same value.
			String OldPassWord = clientBatchBean.getPassWord();
			String checkOutMsg = checkOut(clientBatchBean, dmsName);
			if (checkOutMsg.split(splitSym)[0].equals("SUCCESS")) {
				// Example: checkOut returns "SUCCESS<<::>>T". Part [1], T, is stored as the bean's
				// check token before the update request builds its XML.
				clientBatchBean.setCheckToken(checkOutMsg.split(splitSym)[1]);
				Log4JUtil.logDebug(
						log,
						"--update-->批次["
								+ clientBatchBean.getIndex_Object()
										.getContentID() + "]自动检出成功...");
			} else {
				Log4JUtil.logWarning(
						log,
						"--update-->批次["
								+ clientBatchBean.getIndex_Object()
										.getContentID() + "]自动检出失败:"
								+ checkOutMsg);
				// A failed checkOut is thrown before anything is uploaded, so no checkIn is
				// attempted for it.
				throw new SunECMException("--update-->批次["
						+ clientBatchBean.getIndex_Object().getContentID()
						+ "]自动检出失败:" + checkOutMsg);
			}
			// The finally block checks the batch in even when the private update throws. If that
			// checkIn then fails, its SunECMException is thrown from finally and replaces any
			// exception the update raised.
			try {
				clientBatchBean.setPassWord(OldPassWord);
				resultStr = update(clientBatchBean, dmsName);
				Log4JUtil.logDebug(log, "--update-->自动检入检出更新返回结果："
						+ resultStr);
			} finally {
				clientBatchBean.setPassWord(OldPassWord);
				String checkInMsg = checkIn(clientBatchBean, dmsName);
				if (!checkInMsg.split(splitSym)[0].equals("SUCCESS")) {
					Log4JUtil.logWarning(
							log,
							"--update-->批次["
									+ clientBatchBean.getIndex_Object()
											.getContentID() + "]自动检入失败:"
									+ checkInMsg);
					throw new SunECMException("--update-->批次["
							+ clientBatchBean.getIndex_Object().getContentID()
							+ "]自动检入失败:" + checkInMsg);
				}
			}
			Log4JUtil.logDebug(
					log,
					"--update-->批次["
							+ clientBatchBean.getIndex_Object()
									.getContentID() + "]自动检入成功...");
		} else {
			// Without auto-check, no checkOut or checkIn is sent; the bean is updated with
			// whatever check token it already carries.
			resultStr = update(clientBatchBean, dmsName);
			Log4JUtil.logDebug(log, "--update-->手动检入检出更新返回结果：" + resultStr);
		}
		Log4JUtil.logInfo(log, "--update-->更新(over)");
		return resultStr;
	}

	/**
	 * 和服务器打交道,实现断点上传
	 * 
	 * @param clientBatchBean
	 *            批次信息
	 * @param dmsName
	 *            内容存储服务器AP提供的标识
	 * @return
	 * @throws SunECMException
	 * @throws IOException
	 */
	private String update(ClientBatchBean clientBatchBean, String dmsName)
			throws SunECMException, IOException {
		// Results of the three-step exchange: a handshake reply that is not "0001" is returned as
		// is. An end reply "0001<<::>>SUCCESS" gives "SUCCESS", and a "0001" end reply with
		// another status gives "FAIL". An end reply with another code X gives "FAIL<<::>>X".
		Log4JUtil.logInfo(log, "--update-->更新");
		String resultStr = "FAIL";
		// The bean is encoded here on every call, including calls made after checkOut already
		// encoded it.
		CodeUtil.encodeInBean(clientBatchBean);
		String sendMsg = "OPTION=" + OptionKey.UPDATE + ",START=START,XML="
				+ XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName
				+ ",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD="
				+ clientBatchBean.getPassWord();
		conn.sendMsg(sendMsg);
		Log4JUtil.logDebug(log, "--update-->更新前建立连接时发送的消息：" + sendMsg);
		String msg = conn.receiveMsg();
		Log4JUtil.logDebug(log, "--update-->更新前建立连接时返回的消息：" + msg);
		String[] msgArray = msg.split(splitSym);
		if (msgArray[0].equals("0001")) {
			// isBreakPoint selects the resume path, which asks the server which files it already
			// holds and sends only the rest; otherwise every named file is sent.
			if (clientBatchBean.isBreakPoint()) {
				sendBreakClientBatchFileBean(
						clientBatchBean.getDocument_Objects(),
						clientBatchBean.getIndex_Object().getContentID(),
						clientBatchBean.getModelCode());
			} else {
				sendClientBatchFileBean(clientBatchBean.getDocument_Objects(),
						clientBatchBean.getIndex_Object().getContentID());
			}
			// 文件传完后发送START=END消息,做更新收尾工作
			String sendEndMsg = "OPTION=" + OptionKey.UPDATE
					+ ",START=END,CONTENTID="
					+ clientBatchBean.getIndex_Object().getContentID()
					+ ",DMSNAME=" + dmsName + ",USERNAME="
					+ clientBatchBean.getUser() + ",PASSWORD="
					+ clientBatchBean.getPassWord();
			// The end message takes the content ID from the bean's index object, the same ID the
			// files were sent under.
			conn.sendMsg(sendEndMsg);
			Log4JUtil.logDebug(log, "--update-->更新文件上传完成后发送的消息："
					+ sendEndMsg);
			msg = conn.receiveMsg();
			Log4JUtil.logDebug(log, "--update-->更新文件上传完成后返回的消息：" + msg);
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
		Log4JUtil.logInfo(log, "--update-->更新(over)-->resultStr:" + resultStr);
		return resultStr;
	}

	/**
	 * Unlike update, upload takes the content ID from the handshake reply. In "0001<<::>>ID", part
	 * [1] becomes the ID, which is stored in the bean's index object and used for the files and
	 * the START=END message.
	 */
	@Override
	public String upload(ClientBatchBean clientBatchBean, String dmsName)
			throws Exception {
		Log4JUtil.logInfo(log, "--upload-->上传");
		if (!checkFileExist(clientBatchBean)) {
			// Returns a bare "FAIL" when a file is missing, without the 707 code that update
			// appends.
			return "FAIL";
		}
		MD5Util.addBatchMD5Code(clientBatchBean);
		String reslutMsg = "FAIL";// 返回的信息，结果加msg
		CodeUtil.encodeInBean(clientBatchBean);
		StringBuffer uploadMsg = new StringBuffer();
		uploadMsg.append(
				"OPTION=" + OptionKey.UPLOAD + ",START=START,XML="
						+ XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME="
						+ dmsName).append(
				",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD="
						+ clientBatchBean.getPassWord());
		conn.sendMsg(uploadMsg.toString());
		Log4JUtil.logDebug(log, "--upload-->上传文件前发送的消息："
				+ uploadMsg.toString());
		String returnMsg = conn.receiveMsg();
		Log4JUtil.logDebug(log, "--upload-->上传文件前返回的信息：" + returnMsg);
		String[] params = returnMsg.split(splitSym);
		String contentID = "FAIL";// 如果已经生成Id，则更新reslutMsg=id
		// A handshake whose first part is not "0001" returns "FAIL<<::>>" plus the whole reply,
		// and no files are sent.
		if (!params[0].equals("0001")) {
			return "FAIL" + splitSym + returnMsg;
		} else {
			if (params[0].equals("0001")) {
				contentID = params[1];
				// From here on the default result names the ID, so a failed finish still tells the
				// caller which content ID was assigned.
				reslutMsg = "FAIL" + splitSym + contentID;
				clientBatchBean.getIndex_Object().setContentID(contentID);
				if (clientBatchBean.isBreakPoint()) {
					sendBreakClientBatchFileBean(
							clientBatchBean.getDocument_Objects(), contentID,
							clientBatchBean.getModelCode());
				} else {
					sendClientBatchFileBean(
							clientBatchBean.getDocument_Objects(), contentID);
				}
			}
		}
		String sendMsg = "OPTION=" + OptionKey.UPLOAD + ",START=END,CONTENTID="
				+ clientBatchBean.getIndex_Object().getContentID() + ",DMSNAME="
				+ dmsName + ",USERNAME=" + clientBatchBean.getUser()
				+ ",PASSWORD=" + clientBatchBean.getPassWord();
		conn.sendMsg(sendMsg);
		Log4JUtil.logDebug(log, "--upload-->上传文件完成后发送的消息：" + sendMsg);
		returnMsg = conn.receiveMsg();
		Log4JUtil.logDebug(log, "--upload-->上传文件完成后返回的信息：" + returnMsg);
		String[] strArray = returnMsg.split(splitSym);
		// Example with ID 42: "0001<<::>>SUCCESS<<::>>X" gives "SUCCESS<<::>>X"; "0001<<::>>FAIL"
		// leaves "FAIL<<::>>42"; and a reply "E" gives "FAIL<<::>>42<<::>>E".
		if (strArray[0].equals("0001")) {
			if (strArray[1].equals("SUCCESS")) {
				reslutMsg = "SUCCESS" + splitSym + strArray[2];
			}
		} else {
			reslutMsg += splitSym + returnMsg;
		}
		Log4JUtil.logInfo(log, "--upload-->上传(over)-->reslutMsg:" + reslutMsg);
		return reslutMsg;
	}

	/**
	 * 上传文件信息
	 * 
	 * @param ClientBatchFileBeans
	 * @param contentID
	 * @throws IOException
	 */
	private void sendClientBatchFileBean(
			List<ClientBatchFileBean> ClientBatchFileBeans, String contentID)
			throws IOException {
		Log4JUtil.logInfo(log, "--sendClientBatchFileBean-->上传文件 contentID:"
				+ contentID);
		// Walks every document and file in order, sending each file with a non-null name under the
		// given content ID. Files with a null name are skipped, so a document may contribute no
		// data.
		for (ClientBatchFileBean batchFileBean : ClientBatchFileBeans) {
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for (ClientFileBean fileBean : fileBeans) {
				if (fileBean.getFileName() != null) {
					conn.sendFileData(fileBean.getFileName(), contentID, null);
				}
			}
		}
	}

	/**
	 * 断点上传文件信息
	 * 
	 * @param ClientBatchFileBeans
	 * @param contentID
	 * @param modeCode
	 * @throws IOException
	 */
	private void sendBreakClientBatchFileBean(
			List<ClientBatchFileBean> ClientBatchFileBeans, String contentID,
			String modeCode) throws IOException {
		Log4JUtil.logInfo(log, "--sendBreakClientBatchFileBean-->断点上传文件");
		// Asks the server which files of this content ID and model it already holds. Part [1] of
		// the reply is parsed as an XML list of ClientFileBean.
		conn.sendMsg("OPTION=" + OptionKey.BREAK_POINT + ",CONTENTID="
				+ contentID + ",MODECODE=" + modeCode);
		// Requires a reply with at least two parts; part [0] is not examined.
		String filesStr = conn.receiveMsg().split(splitSym)[1];
		Log4JUtil.logDebug(log, "--sendBreakClientBatchFileBean-->Break Point Msg is: "
				+ filesStr);
		List<ClientFileBean> completeFiles = XMLUtil.xml2list(filesStr,
				ClientFileBean.class);
		// Collects the named local files from all documents into one list so they can be compared
		// with the server's list.
		List<ClientFileBean> totalFileBean = new ArrayList<ClientFileBean>();
		for (ClientBatchFileBean batchFileBean : ClientBatchFileBeans) {
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for (ClientFileBean fileBean : fileBeans) {
				if (fileBean.getFileName() != null) {
					totalFileBean.add(fileBean);

				}
			}
		}
		// 服务器没有已上传的文件时，全部上传
		if (completeFiles.size() != 0) {
			for (ClientFileBean fileBean : totalFileBean) {
				boolean flag = true;
				// Matching is by exact file-name string, and a local file whose name equals any
				// server entry is skipped. Example: local a, b and c against server a leaves b and
				// c to send.
				for (ClientFileBean complteFile : completeFiles) {
					if (fileBean.getFileName().equals(complteFile.getFileName())) {
						flag = false;
					}
				}
				// 如果为TRUE说明没上传,则传文件
				if (flag) {
					conn.sendFileData(fileBean.getFileName(), contentID, null);
				}
			}
		} else {
			// This walks the original document list rather than totalFileBean, applying the same
			// null-name filter.
			this.sendClientBatchFileBean(ClientBatchFileBeans, contentID);
		}
	}

	/**
	 * 校验文件是否存在
	 * 
	 * @param clientBatchBean
	 *            批次信息
	 * @return
	 */
	private boolean checkFileExist(ClientBatchBean clientBatchBean) {
		// Checks that every named file exists and is not a directory. As side effects it fills in
		// the file amount and the custom attributes of the bean's index object.
		Log4JUtil.logInfo(log, "--checkFileExist-->校验文件是否存在");
		boolean flag = false;
		// Only an amount that is null or empty gets counted and written; a preset amount is left
		// unchanged even if it differs from the file count.
		if (clientBatchBean.getIndex_Object().getAmount() == null
				|| "".equals(clientBatchBean.getIndex_Object().getAmount())) {
			flag = true;
		}
		int totalFile = 0;
		List<ClientBatchFileBean> batchFileBeans = clientBatchBean
				.getDocument_Objects();
		for (ClientBatchFileBean clientBatchFileBean : batchFileBeans) {
			List<ClientFileBean> files = clientBatchFileBean.getFiles();
			for (ClientFileBean clientFileBean : files) {
				// 检测PartName跟模型名称一不一样，一样则添加自定义属性
				if (clientBatchFileBean.getFilePartName().equals(
						clientBatchBean.getModelCode())) {
					// Each file of a document whose part name equals the model code overwrites the
					// index's custom map with its otherAtt, so the last such file read wins.
					clientBatchBean.getIndex_Object().setCustomMap(
							clientFileBean.getOtherAtt());
				}
				if (clientFileBean.getFileName() != null) {
					File file = new File(clientFileBean.getFileName());
					if (!file.exists() || file.isDirectory()) {
						Log4JUtil.logInfo(log, "--checkFileExist-->"
								+ file.getPath() + "文件不存在...");
						// The first missing or directory path returns false at once. The amount is
						// then not written, though custom maps set earlier remain.
						return false;
					}
					if (flag) {
						totalFile++;
					}
				}
			}
		}
		if (flag) {
			// Example: an empty amount and two documents holding three named files and one null
			// name give an amount of "3".
			clientBatchBean.getIndex_Object().setAmount(
					String.valueOf(totalFile));
		}
		return true;
	}

	/**
	 * Sends an immediate-migration request for the encoded migrate bean, taking the user from
	 * getUserName rather than getUser, and returns the raw reply.
	 */
	@Override
	public String immedMigrate(MigrateBatchBean migrateBatchBean, String dmsName)
			throws Exception {
		Log4JUtil.logInfo(log, "--immedMigrate-->立即迁移");
		String resultStr = "FAIL";
		CodeUtil.encodeInBean(migrateBatchBean);
		String sendMsg = "OPTION=" + OptionKey.IMMEDIATEMIGRATE + ",XML="
				+ XMLUtil.bean2XML(migrateBatchBean) + ",DMSNAME=" + dmsName
				+ ",USERNAME=" + migrateBatchBean.getUserName() + ",PASSWORD="
				+ migrateBatchBean.getPassWord();
		conn.sendMsg(sendMsg);
		Log4JUtil.logDebug(log, "--immedMigrate-->立即迁移时发送的消息：" + sendMsg);
		resultStr = conn.receiveMsg();
		Log4JUtil.logDebug(log, "--immedMigrate-->立即迁移时返回的消息：" + resultStr);
		return resultStr;
	}

	@Override
	public String queryNodeInfoByGroupIdAndInsNo(String itemType, String insNo)
			throws Exception {
		// Sends the item type under the MODELCODE key and the institution number under INSNO, and
		// returns the raw reply. The debug and info lines reuse the getContentServerInfo_Client
		// label.
		Log4JUtil.logInfo(log,
				"--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息,modelCode"
						+ itemType + "insNo" + insNo);
		String resultStr = "FAIL";
		String sendMsg = "OPTION=" + OptionKey.QUERY_NODEINFO_BY_GROUPID_AND_INSNO
				+ ",MODELCODE=" + itemType + ",INSNO=" + insNo;
		conn.sendMsg(sendMsg);
		Log4JUtil
				.logDebug(log,
						"--getContentServerInfo_Client-->向统一接入问询机构配置信息的服务器信息时发送的消息："
								+ sendMsg);
		resultStr = conn.receiveMsg();
		Log4JUtil.logInfo(log,
				"--getContentServerInfo_Client-->向统一接入问询机构配置信息的服务器信息时返回的消息："
						+ resultStr);
		return resultStr;
	}
}
