/*
 * Sends each operation of the client API as a single comma-separated key=value command over one
 * WSConn, opened in the constructor, and reads one reply string back per command. Replies are
 * split on "<<::>>"; a first field of "0001" is the case in which checkIn, checkOut, login,
 * logout, update and upload go on to inspect the second field, while most other methods return the
 * raw reply unchanged. Upload and update use a three-step exchange on the same connection: a START
 * command, then the batch's files (all of them, or only those the server does not list as
 * complete), then an END command naming the content ID. The public update with auto-check wraps
 * the private update between checkOut and checkIn on the same bean. getToken alone bypasses the
 * connection and calls a separate console web service.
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

/**
 * web service客户端实现类
 */
public class SunEcmClientWebserviceApiImpl implements SunEcmClientApi {
	
	/**
	 * One logger per instance. Debug-level messages include the full outgoing command, so
	 * passwords and XML bodies appear in debug output.
	 */
	private Logger log = Logger.getLogger(SunEcmClientWebserviceApiImpl.class);
	
	/**
	 * Shared by every method for the life of the object. Each method sends and then reads exactly
	 * one reply per command, so replies stay paired with their requests only if calls on one
	 * instance are not interleaved.
	 */
	private WSConn conn;
	/**
	 * Field separator for server replies and for the strings this class returns, e.g.
	 * "SUCCESS<<::>>" plus a check token.
	 */
	private String splitSym = "<<::>>";
	
	/**
     * 初始化需要的参数
     * @param ip
     * @param httpPort
     * @param serverName
     */
	public SunEcmClientWebserviceApiImpl(String ip, int httpPort, String serverName) {
		// Only the connection target is stored here. No message is sent until the first API call.
		conn = new WSConn(ip, httpPort, serverName);
	}
	
	/**
	 * 检入批次。
	 * @param clientBatchBean   客户端要检入的批次信息。
	 * @param dmsName           内容存储服务器组名称。
	 * @return                  检入结果信息，成功返回 "SUCCESS<<::>>"，否则返回 "FAIL"
	 * @throws Exception
	 * @see com.welbera.client.SunEcmClientApi#checkIn(com.welbera.client.bean.ClientBatchBean, java.lang.String)
	 */
	public String checkIn(ClientBatchBean clientBatchBean,String dmsName) throws Exception {
		log.info("--checkIn-->检入");
		String result = "FAIL";
		// Encoding runs before bean2XML and before the user and password getters are read, so the
		// XML and the USERNAME/PASSWORD fields are taken from the bean as it stands after
		// encoding.
		CodeUtil.encodeInBean(clientBatchBean);
		String sendMsg = "OPTION="+OptionKey.CHECKIN+",XML="+XMLUtil.bean2XML(clientBatchBean)+",DMSNAME="+dmsName
				+",USERNAME="+clientBatchBean.getUser()+",PASSWORD="+clientBatchBean.getPassWord();
		conn.sendMsg(sendMsg);
		log.debug("--checkIn-->检入时发送的消息："+sendMsg);
		String msg = conn.receiveMsg();
		log.debug("--checkIn-->检入时返回的消息："+msg);
		// Example: the reply "0001<<::>>SUCCESS" gives ["0001","SUCCESS"] and returns
		// "SUCCESS<<::>>". A first field of "0001" with any other second field returns "FAIL". Any
		// other first field throws.
		String[] strArray = msg.split(splitSym);
		if(strArray[0].equals("0001")){
			if(strArray[1].equals("SUCCESS")){
				// The trailing separator lets callers split the result and read field 0 the same
				// way they read checkOut results.
				result = "SUCCESS" +splitSym;
			}else{
				result="FAIL";
			}	
			log.info("--checkIn-->检入(over)-->result:"+result);
			return result;
		}else{
			log.warn("--checkIn-->检入时发生异常,异常代码："+msg);
			throw new SunECMException("--checkIn-->检入时发生异常,异常代码："+msg); 
		}
		
	}
	
