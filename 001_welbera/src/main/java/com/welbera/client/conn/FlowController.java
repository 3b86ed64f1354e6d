/*
 * Wraps an input stream and paces reads so that the average rate since construction stays at or
 * below maxbps bytes per second. Each read sleeps until the bytes taken so far are allowed by the
 * elapsed time, and check reports the measured average.
 */
package com.welbera.client.conn;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流量控制：每秒最多读取maxbps个字节
 */
public class FlowController extends FilterInputStream {

	private final int maxbps;
	private final long start = System.currentTimeMillis();
	private long bytesRead = 0;

	public FlowController(InputStream in, int maxbps) {
		super(in);
		this.maxbps = maxbps;
	}

	/**
	 * 当前速率(字节/秒)；尚未读取时为限定速率
	 */
	public long check() {
		long elapsed = System.currentTimeMillis() - start;
		// Before the first byte, or within the first millisecond, the limit itself is returned so
		// the division below never has a zero divisor.
		if (bytesRead == 0 || elapsed == 0) {
			return maxbps;
		}
		return bytesRead * 1000L / elapsed;
	}

	public int read() throws IOException {
		throttle(1);
		int b = super.read();
		if (b >= 0) {
			bytesRead++;
		}
		return b;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		// One call asks for at most maxbps bytes (and at least 1), so a single read never takes
		// more than one second's allowance. For example, maxbps 1000 and len 8192 request up to
		// 1000 bytes.
		int n = super.read(b, off, Math.min(len, Math.max(1, maxbps)));
		if (n > 0) {
			bytesRead += n;
			// Sleeps after the read until the bytes already taken fit the allowance.
			throttle(0);
		}
		return n;
	}

	/**
	 * 已读字节超过按时间允许的数量时等待
	 */
	private void throttle(int next) throws IOException {
		// Example: maxbps 1000 and bytesRead 500 give allowedAt = start + 500 ms; if only 200 ms
		// have passed, the call sleeps 300 ms.
		long allowedAt = start + (bytesRead + next) * 1000L / maxbps;
		long wait = allowedAt - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				// Restores the interrupt flag before turning the interrupt into an IOException, so
				// callers further up can still see it.
				Thread.currentThread().interrupt();
				throw new IOException("流量控制等待被中断");
			}
		}
	}
}
