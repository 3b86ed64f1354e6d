/*
 * Sends client requests over HTTP POST and reads the replies, holding one HttpClient and one
 * shared response for the life of the connection. sendMsg posts a text message as a form field on
 * the shared HttpPost, and sendFileData posts a file with its metadata as a multipart form on a
 * new HttpPost. Both store the reply in the response field, and receiveMsg later reads that
 * reply's body as UTF-8 text, so a send must come before each receive. destroy aborts the shared
 * post and shuts down the client's connection manager.
 */
package com.welbera.client.conn;

import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;
import com.welbera.util.Log4JUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.apache.james.mime4j.util.CharsetUtil;
import org.apache.log4j.Logger;

/**
 * @描述：HTTP连接实现类
 */
public class HttpConn implements TransConn{
	/**
	 * 日志
	 */
	private Logger log = Logger.getLogger(HttpConn.class);
	/**
	 * HTTPCLIENT
	 */
	private HttpClient httpClient = null;
	/**
	 * HTTP POST
	 */
	private HttpPost httppost = null;
	/**
	 * HTTP响应信息
	 */
	private HttpResponse response = null;
	/**
	 * 提交URL
	 */
	private String url = "";
	/**
	 * 构造函数
	 * @param url 连接URL
	 */
	public HttpConn(String url,int connTimeOut,int reqTimeOut)
	{
		Log4JUtil.logInfo(log,"建立HTTP连接,URL:"+url+",连接超时时间:"+connTimeOut+",请求超时时间:"+reqTimeOut);
		this.url = url;
		// One DefaultHttpClient serves every request made through this object. Its timeouts are
		// set once below, multiplied by 1000 because the parameters are in milliseconds, so a
		// connTimeOut of 30 becomes 30000.
		httpClient = new DefaultHttpClient();
		httppost = new HttpPost(url);
		//设置连接等待时间
		httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, (connTimeOut*1000));
		//设置接收等待时间
		httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, (reqTimeOut*1000));
	}
	@Override
	public void destroy() {
		Log4JUtil.logInfo(log, "关闭HTTP连接");
		if(httppost != null)
		{
			// Aborting the shared post stops any request still running on it before the connection
			// manager is shut down.
			httppost.abort();
		}
		if(httpClient != null)
		{
			httpClient.getConnectionManager().shutdown();
		}
		
	}

	@Override
	public String receiveMsg() throws IOException {
		Log4JUtil.logInfo(log, "HTTP接受消息");
		// Returns an empty string when the stored response has no body. The response field is null
		// until sendMsg or sendFileData has executed a request, so calling this first fails.
		String xmlString = "";
		try {
			// 6.读取响应数据
			HttpEntity entity = response.getEntity();
			if (entity != null) {				
				xmlString = EntityUtils.toString(entity, "utf-8");
			}
		}  catch (IOException e) {
			Log4JUtil.logError(log, "--HttpConn-->receiveMsg-->IOException-->"+e.getMessage());
			throw new IOException(e.toString());
		}
		
		return xmlString;
	}

	@Override
	public boolean sendFileData(String filePath,String contentID, String transType)throws UnsupportedEncodingException,ClientProtocolException, IOException, SunECMException {
		Log4JUtil.logInfo(log,"发送文件,文件路径："+filePath+",contentID:"+contentID);
		
		//得到扩展名
		int i = filePath.lastIndexOf('.');
		String fileType = "";
		// The extension is the text after the last dot, so "/data/a/scan.tif" gives "tif", and a
		// path with no dot sends an empty FORMAT.
		if(i > -1 && i < filePath.length())
		{
			fileType = filePath.substring(i+1,filePath.length());
		}
		
		File file = new File(filePath);
		// A missing file is reported by returning false, and no request is made.
		if(!file.exists()) {
			Log4JUtil.logDebug(log, "文件不存在,文件路径：" + file.getPath());
			return false;
		}
		// A new HttpPost is built for each file, so the shared post used by sendMsg and aborted by
		// destroy is left unchanged.
		HttpPost httppost = new HttpPost(url);
		//多文件表单提交
		MultipartEntity reqEntity = new MultipartEntity(); 
		//放入CONTENTID
		try
		{
			StringBody contentIDBody = new StringBody(contentID,CharsetUtil.getCharset("UTF-8"));
			//放入文件在ECM中文件路径
			StringBody path = new StringBody(filePath,CharsetUtil.getCharset("UTF-8"));
			//放入文件格式
			StringBody format = new StringBody(fileType,CharsetUtil.getCharset("UTF-8"));
			//放入文件大小
			StringBody fileSize = new StringBody(String.valueOf(file.length()),CharsetUtil.getCharset("UTF-8"));
			Log4JUtil.logDebug(log, "--sendFileData-->transType:"+transType);
			// The MSG part is sent only when transType is given; the other four text parts are
			// always added, all encoded as UTF-8.
			if(transType != null){
				//放入MSG
				StringBody msg = new StringBody(transType,CharsetUtil.getCharset("UTF-8"));
				reqEntity.addPart("MSG", msg);
			}
			reqEntity.addPart("CONTENTID", contentIDBody);
			reqEntity.addPart("FILEPATH", path);
			reqEntity.addPart("FORMAT", format);
			reqEntity.addPart("FILESIZE", fileSize);
			
		}
		catch(UnsupportedEncodingException e)
		{
			Log4JUtil.logError(log, "--HttpConn-->sendFileData-->UnsupportedEncodingException-->"+e.toString());
			throw new UnsupportedEncodingException(e.toString());
		}
		//放入文件
		FileBody bin = new FileBody(file, ContentType.parse("application/octet-stream; charset=UTF-8")); 
		reqEntity.addPart("fileBody", bin);
		httppost.setEntity(reqEntity);
		
		// execute returns normally whatever status the server sends, so the status check after it
		// decides success.
		try
		{
			//开始调用服务端
			response = httpClient.execute(httppost);
		} catch (ClientProtocolException e) {
			Log4JUtil.logError(log, "--HttpConn-->sendFileData-->ClientProtocolException-->"+e.toString());
			throw new ClientProtocolException(e.toString());
		} catch (IOException e) {
			Log4JUtil.logError(log, "--HttpConn-->sendFileData-->IOException-->"+e.toString());
			throw new IOException(e.toString());
		}
		// 获取请求状态
		int status = response.getStatusLine().getStatusCode();
		// Only 200 counts as success. Every other status, including other 2xx codes, raises code
		// 207, after the body is released so the client can send again.
		if (status == 200) {
			return true;
		}else{
			EntityUtils.consume(response.getEntity());
			Log4JUtil.logError(log, "--HttpConn-->sendFileData-->Exception-->"+status);
			throw new SunECMException(SunECMExceptionStatus.HTTP_RESPONSE_ERROR, "HTTP RESPONSE : "+status);
		}
	}

	@Override
	public void sendMsg(String msg) throws UnsupportedEncodingException,IOException, SunECMException {
		Log4JUtil.logInfo(log,"HTTP发送消息"+"msg:"+msg);
		// 1.封装请求字符串
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// 字符串请求模式放在HTTPMSG中
		String name = "HTTPMSG";
		// The whole message travels as the single form field HTTPMSG, URL-encoded in UTF-8.
		String value = msg;
		nvps.add(new BasicNameValuePair(name, value));
		try {
			// 设置请求参数
			httppost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			// 4.请求服务
			response = httpClient.execute(httppost);
		} catch (UnsupportedEncodingException e) {
			Log4JUtil.logError(log, "--HttpConn-->sendMsg-->UnsupportedEncodingException-->"+e.toString());
			throw new UnsupportedEncodingException(e.toString());
		} catch (IOException e) {
			Log4JUtil.logError(log, "--HttpConn-->sendMsg-->IOException-->"+e.toString());
			throw new IOException(e.toString());
		}
		int status = response.getStatusLine().getStatusCode();
		// A non-200 status raises code 207; the body is released unread.
		if (status == 200) {
			// 5.请求服务成功，在receiveMsg读取数据
			return;
		}else{
			EntityUtils.consume(response.getEntity());
			Log4JUtil.logError(log, "--HttpConn-->sendMsg-->Exception-->"+status);
			throw new SunECMException(SunECMExceptionStatus.HTTP_RESPONSE_ERROR, "HTTP RESPONSE : "+status);
		}
	}
}