	/**
	 * 检出批次。
	 * 检出批次后进行修改，将批次号与检出码作为参数，通过update方法进行更新。
	 * @param clientBatchBean       客户端要检出的批次信息。
	 * @param dmsName               内容存储服务器组名称。
	 * @return                      检出结果信息，如 "SUCCESS<<::>>检出码"或 "FAIL<<::>>信息" 
	 * @throws Exception
	 * @see com.welbera.client.SunEcmClientApi#checkOut(com.welbera.client.bean.ClientBatchBean, java.lang.String)
	 */
	public String checkOut(ClientBatchBean clientBatchBean,String dmsName) throws Exception {
		log.info("--checkOut-->检出");
		String result = "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		String sendMsg = "OPTION="+OptionKey.CHECKOUT+",XML="+XMLUtil.bean2XML(clientBatchBean)+",DMSNAME="+dmsName
				+",USERNAME="+clientBatchBean.getUser()+",PASSWORD="+clientBatchBean.getPassWord();
		conn.sendMsg(sendMsg);
		log.debug("--checkOut-->检出时发送的消息："+sendMsg);
		String msg = conn.receiveMsg();
		log.debug("--checkOut-->检出时返回的消息："+msg);
		// Unlike checkIn, the third reply field is passed on in both branches. Example:
		// "0001<<::>>SUCCESS<<::>>T1" becomes "SUCCESS<<::>>T1"; "0001<<::>>FAIL<<::>>busy"
		// becomes "FAIL<<::>>busy".
		String[] strArray = msg.split(splitSym);
		if(strArray[0].equals("0001")){
			if(strArray[1].equals("SUCCESS")){
				result = "SUCCESS" + splitSym + strArray[2];
			}else{
				result="FAIL" + splitSym + strArray[2];
			}	
			log.info("--checkOut-->检出(over)-->result:"+result);
			return result;
		}else{
			log.warn("--checkOut-->检出时发生异常,异常代码："+msg);
			throw new SunECMException("--checkOut-->检出时发生异常,异常代码："+msg); 
		}
	}
	
	/** 
	 * 删除批次信息。
	 * @param clientBatchBean   客户端要删除的批次信息。
	 * @param dmsName           内容存储服务器组名称。
	 * @return                  服务器返回的删除结果信息
	 * @throws Exception
	 * @see com.welbera.client.SunEcmClientApi#delete(com.welbera.client.bean.ClientBatchBean, java.lang.String)
	 */
	public String delete(ClientBatchBean clientBatchBean,String dmsName) throws Exception {
		log.info("--delete-->删除");
		String resultStr = "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		String sendMsg = "OPTION="+OptionKey.DEL+",XML="+XMLUtil.bean2XML(clientBatchBean)+",DMSNAME="+dmsName
				+",USERNAME="+clientBatchBean.getUser()+",PASSWORD="+clientBatchBean.getPassWord();
		conn.sendMsg(sendMsg);
		log.debug("--delete-->删除时发送的消息："+sendMsg);
		// The reply is returned as received. The initial "FAIL" is only a placeholder and is
		// always overwritten.
		resultStr = conn.receiveMsg();
		log.info("--delete-->删除时返回的消息："+resultStr);
		return resultStr;
	}
	
	/**
	 * 获取服务器所有内容模型元数据的信息。
	 * @return    服务器上内容模型信息列表的XML格式串。
	 * @throws Exception
	 * @see com.welbera.client.SunEcmClientApi#getAllModelMsg_Client()
	 */
	public String getAllModelMsg_Client() throws Exception {
		log.info("--getAllModelMsg_Client-->获取内容模型列表信息");
		String resultStr = "FAIL";
		// Takes no arguments and sends no credentials; the raw reply is returned.
		String sendMsg = "OPTION="+OptionKey.ALLMODELMSG;
		conn.sendMsg(sendMsg);
		log.debug("--getAllModelMsg_Client-->获取内容模型列表信息时发送的消息："+sendMsg);
		resultStr = conn.receiveMsg();
		log.info("--getAllModelMsg_Client-->获取内容模型列表信息时返回的消息："+resultStr);
		return resultStr;
	}
	
	/**
	 * 查看内容服务器的所有配置信息。
	 * @return    服务器信息列表的XML格式串
	 * @throws Exception
	 * @see com.welbera.client.SunEcmClientApi#getContentServerInfo_Client()
	 */
	public String getContentServerInfo_Client()throws Exception{
		log.info("--getContentServerInfo_Client-->获取所有服务器信息");
		String resultStr = "FAIL";
		// Same pattern as the model list: one OPTION-only command and a raw reply.
		String sendMsg = "OPTION="+OptionKey.GET_NODE;
		conn.sendMsg(sendMsg);
		log.debug("--getContentServerInfo_Client-->获取所有服务器信息时发送的消息："+sendMsg);
		resultStr = conn.receiveMsg();
		log.info("--getContentServerInfo_Client-->获取所有服务器信息时返回的消息："+resultStr);
		return resultStr;
	}
	
	/**
	 * 获取内容模型模版。
	 * @param modeCodes    内容模型名称数组（元数据名称）。
	 * @return    模型名称和模版内容的XML格式串。
	 * @throws Exception
	 * @see com.welbera.client.SunEcmClientApi#getModelTemplate_Client(java.lang.String[])
	 */
	public String getModelTemplate_Client(String[] modeCodes)throws Exception{
		log.info("--getModelTemplate_Client-->获取内容模型模版");
		String resultStr = "FAIL";
		StringBuffer modeNamesStr = new StringBuffer();
		// Each code is followed by "::", including the last. Example: {"A","B"} sends
		// MODENAMES=A::B::. An empty array sends MODENAMES= with nothing after it.
		for(String modeCode:modeCodes){
			modeNamesStr.append(modeCode).append("::");
		}
		String sendMsg = "OPTION="+OptionKey.METATEMPLATE+",MODENAMES="+modeNamesStr.toString();
		conn.sendMsg(sendMsg);
		log.debug("--getModelTemplate_Client-->获取内容模型模版时发送的消息："+sendMsg);
		resultStr = conn.receiveMsg();
		log.info("--getModelTemplate_Client-->获取内容模型模版时返回的消息："+resultStr);
		return resultStr;
	}
	
