/*
 * Sends text messages and whole files to a web-service endpoint, and keeps the reply to the most
 * recent message for `receiveMsg`. The endpoint URL is built from the host, port and server name,
 * and is resolved once in the constructor through a `WSAccessClient` that all instances share.
 * `sendFileData` reads the whole file into memory and Base64-encodes it. It appends the result to
 * a comma-separated header and passes that single string to the service. `receiveMsg` returns ""
 * until `sendMsg` has been called.
 */
package com.welbera.client.conn;

import com.welbera.util.Log4JUtil;
import com.welbera.ws.client.WSAccessClient;
import com.welbera.ws.comm.Base64Coder;
import com.welbera.ws.internalapi.SunEcmAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * Each WSConn holds its own service client and records the reply of its last sendMsg.
 */
public class WSConn implements TransConn{	
	
	private Logger log=Logger.getLogger(WSConn.class);
	/**
	 * The service client of this instance's URL.
	 */
	private SunEcmAccess access;
	/**
	 * Static, so every instance asks this one client for its own `access` object.
	 */
	private static WSAccessClient wsAccessClient=new WSAccessClient();
	private String returnMsg="";
	private String getReturnMsg() {
		return returnMsg;
	}

	private void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}
	
	public WSConn(String ip,int httpPort,String serverName){
		String url=new StringBuilder().append("http://").append(ip)
			.append(":").append(httpPort)
			.append("/").append(serverName)
			.append("/webservices/WsInterface").toString();
		Log4JUtil.logInfo(log,"--WSConn-->WSConn-->建立WEBSERVICE连接:"+url);
		access =wsAccessClient.getAccessClient(url, 30000L);
	}
	@Override
	public void destroy() {
	}
	@Override
	public String receiveMsg() {
		return getReturnMsg();
	}
	@Override
	public boolean sendFileData(String filePath, String contentID,
			String transType) throws IOException {
		Log4JUtil.logInfo(log, "WEBSERVICE发送文件,文件路径:"+filePath+",内容ID:"+contentID);
		// The format is the text after the last dot: "a.tar.gz" gives "gz", while "a." and
		// "readme" both give "".
		int dotIndex=filePath.lastIndexOf('.');
		String format="";
		if (dotIndex > -1 && dotIndex < filePath.length()) {
			format = filePath.substring(dotIndex + 1, filePath.length());
		}
		File file=new File(filePath);
		// A missing file returns false without calling the service.
		if(!file.exists()){
			Log4JUtil.logDebug(log, "文件不存在,文件路径:"+filePath);
			return false;
		}
		long fileSize=file.length();
		StringBuffer sbuf = new StringBuffer();
		// For example, a 1024-byte file gives
		// "FILENAME=a.pdf,FILESIZE=1024,FILEPATH=<path>,CONTENTID = c1,FORMAT=pdf,FILE=", followed
		// by the Base64 text.
		sbuf.append(new StringBuilder().append("FILENAME=").append(file.getName())
				.append(",FILESIZE=").append(Long.toString(fileSize))
				.append(",FILEPATH=").append(filePath)
				.append(",CONTENTID = ").append(contentID).append(",FORMAT=")
				.append(format).append(",FILE=").toString());
		try {
			// The raw bytes and their Base64 characters are both held in memory before the call.
			byte[] fileBytes = getBytesFromFile(file);
			char[] fileChars = Base64Coder.encode(fileBytes);
			sbuf.append(fileChars);
			access.receiveFileFromClient(sbuf.toString());
			return true;
		} catch (IOException e) {
			Log4JUtil.logError(log,"-->WSConn-->sendFileData-->SunECMException-->"+e.toString());
			throw new IOException(e.toString());
		}		
	}
	//以二进制的形式从文件中读取数据
	private static byte [] getBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        long length = file.length();
        // Files longer than Integer.MAX_VALUE bytes are rejected before the array is allocated.
        if (length > Integer.MAX_VALUE) {
            is.close();
            throw new IOException("File is to large " + file.getName());
        }

        byte [] bytes = new byte[(int)length];

        int offset = 0;
        int numRead = 0;
        try {
            // A single read may return fewer bytes than asked, so it loops until the array is full
            // or the stream ends (-1).
            while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length-offset)) >= 0) {
                offset += numRead;
            }
        } catch (IOException e) {
            is.close();
            throw e;
        }

        // 确保所有数据均被读取
        if (offset < bytes.length) {
            is.close();
            throw new IOException("Could not completely read file "
                + file.getName());
        }

        is.close();
        return bytes;
    }

	@Override
	public void sendMsg(String msg) {
		Log4JUtil.logInfo(log,"WEBSERVICE发送消息");
		// Each call overwrites the stored reply, so `receiveMsg` sees only the latest one.
		String returnMsg=access.receiveMsgFromClient(msg);
		setReturnMsg(returnMsg);
	}

}
