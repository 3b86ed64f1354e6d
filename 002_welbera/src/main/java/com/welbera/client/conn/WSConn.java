package com.welbera.client.conn;

import com.welbera.ws.client.WSAccessClient;
import com.welbera.ws.comm.Base64Coder;
import com.welbera.ws.internalapi.SunEcmAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * 实现传输连接，该类表现为WEBSERVICE数据传输连接
 * 
 * 
 */
public class WSConn implements TransConn {
	private Logger log = Logger.getLogger(WSConn.class);
	/**
	 * The service client of this instance's URL.
	 */
	private SunEcmAccess access;
	private static WSAccessClient wsAccessClient = new WSAccessClient();
	/**
	 * Holds the reply to the latest sendMsg and stays empty until a message is sent.
	 */
	private String returnMsg = "";

	private String getReturnMsg() {
		return returnMsg;
	}

	private void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	/**
	 * 构造函数 创建连接
	 * 
	 * @param ip
	 *            //WEBSERVER 地址
	 * @param httpPort
	 *            //WEBSERVICE 端口
	 */
	public WSConn(String ip, int httpPort, String serverName) {
		// 获取连接地址
		String url = "http://" + ip + ":" + httpPort + "/" + serverName
				+ "/webservices/WsInterface";
		log.info("--WSConn-->WSConn-->建立WEBSERVICE连接:" + url);
		// 建立WEBSERVICE连接
		access = wsAccessClient.getAccessClient(url, 30000L);

	}

	/**
	 * Nothing to release; the client is left as it is.
	 */
	public void destroy() {
	}

	// 接收消息
	public String receiveMsg() {
		return getReturnMsg();
	}

	/**
	 * 发送文件
	 * 
	 * @param filePath
	 *            //文件路径
	 * @param contentID
	 *            //内容ID
	 * @param transType
	 *            //传输类型
	 * @return boolean
	 * @exception IOException
	 * @exception FileNotFoundException
	 */
	@SuppressWarnings("unused")
	public boolean sendFileData(String filePath, String contentID,
			String transType) throws IOException {
		log.info("WEBSERVICE发送文件,文件路径:" + filePath + ",内容ID:" + contentID);
		int i = filePath.lastIndexOf('.');
		String format = "";
		if (i > -1 && i < filePath.length()) {
			format = filePath.substring(i + 1, filePath.length());
		}

		File file = new File(filePath);
		if (!file.exists()) {
			log.debug("文件不存在,文件路径:" + filePath);
			return false;
		}
		long fileSize = file.length();

		StringBuffer sbuf = new StringBuffer();

		// The file travels inline as header fields, then FILE= followed by the Base64 text of the
		// whole file, all in a single string.
		sbuf.append("FILENAME=" + file.getName() + ",FILESIZE="
				+ Long.toString(fileSize) + ",FILEPATH=" + filePath
				+ ",CONTENTID = " + contentID + ",FORMAT=" + format + ",FILE=");

		try {
			// The whole file is held in memory, and Base64 makes it about a third larger.
			byte[] fileBytes = getBytesFromFile(file);
			char[] fileChars = Base64Coder.encode(fileBytes);
			sbuf.append(fileChars);
			access.receiveFileFromClient(sbuf.toString());

		} catch (IOException e) {
			log.error("-->WSConn-->sendFileData-->SunECMException-->"
					+ e.toString());
			throw new IOException(e.toString());
		}
		return true;
	}

	/**
	 * 获取文件byte
	 */
	private static byte[] getBytesFromFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);

		// Get the size of the file
		long length = file.length();

		// A byte array cannot hold more than Integer.MAX_VALUE elements.
		if (length > Integer.MAX_VALUE) {
			is.close();
			throw new IOException("File is to large " + file.getName());
		} // end if

		// Create the byte array to hold the data
		byte[] bytes = new byte[(int) length];

		// Read in the bytes
		int offset = 0;
		int numRead = 0;
		// read may return fewer bytes than asked for, so the loop runs until the array is full or
		// the stream ends.
		try {
			while (offset < bytes.length
					&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
				offset += numRead;
			} // end while
		} catch (IOException e) {
			is.close();
			throw e;
		}

		// Ensure all the bytes have been read in
		if (offset < bytes.length) {
			is.close();
			throw new IOException("Could not completely read file "
					+ file.getName());
		} // end if

		// Close the input stream and return bytes
		is.close();
		return bytes;
	}

	/**
	 * 发送消息
	 */
	public void sendMsg(String msg) {
		log.info("WEBSERVICE发送消息");
		// The call returns the reply directly, and that reply becomes the next receiveMsg result.
		String returnMsg = access.receiveMsgFromClient(msg);
		setReturnMsg(returnMsg);
	}
}// end WSConn