	/**
	 * 根据用户名获得对应的角色所拥有的权限（即用户具有的内容模型权限）。
	 * @param userName    登录用户的用户名。
	 * @param passWord    登录用户的密码。
	 * @return    内容模型名称和权限的XML格式串。
	 * @throws Exception
	 * @see com.welbera.client.SunEcmClientApi#getPermissions_Client(java.lang.String, java.lang.String)
	 */
	public String  getPermissions_Client(String userName,String passWord)throws Exception{
		log.info("--getPermissions_Client-->获取内容模型权限");
		String resultStr = "FAIL";
		// Only the password goes through CodeUtil.encode here. The user name is sent as given.
		String sendMsg = "OPTION="+OptionKey.PERMISSION+",USERNAME="+userName+",PASSWORD="+CodeUtil.encode(passWord);
		conn.sendMsg(sendMsg);
		log.debug("--getPermissions_Client-->获取内容模型权限时发送的消息："+sendMsg);
		resultStr = conn.receiveMsg();
		log.info("--getPermissions_Client-->获取内容模型权限时返回的消息："+resultStr);
		return resultStr;		
	}

	/**
	 * 获取WebService令牌。
	 * @param ipAddress            内容服务器的地址
	 * @param userName             登录用户的用户名
	 * @param operationCode        获取令牌的操作码
	 * @return                     令牌信息
	 * @throws Exception
	 * @see com.welbera.client.SunEcmClientApi#getToken(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public String getToken(String ipAddress,String tokenCheckValue,String userName,
			String operationCode)throws Exception{
		log.info("--getToken-->获取令牌");
		String token = "FAIL";
		WSConsoleClient consoleClient = new WSConsoleClient();
		// Builds a fresh console client for each call from ipAddress plus the fixed path
		// "/webservices/WsInterface", passing 300000L. The token comes from that service, not from
		// conn.
		SunEcmConsole console = consoleClient.getEcmConsoleClient(ipAddress+"/webservices/WsInterface",300000L);
		token = console.getToken(tokenCheckValue, userName, operationCode);
		log.info("--getToken-->获取令牌(over)-->token:" + token);
		return token;		
	}
	
	/**
	 * 自定义条件查询服务
	 * @param heightQuery  自定义查询bean。主要定义了模型名称、查询条件等信息。
	 * @param dmsName      内容存储组名
	 * @return             查询结果信息，有批次信息和结果大小等信息。
	 * @throws Exception
	 * @see com.welbera.client.SunEcmClientApi#heightQuery(com.welbera.client.bean.ClientHeightQuery, java.lang.String)
	 */
	public String heightQuery(ClientHeightQuery heightQuery,String dmsName) throws Exception{
		log.info("--heightQuery-->高级查询");
		String resultStr = "FAIL";
		CodeUtil.encodeInBean(heightQuery);
		// The bean is serialised twice, once for this log line and once for the command. Both
		// happen after encodeInBean, so they see the same bean state.
		log.debug(XMLUtil.bean2XML(heightQuery));
		String sendMsg = "OPTION="+OptionKey.HEIGHT_QUERY+",XML="+XMLUtil.bean2XML(heightQuery)+",DMSNAME="+dmsName
				+",USERNAME="+heightQuery.getUserName()+",PASSWORD="+heightQuery.getPassWord();
		conn.sendMsg(sendMsg);
		log.debug("--heightQuery-->高级查询时发送的消息："+sendMsg);
		resultStr = conn.receiveMsg();
		log.info("--heightQuery-->高级查询时返回的消息："+resultStr);
		return resultStr;
	}
	
	/**
	 * 向统一接入查询内容存储服务器地址。
	 * @param userName           登录凭证所用用户名
	 * @param groupName          内容存储服务器组名称
	 * @return                   一段字符串
	 * @see com.welbera.client.SunEcmClientApi#inquireDMByGroup(java.lang.String, java.lang.String)
	 */
	public String inquireDMByGroup(String userName,String groupName) throws Exception{
		log.info("--inquireDMByGroup-->向统一接入查询内容存储服务器的地址");
		String resultStr = "FAIL";
		// The group name travels under the DMSNAME key, the same key other methods use for the
		// storage group. No password is sent.
		String sendMsg = "OPTION="+OptionKey.INQUIREDM+",USERNAME="+userName+",DMSNAME="+groupName;
		conn.sendMsg(sendMsg);
		log.debug("--inquireDMByGroup-->向统一接入查询内容存储服务器的地址时发送的消息："+sendMsg);
		resultStr = conn.receiveMsg();
		log.info("--inquireDMByGroup-->向统一接入查询内容存储服务器的地址时返回的消息："+resultStr);
		return resultStr;
	}
	
