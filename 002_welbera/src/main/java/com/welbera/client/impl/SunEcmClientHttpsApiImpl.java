/*
 * Implements the client API over HTTPS by sending comma-separated KEY=VALUE messages to a message
 * servlet and streaming batch files to a file servlet on the same host, port and application name.
 * Each request method opens a fresh connection through connectToHost, sends one message, reads one
 * reply and destroys the connection in a finally block. Replies are split on splitSym, and a first
 * field of "0001" marks a request the server accepted. Uploads and updates run in two phases,
 * START then END, with file transfers between them that replace the shared conn. Since every call
 * reassigns conn, one instance must serve one call at a time.
 */
package com.welbera.client.impl;

import com.welbera.client.SunEcmClientApi;
import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.client.bean.ClientHeightQuery;
import com.welbera.client.bean.HttpConnType;
import com.welbera.client.conn.HttpsConn;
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
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.log4j.Logger;

/**
 * Https客户端实现类
 */
public class SunEcmClientHttpsApiImpl implements SunEcmClientApi {

	/**
	 * Shared by all instances; passwords in logged messages go through maskPassword first.
	 */
	private static Logger log = Logger.getLogger(SunEcmClientHttpsApiImpl.class);
	
	/**
	 * Replaced on every connect and on every file sent, so it holds only the connection of the
	 * step in progress.
	 */
	protected HttpsConn conn;
	private String ip;
	private int httpsPort;
	/**
	 * Both timeouts are passed unchanged to each HttpsConn this class builds.
	 */
	private int connTimeOut = 30000;
	private int reqTimeOut = 30000;
	private String serverName = null;
	/**
	 * Separates the fields of server replies and of the strings returned to callers, e.g.
	 * "0001<<::>>SUCCESS" splits into "0001" and "SUCCESS".
	 */
	private String splitSym = "<<::>>";
	
	
	/**
	 * 中间件API客户端
	 * @param ip IP
	 * @param httpsPort HTTPS的端口号
	 * @param serverName 部署中间件的网络应用名称
	 */
	public SunEcmClientHttpsApiImpl(String ip, int httpsPort,String serverName) {
		// Only stores settings; no connection is made until a request method calls connectToHost.
		this.ip=ip;
		this.httpsPort=httpsPort;
		this.serverName=serverName;
	}
	
	/**
	 * 连接底层的传输接口
	 * @throws SunECMException ECM异常
	 */
	protected boolean connectToHost(String type) throws SunECMException{
		// Tries up to five times with a 200 ms pause after each failure, the last one included,
		// and throws CLIENT_CONNECT_TO_SERVER_ERROR once the fifth attempt fails. Callers ignore
		// the boolean and rely on the exception.
		log.info("--connectToHost-->建立HTTP连接"+type);
		int connectretrytimes = 5;
		for(int i=0;i<connectretrytimes;i++){
			if (newHost(type)) return true;
			try {
				// An interrupted pause is only logged; the loop goes on to the next attempt.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				log.debug("--SunEcmClientHttpsApiImpl-->connectToHost-->当前连接次数："+(i+1));
			}
			if(i==connectretrytimes-1){
				log.warn("--SunEcmClientHttpsApiImpl-->connectToHost-->HTTP连接主机："+ip+" 端口:"+httpsPort+"失败");
				throw new SunECMException(SunECMExceptionStatus.CLIENT_CONNECT_TO_SERVER_ERROR,"--SunEcmClientHttpsApiImpl-->connectToHost-->HTTP连接主机："+ip+" 端口:"+httpsPort+"失败");
			}
		}
		return false;
	}
	
