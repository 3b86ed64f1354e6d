/*
 * Gives file-system helpers: random folder names, folder creation, checks for and deletes of
 * files, chunked FileChannel copies, loading of properties and XML, appending XML, and finding an
 * unused save name. The root-based copyFile creates the target's parent folder and then passes
 * through copyFile(String,String) into forChannel. Failures come back as a boolean, as a
 * SunECMException, or as a passed-on IOException, depending on the method.
 */
package com.welbera.util;

import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Properties;
import java.util.Random;

import org.apache.log4j.Logger;

public class FileUtil {
	private static Logger log = Logger.getLogger(FileUtil.class);

	/**
	 * 类似234/532, 每层取值小于1000
	 * 
	 * @return
	 */
	public static String getRandomFolder()
	{
		// Each level is 0 to 999, e.g. "234/532" where File.separator is "/".
		return getRandomFolder(1000);
	}

	public static String getLayerRandomFolder()
	{		
		// Seeding with the current millisecond means two calls in the same millisecond return the
		// same number.
		Random random = new Random(System.currentTimeMillis());
		return String.valueOf(random.nextInt(1000));
	}

	/**
	 * 返回二层随机路径
	 * 
	 * @return 234/532
	 */
	public static String getRandomFolder(int max)
	{
		Random random = new Random(System.currentTimeMillis());
		// Both levels come from one seeded Random, so they differ, but a repeat call in the same
		// millisecond repeats the whole path; max must be positive or nextInt throws
		// IllegalArgumentException.
		return String.valueOf(random.nextInt(max)) + File.separator
				+ String.valueOf(random.nextInt(max));
	}

	public static String getLayerRandomFolder(int max)
	{
		Random random = new Random(System.currentTimeMillis());
		return String.valueOf(random.nextInt(max));
	}

	/**
	 * 创建文件夹，如果文件夹已经存在则直接返回true
	 * 
	 * @param path
	 * @return
	 */
	public static boolean creatFolder(String path)
	{
		File file = new File(path);
		if(!file.exists()) {
			// mkdirs also creates missing parents, and it returns false if it fails, including
			// when another thread created the folder after the exists check.
			return file.mkdirs();
		}
		return true;
	}

	public static String fileNameOption(String fileId, String fileName)
	{
		// Keeps everything from the first dot: id "X" with "a.tar.gz" gives "X.tar.gz", and
		// "readme" gives "X".
		int index = fileName.indexOf(".");
		if(index < 0) {
			return fileId;
		}else{
			return fileId + fileName.substring(index);
		}
	}

	public static boolean existsFile(String filePath){
		File file = new File(filePath);
		return file.exists();
	}
	/**
	 * 工具类 拷贝文件 oldRootPath+filePath 拷贝到 newRootPath+filePath
	 * 
	 * @param oldRootPath
	 * @param newRootPath
	 * @param filePath
	 * @throws Exception 
	 */
	public static void copyFile(String oldRootPath,String newRootPath,String filePath) throws Exception{
		// The paths are joined without a separator, so "/new" + "/a/b.jpg" gives parent "/new/a",
		// while "/new" + "a/b.jpg" gives "/newa".
		String newPath = new File(newRootPath+filePath).getParent();
		// 目标文件夹创建失败(且未被其他线程创建)时抛出异常
		if(!creatFolder(newPath) && !new File(newPath).isDirectory()){
			throw new IOException("FileUtil-->copyFile: 无法创建文件夹" + newPath);
		}
		copyFile(oldRootPath+filePath,newRootPath+filePath);
	}
	public static void copyFile(String oldPath,String newPath) throws Exception
	{	
		File oldFile = new File(oldPath);
		File newFile = new File(newPath);
		forChannel(oldFile,newFile);
	}