	/**
	 * 登录服务
	 * @param userName   用户名
	 * @param password   原始密码，方法内部处理
	 * @return           登录结果信息，登录是否成功
	 * @see com.welbera.client.SunEcmClientApi#login(java.lang.String,java.lang.String)
	 */
	public String login(String userName,String password) throws Exception{
		// The caller passes the plain password. It is encoded before it is logged or sent, so
		// neither the logs nor the wire carry the argument as passed.
		password = CodeUtil.encode(password);	
		log.info("--login-->登录" + " userName:" + userName);
		String resultMsg = "FAIL";
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("OPTION="+OptionKey.LOGIN+",USERNAME=").append(userName)
				.append(",PASSWORD=").append(password);
		conn.sendMsg(sbuf.toString());
		log.debug("--login-->登录时发送的消息："+sbuf.toString());
		String msg = conn.receiveMsg();
		log.debug("--login-->登录时返回的消息："+msg);
		// A null reply, or the literal text "null", is treated as a failed login and throws. Other
		// failures do not throw.
		if(msg==null||"null".equals(msg))
			throw new SunECMException("--SunEcmClientSocketApiImpl-->login-->登陆失败");
		String[] strArray = msg.split(splitSym);
		// If the first field is not "0001", or the second is not "SUCCESS", the method returns
		// "FAIL" without throwing, unlike checkIn and checkOut.
		if(strArray[0].equals("0001")){
			if(strArray[1].equals("SUCCESS")){
				resultMsg="SUCCESS";
			}else{
				log.warn("登陆失败");
			}
		}
		log.info("--login-->登录(over)-->resultMsg:"+resultMsg);
		return resultMsg;
	}
	
	/**
	 * 登出
	 * @param userName   用户名
	 * @return           登出结果信息
	 * @see com.welbera.client.SunEcmClientApi#logout(java.lang.String)
	 */
	public String logout(String userName) throws Exception{
		log.info("--logout-->登出" + " userName:" + userName );
		String resultMsg = "FAIL";
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("OPTION="+OptionKey.LOGOUT+",USERNAME=").append(userName);
		conn.sendMsg(sbuf.toString());
		log.debug("--logout-->登出时发送的消息："+sbuf.toString());
		String msg = conn.receiveMsg();
		log.debug("--logout-->登出时返回的消息："+msg);
		log.debug(msg);
		// The reverse of login: a first field other than "0001" returns "FAIL" quietly, but "0001"
		// with a second field other than "SUCCESS" throws.
		String[] strArray = msg.split(splitSym);
		if(strArray[0].equals("0001")){
			if(strArray[1].equals("SUCCESS")){
				resultMsg="SUCCESS";
			}else{
				log.warn("登出异常");
				throw new SunECMException("登出异常");
			}
		}
		log.info("--logout-->登出(over)-->resultMsg:"+resultMsg);
		return resultMsg;
	}
	
	/**
	 * 对文件的批注操作。包括添加批注，修改批注，删除批注
	 * @return            服务器返回的批注操作结果信息
	 * @see com.welbera.client.SunEcmClientApi#operAnnotation(com.welbera.client.bean.ClientBatchBean, java.lang.String)
	 */
	public String operAnnotation(ClientBatchBean clientBatchBean,String dmsName) throws Exception {
		log.info("--operAnnotation-->批注操作");
		String resultStr = "FAIL";
		// Unlike most bean-based commands, the bean is not passed through encodeInBean and no
		// USERNAME or PASSWORD fields are appended.
		conn.sendMsg("OPTION="+OptionKey.A_OR_U_ANNOTATION+",XML="+XMLUtil.bean2XML(clientBatchBean)+",DMSNAME="+dmsName);
		resultStr = conn.receiveMsg();
		log.info("--operAnnotation-->批注操作(over)-->resultStr:"+resultStr);
		return resultStr;
	}
	
	/**
	 * 根据文档ID,附件ID来批注查询的方法
	 * @return     返回批注查询的信息，需解析
	 * @see com.welbera.client.SunEcmClientApi#queryAnnotation(com.welbera.client.bean.ClientBatchBean, java.lang.String)
	 */
	public String queryAnnotation(ClientBatchBean clientBatchBean,String dmsName) throws Exception {
		log.info("--queryAnnotation-->批注查询");
		String resultStr = "FAIL";
		// Same command shape as operAnnotation but with the query option. The raw reply is
		// returned for the caller to parse.
		conn.sendMsg("OPTION="+OptionKey.ANNOTATION+",XML="+XMLUtil.bean2XML(clientBatchBean)+",DMSNAME="+dmsName);
		resultStr = conn.receiveMsg();
		log.info("--queryAnnotation-->批注查询(over)-->resultStr:"+resultStr);
		return resultStr;
	}
	