	/**
	 * This fails only if building the URL or constructing HttpsConn throws. A null type ends up
	 * here too. On success it destroys and replaces the shared conn field, so calls on one
	 * instance must not overlap.
	 */
	private boolean newHost(String type){
		log.info("--newHost-->新建连接");
		try {
			String url="";
			// Only HttpConnType.MSG selects the message servlet; any other non-null type selects
			// the file servlet.
			if(type.equals(HttpConnType.MSG)){
				url=createMsgURL(ip,httpsPort);
			}else{
				url=createFileURL(ip,httpsPort);
			}
			log.debug("--newHost-->HTTPs连接地址：["+url+"]");
			// The old connection is released before its replacement is built, so at most one
			// HttpsConn is held per instance.
			if(conn != null) conn.destroy();
			conn = new HttpsConn(url,connTimeOut,reqTimeOut);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public String checkIn(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		log.info("--checkIn-->检入clientBatchBean");
		// connectToHost runs before the try, so if it throws, the finally block and its destroy
		// are not reached.
		connectToHost(HttpConnType.MSG);
		String result="FAIL";
		// Encodes the bean in place before it is serialized, so the XML and the credential fields
		// carry the encoded values.
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			String sendMsg="OPTION="+OptionKey.CHECKIN+",XML="
					+XMLUtil.bean2XML(clientBatchBean)
					+",DMSNAME="+dmsName
					+",USERNAME="+clientBatchBean.getUser()
					+",PASSWORD="+clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.info("--checkIn-->检入发送的消息："+maskPassword(sendMsg));
			String msg = conn.receiveMsg();
			log.info("--checkIn-->检入返回的消息："+msg);
			// A reply such as "0001<<::>>SUCCESS" yields "SUCCESS<<::>>"; any first field other
			// than "0001" throws with the full reply as the message.
			String[] strArray=msg.split(splitSym);
			if(!strArray[0].equals("0001")){
				log.warn("检入时发生异常...异常代码："+msg);
				throw new SunECMException("检入时发生异常...异常代码："+msg);
			}
			// The trailing separator keeps the result in the same shape as checkOut's, so callers
			// split it the same way.
			if(strArray[1].equals("SUCCESS"))result="SUCCESS"+splitSym;
			else result="FAIL";
		} finally {
			conn.destroy();
		}
		log.info("--checkIn(over)-->检入"+result);
		return result;
	}

	@Override
	public String checkOut(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		log.info("--checkOut-->检出 clientBatchBean");
		connectToHost(HttpConnType.MSG);
		String result="FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			String sendMsg="OPTION="+OptionKey.CHECKOUT+",XML="
					+XMLUtil.bean2XML(clientBatchBean)
					+",DMSNAME="+dmsName
					+",USERNAME="+clientBatchBean.getUser()
					+",PASSWORD="+clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--checkOut-->检出发送的消息："+maskPassword(sendMsg));
			String msg=conn.receiveMsg();
			log.debug("--checkOut-->检出返回的消息："+msg);
			String[] strArray=msg.split(splitSym);
			if(!strArray[0].equals("0001")){
				throw new SunECMException("检出时发生异常...异常代码："+msg);
			}
			// The third reply field is passed back after the separator on success or failure;
			// update uses it as the check token, e.g. "0001<<::>>SUCCESS<<::>>T1" becomes
			// "SUCCESS<<::>>T1".
			if(strArray[1].equals("SUCCESS"))
				result="SUCCESS"+splitSym+strArray[2];
			else result="FAIL" +splitSym+strArray[2];
		} finally {
			conn.destroy();
		}
		log.info("--checkOut-->检出(over)-->result:"+result);
		return result;
	}

