/*
 * Implements the client API by building comma-separated KEY=value command strings, sending each
 * over one shared WSConn and reading back one reply per command, whose fields are split on the
 * "<<::>>" separator. Most operations first encode the bean's password with CodeUtil and serialize
 * the bean to XML, then either return the raw reply or map a first field of "0001" to a SUCCESS or
 * FAIL string. Upload and update each run a START message, a file transfer (whole, or resumed from
 * the server's list of finished files), and an END message that carries the content ID. Update
 * with auto-check wraps the private update in a checkOut before it and a checkIn in a finally
 * block, passing the checkout token through the bean. getToken does not use the connection; it
 * calls a separate console web service instead.
 */
package com.welbera.client.impl;

import com.welbera.client.SunEcmClientApi;
import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.client.bean.ClientHeightQuery;
import com.welbera.client.conn.WSConn;
import com.welbera.ecm.server.bean.MigrateBatchBean;
import com.welbera.exception.SunECMException;
import com.welbera.util.CodeUtil;
import com.welbera.util.OptionKey;
import com.welbera.ws.client.WSConsoleClient;
import com.welbera.ws.internalapi.SunEcmConsole;
import com.welbera.ws.utils.XMLUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SunEcmClientWebserviceApiImpl implements SunEcmClientApi {

	private Logger log=Logger.getLogger(SunEcmClientWebserviceApiImpl.class);
	/**
	 * Every method except getToken talks through this one connection, and each sendMsg is followed
	 * by its receiveMsg, so the order of send/receive pairs inside a method must be kept for
	 * replies to match their requests.
	 */
	private WSConn conn;
	/**
	 * Splits fields of server replies and joins fields of the strings this class returns, e.g.
	 * "SUCCESS<<::>>" + token from checkOut.
	 */
	private String splitSym = "<<::>>";
	
	/**
	 * Only builds the connection object; no message is sent until an API method is called.
	 */
	public SunEcmClientWebserviceApiImpl(String ip, int httpPort,String serverName){
		conn = new  WSConn(ip, httpPort, serverName);
	}

	@Override
	public String checkIn(ClientBatchBean clientBatchBean, String dmsName)
			throws Exception {
		log.info("--checkIn-->检入");
		String result = "FAIL";
		// Encodes the bean's password in place, so getPassWord below returns the encoded value;
		// update therefore restores the saved plain password before each call that encodes it.
		CodeUtil.encodeInBean(clientBatchBean);
		String sendMsg = "OPTION=" + OptionKey.CHECKIN + ",XML="
		+ XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName
		+ ",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD="
				+ clientBatchBean.getPassWord();
		conn.sendMsg(sendMsg);
		log.debug("--checkIn-->检入时发送的消息："+maskPassword(sendMsg));
		String msg = conn.receiveMsg();
		log.debug("--checkIn-->检入时返回的消息："+msg);
		// The second field is read only when the first is "0001"; any other first field throws
		// SunECMException carrying the whole reply.
		String[] strArray = msg.split(splitSym);
		if (strArray[0].equals("0001")) {
			if (strArray[1].equals("SUCCESS")) {
				// The trailing separator lets callers split the result and find SUCCESS in field
				// 0, as update does; e.g. reply "0001<<::>>SUCCESS" returns "SUCCESS<<::>>".
				result = "SUCCESS" + splitSym;
			} else {
				result = "FAIL";
			}
			log.info("--checkIn-->检入(over)-->result:"+result);
			return result;
		}
		log.warn("--checkIn-->检入时发生异常,异常代码："+msg);
		throw new SunECMException("--checkIn-->检入时发生异常,异常代码："+msg);
	}

	@Override
	public String checkOut(ClientBatchBean clientBatchBean, String dmsName)
			throws Exception {
		log.info("--checkOut-->检出");
		String result = "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		String sendMsg = "OPTION=" + OptionKey.CHECKOUT + ",XML="
		+ XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName
		+ ",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD="
				+ clientBatchBean.getPassWord();
		conn.sendMsg(sendMsg);
		log.debug("--checkOut-->检出时发送的消息："+maskPassword(sendMsg));
		String msg = conn.receiveMsg();
		log.debug("--checkOut-->检出时返回的消息："+msg);
		String[] strArray = msg.split(splitSym);
		// The reply must have at least three fields in both branches, since field 2 is appended
		// either way; a shorter reply raises ArrayIndexOutOfBoundsException.
		if (strArray[0].equals("0001")) {
			if (strArray[1].equals("SUCCESS")) {
				// Field 2 is the check token that update stores in the bean; e.g.
				// "0001<<::>>SUCCESS<<::>>T1" returns "SUCCESS<<::>>T1".
				result = "SUCCESS" + splitSym + strArray[2];
			} else {
				result = "FAIL" + splitSym + strArray[2];
			}
			log.info("--checkOut-->检出(over)-->result:"+result);
			return result;
		}
		log.warn("--checkOut-->检出时发生异常,异常代码："+msg);
		throw new SunECMException("--checkOut-->检出时发生异常,异常代码："+msg);
	}

	@Override
	public String delete(ClientBatchBean clientBatchBean, String dmsName)
			throws Exception {
		log.info("--delete-->删除");
		String resultStr = "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		String sendMsg = "OPTION=" + OptionKey.DEL + ",XML="
				+ XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName
				+ ",USERNAME=" + clientBatchBean.getUser()
				+ ",PASSWORD=" + clientBatchBean.getPassWord();
		
		conn.sendMsg(sendMsg);
		log.debug("--delete-->删除时发送的消息："+maskPassword(sendMsg));
		// The server reply is returned unparsed, replacing the initial "FAIL".
		resultStr = conn.receiveMsg();
		log.info("--delete-->删除时返回的消息："+resultStr);

		return resultStr;
	}

	@Override
	public String getAllModelMsg_Client() throws Exception {
		log.info("--getAllModelMsg_Client-->获取内容模型列表信息");
		String resultStr = "FAIL";
		String sendMsg = "OPTION=" + OptionKey.ALLMODELMSG;
		
		conn.sendMsg(sendMsg);
		log.debug("--getAllModelMsg_Client-->获取内容模型列表信息时发送的消息："+sendMsg);
		resultStr = conn.receiveMsg();
		log.info("--getAllModelMsg_Client-->获取内容模型列表信息时返回的消息："+resultStr);

		return resultStr;
	}

	@Override
	public String getContentServerInfo_Client() throws Exception {
		log.info("--getContentServerInfo_Client-->获取所有服务器信息");
		String resultStr = "FAIL";
		String sendMsg = "OPTION=" + OptionKey.GET_NODE;
		
		conn.sendMsg(sendMsg);
		log.debug("--getContentServerInfo_Client-->获取所有服务器信息时发送的消息："+sendMsg);
		resultStr = conn.receiveMsg();
		log.info("--getContentServerInfo_Client-->获取所有服务器信息时返回的消息："+resultStr);

		return resultStr;
	}

	@Override
	public String getModelTemplate_Client(String[] modeCodes) throws Exception {
		log.info("--getModelTemplate_Client-->获取内容模型模版");
		String resultStr = "FAIL";
		StringBuffer modeNamesStr = new StringBuffer();

		// Each code is followed by "::", so {"A","B"} sends MODENAMES=A::B:: with a trailing
		// separator, and an empty array sends MODENAMES= with nothing after it.
		for (String modeCode : modeCodes) {
			modeNamesStr.append(modeCode).append("::");
		}
		String sendMsg = "OPTION=" + OptionKey.METATEMPLATE
					+ ",MODENAMES=" + modeNamesStr.toString();
		
		conn.sendMsg(sendMsg);
		log.debug("--getModelTemplate_Client-->获取内容模型模版时发送的消息："+sendMsg);
		resultStr = conn.receiveMsg();
		log.info("--getModelTemplate_Client-->获取内容模型模版时返回的消息："+resultStr);

		return resultStr;
	}

	@Override
	public String getPermissions_Client(String userName, String passWord)
			throws Exception {
		log.info("--getPermissions_Client-->获取内容模型权限");
		String resultStr = "FAIL";
		// No bean is involved here, so the password is encoded directly with CodeUtil.encode
		// rather than through encodeInBean.
		String sendMsg = "OPTION=" + OptionKey.PERMISSION
				+ ",USERNAME=" + userName + ",PASSWORD="
				+ CodeUtil.encode(passWord);

		conn.sendMsg(sendMsg);
		log.debug("--getPermissions_Client-->获取内容模型权限时发送的消息："+maskPassword(sendMsg));
		resultStr = conn.receiveMsg();
		log.info("--getPermissions_Client-->获取内容模型权限时返回的消息："+resultStr);

		return resultStr;
	}

    @Override
	public String getToken(String ipAddress, String tokenCheckValue,
                           String userName, String operationCode) throws Exception {
		log.info("--getToken-->获取令牌");
		String token = "FAIL";
		WSConsoleClient consoleClient = new WSConsoleClient();
		// A new console client is created on each call, pointed at the WsInterface path under the
		// given address, with 300000L as its second argument; the shared connection is not
		// touched.
		SunEcmConsole console = consoleClient.getEcmConsoleClient(ipAddress+"/webservices/WsInterface", 300000L);
		token = console.getToken(tokenCheckValue, userName, operationCode);
		log.info("--getToken-->获取令牌(over)-->token:"+token);
		return token;
	}

	@Override
	public String heightQuery(ClientHeightQuery heightQuery, String dmsName)
			throws Exception {
		log.info("--heightQuery-->高级查询");
		String resultStr = "FAIL";
		// The bean is serialized twice, once for this debug line and once for the message, both
		// after its password has been encoded.
		CodeUtil.encodeInBean(heightQuery);
		log.debug(XMLUtil.bean2XML(heightQuery));
		String sendMsg = "OPTION=" + OptionKey.HEIGHT_QUERY
		+ ",XML=" + XMLUtil.bean2XML(heightQuery)
				+ ",DMSNAME=" + dmsName + ",USERNAME=" + heightQuery.getUserName()
				+ ",PASSWORD=" + heightQuery.getPassWord();
		
		conn.sendMsg(sendMsg);
		log.debug("--heightQuery-->高级查询时发送的消息："+maskPassword(sendMsg));
		resultStr = conn.receiveMsg();
		log.info("--heightQuery-->高级查询时返回的消息："+resultStr);

		return resultStr;
	}

	@Override
	public String inquireDMByGroup(String userName, String groupName)
			throws Exception {
		log.info("--inquireDMByGroup-->向统一接入问询内容存储服务器的地址");
		String resultStr = "FAIL";
		String sendMsg = "OPTION=" + OptionKey.INQUIREDM 
		+ ",USERNAME=" + userName + ",DMSNAME=" + groupName;
		
		conn.sendMsg(sendMsg);
		log.debug("--inquireDMByGroup-->向统一接入问询内容存储服务器的地址时发送的消息："+sendMsg);
		resultStr = conn.receiveMsg();
		log.info("--inquireDMByGroup-->向统一接入问询内容存储服务器的地址时返回的消息："+resultStr);

		return resultStr;
	}

	@Override
	public String login(String userName, String password) throws Exception {
		// The password is encoded before it goes into the message, and the parameter is
		// overwritten so the plain value is not used again below.
		password = CodeUtil.encode(password);
		log.info("--login-->登录 userName:"+userName);
		String resultMsg = "FAIL";
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("OPTION=" + OptionKey.LOGIN + ",USERNAME=")
				.append(userName).append(",PASSWORD=").append(password);
		
		conn.sendMsg(sbuf.toString());
		log.debug("--login-->登录时发送的消息："+maskPassword(sbuf.toString()));
		String msg = conn.receiveMsg();
		log.debug("--login-->登录时返回的消息："+msg);
		// A null reply or the literal text "null" throws instead of reaching split.
		if (msg == null||"null".equals(msg)) {
			throw new SunECMException("--SunEcmClientSocketApiImpl-->login-->登陆失败");
		}
		
		// Any reply other than "0001" followed by SUCCESS yields "FAIL" without an exception,
		// unlike checkIn and checkOut, which throw when the first field is not "0001".
		String[] strArray = msg.split(splitSym);
		if (strArray[0].equals("0001")) {
			if (strArray[1].equals("SUCCESS")) {
				resultMsg = "SUCCESS";
			} else {
				log.warn("登陆失败");
			}
		}
		log.info("--login-->登录(over)-->resultMsg:"+resultMsg);
		return resultMsg;
	}

	@Override
	public String logout(String userName) throws Exception {
		log.info("--logout-->登出 userName:"+userName);
		String resultMsg = "FAIL";
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("OPTION=" + OptionKey.LOGOUT + ",USERNAME=")
				.append(userName);
		
		conn.sendMsg(sbuf.toString());
		log.debug("--logout-->登出时发送的消息："+sbuf.toString());
		String msg = conn.receiveMsg();
		log.debug("--logout-->登出时返回的消息："+msg);
		log.debug(msg);
		// "0001" with SUCCESS returns "SUCCESS"; "0001" with anything else throws; any other first
		// field falls through and returns "FAIL".
		String[] strArray = msg.split(splitSym);
		if (strArray[0].equals("0001")) {
			if (strArray[1].equals("SUCCESS")) {
				resultMsg = "SUCCESS";
			} else {
				log.warn("登出异常");
				throw new SunECMException("登出异常");
			}
		}
		log.info("--logout-->登出(over)-->resultMsg:"+resultMsg);
		return resultMsg;
	}

	@Override
	public String operAnnotation(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		log.info("--operAnnotation-->批注操作");
		String resultStr = "FAIL";
		// No USERNAME or PASSWORD is sent and the bean is not encoded before serialization.
		conn.sendMsg("OPTION=" + OptionKey.A_OR_U_ANNOTATION + ",XML="
			+ XMLUtil.bean2XML(clientBatchBean)
			+ ",DMSNAME=" + dmsName);
		resultStr = conn.receiveMsg();
		log.info("--operAnnotation-->批注操作(over)-->resultStr:"+resultStr);
		return resultStr;
	}

	@Override
	public String queryAnnotation(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		log.info("--queryAnnotation-->批注查询");
		String resultStr="FAIL";
		conn.sendMsg("OPTION=" + OptionKey.ANNOTATION + ",XML="
				+ XMLUtil.bean2XML(clientBatchBean)
				+ ",DMSNAME=" + dmsName);
		resultStr=conn.receiveMsg();
		log.info("--queryAnnotation-->批注查询(over)-->resultStr:"+resultStr);
		return resultStr;
	}

	@Override
	public String queryBatch(ClientBatchBean clientBatchBean, String dmsName) throws Exception {
		log.info("--queryBatch-->查询");
		String resultStr="FAIL";
		//对用户密码加密
		CodeUtil.encodeInBean(clientBatchBean);
		String sendMsg = "OPTION=" + OptionKey.QUERY + ",XML="
		+ XMLUtil.bean2XML(clientBatchBean) + ",DMSNAME=" + dmsName
		+ ",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD=" + clientBatchBean.getPassWord();
		
		conn.sendMsg(sendMsg);
		log.debug("--queryBatch-->查询时发送的消息："+maskPassword(sendMsg));
		resultStr=conn.receiveMsg();
		log.info("--queryBatch-->查询时返回的消息："+resultStr);
		return resultStr;
	}


	@Override
	public String update(ClientBatchBean clientBatchBean, String dmsName,
			boolean isAutoCheck) throws Exception {
		log.info("--update-->更新");
		String resultStr="FAIL";
		
		//校验批次中的文件是否都存在
		if(!checkFileExist(clientBatchBean)){
			return "FAIL"+splitSym+"707";
		}
		//为批次中的文件添加md5码值
		MD5Util.addBatchMD5Code(clientBatchBean);
		
		if(isAutoCheck){
			//更新前需要自动检出检入--检出
			String OldPassWord = clientBatchBean.getPassWord();
			
			String checkOutMsg = checkOut(clientBatchBean,dmsName);
			
			// checkOut returns "SUCCESS<<::>>token" on success, so field 1 becomes the bean's
			// check token for the update and checkIn that follow.
			if(!checkOutMsg.split(splitSym)[0].equals("SUCCESS")){
				log.warn("--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检出失败:"+checkOutMsg);
				throw new SunECMException("--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检出失败:"+checkOutMsg);
			}else{
				clientBatchBean.setCheckToken(checkOutMsg.split(splitSym)[1]);
				log.debug("--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检出成功...");
			}
			// The finally block runs checkIn even if the private update throws; if checkIn then
			// fails, its SunECMException replaces any exception from update.
			try{
				//检入检出能够进入更新,在这种情况下使用不加密的密码进行更新
				clientBatchBean.setPassWord(OldPassWord);
				resultStr = update( clientBatchBean, dmsName);
				log.debug("--update-->自动检入检出更新返回结果："+resultStr);
			}finally{
				//更新后需要自动检出检入--检入
				clientBatchBean.setPassWord(OldPassWord);
				String checkInMsg = checkIn(clientBatchBean,dmsName);
				if(!checkInMsg.split(splitSym)[0].equals("SUCCESS")){
					log.warn("--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检入失败:"+checkInMsg);
					throw new SunECMException("--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检入失败:"+checkInMsg);
				}
			}
			log.debug("--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检入成功...");
		}else{
			resultStr = update( clientBatchBean, dmsName);
			log.debug("--update-->手动检入检出更新返回结果："+resultStr);
		}
		log.info("--update-->更新(over)");
		return resultStr;
		
	}
	
	/**
	 * Runs the two-phase update. Results are "SUCCESS"; "FAIL" when END returns "0001" but not
	 * SUCCESS; "FAIL<<::>>" plus the END reply when its first field is not "0001"; or the raw
	 * START reply when START is not accepted.
	 */
	private String update(ClientBatchBean clientBatchBean, String dmsName)
	throws SunECMException, IOException{
		log.info("--update-->更新");
		String resultStr = "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		String sendMsg = "OPTION=" + OptionKey.UPDATE + ",START=START"
				+ ",XML=" + XMLUtil.bean2XML(clientBatchBean)
				+ ",DMSNAME=" + dmsName + ",USERNAME="
				+ clientBatchBean.getUser() + ",PASSWORD="
				+ clientBatchBean.getPassWord();
		
		conn.sendMsg(sendMsg);
		log.debug("--update-->更新前建立连接时发送的消息："+maskPassword(sendMsg));
		String msg = conn.receiveMsg();
		log.debug("--update-->更新前建立连接时返回的消息："+msg);
		String[] msgArray = msg.split(splitSym);
		if (msgArray[0].equals("0001")) {
			//开始传送文件
			if(clientBatchBean.isBreakPoint()){
				sendBreakClientBatchFileBean(clientBatchBean
						.getDocument_Objects(), clientBatchBean
						.getIndex_Object().getContentID(), clientBatchBean.getModelCode());
			}else{
				sendClientBatchFileBean(clientBatchBean
						.getDocument_Objects(), clientBatchBean
						.getIndex_Object().getContentID());
			}
			//更新内容到内容管理服务器上
			String sendEndMsg = "OPTION=" + OptionKey.UPDATE + ",START=END"+ ",CONTENTID="
			+ clientBatchBean.getIndex_Object().getContentID() + ",DMSNAME=" + dmsName;
			
			conn.sendMsg(sendEndMsg);
			log.debug("--update-->更新文件上传完成后发送的消息："+sendEndMsg);
			msg = conn.receiveMsg();
			log.debug("--update-->更新文件上传完成后返回的消息："+msg);
			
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
		log.info("--update-->更新(over)-->resultStr:"+resultStr);
		return resultStr;
		
	}

	@Override
	public String upload(ClientBatchBean clientBatchBean, String dmsName)
			throws Exception {
		log.info("--upload-->上传");
		//校验批次中的文件是否都存在
		if(!checkFileExist(clientBatchBean)){
			return "FAIL";
		}
		//为批次中的文件添加md5码值
		MD5Util.addBatchMD5Code(clientBatchBean);
		
		String reslutMsg = "FAIL";
		//对用户密码加密
		CodeUtil.encodeInBean(clientBatchBean);
		StringBuffer uploadMsg = new StringBuffer();
		uploadMsg.append("OPTION=" + OptionKey.UPLOAD + ",START=START"
		+ ",XML=" + XMLUtil.bean2XML(clientBatchBean)
		+ ",DMSNAME=" + dmsName)
		.append(",USERNAME=" + clientBatchBean.getUser() + ",PASSWORD="
						+ clientBatchBean.getPassWord());
		
		conn.sendMsg(uploadMsg.toString());
		log.debug("--upload-->上传文件前发送的消息："+maskPassword(uploadMsg.toString()));
		String returnMsg = conn.receiveMsg();
		log.debug("--upload-->上传文件前返回的信息："+returnMsg);
		
		String[] params = returnMsg.split(splitSym);
		String contentID = "FAIL";
		// A START reply whose first field is not "0001" returns "FAIL<<::>>" plus that reply, and
		// no files are sent.
		if(!params[0].equals("0001")){
			return "FAIL"+splitSym + returnMsg;
		}
		if(params[0].equals("0001")){
			// Field 1 of the START reply is the server-assigned content ID; it is written into the
			// bean so the END message below carries it.
			contentID = params[1];
			// Preset so that a failed END step still reports the content ID, e.g. "FAIL<<::>>C1".
			reslutMsg = "FAIL<<::>>" + contentID;
			//更新服务器端未赋值的contentID
			clientBatchBean.getIndex_Object().setContentID(contentID);
			//开始传送文件
			if(clientBatchBean.isBreakPoint()){
				sendBreakClientBatchFileBean(clientBatchBean.getDocument_Objects(), contentID, clientBatchBean.getModelCode());
			}else{
				sendClientBatchFileBean(clientBatchBean.getDocument_Objects(), contentID);
			}
		}
		String sendMsg = "OPTION=" + OptionKey.UPLOAD + ",START=END"
				+ ",CONTENTID="
				+ clientBatchBean.getIndex_Object().getContentID()
				+ ",DMSNAME=" + dmsName;
		
		conn.sendMsg(sendMsg);
		log.debug("--upload-->上传文件完成后发送的消息："+sendMsg);
		returnMsg = conn.receiveMsg();
		log.debug("--upload-->上传文件完成后返回的信息："+returnMsg);
		String[] strArray = returnMsg.split(splitSym);
		if (strArray[0].equals("0001")) {
			if (strArray[1].equals("SUCCESS")) {
				// Field 2 of the END reply is appended; e.g. "0001<<::>>SUCCESS<<::>>X" returns
				// "SUCCESS<<::>>X".
				reslutMsg = "SUCCESS<<::>>" + strArray[2];
			}
		} else {
			// The full END reply is appended after the preset, giving e.g. "FAIL<<::>>C1<<::>>"
			// plus the reply.
			reslutMsg += splitSym + returnMsg;
		}
		log.info("--upload-->上传(over)-->reslutMsg:"+reslutMsg);
		return reslutMsg;
		
	
	}

	/**
	 * 上传文件
	 * @param ClientBatchFileBeans
	 * @param contentID
	 * @throws IOException
	 */
	private void sendClientBatchFileBean(
			List<ClientBatchFileBean> ClientBatchFileBeans, String contentID) throws IOException{
		log.info("--sendClientBatchFileBean-->上传文件 contentID:"+contentID);
		// Sends each non-null file path of every document in list order; no reply is read per file
		// here.
		for (ClientBatchFileBean batchFileBean : ClientBatchFileBeans) {
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for (ClientFileBean fileBean : fileBeans) {
				//只有文件路径不为空的时候上传
				if (fileBean.getFileName() != null) {
					conn.sendFileData(fileBean.getFileName(), contentID, null);
				}
			}
		}
		
	}
	
	private void sendBreakClientBatchFileBean(
			List<ClientBatchFileBean> ClientBatchFileBeans, String contentID, String modeCode) throws IOException{
		log.info("--sendBreakClientBatchFileBean-->断点上传文件");
		// Asks the server which files of this content ID have already arrived; field 1 of the
		// reply is an XML list of those files.
		conn.sendMsg("OPTION=" + OptionKey.BREAK_POINT+ ",CONTENTID="
				+ contentID + ",MODECODE=" + modeCode);
		String filesStr = conn.receiveMsg().split(splitSym)[1];
		log.debug("--sendBreakClientBatchFileBean-->Break Point Msg is: " + filesStr);
		List<ClientFileBean> completeFiles = XMLUtil.xml2list(filesStr, ClientFileBean.class);
		//总共需要上传的文件列表
		List<ClientFileBean> totalFileBean = new ArrayList<ClientFileBean>();
		
		for (ClientBatchFileBean batchFileBean : ClientBatchFileBeans) {
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for (ClientFileBean fileBean : fileBeans) {
				if (fileBean.getFileName() != null) {
					totalFileBean.add(fileBean);
				}
			}
		}
		
		// An empty completed list sends every file through the full-transfer method.
		if(completeFiles.size()==0){
			//第一次传送
			sendClientBatchFileBean(ClientBatchFileBeans, contentID);
		}else{
			//判断文件是否需要被上传
			for (ClientFileBean fileBean : totalFileBean) {
				// Otherwise files are matched by exact file-name string, and only names absent
				// from the completed list are sent; e.g. files {a,b,c} with completed {a} sends b
				// and c.
				boolean flag = true;
				for(ClientFileBean complteFile:completeFiles){
					if(fileBean.getFileName().equals(complteFile.getFileName())){
						flag = false;
					}				
				}
				if(flag) conn.sendFileData(fileBean.getFileName(), contentID, null);
			}
		}
		
	}
	
	private boolean checkFileExist(ClientBatchBean clientBatchBean){
		log.info("--checkFileExist-->校验文件是否存在");
		boolean flag = false;
		int totalFile = 0;
		// Counting is enabled only when the index amount is null or empty; a preset amount is kept
		// unchanged.
		if(clientBatchBean.getIndex_Object().getAmount()==null||clientBatchBean.getIndex_Object().getAmount().isEmpty()){
			flag = true;
		}
		List<ClientBatchFileBean> batchFileBeans = clientBatchBean.getDocument_Objects();
		for(ClientBatchFileBean clientBatchFileBean :batchFileBeans){
			List<ClientFileBean> files = clientBatchFileBean.getFiles();
			for(ClientFileBean clientFileBean :files){
				// For a document part whose name equals the model code, each file's otherAtt
				// overwrites the index custom map, so the last such file wins.
				if(clientBatchFileBean.getFilePartName().equals(clientBatchBean.getModelCode())){
					clientBatchBean.getIndex_Object().setCustomMap(clientFileBean.getOtherAtt());
				}
				if(clientFileBean.getFileName()!=null){
					File file = new File(clientFileBean.getFileName());
					// A missing path or a directory returns false at once, leaving amount unset;
					// null file names are skipped and not counted.
					if(file.exists()&&!file.isDirectory()){
						if(flag)totalFile++;
					}else{
						log.info("--checkFileExist-->"+ file.getPath() + "文件不存在...");
						return false;
					}
					
				}
			}
		}
		// E.g. two existing files and an empty amount set amount to "2".
		if(flag)clientBatchBean.getIndex_Object().setAmount(String.valueOf(totalFile));
		return true;
	}

	private String maskPassword(String msg){
		if (msg == null) {
			return null;
		}
		// Everything after the last ",PASSWORD=" is replaced. In each message built here PASSWORD
		// is the last key, so no other field is cut; e.g. "OPTION=X,USERNAME=u,PASSWORD=p" logs as
		// "OPTION=X,USERNAME=u,PASSWORD=******".
		int idx = msg.lastIndexOf(",PASSWORD=");
		if (idx < 0) {
			return msg;
		}
		return msg.substring(0, idx) + ",PASSWORD=******";
	}

	@Override
	public String immedMigrate(MigrateBatchBean migrateBatchBean, String dmsName) throws Exception {
		log.info("--immedMigrate-->立即迁移");
		String resultStr="FAIL";
		// Same flow as the bean-based queries, but user and password come from the migrate bean's
		// getUserName and getPassWord after in-place encoding.
		CodeUtil.encodeInBean(migrateBatchBean);
		String sendMsg = "OPTION=" + OptionKey.IMMEDIATEMIGRATE+ ",XML="+ XMLUtil.bean2XML(migrateBatchBean) + ",DMSNAME=" + dmsName+ ",USERNAME="+ migrateBatchBean.getUserName() + ",PASSWORD="+ migrateBatchBean.getPassWord();
		
		conn.sendMsg(sendMsg);
		log.debug("--immedMigrate-->立即迁移时发送的消息："+maskPassword(sendMsg));
		resultStr=conn.receiveMsg();
		log.debug("--immedMigrate-->立即迁移时返回的消息："+resultStr);
		return resultStr;
	}

	@Override
	public String queryNodeInfoByGroupIdAndInsNo(String itemType, String insNo)
			throws Exception {
		log.info("--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息" + ",modelCode" + itemType + "insNo" + insNo);
		String resultStr = "FAIL";
		// No credentials are sent; the reply is returned as the server gave it.
		String sendMsg = "OPTION=" + OptionKey.QUERY_NODEINFO_BY_GROUPID_AND_INSNO
				+ ",MODELCODE=" + itemType + ",INSNO=" + insNo;
		conn.sendMsg(sendMsg);
		log.debug("--getContentServerInfo_Client-->向统一接入问询机构配置信息的服务器信息时发送的消息："+sendMsg);
		resultStr = conn.receiveMsg();
		log.info("--getContentServerInfo_Client-->向统一接入问询机构配置信息的服务器信息时返回的消息："+resultStr);
		return resultStr;
	}

	@Override
	public String createToken(String username, String password, String organ_no,
			String legalNo, String appId) throws Exception {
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
	
	
}