	/**
	 * 单据查询
	 * @param clientBatchBean  要查询的单据信息和用户信息。
	 * @param dmsName          存储组名称
	 * @return                 查询返回的单据信息，和多个信息有"<<::>>"组成。
	 * @see com.welbera.client.SunEcmClientApi#queryBatch(com.welbera.client.bean.ClientBatchBean, java.lang.String)
	 */
	public String queryBatch(ClientBatchBean clientBatchBean,String dmsName) throws Exception {
		log.info("--queryBatch-->查询");
		String resultStr = "FAIL";
		// Same encode-then-serialise order as checkIn. The raw server reply, which may hold
		// several "<<::>>"-separated parts, is returned unparsed.
		CodeUtil.encodeInBean(clientBatchBean);
		String sendMsg = "OPTION="+OptionKey.QUERY+",XML="+XMLUtil.bean2XML(clientBatchBean)+",DMSNAME="+dmsName
				+",USERNAME="+clientBatchBean.getUser()+",PASSWORD="+clientBatchBean.getPassWord();
		conn.sendMsg(sendMsg);
		log.debug("--queryBatch-->查询时发送的消息："+sendMsg);
		resultStr = conn.receiveMsg();
		log.info("--queryBatch-->查询时返回的消息："+resultStr);
		return resultStr;
	}
	
	/**
	 * 更新单据（包括元数据和附件）
	 * @param clientBatchBean       要更新的单据信息。
	 * @param dmsName               服务器存储组名称。
	 * @param isAutoCheck           是否自动检入检出。
	 * @return                      更新结果信息
	 * @throws Exception 
	 * @see com.welbera.client.SunEcmClientApi#update(com.welbera.client.bean.ClientBatchBean, java.lang.String, boolean)
	 */
	public String update(ClientBatchBean clientBatchBean, String dmsName,boolean isAutoCheck) throws Exception {
		log.info("--update-->更新");
		String resultStr="FAIL";
		// A missing file or a directory path stops the update before anything is sent. Side
		// effects of checkFileExist, such as setting the amount, may already have been applied to
		// the bean.
		if(!checkFileExist(clientBatchBean)){
			return "FAIL<<::>>707";
		}
		// Runs only after every named file has been found, and before any checkOut or encoding
		// step, so the bean is prepared once for both branches.
		MD5Util.addBatchMD5Code(clientBatchBean);
		
		if(isAutoCheck){//更新自动检入检出
			// Saved before checkOut, because checkOut, update and checkIn each call encodeInBean
			// on this same bean. Restoring this value gives each call the same starting password.
			String OldPassWord= clientBatchBean.getPassWord();
			String checkOutMsg = checkOut(clientBatchBean,dmsName);
			// checkOut returns "SUCCESS<<::>>token" or "FAIL<<::>>info", so field 0 decides. On
			// failure nothing was checked out, so it throws without calling checkIn.
			if(!checkOutMsg.split(splitSym)[0].equals("SUCCESS")){
				log.warn("--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检出失败:"+checkOutMsg);
				throw new SunECMException("--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检出失败:"+checkOutMsg);
			}
			// Example: "SUCCESS<<::>>T1" stores T1 as the check token, which the later update and
			// checkIn send inside the bean XML.
			clientBatchBean.setCheckToken(checkOutMsg.split(splitSym)[1]);
			log.debug("--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检出成功...");
			try {
				// Restored before update so it does not receive the password as left by checkOut's
				// encoding.
				clientBatchBean.setPassWord(OldPassWord);
				resultStr = update(clientBatchBean,dmsName);
				log.debug("--update-->自动检入检出更新返回结果："+resultStr);
			} finally{
				// The finally block checks the batch back in even if update threw. An exception
				// thrown here replaces any exception from the update call, and update's result is
				// then not returned.
				clientBatchBean.setPassWord(OldPassWord);
				String checkInMsg = checkIn(clientBatchBean,dmsName);
				if(!checkInMsg.split(splitSym)[0].equals("SUCCESS")){
					log.warn("--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检入失败:"+checkInMsg);
					throw new SunECMException("--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检入失败:"+checkInMsg);
				}
			} 
			log.debug("--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检入成功...");
		}else{
			// Without auto-check, the caller must already have checked the batch out and put the
			// check token on the bean.
			resultStr = update(clientBatchBean,dmsName);
			log.debug("--update-->手动检入检出更新返回结果："+resultStr);
		}
		log.info("--update-->更新(over)");
		return resultStr;
	}
		
