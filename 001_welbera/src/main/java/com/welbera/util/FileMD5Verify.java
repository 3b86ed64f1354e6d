/*
 * Computes an MD5 as lowercase hex, either from a file or from a buffered stream, through one
 * shared digest loop. The file variant opens and closes its own stream, while the stream variant
 * rewinds the caller's stream. I/O failures are wrapped in RuntimeException.
 */
package com.welbera.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

/**
 * 文件MD5校验码
 */
public class FileMD5Verify {

	/**
	 * 文件的MD5(十六进制小写)
	 */
	public String getFileMD5String(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return digest(in);
		} catch (IOException e) {
			throw new RuntimeException("计算文件MD5失败:" + file, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 流的MD5；读完后流被重置到开始处，以便随后发送同一个流
	 */
	public String getFileMD5String(BufferedInputStream in) {
		try {
			// Marking with Integer.MAX_VALUE lets reset return to the start after the whole stream
			// is read; until then the BufferedInputStream keeps every byte read in its buffer.
			in.mark(Integer.MAX_VALUE);
			String md5 = digest(in);
			in.reset();
			return md5;
		} catch (IOException e) {
			throw new RuntimeException("计算文件流MD5失败", e);
		}
	}

	private String digest(InputStream in) throws IOException {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		byte[] buffer = new byte[8192];
		int n;
		// Reads 8192-byte chunks until -1; empty input still yields a digest.
		while ((n = in.read(buffer)) != -1) {
			md.update(buffer, 0, n);
		}
		// The 16-byte digest becomes 32 lowercase hex characters.
		return Hex.encodeHexString(md.digest());
	}
}
