package com.welbera.util.filelock;

import java.io.IOException;

/**
 * 锁：获取后一直占有，直到释放
 */
public interface Lock {

	/**
	 * 获取锁
	 * @return 成功获取锁时为true，否则为false
	 * @throws IOException
	 */
	boolean obtain() throws IOException;

	/**
	 * 释放锁
	 */
	void unlock();
}