	/**
	 * 更新。
	 * 更新批次前先要对数据进行检出。
	 * 更新后必须进行检入，使得更新了的信息在服务器上保存起来。
	 * @param clientBatchBean    要更新的单据信息
	 * @param dmsName       存储组名称
	 * @return    成功或失败的具体信息，通过"SUCCESS"、"FAIL"来标识。
	 * @throws SunECMException 
	 * @throws IOException 
	 */
	private String update(ClientBatchBean clientBatchBean, String dmsName) throws SunECMException, IOException{
		log.info("--update-->更新");
		String resultStr="FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		// START opens the exchange. If the first reply field is not "0001", no files are sent and
		// the whole reply is returned as is.
		String sendMsg = "OPTION="+OptionKey.UPDATE+",START=START,XML="+XMLUtil.bean2XML(clientBatchBean)+",DMSNAME="+dmsName
				+",USERNAME="+clientBatchBean.getUser()+",PASSWORD="+clientBatchBean.getPassWord();
		conn.sendMsg(sendMsg);
		log.debug("--update-->更新前建立连接时发送的消息："+sendMsg);
		String msg = conn.receiveMsg();
		log.debug("--update-->更新前建立连接时返回的消息："+msg);
		String[] msgArray = msg.split(splitSym);
		if(msgArray[0].equals("0001")){
			// Chooses resume mode from the bean. The breakpoint path asks the server which files
			// it already holds and sends only the rest.
			if(clientBatchBean.isBreakPoint()){//断点上传文件
				sendBreakClientBatchFileBean(clientBatchBean.getDocument_Objects(), clientBatchBean.getIndex_Object().getContentID(), clientBatchBean.getModelCode());
			}else{
				sendClientBatchFileBean(clientBatchBean.getDocument_Objects(), clientBatchBean.getIndex_Object().getContentID());
			}
			// END names the batch by the content ID already on the bean. Unlike upload, update
			// does not take a new ID from the START reply.
			String sendEndMsg = "OPTION="+OptionKey.UPDATE+",START=END,CONTENTID="+clientBatchBean.getIndex_Object().getContentID()+",DMSNAME="+dmsName;
			conn.sendMsg(sendEndMsg);
			log.debug("--update-->更新文件上传完成后发送的消息："+sendEndMsg);
			msg= conn.receiveMsg();
			log.debug("--update-->更新文件上传完成后返回的消息："+msg);
			String[] strArray = msg.split(splitSym);
			// Only "0001" followed by "SUCCESS" yields "SUCCESS". "0001" with anything else leaves
			// the bare "FAIL".
			if(strArray[0].equals("0001")){
				if(strArray[1].equals("SUCCESS")){
					resultStr = "SUCCESS" ;
				}			
			}else{
				// Example: an END reply of "0002<<::>>x" produces "FAIL<<::>>0002<<::>>x".
				resultStr= resultStr + "<<::>>" + msg;
			}
		}else {
			// The START reply is returned untouched, so callers can see the server's own status
			// field.
			resultStr = msg;
		}
		log.info("--update-->更新(over)-->resultStr:"+resultStr);
		return resultStr;
	}
	
	/**
	 * 上传 单据上传就是将客户端的单据信息上传到服务器。
	 * @param clientBatchBean  上传的单据信息。
	 * @param dmsName          存储组名称。
	 * @return  上传结果信息，上传是否成功的标志
	 * @throws Exception 
	 * @see com.welbera.client.SunEcmClientApi#upload(com.welbera.client.bean.ClientBatchBean, java.lang.String)
	 */
	public String upload(ClientBatchBean clientBatchBean, String dmsName)  throws Exception {
		log.info("--upload-->上传");	
		// Unlike update, a missing file here returns the bare "FAIL" with no code.
		if(!checkFileExist(clientBatchBean)){
			return "FAIL";
		}
		// Applied only after the existence check passes and before encodeInBean, the same order as
		// in update.
		MD5Util.addBatchMD5Code(clientBatchBean);
		
		String reslutMsg = "FAIL";
		CodeUtil.encodeInBean(clientBatchBean);
		StringBuffer uploadMsg = new StringBuffer();
		uploadMsg.append("OPTION="+OptionKey.UPLOAD+",START=START,XML="+XMLUtil.bean2XML(clientBatchBean)+",DMSNAME="+dmsName)
			.append(",USERNAME="+clientBatchBean.getUser()+",PASSWORD="+clientBatchBean.getPassWord());
		conn.sendMsg(uploadMsg.toString());
		log.debug("--upload-->上传文件前发送的消息："+uploadMsg.toString());
		String returnMsg = conn.receiveMsg();
		log.debug("--upload-->上传文件前返回的信息："+returnMsg);
		// For upload, a START reply of "0001" carries the new content ID in its second field.
		String[] params = returnMsg.split(splitSym);
		String contentID="FAIL";
		
		// Any other first field ends the upload before files are sent. The result is "FAIL<<::>>"
		// followed by the full reply.
		if(!params[0].equals("0001")){
			return "FAIL<<::>>" + returnMsg;
		}
		
		if(params[0].equals("0001")){
			//开始上传文件
			contentID = params[1];
			reslutMsg = "FAIL<<::>>" + contentID ;
			// The ID is written onto the bean so that the END command and any resume lookup refer
			// to the batch the server just assigned.
			clientBatchBean.getIndex_Object().setContentID(contentID);
			if(clientBatchBean.isBreakPoint()){//断点上传文件
				sendBreakClientBatchFileBean(clientBatchBean.getDocument_Objects(),contentID,clientBatchBean.getModelCode());
			}else{
				sendClientBatchFileBean(clientBatchBean.getDocument_Objects(),contentID);
			}
		}	
		
		// END is sent after the file transfer. No separate step reads a per-file reply, so the END
		// reply is the only status checked.
		String sendMsg = "OPTION="+OptionKey.UPLOAD+",START=END,CONTENTID="+clientBatchBean.getIndex_Object().getContentID()+",DMSNAME="+dmsName;
		conn.sendMsg(sendMsg);
		log.debug("--upload-->上传文件完成后发送的消息："+sendMsg);
		returnMsg = conn.receiveMsg();
		log.debug("--upload-->上传文件完成后返回的信息："+returnMsg);
		String[] strArray = returnMsg.split(splitSym);
		// Example: "0001<<::>>SUCCESS<<::>>R" returns "SUCCESS<<::>>R". "0001<<::>>FAIL" keeps
		// "FAIL<<::>>ID42".
		if(strArray[0].equals("0001")){
			if(strArray[1].equals("SUCCESS")){
				reslutMsg = "SUCCESS<<::>>" + strArray[2];
			}			
		}else{
			// Example: a reply of "0003<<::>>err" gives "FAIL<<::>>ID42<<::>>0003<<::>>err".
			reslutMsg= reslutMsg + "<<::>>" + returnMsg;
		}
		log.info("--upload-->上传(over)-->reslutMsg:"+reslutMsg);
		return reslutMsg;
	}
	
