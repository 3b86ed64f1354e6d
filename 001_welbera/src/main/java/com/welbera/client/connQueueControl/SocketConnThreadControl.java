/*
 * Keeps a static pool of `SocketConnObject` per IP, plus a count of the connections for each IP
 * that are currently in use. The `conObject` lock guards both maps. `getSocketConnObject` retries
 * `getConnObject` every 5 s until it gets a connection. `getConnObject` reuses the first idle
 * connection for the IP, or creates one while that IP's in-use count is below `maxTreadSum`. The
 * count rises on each hand-out. It falls on `returnSocketConn`, or on `removeConn`, which the
 * watchdog calls on timeout. `closeALlSocketConn` closes only idle connections, while
 * `killSocketConn` destroys every connection and empties both maps.
 */
package com.welbera.client.connQueueControl;

import com.welbera.exception.SunECMException;
import com.welbera.util.Log4JUtil;
import com.welbera.util.RandomGUID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SocketConnThreadControl {
	private static Logger log=Logger.getLogger(SocketConnThreadControl.class);
	private static Map<String, List<SocketConnObject>> connThreadMap = new HashMap<String, List<SocketConnObject>>();	//存放连接对象
	private static Map<String,Integer> runThreadSumMap=new HashMap<String,Integer>();	//存放各IP的连接数:{ip,connNum}
	//最大连接对象数
	public static int maxTreadSum = 30;
	
	/**
	 * All of the shown pool methods hold this lock, except `createNewSocketConnObject`, which
	 * takes it only when reached through `getConnObject`.
	 */
	private static final Object conObject = new Object();
	
	/**	返回当前各IP正在使用的连接对象数之和					*/
	public static int getRunThreadSum(){
		// For example, counts {a:2, b:3} give 5.
		synchronized (conObject) {
			int runThreadSum = 0;
			for(int temp:runThreadSumMap.values()){
				runThreadSum=runThreadSum+temp;
			}
			return runThreadSum;
		}
	}
	
	/**	向连接池归还一连接对象（设置连接对象为闲置状态）						*/
	public static void returnSocketConn(SocketConnObject object){

		synchronized (conObject) {
			Log4JUtil.logDebug(log,"--SocketConnThreadControl-->returnSocketConn-->" +object.getName()+ "返回连接对象");
			int temp = 0;
			if(runThreadSumMap.get(object.getIp())!=null){
				temp=runThreadSumMap.get(object.getIp());
			}
			// The count never drops below zero; a return while the count is already zero, or of a
			// connection no longer in the pool (removed on timeout, or killed), leaves it unchanged.
			List<SocketConnObject> list = connThreadMap.get(object.getIp());
			if(object!=null && temp >0 && list != null && list.contains(object)){
				object.setRunStatus(false);
				runThreadSumMap.put(object.getIp(), temp-1);
				Log4JUtil.logDebug(log,"--SocketConnThreadControl-->returnSocketConn-->" +runThreadSumMap.get(object.getIp()) + "ip==" + object.getIp());
			}
		}
	}
	
	/**	从包及连接池获取一个连接(闲置或最新创建)									*/
	public static SocketConnObject getSocketConnObject(String ip, String port) throws SunECMException{
		SocketConnObject object = null;
		// Blocks with no upper bound while the IP is at its limit; interrupts are logged and the
		// loop goes on. A `SunECMException` from creating a connection ends the wait at once.
		while (object == null) {
			object = getConnObject(ip, port);
			if (object == null) {
				try {
					Log4JUtil.logDebug(log,"连接对象不够，等待其它线程释放，5秒后重新获取");
					Thread.sleep(5 * 1000);
				} catch (InterruptedException e) {
					Log4JUtil.logError(log,"--SocketConnObject-->InterruptedException:"+e.toString());
				}
			}
		}
		return object;
	}
	
	/**	为..ip创建新的连接或获取闲置conn										*/
	private static SocketConnObject getConnObject(String ip, String port) throws SunECMException{
		synchronized (conObject) {
			SocketConnObject object = null;  
			int temp = 0;
			if(runThreadSumMap.get(ip)!=null){
				temp=runThreadSumMap.get(ip);
			}
			
			// The limit applies per IP and compares the in-use count, not the size of the list.
			if(temp<maxTreadSum){
				int index=0;
				List<SocketConnObject> list=connThreadMap.get(ip);
				if (list!=null) {
					index=0;
					while (index < list.size()) {
						//检查Map连接池，是否有闲置连接对象
						object=connThreadMap.get(ip).get(index);	
						// The same ip is passed in, so only `runStatus` decides; the first idle
						// entry in list order wins.
						if(!object.isRunStatus(ip)){ //处于闲置状态
							// Restarts the 30-minute watchdog clock before the connection is
							// marked in use.
							object.resetRunTime();
							object.setRunStatus(true);
							// For example, 2 in use becomes 3.
							runThreadSumMap.put(ip, temp+1);
							Log4JUtil.logDebug(log,"--SocketConnThreadControl--getConnObject-->"+runThreadSumMap.get(ip));
							return object;
						} 
						index = index + 1;
					}
				}
				//没有闲置连接在创建新连接对象
				object = createNewSocketConnObject(ip, port);	
			}
			// Null only when the IP already has `maxTreadSum` connections in use, for example 30
			// of 30.
			return object;
		}
	}
	
	/**	为..ip创建新的连接															*/
	public static SocketConnObject createNewSocketConnObject(String ip,String port) throws SunECMException {
		Log4JUtil.logInfo(log,"--创建ip:"+ip+"端口："+port+"连接对象");
		SocketConnObject object=null;
		// The constructor connects the socket and starts the watchdog; through `getConnObject`
		// this happens while the lock is held, so a slow connect delays every pool call.
		object=new SocketConnObject(ip,port);
		object.setThreadName(RandomGUID.getGUIDStr());			//设置线程名称
		// Marked in use before it is listed, so no other caller can pick it as idle.
		object.setRunStatus(true);								//设置运行状态
		
		int temp=0;
		if(runThreadSumMap.get(ip)!=null){
			temp=runThreadSumMap.get(ip);
		}
		runThreadSumMap.put(ip, temp+1);
		Log4JUtil.logDebug(log,"--createNewSocketConnObject-->"+runThreadSumMap.get(ip));
		
		// An empty or missing list is replaced with a new list holding only this connection.
		if(connThreadMap.get(ip)==null||connThreadMap.get(ip).size()==0){
			List<SocketConnObject> list = new ArrayList<SocketConnObject>();
			list.add(object);
			connThreadMap.put(ip, list);
		}else{
			connThreadMap.get(ip).add(object);
		}
		return object;
	}
	
	/**	从包及连接池中移除一连接									*/
	public static void removeConn(SocketConnObject object){
		synchronized (conObject) {
			if(object!=null){
				Log4JUtil.logInfo(log,"--removeConn-->删除连接对象:"+object.getName());
				int temp = 0;
				if(runThreadSumMap.get(object.getIp())!=null){
					temp=runThreadSumMap.get(object.getIp());
				}
				
				// Decrements the in-use count, since timeouts remove connections that are still in
				// use. A connection already gone from the pool is not counted a second time.
				List<SocketConnObject> list = connThreadMap.get(object.getIp());
				if (list != null && list.remove(object)) {
					runThreadSumMap.put(object.getIp(), temp-1);
				}
				Log4JUtil.logDebug(log,"--removeConn-->"+runThreadSumMap.get(object.getIp()) + "ip:" +object.getIp());
			}
		}
	}

	
	/**	关闭所有闲置连接，比killSocketConn()有序结束	*/
	public static void closeALlSocketConn(){
		synchronized (conObject) {
			if (connThreadMap!=null) {
				
				Log4JUtil.logInfo(log,"--closeALlSocketConn-->关闭所有的socket连接");
				
				// Created once, outside the key loop, so it gathers the connections of every IP
				// seen so far. For the current key, `isRunStatus(key)` is true for connections of
				// earlier IPs, so they are left alone.
				List<SocketConnObject> list=new ArrayList<SocketConnObject>();
				String key="";
				Iterator<String> iterator=connThreadMap.keySet().iterator();
				while (iterator.hasNext()) {
					key=iterator.next();
					
					//将某IP的所有连接添加到队列中
					list.addAll(connThreadMap.get(key));
					
					SocketConnObject object=null;
					int temp=0;
					if(runThreadSumMap.get(key)!=null){
						temp=runThreadSumMap.get(key);
					}
					Log4JUtil.logDebug(log,"--closeALlSocketConn-->close before runThreadSumMap.get("+key+")="+temp+"queue size="+list.size());
					
					int indexA=0;
					// Walks the copy, so removing from the pool's own list does not shift this
					// index.
					while (indexA < list.size()) {
						
						//从队列中取出一个socket连接					
						object=list.get(indexA);
						Log4JUtil.logDebug(log,"--closeALlSocketConn-->移除"+object.getName()+"运行状态为"+object.isRunStatus(key));
						
						//处于非活动状态的连接关闭并从连接池中移除
						if (!object.isRunStatus(key)) {   
							// Idle connections are not counted, so closing them leaves the in-use
							// count unchanged.
							object.closeConn();
							connThreadMap.get(key).remove(object);
						}
						indexA=indexA+1;
					}
					
					// The logged `temp` is the count read before the loop.
					Log4JUtil.logDebug(log,"--closeALlSocketConn-->close after runThreadSumMap.get("+key+")="+temp+"queue size="+list.size());
				}
			}
		}
	}
	
	/**	关闭所有socket连接（直接关闭socket,不管连接对象是否释放、是否在使用中）		*/
	public static void killSocketConn(){
		synchronized (conObject) {
			
			Log4JUtil.logInfo(log,"--killSocketConn-->强制关闭所有的socket连接，不管该socket是否正在运行");
						
			String key="";
			Iterator<String> iterator=connThreadMap.keySet().iterator();
			while (iterator.hasNext()) {
				key=iterator.next();
				
				SocketConnObject object=null;
				int index=0;
				while (index<connThreadMap.get(key).size()) {
					object=connThreadMap.get(key).get(index);
					try {
						
						// Sockets are destroyed directly, with no "0009" message, and their threads stop.
						object.stopRun();
						object.getClientTrans().destroy();
						
					} catch (Exception e) {
						Log4JUtil.logError(log,"--killSocketConn-->socket close exception, error info-->" + e.getMessage());
					}
					
					index=index+1;
				}
			}
			// Cleared after the loop so the key iteration is not disturbed. A later
			// `returnSocketConn` or `removeConn` for a killed connection then finds no list and
			// changes nothing.
			connThreadMap.clear();
			runThreadSumMap.clear();
			
			Log4JUtil.logDebug(log,"--killSocketConn-->runThreadSeumMap size:"+runThreadSumMap.size()+", connThreadMap size:"+connThreadMap.size());
		}
	}

	public static void main(String[] args) throws Exception {
	}

}
