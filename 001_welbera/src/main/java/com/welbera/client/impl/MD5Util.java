/*
 * Fills the MD5 string of each named file entry in a client batch, walking document objects and
 * then their files, and only when the batch reports that it carries its own MD5. Each path is
 * hashed through FileMD5Verify by getMD5Code. A missing file throws and ends the pass, and entries
 * already visited keep their new MD5.
 */
package com.welbera.client.impl;

import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;
import com.welbera.util.FileMD5Verify;
import com.welbera.util.Log4JUtil;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 单据MD5码生成
 */
public class MD5Util {
	/**
	 * 为批次下带文件名的文件添加MD5码
	 */
	public static void addBatchMD5Code(ClientBatchBean clientBatchBean) throws SunECMException {
		if (clientBatchBean.isOwnMD5()) {
			Log4JUtil.logInfo(Logger.getLogger(MD5Util.class),
					"--MD5Util-->addBatchMD5Code-->为批次下的文件添加MD5码");
			List<ClientBatchFileBean> fileobjs = clientBatchBean.getDocument_Objects();
			for (ClientBatchFileBean clientBatchFileBean : fileobjs) {
				List<ClientFileBean> files = clientBatchFileBean.getFiles();
				for (ClientFileBean clientFileBean : files) {
					// Entries without a file name keep whatever MD5 string they already held.
					if (clientFileBean.getFileName() != null) {
						File file = new File(clientFileBean.getFileName());
						clientFileBean.setMd5Str(getMD5Code(file));
					}
				}
			}
		}
	}
	
	/**
	 * 计算MD5码，文件不存在时抛出异常
	 */
	private static String getMD5Code(File file) throws SunECMException {
		// Existence is checked first, so a missing path is reported as FILE_NOT_FOUND with its
		// absolute path.
		if (file.exists()) {
			FileMD5Verify md5Verify = new FileMD5Verify();
			return md5Verify.getFileMD5String(file);
		}
		throw new SunECMException(SunECMExceptionStatus.FILE_NOT_FOUND, "MD5码生成时找不到文件[" + file.getAbsolutePath() + "]");
	}
}
