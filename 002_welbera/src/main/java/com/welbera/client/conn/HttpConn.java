/*
 * Sends requests to one fixed URL through a single Apache HttpClient. The connect and socket
 * timeouts are given in seconds. sendMsg posts a form field named HTTPMSG on the shared post
 * object. sendFileData posts a multipart body on a new post, with metadata parts and the file
 * itself. Both sends store the reply in a field, and receiveMsg reads that field as UTF-8 text, so
 * it depends on a send having run first. A status other than 200 raises SunECMException.
 */
package com.welbera.client.conn;

import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.james.mime4j.util.CharsetUtil;
import org.apache.log4j.Logger;

public class HttpConn implements TransConn{
	private Logger		log			= Logger.getLogger(HttpConn.class);

	private HttpClient			httpClient	= null;

	private HttpPost			httppost	= null;

	/**
	 * Holds the reply from the most recent send and is replaced on each call.
	 */
	private HttpResponse		response	= null;
	
	private String url ="";
	
	public HttpConn(String url,int connTimeOut,int reqTimeOut){
		log.info("建立HTTP连接,URL:"+url+",连接超时时间:"+connTimeOut
				+",请求超时时间:"+reqTimeOut);
		this.url = url;
		httpClient = new DefaultHttpClient();
		httppost = new HttpPost(url);
		// The values are multiplied by 1000 because these parameters are in milliseconds; for
		// example, connTimeOut 30 becomes 30000.
		httpClient.getParams().setIntParameter("http.connection.timeout", connTimeOut*1000);
		httpClient.getParams().setIntParameter("http.socket.timeout", reqTimeOut*1000);

	}	
	/**
	 * close connection
	 */
	public void destroy() {
		log.info("关闭HTTP连接");
		if (httppost != null) {
			// Only the shared post is aborted. The posts made inside sendFileData are local and
			// are not reached here.
			httppost.abort();
		}
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}
   /**
     * receive msg by http request 
	 */
	public String receiveMsg() throws IOException {
		log.info("HTTP接受消息");
		// With no entity in the reply, the result stays the empty string.
		String xmlString = "";
		try {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				xmlString = EntityUtils.toString(entity, "utf-8");
			}
		} catch (IOException e) {
			log.error("--HttpConn-->receiveMsg-->IOException-->" + e.getMessage());
			throw new IOException(e.toString());
		}
		return xmlString;
	}
	public boolean sendFileData(String filePath,String contentID,String transType)
			throws UnsupportedEncodingException, ClientProtocolException,
			IOException,SunECMException {
		log.info("发送文件,文件路径："+filePath+",contentID:"+contentID);
		// The format is the text after the last dot: "a/b.pdf" gives "pdf", "a/b." gives "", and a
		// path with no dot leaves format as "".
		int i= filePath.lastIndexOf('.');
		String format="";
		if(i>-1 && i<filePath.length()){
			format= filePath.substring(i+1, filePath.length());
		}		
		
		File file = new File(filePath);
		if(!file.exists()){
			log.debug("文件不存在,文件路径："+file.getPath());
			// A missing file returns false before any request is built or sent.
			return false;
		}
		// A fresh post per file, so the file entity does not replace the entity on the shared post
		// that sendMsg uses.
		HttpPost httppost = new HttpPost(url);
		
		MultipartEntity reqEntity = new MultipartEntity();
		try {
			StringBody contentIDBody = new StringBody(contentID,CharsetUtil.getCharset("UTF-8"));
			StringBody filePathBody = new StringBody(filePath,CharsetUtil.getCharset("UTF-8"));
			StringBody formatBody = new StringBody(format,CharsetUtil.getCharset("UTF-8"));
			StringBody fileSizeBody = new StringBody(String.valueOf(file.length())  ,CharsetUtil.getCharset("UTF-8"));
			log.debug("--sendFileData-->transType:"+transType);
			// The MSG part is sent only when transType is non-null. The four metadata parts are
			// always sent.
			if(transType!=null){
				StringBody msg = new StringBody(transType,CharsetUtil.getCharset("UTF-8"));
				reqEntity.addPart("MSG", msg);
			}
			
			reqEntity.addPart("CONTENTID", contentIDBody);
			reqEntity.addPart("FILEPATH", filePathBody);
			reqEntity.addPart("FORMAT", formatBody);
			reqEntity.addPart("FILESIZE", fileSizeBody);
		} catch (UnsupportedEncodingException e) {
			log.error("--HttpConn-->sendFileData-->UnsupportedEncodingException-->"
					+ e.toString());
			throw new UnsupportedEncodingException(e.toString());
		}
		

		FileBody fileBody = new FileBody(file, ContentType.parse("application/octet-stream; charset=UTF-8"));
		// The file content goes under the part name "fileBody" as application/octet-stream.
		reqEntity.addPart("fileBody", fileBody);

		httppost.setEntity(reqEntity);

		try {
			response = httpClient.execute(httppost);
		} catch (ClientProtocolException e) {
			log.error("--HttpConn-->sendFileData-->ClientProtocolException-->"
					+ e.toString());
			throw new ClientProtocolException(e.toString());
		} catch (IOException e) {
			log.error("--HttpConn-->sendFileData-->IOException-->" + e.toString());
			throw new IOException(e.toString());
		}
		int status = response.getStatusLine().getStatusCode(); 
		if (status != HttpStatus.SC_OK) {
			// The reply body is read as UTF-8 and thrown with the HTTP_RESPONSE_ERROR code.
			// sendMsg instead uses the numeric status as the code.
			String res = EntityUtils.toString(response.getEntity(),"UTF-8");
			log.error("--HttpConn-->sendFileData-->Exception-->"+res);
			throw new SunECMException(SunECMExceptionStatus.HTTP_RESPONSE_ERROR,res);
		} 
			
		return true;
	}
	public void sendMsg(String msg) throws UnsupportedEncodingException,
			IOException,SunECMException {
		log.info("HTTP发送消息msg:"+msg);
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		String key = "HTTPMSG";
		String value = msg;
		nvps.add(new BasicNameValuePair(key, value));
		try {
			// Each call replaces the entity on the shared post, so it carries only the latest
			// message, form-encoded in UTF-8.
			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			response = httpClient.execute(httppost);
		} catch (UnsupportedEncodingException e) {
			log.error("--HttpConn-->sendMsg-->UnsupportedEncodingException-->"
					+ e.toString());
			throw new UnsupportedEncodingException(e.toString());
		} catch (IOException e) {
			log.error("--HttpConn-->sendMsg-->IOException-->:",e);
			throw e;
		}		
		int status = response.getStatusLine().getStatusCode(); 
			if (status != HttpStatus.SC_OK) {
				log.error("--HttpConn-->sendMsg-->Exception-->"+status);
				// Here the exception code is the HTTP status itself, such as 500, and the message
				// is the reply body.
				throw new SunECMException(status,EntityUtils.toString(response.getEntity(),"utf-8"));
			}      
	}

}
