/*
 * Carries client requests over one TCP socket as UTF-8 text lines, and sends files as raw bytes on
 * the same socket between two text replies. sendMsg writes and flushes a line, and receiveMsg
 * reads one line. sendFileData returns false for a missing file; otherwise it sends a header line,
 * checks the server's reply, streams the file bytes, and requires a final reply before returning
 * true. The text writer and the byte stream both wrap the socket's one output stream, so each text
 * message is flushed before raw bytes follow, which keeps their order on the wire. destroy closes
 * the reader, both writers and the socket.
 */
package com.welbera.client.conn;

import com.welbera.client.common.ClientConfiguration;
import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;
import com.welbera.util.Log4JUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * <B>TCP/IP Socket传输</B></br>
 * 用于实现从客户端向服务器发送数据协议（客户端传送）
 */
public class SocketConn implements TransConn {
	
	/**
	 * 日志
	 */
	private Logger log = Logger.getLogger(SocketConn.class);
	
	private Socket socket = null;
	
	private BufferedReader in = null;
	
	private PrintWriter out = null;
	/** 用于向服务端发送文件数据 */
	private DataOutputStream outStream;
	
	/**
	 * 构造函数，创建读/写流对象.
	 * @param socket Socket端口
	 */
	public SocketConn(Socket socket) throws IOException
	{
		this.socket = socket;
		
		try
		{
			//设置发送和接收缓冲区大小(单位为字节)
			this.socket.setSendBufferSize(ClientConfiguration.getInt("client.socket.sendbuffersize", 8096));
			// Both buffer sizes default to 8096 bytes. The timeout setting is in seconds, so 60
			// gives 60000 ms, and the default 0 lets reads block with no time limit.
			this.socket.setReceiveBufferSize(ClientConfiguration.getInt("client.socket.receivebuffersize", 8096));
			//设置socket超时时间
			this.socket.setSoTimeout(ClientConfiguration.getInt("client.socket.timeout", 0) * 1000);
			
			//创建读写流对象
			this.in = new BufferedReader(new InputStreamReader(this.socket.getInputStream(),"UTF-8"));
			// Autoflush is off here. sendMsg flushes after each line, which lets file bytes
			// written directly to the same socket stream follow the header.
			this.out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(),"UTF-8")),false);
			//用于发送文件
			this.outStream = new DataOutputStream(socket.getOutputStream());
		}
		catch (IOException e)
		{
			Log4JUtil.logError(this.log, "--SocketConn-->SocketConn-->IOException-->"+e.toString());
			throw new IOException(e.toString());
		}
	}
	
	/**
	 * 发送字符串表示的消息
	 * @param msg 消息（字符串格式）
	 */
	public void sendMsg(String msg)
	{
		Log4JUtil.logInfo(log, "SOCKET发送消息");
		this.out.println(msg);
		this.out.flush();
	}
	
	/**
	 * 接受消息 
	 * @return 消息
	 */
	public String receiveMsg() throws IOException
	{
		Log4JUtil.logInfo(log, "SOCKET接受消息");
		String msg = null;
		try
		{
			// Returns null when the server has closed the stream, and sendFileData rejects a null
			// reply at either of its checks.
			msg=in.readLine();
		}
		catch (IOException e)
		{
			Log4JUtil.logError(this.log, "-->SocketConn-->receiveMsg-->IOException-->"+e.toString());
			// This one exception message is turned into a failure string with code 741 instead of
			// being thrown.
			if("Software caused connection abort: recv failed".equals(e.getMessage()))
			{
				return "#######上传批次返回的信息[FAIL<<::>>741]#######";
			}
			else
			{
				throw new IOException(e.toString());
			}
		}
		return msg;
	}
	
	/**
	 * 发送单个文件
	 * @param filePath 文件路径
	 * @param contentID 内容ID
	 * @param transType 报文前缀
	 * @throws SunECMException SUN ECM异常
	 */
	public boolean sendFileData(String filePath,String contentID, String transType) throws SunECMException, IOException
	{
		int i = filePath.lastIndexOf('.');
		String fileType = "";
		if(i > -1 && i < filePath.length())
		{
			fileType = filePath.substring(i+1,filePath.length());
		}
		
		// This is the chunk size for the unthrottled send, 1024000 bytes unless configured. It is
		// also told to the server as BUFFERSIZE in the header line.
		int transferSize = ClientConfiguration.getInt("client.socket.buffersize", 1024000);
		int maxbps = 0;
		FileInputStream is = null;
		File tempFile = null;
		int serverError = SunECMExceptionStatus.SERVER_EXCEPTION;
		try
		{
			try
			{
				
				File file = new File(filePath);
				if(!file.exists()) {
					Log4JUtil.logError(this.log, "文件不存在,文件路径：" + file.getPath());
					return false;
				}
				
				long fileLength = file.length();
				
				String fileMsg=transType+"FILENAME=" + file.getName() + ",FILESIZE=" + Long.toString(fileLength) + 
								",BUFFERSIZE=" + transferSize+",FILEPATH="+filePath+",CONTENTID = "+contentID+",FORMAT="+fileType;
				Log4JUtil.logDebug(this.log,"客户端发送文件报文 , socket client send file msg="+fileMsg);
				sendMsg(fileMsg);
				
				String returnMsg=receiveMsg();
				
				if (returnMsg == null || returnMsg.equals(""))
				{
					Log4JUtil.logError(this.log,"客户端文件发送前接收返回的报文,return msg 为空 ["
																+ returnMsg + "]");
					throw new SunECMException(serverError, "客户端文件发送前接收返回的报文为空");
				}
				Log4JUtil.logDebug(this.log,"客户端文件发送前接收返回的报文,return msg = "
							+ returnMsg);
				// The reply has the form "code<<::>>detail". An empty reply has failed above.
				String[] msgs = returnMsg.split("<<::>>");
				if (!"0001".equals(msgs[0]))
				{
					// A numeric code other than "0001" is carried into the exception; any other
					// text keeps the default 700. "705<<::>>busy" gives code 705 with message "busy".
					if (msgs[0].matches("\\d+"))
						serverError = Integer.parseInt(msgs[0]);
					String serverExpMsg = " server no msg";
					if (msgs.length > 1)
						serverExpMsg = msgs[1];
					Log4JUtil.logError(this.log,
							"---SunDM-->SocketClientTransImpl-->sendFile-->服务端异常--"
									+ serverExpMsg );
					throw new SunECMException(serverError,
							 "---SunDM-->SocketClientTransImpl-->sendFile-->服务端异常--"+serverExpMsg);
				}
				
				// A successful reply may carry a second field read as maxbps. "0001<<::>>500" sets
				// 500, while "0001" alone leaves 0, which selects the plain chunked send below.
				if(msgs.length == 2)
				{
					maxbps = Integer.valueOf(msgs[1]);
				}
				is = new FileInputStream(file);
				
				
				boolean fg=true;
				int offset=0;
				//流量控制
				if(maxbps > 0)
				{
					//按限定速率读取文件
					FlowController fin = new FlowController(is, maxbps);
					Log4JUtil.logDebug(this.log,"当前速率"+(fin.check()/1000)+"kbps,文件大小"+(fin.available()/1024)+"kb");
					long start = System.currentTimeMillis();
					//写入到客户端OutputStream中，通过sock写出去
					byte[] b = new byte[1024];
					int lent = 0;
					// Bytes are copied in 1024-byte pieces until read returns 0 or -1.
					while ((lent = fin.read(b)) > 0) {
						outStream.write(b,0,lent);
					}
					fin.close();
					
					long endTime = System.currentTimeMillis();
					Log4JUtil.logDebug(this.log,Thread.currentThread().getName()+"读取文件"+file+"耗时"+(endTime-start)/1000L+"秒");
				}
				
				if(maxbps==0)
				{
					while(fg)
					{
						// With transferSize 1024000 and a 2500000-byte file, chunks of 1024000,
						// 1024000 and 452000 bytes are sent, and the last one ends the loop. A
						// file of exactly 2048000 bytes ends with a zero-length chunk, and an
						// empty file sends only that zero-length chunk. The parseInt conversion
						// stays in int range because the remainder is below transferSize.
						int chunkSize=transferSize;
						if(fileLength<transferSize){
							chunkSize=Integer.parseInt(Long.toString(fileLength));
							fg=false;
						}
						byte[] buf=new byte[chunkSize];
						// read may return fewer bytes than asked, so the chunk is read in full
						new DataInputStream(is).readFully(buf);
						outStream.write(buf);
						fileLength -= transferSize;
						offset+=transferSize;
					}
				}
				// Flushes the file bytes before waiting for the server's completion reply, which
				// must be exactly "0001".
				outStream.flush();
				
				String afterXml = receiveMsg();
				Log4JUtil.logDebug(this.log,"客户端文件发送后完成返回的报文,return msg = "
							+ afterXml);
				if (!"0001".equals(afterXml))
				{
					Log4JUtil.logWarning(this.log,afterXml);
					throw new SunECMException(afterXml);
				}
				
			}
			catch (SunECMException e)
			{
				Log4JUtil.logError(this.log, "-->SocketConn-->sendFileData-->SunECMException-->"+e.toString());
				// Every SunECMException leaving this method carries serverError, which stays at
				// SERVER_EXCEPTION unless the pre-send reply supplied a numeric code. A failed
				// completion reply therefore takes the default.
				throw new SunECMException(serverError,e.toString());
			}
			finally
			{
				// 关闭文件
				if (is != null)
					is.close();
				
				// 删除临时文件
				if(tempFile != null)
				{
					tempFile.delete();
				}
				
			}
			return true;
		}
		catch (IOException e)
		{
			Log4JUtil.logError(this.log, "-->sendFileData-->sendFileData-->IOException-->"+e.toString());
			// IOExceptions are logged and rethrown with only the original's text, including those
			// from stream setup and from closing the file in finally.
			throw new IOException(e.toString());
		}
	}

	
	/**
	 * 消毁当前连接.
	 */
	public void destroy() throws IOException
	{
		Log4JUtil.logInfo(log, "关闭SOCKET连接");
		try
		{
			this.in.close();
			// 关闭文件流对象
			if (this.outStream != null) {
				this.outStream.flush();
				this.outStream.close();
			}
			if(this.out != null)
			{
				this.out.close();
			}
			this.socket.close();
		}
		catch (IOException e)
		{
			Log4JUtil.logError(this.log, "-->SocketConn-->destroy-->IOException-->"+e.toString());
			throw new IOException(e.toString());
		}
	}
}
