/*
 * Implements the client API by turning each operation into a text request over a plain socket. A
 * method opens a connection through connectToHost, which retries newHost and stores the new
 * SocketConn in the shared conn field. It then sends one message made of "0002", splitSym and
 * comma-separated KEY=value pairs, reads the reply, and in a finally block sends "0009" and
 * destroys the connection. Replies are split on splitSym and either turned into SUCCESS/FAIL
 * strings or returned raw for the caller to parse. Uploads and updates run in phases on one
 * connection: a START message with the batch XML, the file data through the send helpers, then an
 * END message carrying the content ID. Because every socket operation shares the one conn field,
 * calls on one instance must run one after another; getToken alone goes through a web-service
 * client instead of the socket.
 */
package com.welbera.client.impl;

import com.welbera.client.SunEcmClientApi;
import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.client.bean.ClientHeightQuery;
import com.welbera.client.common.ClientConfiguration;
import com.welbera.client.conn.SocketConn;
import com.welbera.dmserver.bean.MigrateBatchBean;
import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;
import com.welbera.util.CodeUtil;
import com.welbera.util.Log4JUtil;
import com.welbera.util.OptionKey;
import com.welbera.ws.client.WSConsoleClient;
import com.welbera.ws.internalapi.SunEcmConsole;
import com.welbera.ws.utils.XMLUtil;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @description : 客户端接口基于SOCKET实现
 */
public class SunEcmClientSocketApiImpl implements SunEcmClientApi
{

	private static Logger log=Logger.getLogger(SunEcmClientSocketApiImpl.class);
	/**
	 * Holds the connection opened by the latest successful newHost; each socket operation uses it
	 * between connectToHost and the destroy call in its own finally block.
	 */
	protected SocketConn conn;
	/**
	 * Field separator for requests and replies; String.split treats it as a regex, but since <, :
	 * and > are not metacharacters it splits on the literal text. Several methods also write
	 * "<<::>>" directly, so both have to change together.
	 */
	protected String splitSym="<<::>>";
	/**
	 * Target of every socket operation; getToken takes its own address parameter instead.
	 */
	protected String ipAddress;
	protected int socketPort;
	static
	{
		// Loads client settings once when the class is loaded, before connectToHost first reads
		// client.socket.retrytimes.
		ClientConfiguration.init();
	}
	/**
	 * Only stores the target; no connection is made until an operation runs.
	 */
	public SunEcmClientSocketApiImpl(String ip,int socketPort){
		ipAddress=ip;
		this.socketPort = socketPort;
	}

