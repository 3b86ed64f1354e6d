/*
 * Reversibly obscures strings: encode shifts every char up by two and then Base64-encodes the
 * bytes in the platform default charset, and decode undoes both steps in reverse order. The
 * encodeInBean overloads apply encode in place to a bean's password. They do nothing for a null
 * bean and only log a null password. A round trip gives back the input only when the shifted text
 * survives the default charset unchanged.
 */
package com.welbera.util;

import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientHeightQuery;
import com.welbera.ecm.server.bean.MigrateBatchBean;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

/**
 * 编码解码工具类
 *
 */
public class CodeUtil 
{
	private static Logger log = Logger.getLogger(CodeUtil.class);
   //编码
	public static String encode(String content)
	{
		if(content==null)
		{
			log.debug("encode msg,msg is null");
			return null;
		}
		char[] array= content.toCharArray();
		for(int i=0;i<array.length;i++)
		{
			// 'A' (65) becomes 'C' (67); chars at 0xFFFE and 0xFFFF wrap to 0 and 1 on the cast,
			// and decode's subtraction wraps them back.
			int singlec=array[i];
			array[i]=(char)(singlec+2);
		}
		// Passing false to encodeBase64 gives a single unbroken line with no line breaks inside
		// it.
		byte[] b= Base64.encodeBase64(new String(array).getBytes(),false);
		
		return new String(b);
	}
	
	//解码
	
	public static String decode(String content)
	{  
		if(content==null)
		{
			log.debug("decode msg,msg is null");
			return null;
		}
		// Base64 is undone first, so the char shift is reversed on the same text that encode
		// produced before its Base64 step.
		byte[] b=Base64.decodeBase64(content.getBytes());	
		
		String offsetContent=new String(b);
		char[] array=offsetContent.toCharArray();
		for(int i=0;i<array.length;i++)
		{
			int singlec=array[i];
			array[i]=(char)(singlec-2);
		}
		return new String(array);
		
	}

	/**
	 * 对象封装类中的密码编码
	 * @param bean
	 */
	public static void encodeInBean(ClientBatchBean bean)
	{
		if(bean!=null)
		{
			// Changes the bean in place, so calling this twice on one bean encodes the password
			// twice.
			String passWord=bean.getPassWord();
			if(passWord!=null)
				bean.setPassWord(encode(passWord));
			else
				log.debug("doing encodeInBean,passWord is null");
		}
	}
	
	/**
	 * 对象封装类中的密码编码
	 * @param bean
	 */
	public static void encodeInBean(ClientHeightQuery bean)
	{
		if(bean!=null)
		{
			String passWord=bean.getPassWord();
			if(passWord!=null)
				bean.setPassWord(encode(passWord));
			else
				log.debug("doing encodeInBean,passWord is null");
		}
	}
	/**
	 * 对象封装类中的密码编码
	 * @param bean
	 */
	public static void encodeInBean(MigrateBatchBean bean)
	{
		if(bean!=null)
		{
			String passWord=bean.getPassWord();
			if(passWord!=null)
				bean.setPassWord(encode(passWord));
			else
				log.debug("doing encodeInBean,passWord is null");
		}
	}
	
	public static void main(String[] strs)
	{
		
		System.out.println(decode("T3xPfA=="));
	}
	
	
	
    
}
