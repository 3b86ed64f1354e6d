/*
 * HTTP client for a content-management server, where every operation is a text request and a text
 * reply over an HttpConn. Each public operation opens a connection to the message servlet through
 * connectToHost and sends a comma-separated "OPTION=...,KEY=value" string. It reads one reply,
 * splits it on splitSym and destroys the connection in a finally block. All calls share the single
 * conn field, which newHost and the file-sending loops replace. Upload and update run in three
 * steps: a START message, one file-servlet connection per file, then a new message connection for
 * the END message.
 */
package com.welbera.client.impl;

import com.welbera.client.SunEcmClientApi;
import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.client.bean.ClientHeightQuery;
import com.welbera.client.bean.HttpConnType;
import com.welbera.client.conn.HttpConn;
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
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.log4j.Logger;

public class SunEcmClientHttpApiImpl implements SunEcmClientApi {
	private static Logger log = Logger.getLogger(SunEcmClientHttpApiImpl.class);
	/**
	 * The connection now in use. newHost and the file loops destroy it and build a new one, and
	 * every public operation destroys it in its finally block, so it holds no connection between
	 * calls.
	 */
	protected HttpConn conn;

	private String ip;
	private int httpPort;
	/**
	 * Both timeouts are passed to every HttpConn this class builds. 30000 is 30 seconds if
	 * HttpConn reads them as milliseconds, and no setter is shown, so they stay fixed.
	 */
	private int connTimeOut = 30000;
	private int reqTimeOut = 30000;
	/**
	 * The path segment put between host:port and "/servlet/..." in both the message and the file
	 * URL.
	 */
	private String serverName = null;

	/**
	 * Reply field separator, also pasted literally into returned strings such as "FAIL<<::>>...".
	 * String.split reads it as a regex, but it holds no regex metacharacters, so it matches
	 * literally.
	 */
	private String splitSym = "<<::>>";

	/**
	 * Only stores the address parts. No connection is made until an operation calls connectToHost.
	 */
	public SunEcmClientHttpApiImpl(String ip, int httpPort, String serverName) {
		this.ip = ip;
		this.httpPort = httpPort;
		this.serverName = serverName;

	}

	/**
	 * 建立HTTP连接
	 * 
	 * @return true or false
	 * @throws SunECMException
	 */
	protected boolean connectToHost(String type) throws SunECMException {
		// Tries newHost up to five times and sleeps 200 ms after each failure, about 1 s in all.
		// After the fifth failure it throws CLIENT_CONNECT_TO_SERVER_ERROR, so callers either get
		// a fresh conn or an exception.
		log.info("--connectToHost-->建立HTTP连接" + type);
		int connectretrytimes = 5;
		for (int i = 0; i < connectretrytimes; i++) {
			if (newHost(type)) {
				return true;
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				log.debug("--SunEcmClientHttpApiImpl-->connectToHost-->当前连接次数：" + (i + 1));
			}
			// This check runs after the sleep, so the last failed attempt still waits 200 ms
			// before the exception is thrown.
			if (i == (connectretrytimes - 1)) {
				log.warn("--SunEcmClientHttpApiImpl-->connectToHost-->HTTP连接主机：" + ip + " 端口:" + httpPort + "失败");
				throw new SunECMException(SunECMExceptionStatus.CLIENT_CONNECT_TO_SERVER_ERROR,
						"--SunEcmClientHttpApiImpl-->connectToHost-->HTTP连接主机：" + ip + " 端口:" + httpPort + "失败");

			}
		}
		// Every last pass either returns true or throws, so false is not returned in practice.
		return false;
	}