	/** 
	 * @description : 连接到服务端
	 * 
	 * @param host IP地址
	 * @param port 端口号
	 * @return 成功返回TRUE；否则返回FALSE
	 * @throws SunECMException 如果连接尝试失败
	 */
	protected boolean connectToHost(String host,int port) throws SunECMException
	{
		Log4JUtil.logInfo(log, "--connectToHost-->建立socket连接-->host: "+ host + "port: " + port);
		// The attempt count comes from configuration with a default of 5. A 200 ms sleep follows
		// every failed attempt, the last one included, so with the default the method sleeps five
		// times (about one second) before it throws.
		int connectretrytimes = ClientConfiguration.getInt("client.socket.retrytimes", 5);
		for( int i = 0; i < connectretrytimes; ++i )
		{
			// Returns as soon as one attempt succeeds, leaving the new connection in conn.
			if ( newHost(host, port)) return true;

			try
			{
				Thread.sleep(200);
			}
			catch( InterruptedException e )
			{
				// An interrupt only ends the current pause early; the loop goes on with the next
				// attempt.
				Log4JUtil.logDebug(log, "--connectToHost-->建立socket连接尝试连接次数：" + ( i + 1 ));
			}

			// Throwing on the last attempt means the method either returns true or throws, so
			// callers ignore the return value and rely on the exception.
			if ( i == connectretrytimes - 1 ) 
			{
				Log4JUtil.logWarning(log, "连接主机："+host+" 端口:"+port+"失败");
				throw new SunECMException(SunECMExceptionStatus.CLIENT_CONNECT_TO_SERVER_ERROR, "连接主机："+host+" 端口:"+port+"失败");
			}
		}
		// Reached only when the configured count is zero or negative and the loop never runs.
		return false;
	}
	/** 
	 * @description : 日志输出时隐藏报文中的密码
	 * 
	 * @param msg 报文
	 * @return 隐藏密码后的报文
	 */
	private String maskPassword(CharSequence msg)
	{
		// (?s) lets . match line breaks, so everything from the first ",PASSWORD=" to the end is
		// replaced. For example "OPTION=X,USERNAME=u,PASSWORD=abc" is logged as
		// "OPTION=X,USERNAME=u,PASSWORD=******". The builders below append PASSWORD last, so the
		// cut normally starts at the password field.
		return msg.toString().replaceAll("(?s)(,PASSWORD=).*", "$1******");
	}
	/** 
	 * @description : 新建socket服务端连接方法
	 * 
	 * @param ip IP地址
	 * @param socketPort 端口号
	 * @return 成功返回TRUE；否则返回FALSE
	 */
	private boolean newHost(String ip,int socketPort)
	{
		Log4JUtil.logInfo(log, "--newHost-->建立连接-->ip: "+ip+" socketPort:"+socketPort);
		// Any IOException, including an unresolvable host, yields false so connectToHost can
		// retry; conn is left unchanged in that case.
		Socket socket=null;
		try {
			socket=new Socket(ip,socketPort);
			socket.setSendBufferSize(8096);
			// conn is replaced only on success; closing the connection is left to the finally
			// block of each operation.
			conn=new SocketConn(socket);
			return true;
		} 
		catch (UnknownHostException e) 
		{
			return false;
		}
		catch (IOException e) {
			return false;
		}
	}



	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#checkIn(com.welbera.client.bean.ClientBatchBean, java.lang.String)
	 */
	public String checkIn(ClientBatchBean clientBatchBean,String dmsName) throws SunECMException, IOException
	{
		Log4JUtil.logInfo(log, "--checkIn-->检入");
		//建立连接
		connectToHost(ipAddress, socketPort);

		// Connecting and encodeInBean run before the try, so if either throws, this method sends
		// no "0009" and does not destroy conn; the same holds in the other operations.
		String result="FAIL";

		/*封装消息头，并发送消息头*/
		CodeUtil.encodeInBean(clientBatchBean);
		try
		{
			StringBuilder stringBuilders=new StringBuilder();
			// Request layout is
			// "0002<<::>>OPTION=...,XML=...,DMSNAME=...,USERNAME=...,PASSWORD=...". The bean is
			// serialized after encodeInBean has run on it.
			stringBuilders.append("0002").append(splitSym).append("OPTION=").append(OptionKey.CHECKIN)
			.append(",XML=").append(XMLUtil.bean2XML(clientBatchBean)).append(",DMSNAME=").append(dmsName).append(",USERNAME=")
			.append(clientBatchBean.getUser()).append(",PASSWORD=").append(clientBatchBean.getPassWord());
			conn.sendMsg(stringBuilders.toString());
			// Logged after sending, through maskPassword, so the password value is cut from the
			// log line.
			Log4JUtil.logDebug(log, "--checkIn-->检入时发送的信息："+maskPassword(stringBuilders));

			/*接收返回值，并封装，返回拆解之后的结果*/
			String msg=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--checkIn-->检入时返回的信息："+msg);
			String[] strArray=msg.split(splitSym);
			// A reply with "0001" first and "SUCCESS" second yields "SUCCESS<<::>>"; "0001" with
			// any other second field yields "FAIL"; any other first field is logged and thrown.
			// The auto-check path in update tests the first split field, and "SUCCESS<<::>>"
			// passes because split drops the trailing empty field.
			if(strArray[0].equals("0001"))
			{
				if(strArray[1].equals("SUCCESS"))
				{
					StringBuilder strbuilder=new StringBuilder();
					strbuilder.append("SUCCESS").append(splitSym);
					result=strbuilder.toString();
				}
				else
				{
					result="FAIL";
				}
			}
			else
			{
				Log4JUtil.logWarning(log, "--checkIn-->检入时发生异常...异常代码："+msg);
				throw new SunECMException("--checkIn-->检入时发生异常...异常代码："+msg);
			}
		}
		finally
		{
			// Runs on both the success and the failure path, so the server receives "0009" before
			// the connection is destroyed.
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--checkIn-->检入-->result:"+result);
		return result;
	}
	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#checkOut(com.welbera.client.bean.ClientBatchBean, java.lang.String)
	 */
	public String checkOut(ClientBatchBean clientBatchBean,String dmsName) throws SunECMException, IOException 
	{
		Log4JUtil.logInfo(log, "---->checkOut-->检出");
		//建立连接
		connectToHost(ipAddress, socketPort);

		String result="FAIL";

		/*封装消息头，并发送消息头*/
		CodeUtil.encodeInBean(clientBatchBean);
		try
		{
			StringBuilder stringBuilders=new StringBuilder();
			stringBuilders.append("0002").append(splitSym).append("OPTION=").append(OptionKey.CHECKOUT)
			.append(",XML=").append(XMLUtil.bean2XML(clientBatchBean)).append(",DMSNAME=").append(dmsName).append(",USERNAME=")
			.append(clientBatchBean.getUser()).append(",PASSWORD=").append(clientBatchBean.getPassWord());
			conn.sendMsg(stringBuilders.toString());
			Log4JUtil.logDebug(log, "--checkOut-->检出时发送的信息："+maskPassword(stringBuilders));

			/*接收返回值，并封装，返回拆解之后的结果*/
			String msg=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--checkOut-->检出时返回的信息："+msg);
			String[] strArray=msg.split(splitSym);
			// When the first field is "0001", the reply is expected to have at least three fields.
			// Success returns "SUCCESS<<::>>" plus the third field, which update stores as the
			// check token; failure returns "FAIL<<::>>" plus the third field. For example, the
			// reply "0001<<::>>SUCCESS<<::>>T9" gives "SUCCESS<<::>>T9".
			if(strArray[0].equals("0001"))
			{
				if(strArray[1].equals("SUCCESS"))
				{
					StringBuilder strbuilder=new StringBuilder();
					strbuilder.append("SUCCESS").append(splitSym).append(strArray[2]);
					result=strbuilder.toString();
				}
				else
				{
					result="FAIL"+splitSym+strArray[2];
				}
			}else {
				Log4JUtil.logWarning(log, "--checkOut-->检出时发生异常...异常代码："+msg);
				throw new SunECMException("--checkOut-->检出时发生异常...异常代码："+msg);
			}
		}
		finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy();
		}

		Log4JUtil.logInfo(log, "---->checkOut-->检出(over)-->result:"+result);
		return result;
	}

	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#delete(com.welbera.client.bean.ClientBatchBean, java.lang.String)
	 */
	public String delete(ClientBatchBean clientBatchBean,String dmsName) throws SunECMException, IOException
	{
		Log4JUtil.logInfo(log, "--delete-->删除");
		//建立连接
		connectToHost(ipAddress, socketPort);
		String resultStr="";

		/*封装消息头，并发送消息头*/
		CodeUtil.encodeInBean(clientBatchBean);
		try
		{
			StringBuilder stringBuilders = new StringBuilder();
			stringBuilders.append("0002").append(splitSym).append("OPTION=").append(OptionKey.DEL)
			.append(",XML=").append(XMLUtil.bean2XML(clientBatchBean)).append(",DMSNAME=").append(dmsName).append(",USERNAME=")
			.append(clientBatchBean.getUser()).append(",PASSWORD=").append(clientBatchBean.getPassWord());
			conn.sendMsg(stringBuilders.toString());
			Log4JUtil.logDebug(log, "--delete-->删除时发送的信息："+maskPassword(stringBuilders));

			/*接收返回值*/
			resultStr=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--delete-->删除时返回的信息："+resultStr);
		}
		finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy();
		}

