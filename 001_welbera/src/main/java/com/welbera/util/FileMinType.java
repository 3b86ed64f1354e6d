/*
 * Derives a MIME type string from a file extension through Configuration, or reads the
 * Content-Type header of a URL's response. File lookups return "type;charset=encoding". URL
 * lookups open a connection and read its headers, returning "" when the URL is malformed or the
 * connection fails.
 */
package com.welbera.util;

import com.welbera.common.Configuration;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description: 获取文件minType
 * @File: FileMinType.java
 * @Package com.welbera.util
 */
public class FileMinType {
	
	public static String getMiniType(String extName)
	{
		return Configuration.get(extName, "application/octet-stream");
	}
	/**
	 * Takes the text after the last dot: "a.tar.gz" gives gz, and a name without a dot gives "".
	 * The encoding is appended verbatim.
	 */
	public static String getFileFormat(File file,String encoding){
		String fileName = file.getName();
		String[] token = fileName.split("\\.");
		String format = "";
		if(token.length>1){
			format = token[token.length-1];
		}else{
			format = "";
		}
		return getMiniType(format)+";charset="+encoding;
	}
	public static String getFileFormat(String filePath,String encoding){
		File file = new File(filePath);
		return getFileFormat(file, encoding);
	}
	
	public static String getFileFormatByCooection(URLConnection c){
		String strencoding = null; 
		Map<String, List<String>> map = c.getHeaderFields(); 
		Set<String> keys = map.keySet(); 
		Iterator<String> iterator=keys.iterator(); 
		String key = null;
		String tmp = null;
		while(iterator.hasNext()) 
		{ 
			key=iterator.next(); 
			// Every header is printed to standard output. A header's value list prints as "[v1,
			// v2]" and is lowercased, so the substring strips the brackets. A null key is skipped
			// by the check, and the first Content-Type found ends the loop.
			tmp= map.get(key).toString().toLowerCase(); 
			System.out.println(key + "=======" + tmp);
			if (key != null && key.equalsIgnoreCase("Content-Type")) 
			{ 
				strencoding = tmp.substring(1, tmp.lastIndexOf("]")); 
				break;
				} 
		}		
		// Returns null when no Content-Type header exists, which differs from the "" that the URL
		// methods return on I/O failure.
		return strencoding;
	}
	
	public static String getFileFormatByUrl(URL url){
		String strencoding = null;  
		try{
	    	URLConnection c = url.openConnection(); 
	    	c.connect(); 
	
	    	strencoding = FileMinType.getFileFormatByCooection(c);
	    	// 只需要响应头,读完后关闭连接
	    	if (c instanceof HttpURLConnection) {
	    		((HttpURLConnection) c).disconnect();
	    	}
	    	
	    	
		}catch (IOException e){	 
			return "";
		}
		
		return strencoding;
	}
	
	public static String getFileFormatByUrl(String urlStr){
			URL url;
			try {
				url = new URL(urlStr);
				return getFileFormatByUrl(url);		
			} catch (IOException e){
				
				return "";
			}			
	}
	

	 public static void main(String[] args)  {
		 System.out.println(getFileFormatByUrl("http://dm-server.example:8080/SunDM/servlet/getImage?GUID=B416E3AA-D5CA-C786-9981-B71653336A54&USERNAME=admin"));
	 }
	
}