	/**
	 * 发送批次文件具体信息
	 * @param clientBatchFileBeans
	 * @param contentID 批次号
	 * @throws IOException 
	 */
	private void sendClientBatchFileBean(List<ClientBatchFileBean> clientBatchFileBeans,String contentID) throws IOException{
		log.info("--sendClientBatchFileBean-->上传文件 contentID:"+contentID);
		for(ClientBatchFileBean batchFileBean:clientBatchFileBeans){
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for(ClientFileBean fileBean :fileBeans){
				// Entries with a null file name are skipped. Every other file of every part is
				// sent in list order over the shared connection under one content ID.
				if(fileBean.getFileName() != null)
					conn.sendFileData(fileBean.getFileName(), contentID, null);
			}
		}
	}
	
	/**
	 * 断点续传发送批次文件信息.
	 *@param contentID  批次编号
	 *@param modeCode  模型名称
	 *@param clientBatchFileBeans 批次附件集合
	 */
	private void sendBreakClientBatchFileBean(List<ClientBatchFileBean> clientBatchFileBeans,String contentID,String modeCode) throws IOException{
		log.info("--sendBreakClientBatchFileBean-->断点上传文件");
		//断点续传－向服务器请求已经上传完的文件信息
		conn.sendMsg("OPTION="+OptionKey.BREAK_POINT+",CONTENTID="+contentID +",MODECODE="+modeCode);
		// The second reply field is taken as XML listing the files the server already holds for
		// this content ID and model code.
		String filesStr =conn.receiveMsg().split(splitSym)[1]; 
		log.debug("--sendBreakClientBatchFileBean-->Break Point Msg is: "+filesStr);
		List<ClientFileBean> completeFiles = XMLUtil.xml2list(filesStr, ClientFileBean.class);
		
		// Flattens all parts into one list of files with a non-null name. This is the same set
		// that sendClientBatchFileBean would send.
		List<ClientFileBean> totalFileBean = new ArrayList<ClientFileBean>();
		for(ClientBatchFileBean batchFileBean:clientBatchFileBeans){
			List<ClientFileBean> fileBeans = batchFileBean.getFiles();
			for(ClientFileBean fileBean :fileBeans){
				if(fileBean.getFileName() != null)
					totalFileBean.add(fileBean);
			}
		}
		
		// If the server lists no completed files, everything is sent through the plain path.
		if( completeFiles.size() !=0){
			for(ClientFileBean fileBean : totalFileBean){
				boolean flag = true;
				for(ClientFileBean complteFile :completeFiles){
					// Matching uses the exact file-name string. Example: with a.jpg and b.jpg
					// local and a.jpg listed as complete, only b.jpg is sent.
					if(fileBean.getFileName().equals(complteFile.getFileName())){
						flag = false;
					}
				}
				if(flag){
					conn.sendFileData(fileBean.getFileName(),contentID,null);
				}
			}
		}else{
			// An empty completion list means a full send, with the same null-name filtering as the
			// local list above.
			sendClientBatchFileBean(clientBatchFileBeans,contentID);
		}
	}