	/**
	 * 初始化HTTP连接
	 * 
	 * @return true or false
	 */
	private boolean newHost(String type) {
		// Picks the message URL for HttpConnType.MSG and the file URL for any other type. It
		// returns false on any exception, which makes connectToHost retry. A null type throws a
		// NullPointerException at equals(), which is caught here, so all five attempts fail and
		// connectToHost throws.
		log.info("--newHost-->新建连接");
		try {
			String url = "";
			if (type.equals(HttpConnType.MSG)) {
				url = this.createMsgURL(ip, httpPort);
			} else {
				url = this.createFileURL(ip, httpPort);
			}
			log.debug("--newHost-->HTTP连接地址：[" + url + "]");
			// 替换前关闭上一个连接
			if (conn != null) {
				// Destroying the old connection before the assignment means the replaced HttpConn
				// is closed, not just dropped.
				conn.destroy();
			}
			conn = new HttpConn(url, connTimeOut, reqTimeOut);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 登录
	 * 
	 * @param loginName
	 *            登录名
	 * @param passWord
	 *            密码
	 * @return SUCCESS or FAIL
	 */
	public String login(String loginName, String passWord) throws Exception {
		// The password is encoded with CodeUtil before it goes into the message. connectToHost
		// sits outside the try, so a failed connect throws before the finally block.
		passWord = CodeUtil.encode(passWord);
		log.info("--login-->登录userName" + loginName);
		connectToHost(HttpConnType.MSG);
		String resultMsg = "FAIL";
		try {

			StringBuffer sbuf = new StringBuffer();
			sbuf.append("OPTION=" + OptionKey.LOGIN + ",USERNAME=").append(loginName).append(",PASSWORD=").append(passWord);
			conn.sendMsg(sbuf.toString());
			// Logged after sending, through maskPassword, so the encoded password does not reach
			// the log.
			log.debug("--login-->登录时发送的消息：" + maskPassword(sbuf.toString()));
			String msg = conn.receiveMsg();
			log.debug("--login-->登录时返回的消息：" + msg);
			// A missing reply, or the literal text "null", is a hard failure and not a "FAIL"
			// result.
			if (msg == null || "null".equals(msg)) {
				log.warn("--login-->登陆失败-->msg=" + msg);
				throw new SunECMException("--login-->登陆失败");
			}
			// Only a reply like "0001<<::>>SUCCESS" yields "SUCCESS". Any other first field, or
			// 0001 with another second field, leaves resultMsg as "FAIL".
			String strArray[] = msg.split(splitSym);
			if (strArray[0].equals("0001")) {
				if (strArray[1].equals("SUCCESS")) {
					resultMsg = "SUCCESS";

				} else {
					log.warn("登陆失败");
				}
			}
		} finally {
			conn.destroy();
		}
		log.info("--login-->登录(over)-->resultMsg:" + resultMsg);
		return resultMsg;
	}

	/**
	 * 登出
	 * 
	 * @param loginName
	 *            登出名
	 */
	public String logout(String loginName) throws Exception {
		// Unlike login, a 0001 reply whose second field is not SUCCESS throws here. A reply whose
		// first field is not 0001 returns "FAIL" without an exception.
		log.info("--logout-->登出userName" + loginName);
		connectToHost(HttpConnType.MSG);
		String resultMsg = "FAIL";
		try {
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("OPTION=" + OptionKey.LOGOUT + ",USERNAME=").append(loginName);
			conn.sendMsg(sbuf.toString());
			log.debug("--logout-->登出时发送的消息：" + sbuf.toString());
			String msg = conn.receiveMsg();
			log.debug("--logout-->登出时返回的消息：" + msg);
			String strArray[] = msg.split(splitSym);
			if (strArray[0].equals("0001")) {
				if (!strArray[1].equals("SUCCESS")) {
					log.warn("登出异常");
					throw new SunECMException("登出异常");
				} else {
					resultMsg = "SUCCESS";
				}
			}
		} finally {
			conn.destroy();
		}
		log.info("--logout-->登出(over)");
		return resultMsg;
	}

	/**
	 * 上传
	 * 
	 * @param clientBatchBean
	 *            批次bean
	 * @param dmsName
	 *            文档管理系统名
	 * @return 操作结果
	 */
	@SuppressWarnings("unused")
	public String upload(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		// Steps, in order: the local file check (no connection is made if it fails), then encoding
		// and MD5 codes on the bean, START with the batch XML and credentials, file transfer, and
		// END. Example results: START reply "0002..." gives "FAIL<<::>>0002..."; END reply
		// "0001<<::>>SUCCESS<<::>>X" gives "SUCCESS<<::>>X"; any other END reply gives
		// "FAIL<<::>>contentID" plus the raw reply when its first field is not 0001.
		log.info("--upload-->上传");
		if (checkFileExist(clientBatchBean) == false) {
			return "FAIL";
		}
		// Encoding and the MD5 codes are added before bean2XML, so the XML sent in START carries
		// them.
		CodeUtil.encodeInBean(clientBatchBean);
		MD5Util.addBatchMD5Code(clientBatchBean);
		long start;
		long end;
		log.debug("--upload-->上传开始");
		String reslutMsg = "FAIL";
		StringBuffer uploadMsg = new StringBuffer();
		uploadMsg.append("OPTION=" + OptionKey.UPLOAD + ",START=START,XML=");
		uploadMsg.append(XMLUtil.bean2XML(clientBatchBean));
		uploadMsg.append(",DMSNAME=" + dmsName).append(",USERNAME=").append(clientBatchBean.getUser()).append(",PASSWORD=")
				.append(clientBatchBean.getPassWord());
		// The connection is opened only after the START message is fully built, so a failed file
		// check or a serialisation error never opens one.
		connectToHost(HttpConnType.MSG);
		try {
			log.debug("--upload-->上传文件前发送的信息：" + maskPassword(uploadMsg.toString()));
			conn.sendMsg(uploadMsg.toString());
			String returnMsg = conn.receiveMsg();
			log.debug("--upload-->上传文件前返回的信息：" + returnMsg);
			String[] params = returnMsg.split(splitSym);
			// The server assigns the contentID in its START reply, as the second field.
			String contentID = "FAIL";
			if (!params[0].equals("0001")) {
				return "FAIL<<::>>" + returnMsg;
			} else {
				if (params[0].equals("0001")) {
					contentID = params[1];
					// Preset so that a failing END step still tells the caller which contentID the
					// server assigned.
					reslutMsg = "FAIL<<::>>" + contentID;
					// Stored in the bean because the END message reads the contentID back from
					// there.
					clientBatchBean.getIndex_Object().setContentID(contentID);
					start = System.currentTimeMillis();
					// The break-point path first asks the server which files it already holds; the
					// plain path sends every named file.
					if (clientBatchBean.isBreakPoint()) {
						sendBreakClientBatchFileBean(clientBatchBean.getDocument_Objects(), contentID,
								clientBatchBean.getModelCode());
					} else {
						sendClientBatchFileBean(clientBatchBean.getDocument_Objects(), contentID);
					}
					end = System.currentTimeMillis();
					log.debug("--upload-->上传文件耗时毫秒：" + (end - start));
				}
				// The file loops leave conn pointing at the file servlet, so a new message
				// connection is needed before END.
				this.connectToHost(HttpConnType.MSG);
				String sendMsg = "OPTION=" + OptionKey.UPLOAD + ",START=END," + "CONTENTID=" + clientBatchBean.getIndex_Object().getContentID()
						+ ",DMSNAME=" + dmsName;
				conn.sendMsg(sendMsg);
				log.debug("--SunEcmClientHttpApiImpl-->upload-->上传文件后发送的消息" + sendMsg);
				returnMsg = conn.receiveMsg();
				log.debug("--SunEcmClientHttpApiImpl-->upload-->上传文件后返回的消息" + returnMsg);
				String[] strArray = returnMsg.split(splitSym);
				if (strArray[0].equals("0001")) {
					if (strArray[1].equals("SUCCESS")) {
						// A successful END reply must have a third field, which is returned after
						// "SUCCESS<<::>>".
						reslutMsg = "SUCCESS<<::>>" + strArray[2];
					}
				} else {
					reslutMsg = reslutMsg + "<<::>>" + returnMsg;
				}
			}
		} finally {
			// Destroys whatever conn is current: the END connection, or the last file connection
			// if a file send threw.
			conn.destroy();
		}
		log.info("--upload-->上传(over)-->reslutMsg=" + reslutMsg);
		return reslutMsg;
	}

	/**
	 * 将批次中的文件逐个通过http发送过去
	 * 
	 * @param ClientBatchFileBeans
	 *            文件bean列表
	 * @param contentID
	 *            内容ID
	 * @throws IOException
	 * @throws ClientProtocolException
	 * @throws UnsupportedEncodingException
	 **/
	private void sendClientBatchFileBean(List<ClientBatchFileBean> ClientBatchFileBeans, String contentID)
			throws UnsupportedEncodingException, ClientProtocolException, IOException, SunECMException {
		// For each file entry with a non-null name, in list order, it destroys the current conn
		// and opens a new file-servlet connection for that one file. Entries with a null name are
		// skipped. An exception stops the loop, and later files are not sent.
		log.debug("--sendClientBatchFileBean-->上传文件contentID:" + contentID);
		for (ClientBatchFileBean batchFileBean : ClientBatchFileBeans) {
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for (ClientFileBean fileBean : fileBeans) {
				if (fileBean.getFileName() != null) {
					String url = this.createFileURL(ip, httpPort);
					log.debug("--SunEcmClientHttpApiImpl-->sendClientBatchFileBean-->上传文件的地址：" + url);
					conn.destroy();
					conn = new HttpConn(url, connTimeOut, reqTimeOut);
					conn.sendFileData(fileBean.getFileName(), contentID, null);
				}
			}
		}
	}

	/**
	 * Sends BREAK_POINT on the still-open message connection and reads back the XML list of files
	 * the server already holds (reply field 1). It then uploads only the local files whose exact
	 * name string appears nowhere in that list. Example: local a, b, c and server list [b] sends a
	 * and c. The first field of this reply is not checked.
	 */
	private void sendBreakClientBatchFileBean(List<ClientBatchFileBean> ClientBatchFileBeans, String contentID, String modeCode)
			throws UnsupportedEncodingException, IOException, SunECMException {
		log.debug("--sendBreakClientBatchFileBean-->断点上传文件contentID:" + contentID);
		conn.sendMsg("OPTION=" + OptionKey.BREAK_POINT + ",CONTENTID=" + contentID + ",MODECODE=" + modeCode);
		String filesStr = conn.receiveMsg().split(splitSym)[1];
		log.debug("--SunEcmClientHttpApiImpl-->sendBreakClientBatchFileBean-->断点续传返回消息：" + filesStr);
		List<ClientFileBean> completeFiles = XMLUtil.xml2list(filesStr, ClientFileBean.class);

		// Flattens all named files of every document part into one list, so the comparison below
		// covers the whole batch.
		List<ClientFileBean> totalFileBean = new ArrayList<>();
		for (ClientBatchFileBean batchFileBean : ClientBatchFileBeans) {
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for (ClientFileBean fileBean : fileBeans) {
				if (fileBean.getFileName() != null) {
					totalFileBean.add(fileBean);
				}
			}
		}
		// 判断上传的文件是否已经上传过
		if (completeFiles.size() != 0) {
			// Nested scan, one pass of the server list for each local file. A name that matches
			// any completed entry clears flag and skips the upload.
			for (ClientFileBean fileBean : totalFileBean) {
				boolean flag = true;
				for (ClientFileBean complteFile : completeFiles) {
					if (fileBean.getFileName().equals(complteFile.getFileName())) {
						flag = false;
					}
				}
				if (flag) {
					String url = this.createFileURL(ip, httpPort);
					log.debug("--SunEcmClientHttpApiImpl-->sendBreakClientBatchFileBean-->上传文件的地址：" + url);
					conn.destroy();
					conn = new HttpConn(url, connTimeOut, reqTimeOut);
					conn.sendFileData(fileBean.getFileName(), contentID, null);
				}
			}
		} else {
			// An empty server list means nothing was received yet, so every file goes through the
			// plain per-file sender.
			sendClientBatchFileBean(ClientBatchFileBeans, contentID);
		}
	}

	/**
	 * 校验文件是否存在,并填写文件个数
	 * 
	 * @param clientBatchBean
	 *            批次bean
	 * @return true or false
	 */
	private boolean checkFileExist(ClientBatchBean clientBatchBean) {
		// Stops at the first named file whose path is missing or is a directory and returns false;
		// the bean may then be partly changed. It counts named files only when the batch amount is
		// null or empty, and then writes the count as a string. Example: two parts with 2 and 1
		// named files and one nameless entry give amount "3". An amount already given by the
		// caller is left as it is.
		log.info("--checkFileExist-->校验文件是否存在,并统计文件数");
		boolean flag = false;
		if (clientBatchBean.getIndex_Object().getAmount() == null || "".equals(clientBatchBean.getIndex_Object().getAmount())) {
			flag = true;
		}
		int totalFile = 0;
		List<ClientBatchFileBean> batchFileBeans = clientBatchBean.getDocument_Objects();
		for (ClientBatchFileBean clientBatchFileBean : batchFileBeans) {
			List<ClientFileBean> files = clientBatchFileBean.getFiles();
			for (ClientFileBean clientFileBean : files) {
				// Runs for every file of a part whose filePartName equals the batch modelCode,
				// nameless ones included. Each match overwrites the custom map, so the last
				// matching file's attributes win.
				if (clientBatchFileBean.getFilePartName().equals(clientBatchBean.getModelCode())) {
					clientBatchBean.getIndex_Object().setCustomMap(clientFileBean.getOtherAtt());
				}
				if (clientFileBean.getFileName() != null) {
					File file = new File(clientFileBean.getFileName());
					if (!file.exists() || file.isDirectory()) {
						log.debug("--checkFileExist-->" + file.getPath() + "文件不存在");
						return false;
					}
					if (flag) {
						totalFile++;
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
	 * 更改信息
	 * 
	 * @param clientBatchBean
	 *            批次bean
	 * @param dmsName
	 *            文档管理系统名,非必要值
	 * @return SUCCESS or FAIL
	 */
	public String update(ClientBatchBean clientBatchBean, String dmsName, boolean isAutoCheck) throws Exception {
		// The connection opened here is only used on the failing-check path, where it is destroyed
		// before "FAIL<<::>>707" is returned. Otherwise the next connectToHost replaces it. With
		// isAutoCheck the batch is checked out, updated and checked in. Without it the private
		// update runs alone, on the caller's own checkout.
		log.info("--update-->更新");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";

		if (this.checkFileExist(clientBatchBean) == false) {
			conn.destroy();
			return "FAIL<<::>>707";
		}
		MD5Util.addBatchMD5Code(clientBatchBean);
		if (!isAutoCheck) {
			resultStr = this.update(clientBatchBean, dmsName);
			log.debug("--update-->手动检入检出更新返回结果：" + resultStr);
		} else {
			// checkOut and the private update each run the bean through CodeUtil.encodeInBean. The
			// saved value is written back before each later step, so every step starts from the
			// caller's password.
			String OldPassWord = clientBatchBean.getPassWord();
			String checkOutMsg = this.checkOut(clientBatchBean, dmsName);
			if (!checkOutMsg.split(splitSym)[0].equals("SUCCESS")) {
				log.warn("批次[" + clientBatchBean.getIndex_Object().getContentID() + "]自动检出失败:" + checkOutMsg);
				throw new SunECMException("批次[" + clientBatchBean.getIndex_Object().getContentID() + "]自动检出失败:" + checkOutMsg);
			} else {
				// checkOut returns "SUCCESS<<::>>token". The token is kept in the bean for the
				// update and check-in that follow.
				clientBatchBean.setCheckToken(checkOutMsg.split(splitSym)[1]);
				log.debug("--update-->批次[" + clientBatchBean.getIndex_Object().getContentID() + "]自动检出成功...");
				try {
					clientBatchBean.setPassWord(OldPassWord);
					resultStr = this.update(clientBatchBean, dmsName);
					log.debug("--update-->自动检入检出更新返回结果：" + resultStr);
				} finally {
					clientBatchBean.setPassWord(OldPassWord);
					String checkInMsg = this.checkIn(clientBatchBean, dmsName);
					if (!checkInMsg.split(splitSym)[0].equals("SUCCESS")) {
						log.warn("批次[" + clientBatchBean.getIndex_Object().getContentID() + "]自动检入失败:" + checkInMsg);
						throw new SunECMException("批次[" + clientBatchBean.getIndex_Object().getContentID() + "]自动检入失败:"
								+ checkInMsg);
					}
				}
				log.debug("--update-->批次[" + clientBatchBean.getIndex_Object().getContentID() + "]自动检入成功...");
			}

		}
		log.info("--update-->更新(over)");
		return resultStr;
	}

	/**
	 * Unlike upload, this takes the contentID from the bean and not from the START reply, so the
	 * caller must set it. A START reply whose first field is not 0001 is returned raw. After END
	 * it returns "SUCCESS" for 0001 with SUCCESS, "FAIL" for 0001 with anything else, and
	 * "FAIL<<::>>" plus the reply otherwise.
	 */
	private String update(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException {
		log.info("--update-->更新");
		String resultStr = "FAIL";
		// Serialises the bean before CodeUtil.encodeInBean runs, so this log shows the values as
		// they were before encoding.
		log.debug("--update-->更新时的报文:" + XMLUtil.bean2XML(clientBatchBean));
		connectToHost(HttpConnType.MSG);
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			conn.sendMsg("OPTION=" + OptionKey.UPDATE + ",START=START,XML=" + XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName
					+ ",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD=" + clientBatchBean.getPassWord());
			String msg = conn.receiveMsg();
			log.debug("--update-->更新前建立连接时服务端返回：" + msg);
			String[] msgArray = msg.split(splitSym);
			if (msgArray[0].equals("0001")) {
				if (clientBatchBean.isBreakPoint()) {
					sendBreakClientBatchFileBean(clientBatchBean.getDocument_Objects(), clientBatchBean.getIndex_Object().getContentID(),
							clientBatchBean.getModelCode());
				} else {
					sendClientBatchFileBean(clientBatchBean.getDocument_Objects(), clientBatchBean.getIndex_Object().getContentID());
				}
				// Same reason as in upload: the file sends replaced conn with a file-servlet
				// connection.
				connectToHost(HttpConnType.MSG);
				conn.sendMsg("OPTION=" + OptionKey.UPDATE + ",START=END,CONTENTID=" + clientBatchBean.getIndex_Object().getContentID()
						+ ",DMSNAME=" + dmsName);
				msg = conn.receiveMsg();
				log.debug("--update-->更新文件上传完成后服务端返回：" + msg);
				String strArray[] = msg.split(splitSym);
				if (strArray[0].equals("0001")) {
					if (strArray[1].equals("SUCCESS")) {
						resultStr = "SUCCESS";
					}
				} else {
					resultStr = resultStr + "<<::>>" + msg;
				}

			} else {
				resultStr = msg;
			}
		} finally {
			conn.destroy();
		}
		log.info("update-->更新(over)-->resultStr=" + resultStr);
		return resultStr;
	}

	/**
	 * 删除
	 * 
	 * @param clientBatchBean
	 *            批次bean
	 * @param dmsName
	 *            文档管理系统名
	 * @return 服务端返回的消息
	 */
	public String delete(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		// Sends the encoded batch XML with credentials and returns the server reply unparsed;
		// "FAIL" is only the value before the reply arrives.
		log.info("--delete-->删除 clientBatchBean");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			String sendMsg = "OPTION=" + OptionKey.DEL + ",XML=" + XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName + ",USERNAME="
					+ clientBatchBean.getUser() + ",PASSWORD=" + clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--delete-->删除时发送的消息：" + maskPassword(sendMsg));
			resultStr = conn.receiveMsg();
			log.debug("--delete-->删除时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--delete(over)");
		return resultStr;
	}

	/**
	 * 批注操作
	 * 
	 * @param clientBatchBean
	 *            批次bean
	 * @param dmsName
	 *            文档管理系统名
	 * @return 服务端返回的消息
	 */
	public String operAnnotation(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		// Sends no credentials and does not encode the bean; the raw reply is returned.
		log.info("--operAnnotation-->批注操作 clientBatchBean");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			String sendMsg = "OPTION=" + OptionKey.A_OR_U_ANNOTATION + ",XML=" + XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName;
			conn.sendMsg(sendMsg);
			log.debug("--operAnnotation-->批注操作时发送的消息：" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--operAnnotation-->批注操作时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--operAnnotation-->批注操作(over)");
		return resultStr;
	}

	/**
	 * 批注查询
	 * 
	 * @param clientBatchBean
	 *            批次bean
	 * @return 服务端返回的消息
	 */
	public String queryAnnotation(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		// Same shape as operAnnotation with the ANNOTATION option: no credentials, no encoding,
		// raw reply.
		log.info("--queryAnnotation-->批注查询");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			String sendMsg = "OPTION=" + OptionKey.ANNOTATION + ",XML=" + XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName;
			conn.sendMsg(sendMsg);
			log.debug("--queryAnnotation-->批注查询时发送的消息：" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--queryAnnotation-->批注查询时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--queryAnnotation-->批注查询(over)");
		return resultStr;
	}

	/**
	 * 普通查询
	 * 
	 * @param clientBatchBean
	 *            批次bean
	 * @param dmsName
	 *            文档管理系统名
	 * @return
	 */
	public String queryBatch(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		// Encodes the bean, sends it with credentials and returns the raw reply, so callers parse
		// the query result themselves.
		log.info("--queryBatch-->查询");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			String sendMsg = "OPTION=" + OptionKey.QUERY + ",XML=" + XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName + ",USERNAME="
					+ clientBatchBean.getUser() + ",PASSWORD=" + clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--queryBatch-->查询时发送的消息：" + maskPassword(sendMsg));
			resultStr = conn.receiveMsg();
			log.debug("--queryBatch-->查询时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--queryBatch-->查询(over)");
		return resultStr;
	}

	/**
	 * 检出
	 * 
	 * @param clientBatchBean
	 *            批次bean
	 * @param dmsName
	 *            文档管理系统名
	 * @return SUCCESS or FAIL
	 */
	public String checkOut(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		// A 0001 reply must have three fields and is turned into "SUCCESS<<::>>field3" or
		// "FAIL<<::>>field3". Any other first field throws instead of returning FAIL.
		log.info("--checkOut-->检出 clientBatchBean");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			String sendMsg = "OPTION=" + OptionKey.CHECKOUT + ",XML=" + XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName + ",USERNAME="
					+ clientBatchBean.getUser() + ",PASSWORD=" + clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--checkOut-->检出发送的消息：" + maskPassword(sendMsg));
			String msg = conn.receiveMsg();
			log.debug("--checkOut-->检出返回的消息：" + msg);
			String[] strArray = msg.split(splitSym);
			if (strArray[0].equals("0001")) {
				if (strArray[1].equals("SUCCESS")) {
					resultStr = "SUCCESS" + splitSym + strArray[2];
				} else {
					resultStr = "FAIL" + splitSym + strArray[2];
				}
			} else {
				throw new SunECMException("检出时发生异常...异常代码：" + msg);
			}
		} finally {
			conn.destroy();
		}
		log.info("--checkOut-->检出(over)-->result:" + resultStr);
		return resultStr;
	}

	/**
	 * 检入
	 * 
	 * @param clientBatchBean
	 *            批次bean
	 * @param dmsName
	 *            文档管理系统名
	 * @return SUCCESS or FAIL
	 */
	public String checkIn(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		// Success returns "SUCCESS<<::>>" with a trailing separator. Splitting it drops the
		// trailing empty string, so update's check of field 0 sees "SUCCESS". A non-0001 reply
		// throws.
		log.info("--checkIn-->检入clientBatchBean");
		connectToHost(HttpConnType.MSG);
		String result = "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			String sendMsg = "OPTION=" + OptionKey.CHECKIN + ",XML=" + XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName + ",USERNAME="
					+ clientBatchBean.getUser() + ",PASSWORD=" + clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.info("--checkIn-->检入发送的消息：" + maskPassword(sendMsg));
			String msg = conn.receiveMsg();
			log.info("--checkIn-->检入返回的消息：" + msg);
			String[] strArray = msg.split(splitSym);
			if (strArray[0].equals("0001")) {
				if (strArray[1].equals("SUCCESS")) {
					result = "SUCCESS" + splitSym;
				} else {
					result = "FAIL";
				}
			} else {
				log.warn("检入时发生异常...异常代码：" + msg);
				throw new SunECMException("检入时发生异常...异常代码：" + msg);
			}
		} finally {
			conn.destroy();
		}
		log.info("--checkIn(over)-->检入" + result);
		return result;
	}

	/**
	 * 高级查询
	 * 
	 * @param clientHeightQuery
	 *            高级查询bean
	 * @param dmsName
	 *            文档管理系统名
	 * @return
	 */
	public String heightQuery(ClientHeightQuery clientHeightQuery, String dmsName) throws Exception {
		// Credentials come from the query bean's getUserName rather than a batch user. The reply
		// is returned raw.
		log.info("--heightQuery-->高级查询");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		CodeUtil.encodeInBean(clientHeightQuery);
		try {
			log.debug(XMLUtil.bean2XML(clientHeightQuery));
			String sendMsg = "OPTION=" + OptionKey.HEIGHT_QUERY + ",XML=" + XMLUtil.bean2XML(clientHeightQuery) + ",DMSNAME=" + dmsName
					+ ",USERNAME=" + clientHeightQuery.getUserName() + ",PASSWORD=" + clientHeightQuery.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--heightQuery-->高级查询时发送的消息：" + maskPassword(sendMsg));
			resultStr = conn.receiveMsg();
			log.debug("--heightQuery-->高级查询时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--heightQuery-->高级查询(over)");
		return resultStr;
	}

	/**
	 * 获取所有内容模型信息
	 * 
	 * @return
	 */
	public String getAllModelMsg_Client() throws Exception {
		// Sends only the option key, with no credentials or payload, and returns the raw model
		// list reply.
		log.info("--getAllModelMsg_Client-->获取内容模型列表信息");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			String sendMsg = "OPTION=" + OptionKey.ALLMODELMSG;
			conn.sendMsg(sendMsg);
			log.debug("--getAllModelMsg_Client-->获取内容模型列表信息时发送的消息：" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--getAllModelMsg_Client-->获取内容模型列表信息时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--getAllModelMsg_Client(over)");
		return resultStr;
	}

	/**
	 * 获取所有内容服务器信息
	 * 
	 * @return
	 */
	public String getContentServerInfo_Client() throws Exception {
		// Like getAllModelMsg_Client, but with the GET_NODE option.
		log.info("--getContentServerInfo_Client-->获取所有服务器信息");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			String sendMsg = "OPTION=" + OptionKey.GET_NODE;
			conn.sendMsg(sendMsg);
			log.debug("--getContentServerInfo_Client-->获取所有服务器时发送的消息：" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--getContentServerInfo_Client-->获取所有服务器时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--getContentServerInfo_Client-->获取所有服务器信息(over)");
		return resultStr;
	}

	/**
	 * 获取用户的文档内容模型权限
	 * 
	 * @param loginName
	 * @param password
	 * @return
	 */
	public String getPermissions_Client(String loginName, String password) throws Exception {
		// The password is encoded here with CodeUtil.encode, since there is no bean for
		// encodeInBean to work on.
		log.info("--getPermissions_Client-->获得内容模型权限获取 username:" + loginName);
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			String sendMsg = "OPTION=" + OptionKey.PERMISSION + ",USERNAME=" + loginName + ",PASSWORD=" + CodeUtil.encode(password);
			conn.sendMsg(sendMsg);
			log.debug("--getPermissions_Client-->获得内容模型权限时发送的消息：" + maskPassword(sendMsg));
			resultStr = conn.receiveMsg();
			log.debug("--getPermissions_Client-->获得内容模型权限时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--getPermissions_Client-->获得内容模型权限获取(over)");
		return resultStr;
	}

	/**
	 * 获取内容模型模板的信息
	 * 
	 * @param modeNames
	 * @return
	 */
	public String getModelTemplate_Client(String[] modeNames) throws Exception {
		// Each name is followed by "::", including the last: {"A","B"} gives "MODENAMES=A::B::",
		// and an empty array gives "MODENAMES=". A null array throws inside the try, so the
		// connection is still destroyed.
		log.info("--getModelTemplate_Client-->获取内容模型模版");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			StringBuffer modeNamesStr = new StringBuffer();
			for (String modeCode : modeNames) {
				modeNamesStr.append(modeCode).append("::");
			}
			String sendMsg = "OPTION=" + OptionKey.METATEMPLATE + ",MODENAMES=" + modeNamesStr.toString();
			conn.sendMsg(sendMsg);
			log.debug("--getModelTemplate_Client-->获取内容模型模版时发送的消息：" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--getModelTemplate_Client-->获取内容模型模版时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--getModelTemplate_Client-->获取内容模型模版(over)");
		return resultStr;
	}

	/**
	 * 查询内容存储服务器地址
	 */
	public String inquireDMByGroup(String loginName, String groupName) throws Exception {
		// The group name travels in the DMSNAME field. No password is sent.
		log.info("--inquireDMByGroup-->向统一接入问询内容存储服务器的地址");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			String sendMsg = "OPTION=" + OptionKey.INQUIREDM + ",USERNAME=" + loginName + ",DMSNAME=" + groupName;
			conn.sendMsg(sendMsg);
			log.debug("--inquireDMByGroup-->查询内容存储服务器的地址时发送的消息：" + sendMsg);
			resultStr = conn.receiveMsg();
			log.debug("--inquireDMByGroup-->查询内容存储服务器的地址时返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--inquireDMByGroup-->向统一接入问询内容存储服务器的地址(over)");
		return resultStr;
	}

	/**
	 * 获取令牌
	 * 
	 * @param tokenCheckValue
	 *            用户信息
	 * @return 令牌
	 */
	public String getToken(String ipAddress, String tokenCheckValue, String userName, String operationCode) throws Exception {
		// Does not use conn. It calls a web-service console at ipAddress plus
		// "/webservices/WsInterface", so ipAddress must already hold the scheme, host and port.
		// The console's reply replaces the initial "FAIL".
		log.info("--getToken-->获得令牌");
		String token = "FAIL";
		WSConsoleClient consoleClient = new WSConsoleClient();
		SunEcmConsole console = consoleClient.getEcmConsoleClient(ipAddress + "/webservices/WsInterface", 300000l);
		token = console.getToken(tokenCheckValue, userName, operationCode);
		log.info("--getToken-->获得令牌 token:" + token);
		return token;
	}

	/**
	 * 校验身份
	 * 
	 * @return null
	 */
	public String createToken(String loginName, String password, String moduleCode, String serverTak, String otherInfo) throws Exception {
		// Returns null and makes no request.
		return null;
	}

	/**
	 * 查找app信息
	 * 
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public String getAppInfo(String token) throws Exception {
		// Returns null and makes no request.
		return null;
	}

	/**
	 * 权限认证
	 */
	public String getLeganPerm(String groupAndperm) throws Exception {
		// Returns null and makes no request.
		return null;
	}

	/**
	 * 立即迁移
	 * 
	 * @param migrateBatchBean
	 *            迁移bean
	 * @param dmsName
	 *            文档管理系统名
	 * @return 服务端返回的消息
	 */
	public String immedMigrate(MigrateBatchBean migrateBatchBean, String dmsName) throws Exception {
		// Same shape as queryBatch, but for a MigrateBatchBean, whose credentials come from
		// getUserName and getPassWord.
		log.info("--immedMigrate-->立即迁移");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		CodeUtil.encodeInBean(migrateBatchBean);
		try {
			String sendMsg = "OPTION=" + OptionKey.IMMEDIATEMIGRATE + ",XML=" + XMLUtil.bean2XML(migrateBatchBean) + ",DMSNAME=" + dmsName
					+ ",USERNAME=" + migrateBatchBean.getUserName() + ",PASSWORD=" + migrateBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--SunEcmClientHttpApiImpl-->immedMigrate-->立即迁移发送的消息：" + maskPassword(sendMsg));
			resultStr = conn.receiveMsg();
			log.debug("--SunEcmClientHttpApiImpl-->immedMigrate-->立即迁移返回的消息：" + resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--immedMigrate-->立即迁移(over)");
		return resultStr;

	}

	/**
	 * 根据业务类型和机构号查询服务器信息
	 * 
	 * @param itemType
	 *            业务类型
	 * @param insNo
	 *            机构号
	 * @return
	 */
	public String queryNodeInfoByGroupIdAndInsNo(String itemType, String insNo) throws Exception {
		// Sends no credentials. Unlike the other operations, the result starts as null, so a reply
		// that is never read leaves null.
		log.info("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息" + ",modelCode" + itemType + "insNo" + insNo);
		connectToHost(HttpConnType.MSG);
		String resultStr = null;
		try {
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("OPTION=" + OptionKey.QUERY_NODEINFO_BY_GROUPID_AND_INSNO + ",MODELCODE=").append(itemType).append(",INSNO=")
					.append(insNo);
			conn.sendMsg(sbuf.toString());
			log.debug("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息" + sbuf.toString());
			resultStr = conn.receiveMsg();
			log.debug("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息" + resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息(over)-->resultStr:" + resultStr);
		return resultStr;

	}

	/**
	 * 格式化http服务的url
	 * 
	 * @return http.ip和http.port组织的url
	 */
	private String createMsgURL(String ip, int httpPort) {
		log.info("--createMsgURL-->建立消息连接");
		return "http://" + ip + ":" + httpPort + "/" + serverName + "/servlet/httpReqDispacher";
	}

	/**
	 * 格式化http服务的url
	 * 
	 * @return http.ip和http.port组织的url
	 */
	private String createFileURL(String ip, int httpPort) {
		// Same as createMsgURL, but ending in "/servlet/httpFileReceive".
		log.info("--createFileURL-->建立文件连接");
		return "http://" + ip + ":" + httpPort + "/" + serverName + "/servlet/httpFileReceive";
	}

	/**
	 * 日志输出时隐藏消息中的密码
	 */
	private String maskPassword(String msg) {
		// Hides two forms of password: the ",PASSWORD=" field up to the next comma, and an XML
		// attribute PASSWORD="..." up to the closing quote. Example: ",PASSWORD=abc,DMSNAME=d"
		// becomes ",PASSWORD=******,DMSNAME=d". Matching is case-sensitive, and a value containing
		// a comma is masked only up to that comma.
		if (msg == null) {
			return null;
		}
		// 报文中的PASSWORD字段及xml中的PASSWORD属性
		return msg.replaceAll("(,PASSWORD=)[^,]*", "$1******").replaceAll("( PASSWORD=\")[^\"]*", "$1******");
	}

}