		Log4JUtil.logInfo(log, "--delete-->删除(over)");
		return resultStr;
	}

	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#login(java.lang.String, java.lang.String)
	 */
	public String login(String userName, String password) throws SunECMException, IOException
	{
		// The password is encoded here with CodeUtil.encode rather than through a bean, so callers
		// pass it unencoded.
		password = CodeUtil.encode(password);
		Log4JUtil.logInfo(log, "--login-->登录 userName:"+ userName);
		//建立连接
		connectToHost(ipAddress, socketPort);

		String resultMsg="FAIL";
		/*封装消息头，并发送消息头*/
		try
		{
			StringBuffer sbuf=new StringBuffer();
			sbuf.append("0002").append(splitSym+"OPTION=")
			.append(OptionKey.LOGIN).append(",USERNAME=").append(userName).append(",PASSWORD=").append(password);
			conn.sendMsg(sbuf.toString());
			Log4JUtil.logDebug(log, "--login-->登录时发送的消息："+maskPassword(sbuf));
			/*接收返回值*/
			String msg=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--login-->登录时返回的信息："+msg);
			// A null reply or the literal text "null" is thrown as a login failure before split is
			// called on it.
			if( msg == null || "null".equals(msg)){
				throw new SunECMException("--login-->登陆失败");
			}
			String[] strArray=msg.split(splitSym);
			// Unlike checkIn, a first field other than "0001" does not throw here; the method
			// simply returns "FAIL".
			if(strArray[0].equals("0001"))
			{
				if(strArray[1].equals("SUCCESS"))
				{
					resultMsg="SUCCESS";
				}
				else 
				{
					Log4JUtil.logWarning(log, "--login-->登陆失败");
				}
			}
		}
		finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy(); 
		}
		Log4JUtil.logInfo(log, "--login-->登录(over)-->resultMsg:"+resultMsg);
		return resultMsg;
	}



	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#logout(java.lang.String)
	 */
	public String logout(String userName) throws SunECMException, IOException 
	{
		Log4JUtil.logInfo(log, "--logout-->登出  userName:" +userName);
		//建立连接
		connectToHost(ipAddress, socketPort);

		String resultMsg="FAIL";
		try
		{
			/*封装消息头，并发送消息头*/
			StringBuffer sbuf=new StringBuffer();
			// Only the user name is sent, so this message is logged without maskPassword.
			sbuf.append("0002").append(splitSym+"OPTION=")
			.append(OptionKey.LOGOUT).append(",USERNAME=").append(userName);
			conn.sendMsg(sbuf.toString());
			Log4JUtil.logDebug(log, "--logout-->登出时发送的消息："+sbuf.toString());
			/*接收返回值*/
			String msg=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--logout-->登出时返回的消息："+msg);
			log.debug(msg);
			String[] strArray=msg.split(splitSym);
			// A "0001" reply with SUCCESS returns "SUCCESS", and with anything else it throws. Any
			// other first field falls through and returns "FAIL".
			if(strArray[0].equals("0001"))
			{
				if(strArray[1].equals("SUCCESS"))
				{
					resultMsg="SUCCESS";
				}
				else
				{
					Log4JUtil.logWarning(log, "--logout-->登出异常");
					throw new SunECMException("--logout-->登出异常");
				}
			}
		}finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--logout-->登出 (over)-->resultMsg:"+resultMsg);
		return resultMsg;
	}

	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#operAnnotation(com.welbera.client.bean.ClientBatchBean, java.lang.String)
	 */
	public String operAnnotation(ClientBatchBean clientBatchBean,String dmsName) throws SunECMException, IOException
	{
		Log4JUtil.logInfo(log, "--operAnnotation-->批注操作");
		//建立连接
		connectToHost(ipAddress, socketPort);

		String resultStr="";

		/*封装消息头，并发送消息头*/
		try
		{
			// Unlike the other bean operations, the bean is not passed through encodeInBean, no
			// user name or password is added, and the request is not logged.
			conn.sendMsg("0002"+splitSym+"OPTION="+OptionKey.A_OR_U_ANNOTATION+",XML="+XMLUtil.bean2XML(clientBatchBean)+",DMSNAME="+dmsName);
			/*接收返回值*/
			resultStr=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--operAnnotation-->批注操作时返回的消息："+resultStr);
		}finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy(); 
		}

		Log4JUtil.logInfo(log, "--operAnnotation-->批注操作(over)");
		return resultStr;
	}

	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#queryAnnotation(com.welbera.client.bean.ClientBatchBean, java.lang.String)
	 */
	public String queryAnnotation(ClientBatchBean clientBatchBean,String dmsName) throws SunECMException, IOException
	{
		Log4JUtil.logInfo(log, "--queryAnnotation-->批注查询");
		//建立连接
		connectToHost(ipAddress, socketPort);

		String resultStr="";

		/*封装消息头，并发送消息头*/
		try
		{
			StringBuilder stringBuilders=new StringBuilder();
			// Same shape as operAnnotation but with OptionKey.ANNOTATION; no credentials are sent
			// and the raw reply is returned.
			stringBuilders.append("0002").append(splitSym).append("OPTION=").append(OptionKey.ANNOTATION)
			.append(",XML=").append(XMLUtil.bean2XML(clientBatchBean)).append(",DMSNAME=").append(dmsName);
			conn.sendMsg(stringBuilders.toString());
			/*接收返回值*/
			resultStr=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--queryAnnotation-->批注查询时返回的消息："+resultStr);
		}finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy(); 
		}

		Log4JUtil.logInfo(log, "--queryAnnotation-->批注查询(over)");
		return resultStr;
	}

	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#queryBatch(com.welbera.client.bean.ClientBatchBean, java.lang.String)
	 */
	public String queryBatch(ClientBatchBean clientBatchBean,String dmsName) throws SunECMException, IOException
	{
		Log4JUtil.logInfo(log, "--queryBatch-->查询");
		//建立连接
		connectToHost(ipAddress, socketPort);

		String resultStr="";

		/*封装消息头，并发送消息头*/
		CodeUtil.encodeInBean(clientBatchBean);
		try
		{
			StringBuilder stringBuilders=new StringBuilder();
			// Credentials are read from the bean after encodeInBean has run, and the reply is
			// returned raw.
			stringBuilders.append("0002").append(splitSym).append("OPTION=").append(OptionKey.QUERY)
			.append(",XML=").append(XMLUtil.bean2XML(clientBatchBean)).append(",DMSNAME=").append(dmsName).append(",USERNAME=")
			.append(clientBatchBean.getUser()).append(",PASSWORD=").append(clientBatchBean.getPassWord());
			conn.sendMsg(stringBuilders.toString());
			Log4JUtil.logDebug(log, "--queryBatch-->查询时发送的消息："+maskPassword(stringBuilders));
			/*接收返回值*/
			resultStr=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--queryBatch-->查询时返回的消息："+resultStr);
		}finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy(); 
		}

		Log4JUtil.logInfo(log, "--queryBatch-->查询(over)");
		return resultStr;
	}

	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#update(com.welbera.client.bean.ClientBatchBean, java.lang.String, boolean)
	 */
	public String update(ClientBatchBean clientBatchBean,String dmsName ,boolean isAutoCheck) throws SunECMException, IOException
	{
		Log4JUtil.logInfo(log, "--update-->更新");
		// The file check runs before any connection is made and may set the amount and custom map
		// on the bean, so every XML sent afterwards reflects those values. A missing file returns
		// "FAIL<<::>>" with FILE_NOT_FOUND, and nothing is sent.
		String resultStr="FAIL";
		//校验参数文件是否存在
		if(!checkFileExist(clientBatchBean)){
			return "FAIL<<::>>"+SunECMExceptionStatus.FILE_NOT_FOUND;
		}
		//为xml文档添加对应md5检验码
		MD5Util.addBatchMD5Code(clientBatchBean);

		//是否启动自动检入检出
		if(isAutoCheck)
		{
			// addBatchMD5Code has already run on the bean, so check-out, update and check-in are
			// all built from it. The password is saved because checkOut runs encodeInBean on this
			// same bean; setting it back before each later call lets the next encodeInBean start
			// from the caller's value rather than what checkOut left in the bean.
			String OldPassWord = clientBatchBean.getPassWord();
			//自动检出
			String checkOutMsg=checkOut(clientBatchBean, dmsName);
			Log4JUtil.logDebug(log, "--update-->检出时返回的消息: "+checkOutMsg);
			//判断检出是否成功
			if(checkOutMsg.split(splitSym)[0].equals("SUCCESS"))
			{			
				//保存返回的token
				clientBatchBean.setCheckToken(checkOutMsg.split(splitSym)[1]);
				// The second field of checkOut's "SUCCESS<<::>>token" result is stored on the bean
				// before the update and check-in requests are built from it.
				Log4JUtil.logDebug(log, "--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检出成功");
			}
			else
			{
				// A failed check-out throws before any update is attempted, so no check-in is sent
				// on this path.
				throw new SunECMException("--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检出失败:"+checkOutMsg);
			}

			try
			{
				//恢复未编码的密码
				clientBatchBean.setPassWord(OldPassWord);
				// Runs the phased transfer; if it throws, the finally block still checks the batch
				// back in.
				resultStr = update(clientBatchBean, dmsName);
				Log4JUtil.logDebug(log, "--update-->自动检入检出更新返回消息："+resultStr);
			}
			finally
			{
				// Check-in runs whether the update returned or threw. If it throws as well, Java
				// lets its exception replace the update's, and a non-SUCCESS check-in throws even
				// after a successful update.
				clientBatchBean.setPassWord(OldPassWord);
				//自动检入
				String checkInMsg=checkIn(clientBatchBean, dmsName);
				//判断检入是否成功
				if(checkInMsg.split(splitSym)[0].equals("SUCCESS"))
				{
				}
				else
				{
					throw new SunECMException("--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检入失败:"+checkInMsg);
				}
			}
			Log4JUtil.logDebug(log, "--update-->批次["+clientBatchBean.getIndex_Object().getContentID()+"]自动检入成功");
		}
		else
		{
			// Without auto-check, no check-out or check-in is sent, and the bean goes to the
			// transfer with whatever check token it already carries.
			resultStr = update(clientBatchBean, dmsName);
			Log4JUtil.logDebug(log, "--update-->手动检入检出更新返回消息："+resultStr);
		}
		Log4JUtil.logInfo(log, "--update-->更新(over)-->resultStr:"+resultStr);
		return resultStr;
	}
	/**
	 * Runs the transfer on one connection: a START request with the batch XML, then the file data
	 * if the first reply starts with "0001", then an END request naming the content ID already set
	 * in the bean's index object. The result is "SUCCESS" when the END reply is "0001" and
	 * "SUCCESS", and "FAIL" when it is "0001" with anything else. It is "FAIL<<::>>" plus the END
	 * reply when that reply's first field differs, and the START reply itself when the START is
	 * refused.
	 */
	private String update(ClientBatchBean clientBatchBean,String dmsName ) throws SunECMException, IOException
	{
		//建立连接
		connectToHost(ipAddress, socketPort);

		String resultStr="FAIL";
		/*封装消息头，并发送消息头*/
		CodeUtil.encodeInBean(clientBatchBean);
		try
		{
			StringBuilder stringBuilders=new StringBuilder();
			stringBuilders.append("0002").append(splitSym).append("OPTION=").append(OptionKey.UPDATE)
			.append(",START=START").append(",XML=").append(XMLUtil.bean2XML(clientBatchBean))
			.append(",DMSNAME=").append(dmsName).append(",USERNAME=").append(clientBatchBean.getUser()).append(",PASSWORD=").append(clientBatchBean.getPassWord());
			conn.sendMsg(stringBuilders.toString());
			Log4JUtil.logDebug(log, "--update-->更新时发送的消息："+maskPassword(stringBuilders));
			/*接收返回值*/
			String msg=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--update-->更新前建立连接时服务端返回的消息："+msg);	
			String[] msgArray=msg.split(splitSym);
			//判断是否成功
			if(msgArray[0].equals("0001")){
				//判断是否是断点上传模式
				if(clientBatchBean.isBreakPoint()){
					// Break-point mode asks the server which files it already holds and skips
					// those; otherwise every named file is sent.
					sendBreakClientBatchFileBean(clientBatchBean.getDocument_Objects(), clientBatchBean.getIndex_Object().getContentID(), clientBatchBean.getModelCode());
				}else{
					sendClientBatchFileBean(clientBatchBean.getDocument_Objects(), clientBatchBean.getIndex_Object().getContentID());
				}
				StringBuilder sendEndMsg= new StringBuilder();
				sendEndMsg.append("0002").append(splitSym).append("OPTION=").append(OptionKey.UPDATE)
				.append(",START=END").append(",CONTENTID=").append(clientBatchBean.getIndex_Object().getContentID())
				.append(",DMSNAME=").append(dmsName).append(",USERNAME=").append(clientBatchBean.getUser()).append(",PASSWORD=").append(clientBatchBean.getPassWord());
				conn.sendMsg(sendEndMsg.toString());
				Log4JUtil.logDebug(log, "--update-->更新文件上传完成后发送的消息："+maskPassword(sendEndMsg));
				msg=conn.receiveMsg();
				Log4JUtil.logDebug(log, "--update-->更新文件上传完成后服务端返回："+msg);
				String[] strArray=msg.split(splitSym);
				if(strArray[0].equals("0001"))
				{
					if(strArray[1].equals("SUCCESS"))
					{
						resultStr="SUCCESS";
					}
				}else
				{
					// Example: the END reply "X<<::>>err" gives "FAIL<<::>>X<<::>>err".
					resultStr+="<<::>>"+msg;
				}
			}else{
				// A refused START returns that reply unchanged, and no file data is sent.
				resultStr=msg;
			}
		}
		finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy();
		}
		Log4JUtil.logInfo(log, "--update-->return:"+resultStr);
		return resultStr;
	}

	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#upload(com.welbera.client.bean.ClientBatchBean, java.lang.String)
	 */
	public String upload(ClientBatchBean clientBatchBean,String dmsName) throws SunECMException, IOException
	{
		Log4JUtil.logInfo(log, "--upload-->上传");
		// start covers the whole call, connecting included, for the final timing log.
		long start=System.currentTimeMillis();
		//建立连接
		connectToHost(ipAddress, socketPort);
		//校验参数文件是否存在
		if(!checkFileExist(clientBatchBean))
		{
			// Here the file check runs after connecting, so the connection is closed with "0009"
			// before returning the string "false", a different failure value from the one update
			// returns.
			conn.sendMsg("0009");
			conn.destroy();
			return "false";
		}
		/*封装消息头，并发送消息头*/
		CodeUtil.encodeInBean(clientBatchBean);
		//为xml文档添加对应md5检验码
		MD5Util.addBatchMD5Code(clientBatchBean);
		String resultStr="";
		String contentID="FAIL";
		try{
			long beginstart=System.currentTimeMillis();
			
			long beginend=System.currentTimeMillis();
			Log4JUtil.logDebug(log, "--upload-->socket连接和校验耗时["+(beginend-beginstart)+"]毫秒");
			long xmlStart=System.currentTimeMillis();
			// The XML is serialized from the bean as encodeInBean and addBatchMD5Code left it.
			String str=XMLUtil.bean2XML(clientBatchBean);
			long sendStart=System.currentTimeMillis();
			StringBuilder stringBuilders=new StringBuilder();
			stringBuilders.append("0002").append(splitSym).append("OPTION=").append(OptionKey.UPLOAD)
			.append(",START=START").append(",XML=").append(str)
			.append(",DMSNAME=").append(dmsName).append(",USERNAME=")
			.append(clientBatchBean.getUser()).append(",PASSWORD=").append(clientBatchBean.getPassWord());
			Log4JUtil.logDebug(log, "--upload-->组装BEAN的XML耗时["+(sendStart-xmlStart)+"]毫秒"+maskPassword(stringBuilders));
			
			conn.sendMsg(stringBuilders.toString());
			// File data goes out only after this START reply has been read and checked.
			String msg=conn.receiveMsg();
			long sendEnd=System.currentTimeMillis();
			Log4JUtil.logDebug(log, "--upload-->发送耗时["+(sendEnd-sendStart)+"]毫秒");
			Log4JUtil.logDebug(log, "--upload-->上传文件前返回:"+msg);
			String[] params=msg.split(splitSym);

			if(params[0].equals("0001")){
				long filesStart=System.currentTimeMillis();
				// The server assigns the content ID in the second field of the START reply. It is
				// written into the bean's index object, so the file sends and the END request use
				// it and the caller can read it from the bean afterwards.
				contentID=params[1];
				// Preset result, so an END reply of "0001" without SUCCESS still reports which
				// content ID was created.
				resultStr="FAIL<<::>>"+contentID;
				clientBatchBean.getIndex_Object().setContentID(contentID);

				//判断是否是断点上传模式
				if(clientBatchBean.isBreakPoint()){
					sendBreakClientBatchFileBean(clientBatchBean.getDocument_Objects(), contentID, clientBatchBean.getModelCode());
				}else{
					sendClientBatchFileBean(clientBatchBean.getDocument_Objects(), contentID);
				}
				long filesEnd=System.currentTimeMillis();
				Log4JUtil.logDebug(log, "--upload-->上传文件耗时["+(filesEnd-filesStart)+"]毫秒");
				StringBuilder sendEndMsg=new StringBuilder();
				sendEndMsg.append("0002").append(splitSym).append("OPTION=").append(OptionKey.UPLOAD)
				.append(",START=END").append(",CONTENTID=").append(clientBatchBean.getIndex_Object().getContentID())
				.append(",DMSNAME=").append(dmsName).append(",USERNAME=")
				.append(clientBatchBean.getUser()).append(",PASSWORD=").append(clientBatchBean.getPassWord());
				Log4JUtil.logDebug(log, "--upload-->上传文件完成"+maskPassword(sendEndMsg));
				conn.sendMsg(sendEndMsg.toString());
				msg=conn.receiveMsg();
				long endMsgReplied=System.currentTimeMillis();
				Log4JUtil.logDebug(log, "--upload-->上传文件后发送报文耗时["+(endMsgReplied-filesEnd)+"]毫秒, 服务端返回信息"+msg);
				String[] strArray=msg.split(splitSym);
				if(strArray[0].equals("0001"))
				{
					if(strArray[1].equals("SUCCESS"))
					{
						// Success returns the third field of the END reply; for
						// "0001<<::>>SUCCESS<<::>>R" the result is "SUCCESS<<::>>R".
						resultStr="SUCCESS<<::>>"+strArray[2];
					}
				}else{
					// A refused END gives, for content ID "C1" and the reply "X<<::>>err", the
					// result "FAIL<<::>>C1<<::>>X<<::>>err".
					resultStr+="<<::>>"+msg;
				}
			}else{
				resultStr=msg;
			}
		}finally{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy();
		}
		long end=System.currentTimeMillis();
		Log4JUtil.logDebug(log, "--upload-->上传操作耗时["+(end-start)+"]毫秒");
		Log4JUtil.logInfo(log, "--upload(over)-->resultStr="+resultStr);
		return resultStr;
	}

	/** 
	 * @description : 方法调用了该方法，发送批次文件
	 * 
	 * @param ClientBatchFileBeans 批次文件对象
	 * @param contentID 批次号
	 * @throws SunECMException
	 * @throws IOException
	 */
	private void sendClientBatchFileBean(List<ClientBatchFileBean> ClientBatchFileBeans,String contentID)throws SunECMException,IOException{
		// Walks every document and every file in list order and sends each file that has a name,
		// with the "0003<<::>>" prefix and the content ID. Files without a name are skipped, and
		// empty lists send nothing. Callers reach this only after a START reply whose first field
		// is "0001".
		Log4JUtil.logInfo(log, "--sendClientBatchFileBean-->发送批次文件 contentID:"+contentID);

		for(ClientBatchFileBean batchFileBean:ClientBatchFileBeans)
		{
			List<ClientFileBean> fileBeans=batchFileBean.getFiles();
			for(ClientFileBean fileBean:fileBeans)
			{
				if(fileBean.getFileName()!=null)
					conn.sendFileData(fileBean.getFileName(), contentID, "0003<<::>>");
			}
		}
	}


	/** 
	 * @description : 方法调用了该方法，发送批次文件:断点续传模式
	 * 
	 * @param ClientBatchFileBeans 批次文件对象
	 * @param contentID 批次号
	 * @param modeCode 内容模型代码
	 * @throws SunECMException
	 * @throws IOException
	 */
	private void sendBreakClientBatchFileBean(List<ClientBatchFileBean> ClientBatchFileBeans,String contentID,String modeCode)throws IOException,SunECMException{
		Log4JUtil.logInfo(log, "--sendBreakClientBatchFileBean-->发送批次文件");
		// The BREAK_POINT request uses the same open connection. The second field of its reply is
		// an XML list of the files the server already holds for this content ID, parsed into
		// ClientFileBean objects.
		conn.sendMsg("0002"+splitSym+"OPTION="+OptionKey.BREAK_POINT+",CONTENTID="+contentID+",MODECODE="+modeCode);
		String filesStr=conn.receiveMsg().split(splitSym)[1];
		Log4JUtil.logDebug(log, "--sendBreakClientBatchFileBean-->Break Point Msg is: "+filesStr);
		List<ClientFileBean> completeFiles=XMLUtil.xml2list(filesStr, ClientFileBean.class);

		Log4JUtil.logDebug(log,"--sendBreakClientBatchFileBean-->统计所有的待上传文件");
		// Gathers every named file across all documents, in order, so each can be checked against
		// the server's list.
		List<ClientFileBean> totalFileBean = new ArrayList<ClientFileBean>();
		for(ClientBatchFileBean batchFileBean:ClientBatchFileBeans)
		{
			List<ClientFileBean> fileBeans=batchFileBean.getFiles();
			for(ClientFileBean fileBean:fileBeans)
			{
				if(fileBean.getFileName()!=null)
					totalFileBean.add(fileBean);
			}
		}
		Log4JUtil.logDebug(log, "--sendBreakClientBatchFileBean-->totalFileBean:"+totalFileBean.toString());
		Log4JUtil.logDebug(log,"--sendBreakClientBatchFileBean-->将不属于已上传的文件上传");
		if(completeFiles.size()!=0){
			for(ClientFileBean fileBean:totalFileBean){
				// A local file is skipped when its file name equals, as exact text, the
				// OLD_FILE_NAME of any listed file. For example, with local a.jpg and b.jpg and
				// a.jpg listed, only b.jpg is sent.
				boolean flag=true;
				for(ClientFileBean complteFile:completeFiles){
					if(fileBean.getFileName().equals(complteFile.getOLD_FILE_NAME())){
						flag=false;
						break;
					}
				}
				if(flag)conn.sendFileData(fileBean.getFileName(), contentID, "0003<<::>>");
			}
		}else{
			//completeFiles为空全部发送
			sendClientBatchFileBean(ClientBatchFileBeans, contentID);
		}

	}


	/** 
	 * @description : 校验参数文件是否存在
	 * 
	 * @param clientBatchBean 批次对象
	 * @return 校验参数文件是否存在
	 */
	private boolean checkFileExist(ClientBatchBean clientBatchBean)
	{
		Log4JUtil.logInfo(log, "--checkFileExist-->校验文件是否存在");
		// flag becomes true when the index object has no amount (null or empty); in that case
		// existing files are counted and the count is written as the amount.
		boolean flag=false;
		if(clientBatchBean.getIndex_Object().getAmount()==null || "".equals(clientBatchBean.getIndex_Object().getAmount()))
		{
			//是否需要计算影像份数
			flag=true;
		}
		List<ClientBatchFileBean> batchFileBeans=clientBatchBean.getDocument_Objects();
		int totalFile = 0;
		for(ClientBatchFileBean clientBatchFileBean:batchFileBeans)
		{
			List<ClientFileBean> files=clientBatchFileBean.getFiles();
			for(ClientFileBean clientFileBean:files)
			{
				// Whenever a document's part name equals the model code, the file's extra
				// attributes become the index object's custom map; with several matching files,
				// the last one processed wins.
				if(clientBatchFileBean.getFilePartName().equals(clientBatchBean.getModelCode())){
					clientBatchBean.getIndex_Object().setCustomMap(clientFileBean.getOtherAtt());
				}
				// Files without a name are neither checked nor counted.
				if(clientFileBean.getFileName()!=null){
					File file=new File(clientFileBean.getFileName());
					// The first missing path or directory ends the check with false, before any
					// amount is set.
					if(!file.exists() || file.isDirectory()){
						Log4JUtil.logDebug(log, "--checkFileExist-->"+file.getPath()+"文件不存在...");
						return false;
					}else if(flag){
						totalFile += 1;
					}
				}
			}
		}
		// Example: with no amount and documents holding two and one existing files, the amount
		// becomes "3"; an amount that is already set is left as it was.
		if(flag){
		  clientBatchBean.getIndex_Object().setAmount(String.valueOf(totalFile));
		}
	    return true;
	}


	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#heightQuery(com.welbera.client.bean.ClientHeightQuery, java.lang.String)
	 */

	public String heightQuery(ClientHeightQuery heightQuery, String dmsName)throws SunECMException, IOException 
	{
		Log4JUtil.logInfo(log, "--heightQuery-->高级查询");
		//建立连接
		connectToHost(ipAddress, socketPort);
		String resultStr="";

		/*封装消息头，并发送消息头*/
		CodeUtil.encodeInBean(heightQuery);
		try
		{
			StringBuilder stringBuilders=new StringBuilder();
			// Same flow as queryBatch but with a ClientHeightQuery, whose user name and password
			// fields supply the credentials after encodeInBean.
			stringBuilders.append("0002").append(splitSym).append("OPTION=").append(OptionKey.HEIGHT_QUERY)
			.append(",XML=").append(XMLUtil.bean2XML(heightQuery)).append(",DMSNAME=").append(dmsName).append(",USERNAME=")
			.append(heightQuery.getUserName()).append(",PASSWORD=").append(heightQuery.getPassWord());
			conn.sendMsg(stringBuilders.toString());
			Log4JUtil.logDebug(log, "--heightQuery-->查询时发送的消息："+maskPassword(stringBuilders));
			/*接收返回值*/
			resultStr=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--heightQuery-->查询时返回的消息："+resultStr);
		}finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy(); 
		}
		Log4JUtil.logInfo(log, "--heightQuery-->高级查询(over)");
		return resultStr;
	}

	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#getAllModelMsg_Client()
	 */

	public String getAllModelMsg_Client() throws SunECMException, IOException 
	{
		Log4JUtil.logInfo(log, "--getAllModelMsg_Client-->客户端获得获取内容模型列表信息");
		//建立连接
		connectToHost(ipAddress, socketPort);
		String resultStr="";

		/*封装消息头，并发送消息头*/
		try
		{
			StringBuilder stringBuilders=new StringBuilder();
			// Sends only the option, with no user or password, and returns the raw reply.
			stringBuilders.append("0002").append(splitSym).append("OPTION=").append(OptionKey.ALLMODELMSG);
			conn.sendMsg(stringBuilders.toString());
			Log4JUtil.logDebug(log, "--getAllModelMsg_Client-->获取内容模型列表信息发送的消息："+stringBuilders);
			/*接收返回值*/
			resultStr=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--getAllModelMsg_Client-->获得获取内容模型列表信息返回的消息："+resultStr);
		}finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy(); 
		}
		Log4JUtil.logInfo(log, "--getAllModelMsg_Client-->客户端获得获取内容模型列表信息(over)");
		return resultStr;
	}

	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#getContentServerInfo_Client()
	 */

	public String getContentServerInfo_Client() throws SunECMException, IOException 
	{
		Log4JUtil.logInfo(log, "--getContentServerInfo_Client-->客户端获取所有服务器信息");
		//建立连接
		connectToHost(ipAddress, socketPort);
		String resultStr="";

		/*封装消息头，并发送消息头*/
		try
		{
			StringBuilder stringBuilders=new StringBuilder();
			// Same pattern as getAllModelMsg_Client, with OptionKey.GET_NODE.
			stringBuilders.append("0002").append(splitSym).append("OPTION=").append(OptionKey.GET_NODE);
			conn.sendMsg(stringBuilders.toString());
			Log4JUtil.logDebug(log, "--getContentServerInfo_Client-->获取所有服务器信息发送的消息："+stringBuilders);
			/*接收返回值*/
			resultStr=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--getContentServerInfo_Client-->获取所有服务器信息返回的消息："+resultStr);
		}finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy(); 
		}

		Log4JUtil.logInfo(log, "--getContentServerInfo_Client-->客户端获取所有服务器信息(over)");
		return resultStr;
	}

	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#getModelTemplate_Client(java.lang.String[])
	 */

	public String getModelTemplate_Client(String[] modeCodes)throws SunECMException, IOException 
	{
		Log4JUtil.logInfo(log, "--getModelTemplate_Client-->客户端获取内容模型模版");
		//建立连接
		connectToHost(ipAddress, socketPort);
		String resultStr="";

		/*封装消息头，并发送消息头*/
		try
		{
			StringBuffer modeNamesStr=new StringBuffer();
			// Each code is followed by "::", so {"A","B"} becomes "A::B::" and an empty array
			// sends an empty MODENAMES value. Building happens inside the try, so a failure here
			// still reaches the finally block.
			for(String modeCode:modeCodes){
				modeNamesStr.append(modeCode).append("::");
			}
			StringBuilder stringBuilders=new StringBuilder();
			stringBuilders.append("0002").append(splitSym).append("OPTION=").append(OptionKey.METATEMPLATE)
			.append(",MODENAMES=").append(modeNamesStr.toString());
			conn.sendMsg(stringBuilders.toString());
			Log4JUtil.logDebug(log, "--getModelTemplate_Client-->获取内容模型模版发送的消息："+stringBuilders);
			/*接收返回值*/
			resultStr=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--getModelTemplate_Client-->获取内容模型模版返回的消息："+resultStr);
		}finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy(); 
		}
		Log4JUtil.logInfo(log, "--getModelTemplate_Client-->客户端获取内容模型模版");
		return resultStr;
	}

	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#getPermissions_Client(java.lang.String, java.lang.String)
	 */
	public String getPermissions_Client(String userName, String passWord)throws SunECMException, IOException 
	{
		Log4JUtil.logInfo(log, "--getPermissions_Client-->客户端获取内容模型权限"+" userName:"+userName);
		//建立连接
		connectToHost(ipAddress, socketPort);
		String resultStr="";

		/*封装消息头，并发送消息头*/
		try
		{
			StringBuilder stringBuilders=new StringBuilder();
			stringBuilders.append("0002").append(splitSym).append("OPTION=").append(OptionKey.PERMISSION)
			.append(",USERNAME=").append(userName).append(",PASSWORD=").append(CodeUtil.encode(passWord));
			conn.sendMsg(stringBuilders.toString());
			Log4JUtil.logDebug(log, "--getPermissions_Client-->获取内容模型权限发送的消息："+maskPassword(stringBuilders));
			/*接收返回值*/
			resultStr=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--getModelTemplate_Client-->获取内容模型权限返回的消息："+resultStr);
		}finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy(); 
		}
		Log4JUtil.logInfo(log, "--getPermissions_Client-->客户端获取内容模型权限(over)");
		return resultStr;
	}

	/* (non-Javadoc)
	 * @see com.welbera.client.SunEcmClientApi#getToken(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public String getToken(String ipAddress, String tokenCheckValue, String userName, String operationCode)throws SunECMException 
	{

		Log4JUtil.logInfo(log, "--getToken-->客户端获取动态令牌");
		String token="";
		WSConsoleClient consoleClient=new WSConsoleClient();
		// No socket is opened. The ipAddress parameter, which shadows the field of the same name,
		// is joined with "/webservices/WsInterface" to reach the console web service, whose token
		// is returned unchanged.
		SunEcmConsole console=consoleClient.getEcmConsoleClient(ipAddress+"/webservices/WsInterface", 300000);
		Log4JUtil.logDebug(log,"--getToken-->获取动态令牌发送时的参数[tokenCheckValue,userName,operationCode]:"+tokenCheckValue+","+userName+","+operationCode);
		token=console.getToken(tokenCheckValue, userName, operationCode);
		Log4JUtil.logDebug(log, "--getToken-->获取动态令牌发返回的消息:"+token);
		return token;
	}

	/**
	 * Sends OptionKey.INQUIREDM with the user name and, in the DMSNAME field, the group name,
	 * without a password; the raw reply is returned.
	 */
	public String inquireDMByGroup(String userName, String groupName) throws Exception 
	{
		Log4JUtil.logInfo(log, "--inquireDMByGroup-->向统一接入问询内容存储服务器的地址"+"userName:"+userName+"groupName"+groupName);
		//建立连接
		connectToHost(ipAddress, socketPort);
		String resultStr="";
		try
		{
			StringBuilder stringBuilders=new StringBuilder();
			stringBuilders.append("0002").append(splitSym).append("OPTION=").append(OptionKey.INQUIREDM)
			.append(",USERNAME=").append(userName).append(",DMSNAME=").append(groupName);
			conn.sendMsg(stringBuilders.toString());
			Log4JUtil.logDebug(log, "--inquireDMByGroup-->向统一接入问询内容存储服务器的地址发送的消息:"+stringBuilders);
			/*接收返回的IP地址*/
			resultStr=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--inquireDMByGroup-->向统一接入问询内容存储服务器的地址返回的消息:"+resultStr);
		}
		finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy(); 
		}
		Log4JUtil.logInfo(log, "--inquireDMByGroup-->向统一接入问询内容存储服务器的地址(over)-->resultStr:"+resultStr);
		return resultStr;
	}
	/**
	 * Sends the MigrateBatchBean as XML after encodeInBean, with its own user name and password,
	 * following the same request and finally pattern as queryBatch; the raw reply is returned.
	 */
	@Override
	public String immedMigrate(MigrateBatchBean migrateBatchBean, String dmsName)
			throws Exception 
	{
		Log4JUtil.logInfo(log, "--immedMigrate-->立即迁移");
		//建立连接
		connectToHost(ipAddress, socketPort);
		String resultStr="";

		/*封装消息头，并发送消息头*/
		CodeUtil.encodeInBean(migrateBatchBean);
		try
		{
			StringBuilder stringBuilders=new StringBuilder();
			stringBuilders.append("0002").append(splitSym).append("OPTION=").append(OptionKey.IMMEDIATEMIGRATE)
			.append(",XML=").append(XMLUtil.bean2XML(migrateBatchBean)).append(",DMSNAME=").append(dmsName).append(",USERNAME=")
			.append(migrateBatchBean.getUserName()).append(",PASSWORD=").append(migrateBatchBean.getPassWord());
			conn.sendMsg(stringBuilders.toString());
			Log4JUtil.logDebug(log, "--immedMigrate-->立即迁移发送的消息:"+maskPassword(stringBuilders));

			/*接收返回值*/
			resultStr=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--immedMigrate-->立即迁移发送的消息:"+resultStr);
		}
		finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy(); 
		}
		Log4JUtil.logInfo(log, "--immedMigrate-->立即迁移(over)");
		return resultStr;
	}

	/**
	 * itemType is sent as MODELCODE and insNo as INSNO, without credentials, and the raw reply is
	 * returned.
	 */
	@Override
	public String queryNodeInfoByGroupIdAndInsNo(String itemType,
			String insNo)throws Exception {
		Log4JUtil.logInfo(log, "--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息");
		//建立连接
		connectToHost(ipAddress, socketPort);
		String resultStr="";
		try
		{
			StringBuilder stringBuilders=new StringBuilder();
			stringBuilders.append("0002").append(splitSym).append("OPTION=").append(OptionKey.QUERY_NODEINFO_BY_GROUPID_AND_INSNO)
			.append(",MODELCODE=").append(itemType).append(",INSNO=").append(insNo);
			conn.sendMsg(stringBuilders.toString());
			Log4JUtil.logDebug(log, "--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息时候发送的信息:"+stringBuilders);
			/*接收返回的服务器信息*/
			resultStr=conn.receiveMsg();
			Log4JUtil.logDebug(log, "--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息时候返回的消息:"+resultStr);
		}
		finally
		{
			conn.sendMsg("0009");
			//在块执行完毕后，关闭流
			conn.destroy(); 
		}
		Log4JUtil.logInfo(log, "--queryNodeInfoByGroupIdAndInsNo-->向统一接入问询机构配置信息的服务器信息(over)-->resultStr:"+resultStr);
		return resultStr;
	}


}
