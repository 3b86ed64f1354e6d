/*
 * Checked exception for business-logic errors. In the constructors that take an int code, the
 * message is that code as decimal text, so getMessage on one built with 708 returns "708". Those
 * constructors also write to the Log4J logger.
 */
package com.welbera.exception;

import com.welbera.util.Log4JUtil;

import org.apache.log4j.Logger;

/**
 * 主要处理事务逻辑方面的异常
 * 
 */
public class SunECMException extends Exception {
	private static final long serialVersionUID = 4233839000386512344L;
	private Logger log = Logger.getLogger(SunECMException.class);
	
	public SunECMException() {
		super();
	}

	public SunECMException(String message) {
		super(message);
	}

	public SunECMException(int errorCode, Throwable cause) {
		super(String.valueOf(errorCode),cause);
		// Logs a begin line, then one error line per stack frame tagged with the code, then an end
		// line, so a trace of n frames gives n plus two lines.
		StackTraceElement[]ste = cause.getStackTrace();
		Log4JUtil.logError(log, "sunECMDM begin trace---->"+errorCode+"-----------"+cause.getMessage()+"---------");
		for(int i=0;i<ste.length;i++){
			Log4JUtil.logError(log, "erorr ---->---->"+errorCode+"---->"+ste[i].toString());
		}
		Log4JUtil.logError(log, "sunECMDM end trace---->"+errorCode+"--------------------");
	}
	
	public SunECMException(int errorCode, String msg) {
		super(String.valueOf(errorCode));
		// The text in msg goes only to the log; getMessage still returns the code.
		Log4JUtil.logError(log, "sunECMDM error message---->"+msg+"--------------------");
	}
	
	/**
	 * @param cause
	 *            the root exception
	 */
	public SunECMException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public SunECMException(int errorCode, String message, Throwable cause) {
		// The message is the code, as in the other constructors, and the cause is kept.
		super(String.valueOf(errorCode), cause);
		if(log.isDebugEnabled()){
			Log4JUtil.logDebug(log, message);
		}	
		// 仅用于记录异常堆栈日志
		new SunECMException(errorCode,cause);
	}
}