	/**
	 * 文件检查，check文件是否存在
	 * @param clientBatchBean
	 * @return 所有文件都存在时返回true
	 */
	private boolean checkFileExist(ClientBatchBean clientBatchBean){
		log.info("--checkFileExist-->校验文件是否存在");
		boolean flag = false;
		// When the bean has no amount, or an empty one, the method counts the existing files and
		// fills the amount in. A preset amount is left as it is.
		if(clientBatchBean.getIndex_Object().getAmount()==null ||"".equals(clientBatchBean.getIndex_Object().getAmount())){
			flag=true;
		}
		int totalFile=0;
		List<ClientBatchFileBean> batchFileBeans=clientBatchBean.getDocument_Objects();
		for (ClientBatchFileBean clientBatchFileBean : batchFileBeans) {
			List<ClientFileBean> files = clientBatchFileBean.getFiles();
			for (ClientFileBean clientFileBean : files) {
				// For every file of the part whose name equals the model code, its other
				// attributes replace the custom map, so the last such file wins. This runs before
				// the existence check and also for files with no name.
				if(clientBatchFileBean.getFilePartName().equals(clientBatchBean.getModelCode())){//获取主文件中的自定义字段信息
					clientBatchBean.getIndex_Object().setCustomMap(clientFileBean.getOtherAtt());
				}
				// Files with no name are not checked and not counted.
				if(clientFileBean.getFileName() != null){
					File file = new File(clientFileBean.getFileName());
					// A missing path or a directory ends the check at once with false. Files
					// already counted are discarded, and the amount is not set.
					if(!file.exists() || file.isDirectory()){
						log.info("--checkFileExist-->"+file.getPath()+"文件不存在...");
						return false;
					}else{
						// Example: three named files that all exist with an empty amount set the
						// amount to "3".
						if(flag){
							totalFile = totalFile+1;
						}
					}
				}
			}
		}
		
		// The amount is written only once all files have passed, and only if it was not preset.
		if(flag){
			clientBatchBean.getIndex_Object().setAmount(String.valueOf(totalFile));
		}
		return true;
	}
	
	/**
	 * 立即迁移
	 * @param migrateBatchBean  MigrateBatchBean立即迁移的批次号或者迁移条件
	 * @param dmsName               内容存储组名称
	 * @return                      admin返回状态码，admin返回信息
	 * @see com.welbera.client.SunEcmClientApi#immedMigrate(com.welbera.ecm.server.bean.MigrateBatchBean, java.lang.String)
	 */
	public String immedMigrate(MigrateBatchBean migrateBatchBean,
			String dmsName) throws Exception {		
		log.info("--immedMigrate-->立即迁移");
		String resultStr = "FAIL";
		// Same encode, serialise and credential pattern as the batch commands, using the migration
		// bean's own user and password getters. The reply is returned raw.
		CodeUtil.encodeInBean(migrateBatchBean);
		String sendMsg="OPTION="+OptionKey.IMMEDIATEMIGRATE+",XML="+XMLUtil.bean2XML(migrateBatchBean)+",DMSNAME="+dmsName
			+",USERNAME="+migrateBatchBean.getUserName()+",PASSWORD="+migrateBatchBean.getPassWord();
		conn.sendMsg(sendMsg);
		log.debug("--immedMigrate-->立即迁移时发送的消息："+sendMsg);
		resultStr = conn.receiveMsg();
		log.debug("--immedMigrate-->立即迁移时返回的消息："+resultStr);
		return resultStr;
	}
	/**
	 * Sends the model code and institution number in one OPTION command and returns the raw reply.
	 * The log tags reuse the getContentServerInfo_Client prefix.
	 */
	public String queryNodeInfoByGroupIdAndInsNo(String itemType,String insNo) throws Exception {
		log.info("--queryNodeInfoByGroupIdAndInsNo-->向统一接入查询机构配置信息的服务器信息,modelCode" +itemType+ "insNo"+ insNo );
		String resultStr = "FAIL";
		String sendMsg   = "OPTION="+OptionKey.QUERY_NODEINFO_BY_GROUPID_AND_INSNO+",MODELCODE="+itemType+",INSNO="+insNo;
		conn.sendMsg(sendMsg);
		log.debug("--getContentServerInfo_Client-->向统一接入查询机构配置信息的服务器信息时发送的消息："+sendMsg);
		resultStr = conn.receiveMsg();
		log.info("--getContentServerInfo_Client-->向统一接入查询机构配置信息的服务器信息时返回的消息："+resultStr);
		return resultStr;
	}

	/**
	 * 生成令牌：webservice方式不提供，返回null
	 */
	public String createToken(String username, String password, String organ_no,
			String legalNo, String appId) throws Exception {
		// This method, getAppInfo and getLeganPerm send nothing over the connection and return
		// null on every call, so callers of these three must handle null.
		return null;
	}

	/**
	 * 获取应用信息：webservice方式不提供，返回null
	 */
	public String getAppInfo(String token) throws Exception {
		return null;
	}

	/**
	 * 获取法人号的权限：webservice方式不提供，返回null
	 */
	public String getLeganPerm(String leganNo) throws Exception {
		return null;
	}
}
