/*
 * Keeps per-model counts of sent files in a static concurrent map shared by all threads. Counters
 * only grow through addSendFileSumMap.
 */
package com.welbera.dmserver.proxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 统计：按模型累计发送的文件数
 */
public class Report {

	private static final Map<String, AtomicLong> sendFileSumMap = new ConcurrentHashMap<String, AtomicLong>();

	/**
	 * 累计模型发送的文件数
	 */
	public static void addSendFileSumMap(String model, long n) {
		AtomicLong sum = sendFileSumMap.get(model);
		if (sum == null) {
			// If two threads race on a new model, putIfAbsent keeps a single counter and both
			// re-read it, so neither thread's addition is lost.
			sendFileSumMap.putIfAbsent(model, new AtomicLong());
			sum = sendFileSumMap.get(model);
		}
		sum.addAndGet(n);
	}

	/**
	 * 模型已发送的文件数
	 */
	public static long getSendFileSum(String model) {
		AtomicLong sum = sendFileSumMap.get(model);
		// A model that has never been counted reads as 0.
		return sum == null ? 0L : sum.get();
	}
}
