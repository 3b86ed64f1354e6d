/*
 * Opens one client socket to a server when constructed, wraps it in a SocketConn, and then runs as
 * a watchdog thread for that connection. With SSL on, the configured SSL port and a JSSE socket
 * factory are used; otherwise the given port and the platform default factory. While the pool
 * marks the object as in use through setRunStatus, the loop checks how many minutes have passed
 * since the last resetRunTime and, at 30 or more, removes itself from SocketConnThreadControl and
 * closes the connection. closeConn and stopRun both clear the loop flag, and stopRun also
 * interrupts any sleep so the thread ends promptly.
 */
package com.welbera.client.connQueueControl;

import com.welbera.client.conn.SocketConn;
import com.welbera.common.Configuration;
import com.welbera.ecm.util.net.JSSEClientSocketFactory;
import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;

import java.net.Socket;

import javax.net.SocketFactory;

import org.apache.log4j.Logger;

public class SocketConnObject extends Thread
{

	private Logger log = Logger.getLogger(SocketConnObject.class);
	
	//线程运行状态(由连接池线程设置、本线程读取,故为volatile)
	private volatile boolean runStatus = false;
	
	//线程名称
	private String threadName = "";
	
	//最后运行时间
	private volatile long runTime = 0;

	//最后一次不运行时间
	private long notRunTime = 0;

	//服务器地址
	private String ip = "";
	
	//服务器端口
	private String port="";
	
	/**
	 * Loop condition for run; closeConn and stopRun clear it, and volatile makes that write
	 * visible to the watchdog thread.
	 */
	private volatile boolean flag = true;
	
	/**
	 * Set only when the socket opens; if connecting fails the constructor throws, so no object
	 * with a null connection is returned.
	 */
	private SocketConn connObject =null;
	
	/**
	 * 构造方法
	 */
	public SocketConnObject(String ip,String port)throws SunECMException
	{
		// 是否使用了ssl加密的socket连接
		this(ip,port,Configuration.getBoolean("ssl.client.enable", false)) ;
		
	}

	public SocketConnObject(String ip,String port,boolean isSSL)throws SunECMException
	{
		this.ip = ip;
		this.port=port;
		runTime = System.currentTimeMillis();
		notRunTime = System.currentTimeMillis();
		log.debug(this.ip+"======"+this.port);
		
		int iport=0;
		SocketFactory scf ;
		
		// With SSL the port argument is ignored in favour of ssl.client.port (default 8025),
		// though the error message below still reports the argument.
		if (isSSL) { // ssl使用了另外一个端口连接，不使用传过来的参数。
			iport=Configuration.getInt("ssl.client.port", 8025);
			// client factory
			scf = new JSSEClientSocketFactory();
		} else { // 默认连接配置的 socket 地址
			// This parse sits outside the try, so a non-numeric port surfaces as
			// NumberFormatException rather than SunECMException.
			iport=Integer.parseInt(port);
			scf = SocketFactory.getDefault();
		}
		

	    try {
	    	Socket socket = scf.createSocket(ip, iport);
	    	connObject = new SocketConn(socket);
	    } catch(Exception e) {
	    	log.error("连接服务器"+ip+":"+port+"发生问题",e);
	    	throw new SunECMException(SunECMExceptionStatus.SERVER_CONNECTION_FAIL,"IO exception ip="+ip+";port = "+port,e);
	    }
	    
		// The watchdog thread starts only after the socket is open; a failed connect throws first,
		// so no thread is left running.
		this.start();
	}
	
	@Override
	public void run()
	{
		while (flag)
		{
			// Only connections marked in use are aged; an idle one just cycles every 100 ms
			// without checking its age.
			if (runStatus)
			{
				//线程运行时，检查是否到了删除连接的时刻
				timeOutRemoveConn();
			}
			
			try
			{
				sleep(100);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 不运行时候，所做的操作
	 */
	private void notRunCommunication()
	{
		long overTm = 0;

		overTm = (System.currentTimeMillis() - notRunTime) / 1000;

		if (overTm >= 30)
		{
			notRunTime = System.currentTimeMillis();
		}
		else
		{
			try
			{
				Thread.sleep(10 * 1000);
			}
			catch (InterruptedException e)
			{
				log.error("--notRunCommunication-->InterruptedException:" + e.toString());
			}
		}
	}
	
	/**
	 * 
	 *清除超时的连接
	 */
	private void timeOutRemoveConn()
	{
		long overTm = 0;

		// Whole minutes since the last resetRunTime: for example 31 minutes and 40 seconds gives
		// 31, which reaches the limit of 30.
		overTm = (System.currentTimeMillis() - runTime) / 1000 / 60;
		
		if (overTm >= 30)
		{
			System.out.println("连接超时关闭连接");
			
			//连接超过最大连接保持时间，需要将该线程从连接池里面删除
			SocketConnThreadControl.removeConn(this);
			
			// The object leaves the pool first and is then closed; closeConn clears flag, so run
			// ends after this pass.
			this.closeConn();
		}
		else
		{
			try
			{
				// Below the limit the thread waits a full minute, so a timeout is noticed up to
				// about a minute after it is reached.
				Thread.sleep(1 * 60 * 1000);
			}
			catch (InterruptedException e)
			{
				log.error("--timeOutRemoveConn-->InterruptedException:" + e.toString());
			}
		}
	}
	
	
	/**
	 * 检查连接线程是否运行，在使用前需要进行检查
	 * @return 正在运行或地址不同时返回true
	 */
	public boolean isRunStatus(String ip)
	{
		// Returns true when the connection is unusable for this caller, because it is in use or
		// bound to another address; false means free for this ip. The argument must be non-null.
		if(runStatus||!ip.equals(this.ip)){
			return true;
		}else{
			return false;
		}
		
	}

	/**
	 * 设置该连接是否在被使用,在连接被使用前，调用此方法，将连接对象线程状态设置为运行
	 * @param runStatus
	 */
	public void setRunStatus(boolean runStatus)
	{
		this.runStatus = runStatus;
	}

	public String getThreadName()
	{
		return threadName;
	}

	public void setThreadName(String threadName)
	{
		this.threadName = threadName;
	}

	/**
	 * 重设最后使用时间，在保存转换对象时，需要变更最后执行时间
	 */
	public void resetRunTime()
	{
		this.runTime = System.currentTimeMillis();
	}
	
	/**
	 * 关闭连接
	 * 
	 */
	public void closeConn()
	{
		try
		{
			// Sends "0009" before destroying the connection; any failure is only logged, and the
			// finally block still stops the thread.
			connObject.sendMsg("0009");
			connObject.destroy();
		}
		catch (Exception ex)
		{
	
			log.error("socket ip="+ip+"; port = "+port+" close fail , error info-->" + ex.getMessage());
		}
		finally
		{
			flag = false;
		}
	}
	
	/**
	 * 停止本线程(连接已被直接关闭时),并打断其等待
	 */
	public void stopRun()
	{
		// Used when the connection has already been closed elsewhere; the interrupt wakes a
		// one-minute or 100 ms sleep so the thread exits at once.
		flag = false;
		interrupt();
	}
	
	/**
	 * 将连接返回到连接池中
	 */
	public void returnConn()
	{
		// Hands the object back through SocketConnThreadControl; the pool, not this class, decides
		// what happens next.
		SocketConnThreadControl.returnSocketConn(this);
	}

	public String getIp()
	{
		return ip;
	}

	public void setIp(String ip)
	{
		this.ip = ip;
	}

	public SocketConn getClientTrans()
	{
		return connObject;
	}

}
