/*
 * Serializes work on one batch by holding an exclusive lock on a per-batch file under the content
 * model's TMP directory. The constructor fixes the file path, obtain() creates the file and opens
 * a read-write channel before locking it, and unlock() releases the lock, closes the channel and
 * deletes the file. The lock and channel fields carry the held state from obtain() to unlock(), so
 * each successful obtain() needs a matching unlock().
 */
package com.welbera.util.filelock;

import com.welbera.dmserver.bean.StoreObjectBean;
import com.welbera.exception.SunECMException;
import com.welbera.util.ecm3_1.StoreObjectUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import org.apache.log4j.Logger;

/**
 * Class: FileProgrameLock.java
 * Description 文件锁（程序级别锁不跨进程），用来锁定指定批次，在该批次处理完毕以前，一直得不到解锁。
 */
public class FileProgrameLock implements Lock {
	//记录log日志,用来跟踪锁文件的信息
	private static Logger log = Logger.getLogger(FileProgrameLock.class);
	//文件名字+路径   
	private String lockFileName = null;
	// 文件占有通道
	private FileChannel channel = null;
	// 锁文件
	private FileLock lock = null;
	
	/**
	 * 根据内容模型和批次确定锁文件的完整路径。
	 * @param fileName 锁文件名字
	 * @param modeCodeName 内容模型
	 * @throws SunECMException
	 */
	public FileProgrameLock(String fileName, String modeCodeName) throws SunECMException {
		// The path is resolved once here from the content model's store settings, and an error
		// from that lookup aborts construction.
		this.lockFileName = getLockFileFullPath(fileName,modeCodeName);
		
	}
	/**
	 * 获取文件锁,有相应的日志跟踪文件是否能获取,不能获取的情况主要是由于以下原因造成:
	 * 1.文件是目录，即为路径
	 * 2.文件已经被该进程或其他进程锁定   
	 * 3.文件异常状况 
	 * @return 如果成功获取锁，返回true;否则false;
	 * @throws IOException
	 */	
	public boolean obtain() throws IOException{
		log.debug("obtain-->获取锁文件，新建文件为 ["+lockFileName+"]" );
		//File 创建
		File tf = new File(lockFileName);
		//创建文件
		createFile();
		//创建通道,读写模式
		channel = new RandomAccessFile(tf, "rw").getChannel();
		//获取锁，如果锁已被占有或获取异常，关闭通道并返回false
		try {
			// lock() blocks until an exclusive lock on the whole file is granted, so a lock held
			// by another process makes this call wait rather than return false.
			lock = channel.lock();
			if(lock==null){
				log.debug(" lock 的一个bug  此时lock文件 为空");
				//关闭通道
				if(channel != null && channel.isOpen()){	
					channel.close();
				}
				//lock为空但未抛出异常时，置channel为null并返回false
				channel =null;
				return false;
			}
			log.debug("--FileProgrameLock-->obtain-->获取锁文件成功，文件 ["+lockFileName+"] 已独占使用");
			return true;
		} catch (OverlappingFileLockException e) {//锁文件被别的进程占有
			log.warn("--FileProgrameLock-->obtain-->获取锁文件失败，文件 ["+lockFileName+"] 已被别的进程使用");
			//关闭通道
			if(channel != null && channel.isOpen()){	
				channel.close();
			}
			channel =null;
			return false;
		}catch (Exception e) {
			log.error("--FileProgrameLock-->obtain-->获取锁文件失败，文件 ["+lockFileName+"] 发生异常状况,异常信息为: ",e);
			//关闭通道
			if(channel != null && channel.isOpen()){	
				channel.close();
			}
			channel =null;
			return false;
		}
	}	
	
	/**
	 * 释放锁文件,并删除该文件
	 */
	public void unlock(){
		log.debug("--FileProgrameLock-->unlock-->释放锁文件，文件为 ["+lockFileName+"]");
		try{
			// The null checks let unlock() run after a failed obtain(), because that path sets
			// channel back to null.
			if(lock != null)
				lock.release();
			if(channel != null && channel.isOpen())
				channel.close();
			// Clearing both fields makes a repeated unlock() skip release and close, though it
			// still tries to delete the file.
			lock = null;
			channel = null;
			//删除锁文件
			deleteFile();
		}catch(IOException e){
			log.warn("--FileProgrameLock-->unlock-->释放锁文件异常，文件为 ["+lockFileName+"], 异常信息为:"+e.toString());
		}
	}
	
	/**
	 * @param fileName: 文件名称
	 * @param modeCodeName: 内容模型
	 * @return 指定根文件路径的完整目录名(内容模型存储路径+“TMP”+文件名)
	 * @throws SunECMException
	 */
	private static String getLockFileFullPath(String fileName,String modeCodeName) throws SunECMException{
		//获取内容模型主对象
		StoreObjectBean storeObjectBean = StoreObjectUtil.getStoreObj(modeCodeName); 
		//文件存储路径
		String filePath = storeObjectBean.getRoot_path()+ storeObjectBean.getSave_path();	
		//锁文件完整路径
		String file = filePath + "TMP" + File.separator + fileName;
		// Example: root /data/, save path img/ and batch B1 give /data/img/TMP/B1. The save path
		// is joined directly before TMP, so it needs a trailing separator.
		log.debug("getLockFileFullPath-->内容模型:["+modeCodeName+"] ,批次ID:["+fileName+"] ,锁文件路径:["+file+"]");
		
		storeObjectBean = null;	
		filePath= null;
		return file;
	}	
	
	//-------------------------------------私有方法-------------------------------------
	//创建锁文件,父目录不存在时先创建目录
	private void createFile() throws IOException{
		File tf = null;
		try{
			tf = new File(lockFileName);
			File parent = tf.getParentFile();
			if(!parent.exists()){
				parent.mkdirs();
			}
			if(!tf.exists()){
				tf.createNewFile();	
			}else{//若为路径的情况，就先删除这个路径，在创建锁文件
				// File.delete removes only an empty directory. If the path is an existing regular
				// file, createNewFile returns false and that file is reused as it is.
				if(tf.isDirectory())
					tf.delete();
				tf.createNewFile();				
			}		
		}catch(IOException e){
			log.error("createFile-->创建锁文件异常，文件为 ["+lockFileName+"]:",e);
			throw e;
		}
		tf= null;
	}	
	
	//删除锁文件
	private void deleteFile(){
		log.debug("--FileProgrameLock-->deleteFile-->删除锁文件,文件为 :"+lockFileName);
		File tf = new File(lockFileName);
		if(tf.exists())
			tf.delete();
		tf = null;
	}		
}
