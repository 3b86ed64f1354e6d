/*
 * Wraps one pooled socket connection together with its own watchdog thread. The constructor opens
 * the socket to ip:port and wraps it in a `SocketConn`. If the port does not parse, the host is
 * unknown or the connect fails, it throws `SunECMException` with MIGRATE_FAIL and the thread is
 * never started. While the pool marks the connection in use, `run` checks whether 30 minutes have
 * passed since the last `resetRunTime`. If so, it removes the connection from
 * `SocketConnThreadControl` and closes it; otherwise it sleeps for a minute. Pool callers write
 * `runStatus`, `runTime` and `flag`, and this thread reads them. `closeConn` or `stopRun` ends the
 * loop.
 */
package com.welbera.client.connQueueControl;

import com.welbera.client.conn.SocketConn;
import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;
import com.welbera.util.Log4JUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

public class SocketConnObject extends Thread{
	private Logger log=Logger.getLogger(SocketConnObject.class);
	// 由连接池线程设置、本线程读取,故为volatile
	private volatile boolean runStatus=false;
	private String threadName = "";
	/**
	 * Set at construction and again by `resetRunTime` each time the pool hands the connection out;
	 * the timeout is measured from it.
	 */
	private volatile long runTime = 0;
	private long notRunTime = 0;
	private String ip = "";
	private String port = "";
	private volatile boolean flag = true;//true:运行状态,false:停止运行状态
	
	private SocketConn connObject = null;
	public SocketConnObject(String ip, String port) throws SunECMException{
		this.ip = ip;
		this.port = port;
		runTime = System.currentTimeMillis();
		notRunTime = System.currentTimeMillis();
		
		//创建socket连接
		Log4JUtil.logDebug(log,this.ip+"======"+this.port);
		try {			
			Socket socket=new Socket(ip,Integer.parseInt(port));
			connObject = new SocketConn(socket);
			
		} catch (NumberFormatException e) {
			throw new SunECMException(SunECMExceptionStatus.MIGRATE_FAIL, "number format exception ip=" + ip + ";port = " + port,e) ;
		} catch (UnknownHostException e) {
			throw new SunECMException(SunECMExceptionStatus.MIGRATE_FAIL, "un known host exception ip=" + ip + ";port = " + port,e) ;
		} catch (IOException e) {
			throw new SunECMException(SunECMExceptionStatus.MIGRATE_FAIL, "IO exception ip=" + ip + ";port = " + port,e) ;
		}		
		
		// Started last, so the timeout path's `closeConn` always finds `connObject` set.
		start();
	}
	
	@Override
	public void run(){
		// When idle, `flag` is re-read about every 100 ms. When in use, `timeOutRemoveConn` can
		// add up to a minute of sleep to each pass.
		while (flag) {
			if (runStatus) {
				timeOutRemoveConn();
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt, as sent by `stopRun`, lands here or in `timeOutRemoveConn`, and
				// the loop then sees `flag` false.
				e.printStackTrace();
			}
		}
	}
	
	//非运行状态时每半分钟刷新一次notRunTime,未调用
	private void notRunCommunication(){
		long intervalTime=(System.currentTimeMillis()-notRunTime)/1000;	
		if(intervalTime>=30){	//当前时间减去notRunTime大于设定的间隔时间
			notRunTime=System.currentTimeMillis();
		}else{
			try {
				Thread.sleep(10*1000);	//每10s执行一次
			} catch (InterruptedException e) {
				Log4JUtil.logError(log,"--notRunCommunication-->InterruptedException:"+e.toString());
			}
		}
		
	}
	
	//运行超过30分钟则移除并关闭连接
	private void timeOutRemoveConn(){
		// Integer division truncates twice: 1,799,999 ms becomes 1799 s and then 29 min, which is
		// not yet timed out; 1,800,000 ms reaches 30.
		long intervalTime=(System.currentTimeMillis()-runTime)/1000;
		intervalTime=intervalTime/60; 
		if(intervalTime>=30){
			System.out.println("连接超时关闭连接");
			// Removed before closing, so the pool can no longer hand it out, and `removeConn`
			// lowers the in-use count it still held.
			SocketConnThreadControl.removeConn(this);
			closeConn();
		}else{
			try {
				Thread.sleep(1*60*1000); //每分钟执行一次
			} catch (InterruptedException e) {
				Log4JUtil.logError(log,"--timeOutRemoveConn-->InterruptedException:"+e.toString());
			}
		}
	}
	
	/**
	 * 判断该连接是否不可用于该ip(正在运行或不属于该ip)
	 * @param ip 请求连接的ip
	 * @return true表示不可用,false表示闲置可用
	 */
	public boolean isRunStatus(String ip) {
		// For example, an idle connection to "b" asked with "a" returns true.
		if(runStatus||(!ip.equals(this.ip))){
			return true;
		}else{
			return false;
		}
	}
	
	public void setRunStatus(boolean runStatus){
		this.runStatus = runStatus;
	}
	
	public String getThreadName() {
		return threadName;
	}

	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}
	//重置实际运行时间
	public void resetRunTime(){
		runTime = System.currentTimeMillis();
	}
	//发送消息关闭连接
	public void closeConn(){
		try{
			// Failures in the "0009" send or in destroy are only logged; the finally block still
			// stops the watchdog.
			connObject.sendMsg("0009");
			connObject.destroy();
		}catch (Exception e) {
			Log4JUtil.logError(log,"socket ip="+ip+"; port = "+port+" close fail , error info-->" + e.getMessage());
		}finally{
			flag = false;
		}
	}
	//停止本线程(连接已被直接关闭时),并打断其等待
	public void stopRun(){
		flag = false;
		// Wakes the watchdog from its sleep so it exits without waiting out the minute.
		interrupt();
	}
	//归还连接
	public void returnConn(){
		SocketConnThreadControl.returnSocketConn(this);
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public SocketConn getClientTrans(){
		return connObject;
	}
}
