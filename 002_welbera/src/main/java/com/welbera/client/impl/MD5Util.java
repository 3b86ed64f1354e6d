/*
 * Fills in an MD5 string for every file of a client batch, but only when the batch's isOwnMD5 flag
 * is set. Files given by name are read from disk; files flagged as a document stream are read from
 * their stream, which is re-wrapped and stored back first. A missing file or null stream raises
 * SunECMException with FILE_NOT_FOUND and stops the whole pass.
 */
package com.welbera.client.impl;

import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;
import com.welbera.util.FileMD5Verify;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.List;

public class MD5Util {

	public static void addBatchMD5Code(ClientBatchBean clientBatchBean) throws SunECMException {
		if (clientBatchBean.isOwnMD5()) {
			// With MD5 enabled, the document list and each file list must be non-null, since both
			// are iterated without checks.
			List<ClientBatchFileBean> fileobjs = clientBatchBean.getDocument_Objects();
			for (ClientBatchFileBean clientBatchFileBean : fileobjs) {
				List<ClientFileBean> files = clientBatchFileBean.getFiles();
				for (ClientFileBean clientFileBean : files) {
					// A file with no name that is not stream-based matches neither branch and
					// keeps whatever md5 value it had.
					if (clientFileBean.getFileName()!=null&&!clientFileBean.isISDOCFLOW()) {
						File file = new File(clientFileBean.getFileName());
						clientFileBean.setMd5Str(getMD5Code(file));
					} else 	if (clientFileBean.isISDOCFLOW()) {
						// The buffered wrapper is stored back on the bean, so later reads use the
						// same stream the digest read from. A missing stream stays null and fails
						// with 707 below.
						BufferedInputStream ds = clientFileBean.getDOCFLOW() == null ? null
								: new BufferedInputStream(clientFileBean.getDOCFLOW());
						clientFileBean.setDOCFLOW(ds);
						clientFileBean.setMd5Str(getMD5Code(ds));
					}
				}
			}
		}
	}

	private static String getMD5Code(BufferedInputStream docflow) throws SunECMException {
		if (docflow != null) {
			FileMD5Verify md5Verify = new FileMD5Verify();
			return md5Verify.getFileMD5String(docflow);
		}else {
			throw new SunECMException(SunECMExceptionStatus.FILE_NOT_FOUND,"MD5码生成时找不到文件流");
		}
	}

	private static String getMD5Code(File file) throws SunECMException {
		// Existence is checked before hashing so a bad path fails with its absolute form in the
		// message rather than inside the digest code.
		if (file.exists()) {
			FileMD5Verify md5Verify = new FileMD5Verify();
			return md5Verify.getFileMD5String(file);
		}else {
			throw new SunECMException(SunECMExceptionStatus.FILE_NOT_FOUND,"MD5码生成时找不到文件["+file.getAbsolutePath()+"]");
		}
	}

}
