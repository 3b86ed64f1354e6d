/*
 * File-system helpers for random folder names, directory creation, channel-based copying,
 * deletion, reading properties and XML, writing XML, and picking an unused numbered name. The
 * root-pair copyFile creates the target's parent folder, then delegates to the two-path copyFile,
 * which calls forChannel. Paths are joined by plain string concatenation, so directory arguments
 * must end with a separator wherever a name is appended.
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
	
	private static Logger Log = Logger.getLogger(FileUtil.class);
	
	public static String getRandomFolder(){
		return getRandomFolder(1000);
	}
	
	public static String getLayerRandomFolder(){
		Random random = new Random(System.currentTimeMillis());
		return String.valueOf(random.nextInt(1000));
	}
	
	/**
	 * Returns two numbers in 0..max-1 joined by File.separator, for example "37/912" on Unix. max
	 * must be positive, or nextInt throws IllegalArgumentException.
	 */
	public static String getRandomFolder(int max){
		
		Random random = new Random(System.currentTimeMillis());
		return String.valueOf(random.nextInt(max)) + File.separator + String.valueOf(random.nextInt(max));
	}
	
	public static String getLayerRandomFolder(int max){
		Random random = new Random(System.currentTimeMillis());
		return String.valueOf(random.nextInt(max));
	}
	
	/**
	 * Returns true if the path already exists; otherwise returns whether mkdirs created it.
	 */
	public static boolean creatFolder(String path) {
		boolean flag = false;
		File file = new File(path);
		if (!file.exists())
			flag = file.mkdirs();
		else
			flag = true;
		return flag;
	}
	
	/**
	 * 
	 * @param fileId
	 *            附件的fileId
	 * @param fileName
	 *            附件用户定义的文件名称
	 * @return 变化后的文件名称，规则：用户文件名称的后缀将添加到系统定义的fileid的名称后面
	 * 
	 * 例：fileName为用户文件名称,fileId为系统内部名称
	 * 
	 * fileName = "234234yuyiilu.txt"
	 * fileId = "12345678.0001"
	 *  那么，返回值就是："12345678.0001.txt"
	 * 
	 */
	
	public static String fileNameOption(String fileId, String fileName) {
		// Uses the first dot, so "a.b.txt" contributes ".b.txt". A null fileName throws
		// NullPointerException.
		int index = fileName.indexOf(".");
		if (index < 0) {
			return fileId;
		}
		return fileId + fileName.substring(index);
	}
	
	/**
	 * 判断文件是否存在
	 * @param filePath 文件路径
	 * @return 文件是否存在
	 */
	public static boolean existsFile(String filePath){
		File file = new File(filePath);
		return file.exists();
	}
	
	/**
	 * 将文件从一个路径复制到另一个路径形成新的子文件夹路径
	 * @param oldRootPath 老文件夹路径
	 * @param newRootPath 新文件夹路径
	 * @param filePath 文件相对路径
	 * @throws Exception
	 */
	public static void copyFile(String oldRootPath,String newRootPath,String filePath) throws Exception{
		// newRootPath and filePath are concatenated directly, so one of them must supply the
		// separator. The same rule applies to oldRootPath.
		String newPath = new File(newRootPath+filePath).getParent();
		// 目标文件夹创建失败(且未被其他线程创建)时抛出异常
		if(!creatFolder(newPath) && !new File(newPath).isDirectory()){
			throw new IOException("FileUtil-->copyFile: 无法创建文件夹" + newPath);
		}
		copyFile(oldRootPath+filePath, newRootPath+filePath);
	}
	
	/**
	 * 将文件复制到另一个路径
	 * @param oldPath 源文件路径
	 * @param newPath 复制后的新路径
	 * @throws Exception 
	 */
	public static void copyFile(String oldPath,String newPath) throws Exception{
			File oldFile = new File(oldPath);
			File newFile = new File(newPath);	
			
			forChannel(oldFile,newFile);
	}
	
	/**
	 * 采用NIO的Channel方式，以最多2M的直接缓冲区分块复制文件
	 * @param f1 源文件
	 * @param f2 新文件路径
	 * @throws Exception
	 */
	public static void forChannel(File f1,File f2) throws Exception{
		// 2097152 bytes is 2 MiB. Example: a 5 MiB source copies in chunks of 2, 2 and 1 MiB. An
		// empty source leaves the loop at once and produces an empty target.
		int length=2097152;
        FileInputStream in=new FileInputStream(f1);
        FileOutputStream out;
        // If the target cannot be opened, the source stream is closed before the exception is
        // rethrown, so it is not left open.
        try {
            out=new FileOutputStream(f2);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        FileChannel inC=in.getChannel();
        FileChannel outC=out.getChannel();
        ByteBuffer b=null;
        try
        {
            while(true)
            {
                // The loop ends only because read advances inC's position. A short read just
                // leaves more bytes for the next pass.
                if(inC.position()==inC.size())
                {
                     break;
                }
                if((inC.size()-inC.position())<length)
                {
                    length=(int)(inC.size()-inC.position());
                }
                else
                {
                    length=2097152;
                }
                b=ByteBuffer.allocateDirect(length);
                inC.read(b);
                b.flip();
                outC.write(b);
                // force(false) syncs each written chunk's content to the storage device and leaves
                // metadata updates unforced.
                outC.force(false);
            }     
            
        }finally{
            inC.close();
            outC.close();
            in.close();
            out.close();
        }  
	}
	
	/**
	 * 指定删除一个文件
	 * @param filePath 文件路径
	 * @return true 删除成功  false 删除失败
	 */
	public static boolean deleteFile(String filePath){
		// An absent file counts as deleted and returns true. false means delete itself failed, for
		// instance on a non-empty directory.
		File file = new File(filePath);
		if(file.exists()){
			return file.delete();
		}else{
			return true;
		}
		
	}
	
	public static boolean isFileExists(String filePath){
		File file = new File(filePath);
		return file.exists();
	}
	
	
	public static Properties readProperties(String path){
		 Properties properties = new Properties();
		// On any IOException, including a missing file, the stack trace is printed and the empty
		// or partly loaded Properties is returned instead of an error.
		try (InputStream inputStream = new FileInputStream(path)) {
			properties.load(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}
	
	/**
	 * 根据文件路径获取文件二进制流
	 * @param filePath 文件路径
	 * @return  返回文件二进制流BufferedInputStream
	 * @throws FileNotFoundException
	 * @throws SunECMException
	 */
	public static BufferedInputStream getFile(String filePath)
			throws SunECMException, FileNotFoundException {
		File file = new File(filePath);
		// The caller owns the returned stream and must close it. A path that exists but cannot be
		// opened, such as a directory, still raises FileNotFoundException.
		if (!file.exists()) {
			throw new SunECMException(
					SunECMExceptionStatus.FILE_NOT_FOUND,
					"getFile: 找不到文件");
		}
		return new BufferedInputStream(
				new FileInputStream(file));
	}
	
	 /**
	  * 读取xml文件
	  * @param path xml文件路径
	  * @return xml文件内容
	  * @throws IOException
	  * @throws SunECMException
	  */
    public static String readXml(String path) throws IOException,SunECMException {
        File file = new File(path);
        InputStream in = null;
        long date1 = System.currentTimeMillis();
        StringBuffer buffer = new StringBuffer();
        // A missing path and a directory both fail this check and raise FILE_NOT_FOUND. Read
        // errors other than FileNotFoundException propagate as IOException.
        if(file.isFile()){
	    	try {
	    		byte[] tempbytes = new byte[1024];
	    		in = new FileInputStream(file);
	    		int len = 0;
	    		// decode once at the end, so a multi-byte character is not cut at the buffer's edge
	    		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    		while((len = in.read(tempbytes)) != -1){
	    			bytes.write(tempbytes,0,len);
	    		}
	    		// The bytes are decoded with the platform default charset.
	    		buffer.append(new String(bytes.toByteArray()));
			} catch (FileNotFoundException e) {
				throw new SunECMException(SunECMExceptionStatus.FILE_NOT_FOUND,
						"FileUtil-->readXml: " + e.toString());
			}finally{
				if (in != null) {
					in.close();
				}
	    	}
	    	String anStr = buffer.toString();
	    	
	    	long date2 = System.currentTimeMillis();
	    	Log.debug("读取一个批注xml文件花费时间： " + (date2-date1) + "毫秒");
	    	return anStr;
        }else{
        	throw new SunECMException(SunECMExceptionStatus.FILE_NOT_FOUND,
        	"FileUtil-->readXml...path is not file name ..." );
        }
    }
    
    /**
     * 写文件
     * @param xml 要写的字符串
     * @param filePath 保存路径
     * @param fileName 保存文件名称，无需加后缀名
     * @throws SunECMException
     */
    public static void writeXML(String xml,String filePath,String fileName) throws SunECMException{
    	File path = new File(filePath);
    	if(!path.exists()){
    		path.mkdirs();
    	}
    	// fileName is appended to filePath directly and given the .xml suffix.
    	File file = new File(filePath + fileName + ".xml");
    	FileOutputStream fileOutputStream = null;
    	try {
			// The file is opened in append mode, so writing to an existing file adds to its end
			// instead of replacing it. xml.getBytes uses the platform default charset.
			fileOutputStream = new FileOutputStream(file,true);
			fileOutputStream.write(xml.getBytes());
		} catch (FileNotFoundException e) {
			throw new SunECMException(SunECMExceptionStatus.FILE_NOT_FOUND,
					"FileUtil-->writeXML: " + e.toString());
		}catch (IOException e){
			throw new SunECMException(SunECMExceptionStatus.IO_EXCEPTION, 
					"FileUtil-->writeXML: " + e.toString());
		}finally{
			if (fileOutputStream != null) {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (IOException e) {
					throw new SunECMException(SunECMExceptionStatus.IO_EXCEPTION, 
							"FileUtil-->writeXML: " + e.toString());
				}
			}
		}
    }
    
    /**
     * Probes filePath+fileNO+"-"+i starting from i = 1 and returns only the name part. Example: if
     * A-1 and A-2 exist in the folder, fileNO "A" yields "A-3". The probe checks names without any
     * extension.
     */
    public static String createSaveName(String filePath, String fileNO) {
		int i = 1;
		while (isFileExists(filePath + fileNO + "-" + i)) {
			i++;
		}
		return fileNO + "-" + i;
	}
}