	@Override
	public String delete(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		log.info("--delete-->删除 clientBatchBean");
		connectToHost(HttpConnType.MSG);
		String resultStr="FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			String sendMsg="OPTION="+OptionKey.DEL+",XML="
					+XMLUtil.bean2XML(clientBatchBean)
					+",DMSNAME="+dmsName
					+",USERNAME="+clientBatchBean.getUser()
					+",PASSWORD="+clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--delete-->删除时发送的消息："+maskPassword(sendMsg));
			// The reply is returned as is, with no check of its status field.
			resultStr=conn.receiveMsg();
			log.debug("--delete-->删除时返回的消息："+resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--delete(over)");
		return resultStr;
	}

	@Override
	public String getAllModelMsg_Client() throws Exception {
		log.info("--getAllModelMsg_Client-->获取内容模型列表信息");
		connectToHost(HttpConnType.MSG);
		String resultStr="FAIL";
		try {
			// The message carries only the option key, with no credentials.
			String sendMsg="OPTION="+OptionKey.ALLMODELMSG;
			conn.sendMsg(sendMsg);
			log.debug("--getAllModelMsg_Client-->获取内容模型列表信息时发送的消息："+sendMsg);
			resultStr=conn.receiveMsg();
			log.debug("--getAllModelMsg_Client-->获取内容模型列表信息时返回的消息："+resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--getAllModelMsg_Client(over)");
		return resultStr;
	}

	@Override
	public String getContentServerInfo_Client() throws Exception {
		log.info("--getContentServerInfo_Client-->获取所有服务器信息");
		connectToHost(HttpConnType.MSG);
		String resultStr="FAIL";
		try {
			String sendMsg="OPTION="+OptionKey.GET_NODE;
			conn.sendMsg(sendMsg);
			log.debug("--getContentServerInfo_Client-->获取所有服务器时发送的消息："+sendMsg);
			resultStr=conn.receiveMsg();
			log.debug("--getContentServerInfo_Client-->获取所有服务器时返回的消息："+resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--getContentServerInfo_Client-->获取所有服务器信息(over)");
		return resultStr;
	}

	@Override
	public String getModelTemplate_Client(String[] modeCodes)throws Exception {
		log.info("--getModelTemplate_Client-->获取内容模型模版");
		connectToHost(HttpConnType.MSG);
		String resultStr="FAIL";
		try {
			StringBuffer modeNamesStr = new StringBuffer();
			// Each code is followed by "::", so {"A","B"} becomes "A::B::" and an empty array
			// sends an empty MODENAMES value.
			for(String modeCode:modeCodes){
				modeNamesStr.append(modeCode).append("::");
			}
			String sendMsg="OPTION="+OptionKey.METATEMPLATE
					+",MODENAMES="+modeNamesStr.toString();
			conn.sendMsg(sendMsg);
			log.debug("--getModelTemplate_Client-->获取内容模型模版时发送的消息："+sendMsg);
			resultStr=conn.receiveMsg();
			log.debug("--getModelTemplate_Client-->获取内容模型模版时返回的消息："+resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--getModelTemplate_Client-->获取内容模型模版(over)");
		return resultStr;
	}

	@Override
	public String getPermissions_Client(String userName, String passWord)throws Exception {
		log.info("--getPermissions_Client-->获得内容模型权限获取 username:"+userName);
		connectToHost(HttpConnType.MSG);
		String resultStr="FAIL";
		try {
			String sendMsg="OPTION="+OptionKey.PERMISSION
					+",USERNAME="+userName
					+",PASSWORD="+CodeUtil.encode(passWord);
			conn.sendMsg(sendMsg);
			log.debug("--getPermissions_Client-->获得内容模型权限时发送的消息："+maskPassword(sendMsg));
			resultStr=conn.receiveMsg();
			log.debug("--getPermissions_Client-->获得内容模型权限时返回的消息："+resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--getPermissions_Client-->获得内容模型权限获取(over)");
		return resultStr;
	}

	@Override
	public String getToken(String ipAddress, String tokenCheckValue,String userName, String operationCode)throws Exception {
		log.info("--getToken-->获得令牌");
		String token="FAIL";
		WSConsoleClient consoleClient=new WSConsoleClient();
		// Does not use conn; it calls the console web service at the given address plus
		// "/webservices/WsInterface" with a 300000 ms timeout and returns its token unchanged.
		SunEcmConsole console=consoleClient.getEcmConsoleClient(ipAddress+"/webservices/WsInterface", 300000L);
		token=console.getToken(tokenCheckValue, userName, operationCode);
		log.info("--getToken-->获得令牌 token:"+token);
		return token;
	}

	@Override
	public String heightQuery(ClientHeightQuery heightQuery, String dmsName) throws Exception {
		log.info("--heightQuery-->高级查询");
		connectToHost(HttpConnType.MSG);
		String resultStr="FAIL";
		// The query bean is encoded in place, so its user name and password are read back encoded
		// for the message.
		CodeUtil.encodeInBean(heightQuery);
		try {
			// Serializes the bean once for this log line and again to build the message.
			log.debug(XMLUtil.bean2XML(heightQuery));
			String sendMsg="OPTION="+OptionKey.HEIGHT_QUERY
					+",XML="+XMLUtil.bean2XML(heightQuery)
					+",DMSNAME="+dmsName
					+",USERNAME="+heightQuery.getUserName()
					+",PASSWORD="+heightQuery.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--heightQuery-->高级查询时发送的消息："+maskPassword(sendMsg));
			resultStr=conn.receiveMsg();
			log.debug("--heightQuery-->高级查询时返回的消息："+resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--heightQuery-->高级查询(over)");
		return resultStr;
	}

	@Override
	public String inquireDMByGroup(String userName,String groupName) throws Exception {
		log.info("--inquireDMByGroup-->向统一接入问询内容存储服务器的地址");
		connectToHost(HttpConnType.MSG);
		String resultStr="FAIL";
		try {
			String sendMsg = "OPTION="+OptionKey.INQUIREDM
					+",USERNAME="+userName
					+",DMSNAME="+groupName;
			conn.sendMsg(sendMsg);
			log.debug("--inquireDMByGroup-->查询内容存储服务器的地址时发送的消息："+sendMsg);
			resultStr=conn.receiveMsg();
			log.debug("--inquireDMByGroup-->查询内容存储服务器的地址时返回的消息："+resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--inquireDMByGroup-->向统一接入问询内容存储服务器的地址(over)");
		return resultStr;
	}

	@Override
	public String login(String userName, String password) throws Exception {
		// The password is encoded before both the log line and the message.
		password = CodeUtil.encode(password);
		log.info("--login-->登录userName"+userName);
		connectToHost(HttpConnType.MSG);
		String resultMsg = "FAIL";
		try {
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("OPTION="+OptionKey.LOGIN+",USERNAME=").append(userName).append(",PASSWORD=").append(password);
			conn.sendMsg(sbuf.toString());
			log.debug("--login-->登录时发送的消息："+maskPassword(sbuf.toString()));
			String msg = conn.receiveMsg();
			log.debug("--login-->登录时返回的消息："+msg);
			// A reply that is null or the literal text "null" is treated as a failed login and
			// throws.
			if (msg == null || "null".equals(msg)){
				log.warn("--login-->登陆失败-->msg="+msg);
				throw new SunECMException("--login-->登陆失败");
			}
			String[] strArray = msg.split(splitSym);
			// A first field other than "0001", or a second field other than "SUCCESS", leaves the
			// result as "FAIL" without throwing.
			if(strArray[0].equals("0001")){
				if(strArray[1].equals("SUCCESS")){
					resultMsg = "SUCCESS";
				}else{
					log.warn("登陆失败");
				}
			}
		} finally {
			conn.destroy();
		}
		log.info("--login-->登录(over)-->resultMsg:"+resultMsg);
		return resultMsg;
	}

	@Override
	public String logout(String userName) throws Exception {
		log.info("--logout-->登出userName"+userName);
		connectToHost(HttpConnType.MSG);
		String resultMsg = "FAIL";
		try {
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("OPTION="+OptionKey.LOGOUT+",USERNAME=").append(userName);
			conn.sendMsg(sbuf.toString());
			log.debug("--logout-->登出时发送的消息："+sbuf.toString());
			String msg = conn.receiveMsg();
			log.debug("--logout-->登出时返回的消息："+msg);
			String[] strArray = msg.split(splitSym);
			// Unlike login, an accepted reply whose second field is not "SUCCESS" throws; a first
			// field other than "0001" still returns "FAIL".
			if(strArray[0].equals("0001")){
				if(strArray[1].equals("SUCCESS")){
					resultMsg = "SUCCESS";
				}else{
					log.warn("登出异常");
					throw new SunECMException("登出异常");
				}
			}
		} finally {
			conn.destroy();
		}
		log.info("--logout-->登出(over)");
		return resultMsg;
	}

	@Override
	public String operAnnotation(ClientBatchBean clientBatchBean,String dmsName) throws Exception {
		log.info("--operAnnotation-->批注操作 clientBatchBean");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			// Annotation messages send the bean without encoding it and carry no user name or
			// password.
			String sendMsg="OPTION="+OptionKey.A_OR_U_ANNOTATION+",XML="
					+XMLUtil.bean2XML(clientBatchBean)
					+",DMSNAME="+dmsName;
			conn.sendMsg(sendMsg);
			log.debug("--operAnnotation-->批注操作时发送的消息："+sendMsg);
			resultStr=conn.receiveMsg();
			log.debug("--operAnnotation-->批注操作时返回的消息："+resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--operAnnotation-->批注操作(over)");
		return resultStr;
	}

	@Override
	public String queryAnnotation(ClientBatchBean clientBatchBean, String dmsName)throws Exception {
		log.info("--queryAnnotation-->批注查询");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		try {
			String sendMsg="OPTION="+OptionKey.ANNOTATION+",XML="
					+XMLUtil.bean2XML(clientBatchBean)
					+",DMSNAME="+dmsName;
			conn.sendMsg(sendMsg);
			log.debug("--queryAnnotation-->批注查询时发送的消息："+sendMsg);
			resultStr=conn.receiveMsg();
			log.debug("--queryAnnotation-->批注查询时返回的消息："+resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--queryAnnotation-->批注查询(over)");
		return resultStr;
	}

	@Override
	public String queryBatch(ClientBatchBean clientBatchBean, String dmsName)throws Exception {
		log.info("--queryBatch-->查询");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			String sendMsg="OPTION="+OptionKey.QUERY+",XML="
					+XMLUtil.bean2XML(clientBatchBean)
					+",DMSNAME="+dmsName
					+",USERNAME="+clientBatchBean.getUser()
					+",PASSWORD="+clientBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--queryBatch-->查询时发送的消息："+maskPassword(sendMsg));
			resultStr=conn.receiveMsg();
			log.debug("--queryBatch-->查询时返回的消息："+resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--queryBatch-->查询(over)");
		return resultStr;
	}

	@Override
	public String update(ClientBatchBean clientBatchBean,String dmsName,boolean isAutoCheck) throws Exception {
		log.info("--update-->更新");
		connectToHost(HttpConnType.MSG);
		String resultStr = "FAIL";
		// The connection opened above is released here because the early return skips every later
		// destroy; "707" is the code callers receive when a listed file is missing.
		if(!checkFileExist(clientBatchBean)) {
			conn.destroy();
			return "FAIL"+splitSym+"707";
		}
		// MD5 codes are added once here, before checkOut, so both the manual and the automatic
		// path send them.
		MD5Util.addBatchMD5Code(clientBatchBean);
		if (isAutoCheck) {//走自动检入检出修改接口
			// checkOut and update each encode the bean in place, so the password saved here is
			// restored before the update and again before checkIn.
			String OldPassWord = clientBatchBean.getPassWord();
			String checkOutMsg = checkOut(clientBatchBean,dmsName);
			// The check token is the second field of checkOut's result, e.g. "SUCCESS<<::>>T1"
			// gives "T1".
			if (!checkOutMsg.split(splitSym)[0].equals("SUCCESS")) {
				log.warn("批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检出失败:"+checkOutMsg);
				throw new SunECMException("批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检出失败:"+checkOutMsg);
			}
			clientBatchBean.setCheckToken(checkOutMsg.split(splitSym)[1]);

			log.debug("--update-->批次["+ clientBatchBean.getIndex_Object().getContentID() +"]自动检出成功...");
			// The finally block checks the batch back in even when the update throws; if checkIn
			// then throws, its exception replaces the one from the update.
			try {// 检出成功，向服务器端更新
				clientBatchBean.setPassWord(OldPassWord);// 还原
				resultStr = update(clientBatchBean,dmsName);
				log.debug("--update-->自动检入检出更新返回结果："+resultStr);
			}
			finally {// 更新完成后，需要自动检入
				clientBatchBean.setPassWord(OldPassWord);// 还原
				String checkInMsg = checkIn(clientBatchBean,dmsName);
				if (!checkInMsg.split(splitSym)[0].equals("SUCCESS")) {
					log.warn("批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检入失败:"+checkInMsg);
					throw new SunECMException("批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检入失败:"+checkInMsg);
				}
			}
			log.debug("--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检入成功...");
		} else {
			// Without auto check, the caller is expected to have checked the batch out and set its
			// check token.
			resultStr = update(clientBatchBean,dmsName);
			log.debug("--update-->手动检入检出更新返回结果："+resultStr);
		}
		log.info("--update-->更新(over)");
		return resultStr;
	}
	
	/**
	 * Runs the update in two phases on the message servlet. START sends the serialized bean; on
	 * "0001" the files are sent, then a new message connection sends END with the content ID.
	 * Returns "SUCCESS", "FAIL" when END is accepted without SUCCESS, "FAIL<<::>>" plus the END
	 * reply when END is refused, or the raw START reply when START is refused.
	 */
	private String update(ClientBatchBean clientBatchBean,String dmsName) throws SunECMException, IOException {
		log.info("--update-->更新");
		String resultStr = "FAIL";
		log.debug("--update-->更新时的报文:"+XMLUtil.bean2XML(clientBatchBean));
		// This connection replaces the one opened by the public update, which is not destroyed
		// before it is replaced.
		connectToHost(HttpConnType.MSG);
		CodeUtil.encodeInBean(clientBatchBean);
		try {
			conn.sendMsg("OPTION="+OptionKey.UPDATE+",START=START"+",XML="
					+XMLUtil.bean2XML(clientBatchBean)
					+",DMSNAME="+dmsName
					+",USERNAME="+clientBatchBean.getUser()
					+",PASSWORD="+clientBatchBean.getPassWord());
			String msg = conn.receiveMsg();
			log.debug("--update-->更新前建立连接时服务端返回："+msg);
			String[] msgArray =  msg.split(splitSym);
			if(msgArray[0].equals("0001")){/* 检查服务器端是否更新前建立连接成功 */
				// 上传文件
				if (clientBatchBean.isBreakPoint()) {// 如果是断点续传
					// Breakpoint mode first asks the server, over this same START connection,
					// which files it already holds, so it must run before any file connection
					// replaces conn.
					sendBreakClientBatchFileBean(clientBatchBean.getDocument_Objects(), clientBatchBean.getIndex_Object().getContentID(),clientBatchBean.getModelCode());
				}else{
					sendClientBatchFileBean(clientBatchBean.getDocument_Objects(), clientBatchBean.getIndex_Object().getContentID());
				}
				
				// File sending leaves conn pointing at the file servlet, so a message connection
				// is opened again for END.
				connectToHost(HttpConnType.MSG);
				conn.sendMsg("OPTION="+OptionKey.UPDATE+",START=END"+",CONTENTID="+clientBatchBean.getIndex_Object().getContentID()+",DMSNAME="+dmsName);
				msg = conn.receiveMsg();
				log.debug("--update-->更新文件上传完成后服务端返回："+msg);
				String[] strArray = msg.split(splitSym);
				if(strArray[0].equals("0001")){
					if(strArray[1].equals("SUCCESS")) resultStr = "SUCCESS";
				}else{
					resultStr=resultStr+splitSym+msg;
				}
			}else {resultStr=msg;}
		} finally {
			conn.destroy();
		}
		log.info("update-->更新(over)-->resultStr="+resultStr);
		return resultStr;
	}

	@Override
	public String upload(ClientBatchBean clientBatchBean,String dmsName) throws Exception {
		log.info("--upload-->上传");
		// Returns before any connection is opened when a listed file is missing or the batch lists
		// a directory.
		if(!checkFileExist(clientBatchBean)) return "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		MD5Util.addBatchMD5Code(clientBatchBean);
		log.debug("--upload-->上传开始");
		String reslutMsg = "FAIL";
		StringBuffer uploadMsg = new StringBuffer();
		// The message is built after encoding and MD5 codes are added, so it carries both.
		uploadMsg.append("OPTION="+OptionKey.UPLOAD+",START=START"+",XML="
				+XMLUtil.bean2XML(clientBatchBean)
				+",DMSNAME="+dmsName)
				.append(",USERNAME="+clientBatchBean.getUser()+",PASSWORD="+clientBatchBean.getPassWord());
		
		connectToHost(HttpConnType.MSG);
		try {
			log.debug("--upload-->上传文件前发送的信息："+maskPassword(uploadMsg.toString()));
			conn.sendMsg(uploadMsg.toString());
			String returnMsg = conn.receiveMsg();
			log.debug("--upload-->上传文件前返回的信息："+returnMsg);
			String[] params=returnMsg.split(splitSym);
			
			String contentID="FAIL";
			// A refused START ends the upload with "FAIL<<::>>" plus the server reply; the finally
			// block still destroys the connection.
			if (!params[0].equals("0001")) return "FAIL"+splitSym+returnMsg;
			else if (params[0].equals("0001")) {
				// The server assigns the content ID in the second reply field; it is stored on the
				// bean so END and the files use the same ID.
				contentID=params[1];
				// Until END reports success, the result carries the content ID, e.g.
				// "FAIL<<::>>C1", so the caller can still identify the batch.
				reslutMsg = "FAIL"+splitSym+contentID;
				clientBatchBean.getIndex_Object().setContentID(contentID);
				long start=System.currentTimeMillis();
				if(clientBatchBean.isBreakPoint()){//如果是断点续传
					sendBreakClientBatchFileBean(clientBatchBean.getDocument_Objects(), contentID,clientBatchBean.getModelCode());
				}else{
					sendClientBatchFileBean(clientBatchBean.getDocument_Objects(), contentID);
				}
				long end=System.currentTimeMillis();
				log.debug("--upload-->上传文件耗时毫秒："+(end-start));
			}
			
			// File sending replaced conn with a file-servlet connection, so END needs a new
			// message connection.
			connectToHost(HttpConnType.MSG);
			String sendMsg="OPTION="+OptionKey.UPLOAD+",START=END"
					+",CONTENTID="+clientBatchBean.getIndex_Object().getContentID()
					+",DMSNAME="+dmsName;
			conn.sendMsg(sendMsg);
			log.debug("--SunEcmClientHttpsApiImpl-->upload-->上传文件后发送的消息"+sendMsg);
			returnMsg = conn.receiveMsg();
			log.debug("--SunEcmClientHttpsApiImpl-->upload-->上传文件后返回的消息"+returnMsg);
			String[] strArray = returnMsg.split(splitSym);
			if (strArray[0].equals("0001")) {
				// On success the third reply field follows the separator; on a refused END the
				// reply is appended to "FAIL<<::>>contentID".
				if(strArray[1].equals("SUCCESS"))reslutMsg = "SUCCESS"+splitSym+strArray[2];
			} else{
				reslutMsg=reslutMsg+splitSym+returnMsg;
			}
		} finally {
			conn.destroy();
		}
		log.info("--upload-->上传(over)-->reslutMsg="+reslutMsg);
		return reslutMsg;
	}
	
	/**
	 * Sends every named file of every part, in list order, tagged with the content ID; the first
	 * transfer that throws stops the rest, and the exception goes to the caller.
	 */
	private void sendClientBatchFileBean(List<ClientBatchFileBean> ClientBatchFileBeans, String contentID)throws UnsupportedEncodingException, ClientProtocolException,IOException, SunECMException {
		log.debug("--sendClientBatchFileBean-->上传文件contentID:"+contentID);
		for(ClientBatchFileBean batchFileBean:ClientBatchFileBeans){
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for(ClientFileBean fileBean:fileBeans){//上传文件到服务器端
				// Files with a null name are skipped here, as checkFileExist also skips them.
				if (fileBean.getFileName() != null) {
					String url = createFileURL(ip,httpsPort);
					log.debug("--SunEcmClientHttpsApiImpl-->sendClientBatchFileBean-->上传文件的地址："+url);
					// Each file gets its own connection to the file servlet, the previous one being
					// destroyed. The caller reconnects before sending another message.
					conn.destroy();
					conn = new HttpsConn(url,connTimeOut,reqTimeOut);
					conn.sendFileData(fileBean.getFileName(),contentID,null);
				}
			}
		}
	}

	private void sendBreakClientBatchFileBean(List<ClientBatchFileBean> ClientBatchFileBeans,
			String contentID,String modeCode) throws UnsupportedEncodingException, IOException, SunECMException {
		log.debug("--sendBreakClientBatchFileBean-->断点上传文件contentID:"+contentID);
		// Must be called while conn is still the message connection that accepted START; the
		// second field of the reply is an XML list of the files the server already holds.
		conn.sendMsg("OPTION="+OptionKey.BREAK_POINT+",CONTENTID="+contentID+",MODECODE="+modeCode);
		String filesStr = conn.receiveMsg().split(splitSym)[1];
		log.debug("--SunEcmClientHttpsApiImpl-->sendBreakClientBatchFileBean-->断点续传返回消息："+filesStr);
		// Builds the list of every named file the batch should upload, to compare with the
		// server's list.
		List<ClientFileBean> completeFiles = XMLUtil.xml2list(filesStr, ClientFileBean.class);
		List<ClientFileBean> totalFileBean = new ArrayList<ClientFileBean>();
		for(ClientBatchFileBean batchFileBean:ClientBatchFileBeans){//获得客户端应该上传的所有文件
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for(ClientFileBean fileBean:fileBeans){
				if(fileBean.getFileName() != null){
					totalFileBean.add(fileBean);
				}
			}
		}
		// When the server holds nothing, every file is sent through the ordinary path.
		if(completeFiles.size()==0){
			sendClientBatchFileBean(ClientBatchFileBeans,contentID);
		}else{
			// A file is sent only if no file the server holds has the same name, compared as full
			// strings; e.g. local a, b, c with b on the server sends a and c.
			for(ClientFileBean fileBean:totalFileBean){
				boolean flag = true;
				for(ClientFileBean complteFile:completeFiles){
					if(fileBean.getFileName().equals(complteFile.getFileName())){
						flag = false;
					}
				}
				if(flag){
					String url = createFileURL(ip,httpsPort);
					log.debug("--SunEcmClientHttpsApiImpl-->sendBreakClientBatchFileBean-->上传文件的地址："+url);
					// As in sendClientBatchFileBean, each file gets its own file-servlet
					// connection, and the previous connection is destroyed.
					conn.destroy();
					conn = new HttpsConn(url,connTimeOut,reqTimeOut);
					conn.sendFileData(fileBean.getFileName(),contentID,null);
				}
			}
		}
	}
	
	/**
	 * Returns false at the first named file that is missing or is a directory, leaving the amount
	 * unset. When the amount is null or empty it counts the existing files and stores the count;
	 * e.g. parts with two and one existing files give "3". A preset amount such as "5" is kept,
	 * but the files are still checked.
	 */
	private boolean checkFileExist(ClientBatchBean clientBatchBean){
		log.info("--checkFileExist-->校验文件是否存在,并统计文件数");
		boolean flag = false;
		if(clientBatchBean.getIndex_Object().getAmount()==null||"".equals(clientBatchBean.getIndex_Object().getAmount())){
			flag=true;
		}
		int totalFile = 0;
		List<ClientBatchFileBean> batchFileBeans = clientBatchBean.getDocument_Objects();
		for(ClientBatchFileBean clientBatchFileBean:batchFileBeans){
			List<ClientFileBean> files = clientBatchFileBean.getFiles();
			for(ClientFileBean clientFileBean:files){
				// For every file in a part whose name equals the model code, the index custom map
				// is set from that file's other attributes, so the last such file wins; this can
				// happen before a later file fails the check.
				if(clientBatchFileBean.getFilePartName().equals(clientBatchBean.getModelCode())){
					clientBatchBean.getIndex_Object().setCustomMap(clientFileBean.getOtherAtt());
				}
				if(clientFileBean.getFileName()!=null){
					File file = new File(clientFileBean.getFileName());
					if(!file.exists() || file.isDirectory()){
						log.debug("--checkFileExist-->"+ file.getPath() +"文件不存在");
						return false;
					}else{
						if(flag)totalFile++;
					}
				}
			}
		}
		if(flag)clientBatchBean.getIndex_Object().setAmount(String.valueOf(totalFile));
		return true;
	}
	
	private String createMsgURL(String ip,int httpsPort){
		log.info("--createMsgURL-->建立消息连接");
		// The URL is built from https, ip, port, the application name as context path, then the
		// message servlet path.
		return "https://"+ip+":"+ httpsPort +"/"+ serverName + "/servlet/httpReqDispacher";
	}
	
	private String createFileURL(String ip,int httpsPort){
		log.info("--createFileURL-->建立文件连接");
		// Same host, port and application as createMsgURL; only the servlet path differs, pointing
		// at the file receiver.
		return "https://"+ ip + ":"+ httpsPort +"/"+ serverName +"/servlet/httpFileReceive";
	}

	@Override
	public String immedMigrate(MigrateBatchBean migrateBatchBean,String dmsName) throws Exception {
		log.info("--immedMigrate-->立即迁移");
		connectToHost(HttpConnType.MSG);
		String resultStr="FAIL";
		// The migrate bean is encoded in place, so its user name and password are read back
		// encoded for the message.
		CodeUtil.encodeInBean(migrateBatchBean);
		try {
			String sendMsg="OPTION="+OptionKey.IMMEDIATEMIGRATE
					+",XML="+XMLUtil.bean2XML(migrateBatchBean)
					+",DMSNAME="+dmsName
					+",USERNAME="+migrateBatchBean.getUserName()
					+",PASSWORD="+migrateBatchBean.getPassWord();
			conn.sendMsg(sendMsg);
			log.debug("--SunEcmClientHttpsApiImpl-->immedMigrate-->立即迁移发送的消息："+maskPassword(sendMsg));
			resultStr=conn.receiveMsg();
			log.debug("--SunEcmClientHttpsApiImpl-->immedMigrate-->立即迁移返回的消息："+resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--immedMigrate-->立即迁移(over)");
		return resultStr;
	}
	
	@Override
	public String queryNodeInfoByGroupIdAndInsNo(String itemType, String insNo)
			throws Exception {
		log.info("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息,modelCode"+itemType+"insNo"+insNo);
		connectToHost(HttpConnType.MSG);
		// Starts as null rather than "FAIL", so if the send or receive throws, the exception
		// reaches the caller and nothing is returned.
		String resultStr=null;
		try {
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("OPTION="+OptionKey.QUERY_NODEINFO_BY_GROUPID_AND_INSNO+",MODELCODE=").append(itemType).append(",INSNO=").append(insNo);
			conn.sendMsg(sbuf.toString());
			log.debug("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息"+sbuf.toString());
			resultStr = conn.receiveMsg();
			log.debug("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息"+resultStr);
		} finally {
			conn.destroy();
		}
		log.info("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息(over)-->resultStr:"+resultStr);
		return resultStr;
	}

	@Override
	public String createToken(String username, String password, String organ_no,String legalNo, String appId) throws Exception {
		return null;
	}

	@Override
	public String getAppInfo(String token) throws Exception {
		return null;
	}

	@Override
	public String getLeganPerm(String leganNo) throws Exception {
		return null;
	}

	/**
	 * 日志输出时隐藏消息中的密码
	 */
	private String maskPassword(String msg) {
		// A null message stays null, so logging a missing reply does not throw.
		if (msg == null) {
			return null;
		}
		// 报文中的PASSWORD字段及xml中的PASSWORD属性
		return msg.replaceAll("(,PASSWORD=)[^,]*", "$1******").replaceAll("( PASSWORD=\")[^\"]*", "$1******");
	}
}