	public static void forChannel(File f1, File f2) throws Exception {    
		// The chunk size is 2 MiB (2097152 bytes).
		int length=2097152;
		// The input is opened outside the try, so if the output cannot be opened, the input is
		// closed at the catch below before the exception is rethrown.
		FileInputStream in=new FileInputStream(f1);
		FileOutputStream out;
		try {
			out=new FileOutputStream(f2);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		FileChannel inC=in.getChannel();
		FileChannel outC=out.getChannel();
		ByteBuffer b=null;
		try {
			while(true) {            
				// Position and size are read on every pass, and the loop ends once the input
				// position reaches the input size.
				if(inC.position()==inC.size()) {                
					break;            
				}            
				// A 5 MiB file is copied in chunks of 2, 2 and 1 MiB.
				if((inC.size()-inC.position())<length) {                
					length=(int)(inC.size()-inC.position());            
				} else {                
					length=2097152;           
				}           
				b=ByteBuffer.allocateDirect(length);           
				// The input position moves by the bytes actually read, so a short read only adds
				// one more pass.
				inC.read(b);            
				b.flip();            
				outC.write(b);            
				// force(false) pushes the file content, but not its metadata, to storage after
				// every chunk.
				outC.force(false);        
			}   
		} finally {
			inC.close();
			outC.close();
			in.close();
			out.close();
		}
	}

	public static boolean deleteFile(String filePath)
	{
		File file = new File(filePath);
		if(file.exists()){ 
			// A missing file counts as success, so false means only that an existing file could
			// not be deleted.
			return file.delete();
		}else{
			return true;
		}
	}
	/**
	 * 判断文件是否存在
	 * @param filePath
	 * @return
	 */
	public static boolean isFileExists(String filePath)
	{
		File file = new File(filePath);
		return file.exists();
	}

	public static Properties readProperties(String path)
	{
		Properties properties = new Properties();
		// If an IOException occurs, the stack trace is printed and the Properties is returned
		// empty or partly filled.
		try (InputStream inputStream = new FileInputStream(path))
		{
			properties.load(inputStream);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return properties;
	}

	public static BufferedInputStream getFile(String filePath)throws SunECMException, FileNotFoundException
	{
		File file=new File(filePath);
		// The existence check gives FILE_NOT_FOUND for a missing path, but an unreadable file
		// still throws FileNotFoundException; the caller must close the returned stream.
		if(!file.exists())
		{
			throw new SunECMException(SunECMExceptionStatus.FILE_NOT_FOUND,"getFile: 找不到文件");
		}

		return new BufferedInputStream(new FileInputStream(file));
	}
	/** 
	* 读取XML文件内容
	* @param path XML文件路径
	* @return
	*/
	public static String readXml(String path)
		throws IOException,SunECMException
	{	
	    File file = new File(path);  
	    InputStream in = null;  
		long date1 = System.currentTimeMillis();     
	    StringBuffer buffer = new StringBuffer();  
		
	    // Directories and missing paths both fail isFile and end in the else branch below.
	    if (file.isFile())   
		{  
	        try   
			{  
	            byte[] tempbytes = new byte[1024];  
	            in = new FileInputStream(file);  
	            // 先收集全部字节再解码，避免多字节字符被缓冲区边界截断
	            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	            int len = 0;  
	            while ((len = in.read(tempbytes)) != -1)   
				{
	                bytes.write(tempbytes, 0, len);
	            }  
	            // The collected bytes are decoded in one step with the platform default charset.
	            buffer.append(new String(bytes.toByteArray()));
	        }   
			catch (FileNotFoundException e)   
			{  
				throw new SunECMException(SunECMExceptionStatus.FILE_NOT_FOUND, "FileUtil-->readXml: " + e.toString());
	        }finally{
	        	if (in != null)   
		        {  
		             in.close();  
		        }  
	        }
	       
		    String anStr = buffer.toString();
			long date2 = System.currentTimeMillis(); 
			log.debug("读取一个批注xml文件花费时间： " + (date2 - date1)
					+ "毫秒");
			
			return anStr;
	    }   
		else   
		{   
			throw new SunECMException(SunECMExceptionStatus.FILE_NOT_FOUND, "FileUtil-->readXml...path is not file name ...");
	    }
	}
	/**
	 * 将批注追加写入xml文件 filePath + fileName + ".xml"
	 * 
	 * @param xml
	 * @param filePath
	 * @param fileName
	 * @throws SunECMException
	 */
	public static void writeXML(String xml, String filePath, String fileName)
			throws SunECMException
	{
		File path = new File(filePath);
		if(!path.exists())
		{
			// The mkdirs result is not checked; if it fails, the error shows up as FILE_NOT_FOUND
			// when the stream is opened.
			path.mkdirs();
		}
		// filePath is joined without a separator, so it must end with one: "/anno/" + "F1" gives
		// "/anno/F1.xml".
		File file = new File(filePath + fileName + ".xml");
		
		FileOutputStream fileOutputStream = null;
		try{
			// Append mode means repeated calls add to the same file instead of replacing it.
			fileOutputStream = new FileOutputStream(file, true);
			fileOutputStream.write(xml.getBytes());
		}catch(FileNotFoundException e){
			throw new SunECMException(SunECMExceptionStatus.FILE_NOT_FOUND, "FileUtil-->writeXML: " + e.toString());
		}catch(IOException e){
			throw new SunECMException(SunECMExceptionStatus.IO_EXCEPTION, "FileUtil-->writeXML: " + e.toString());
		}finally{
			// If close fails after an earlier write error, the close exception replaces the write
			// exception.
			try{
				if(fileOutputStream != null){
					fileOutputStream.flush();
					fileOutputStream.close();
				}
			}catch(IOException e){
				throw new SunECMException(SunECMExceptionStatus.IO_EXCEPTION, "FileUtil-->writeXML: " + e.toString());
			}
		}
	}
	/**
	 * 获取不与已有文件重名的保存文件名，重名时追加 "-序号"
	 * 
	 * @param filePath
	 * @param fileNO
	 * @return
	 */
	public static String createSaveName(String filePath, String fileNO) {
		// If "F1" and "F1-1" exist in filePath, the loop returns "F1-2"; filePath is joined
		// without a separator.
		if (!isFileExists(filePath + fileNO)) {
			return fileNO;
		}
		int i = 1;
		while (isFileExists(filePath + fileNO + "-" + i)) {
			i++;
		}
		return fileNO + "-" + i;
	}
}
