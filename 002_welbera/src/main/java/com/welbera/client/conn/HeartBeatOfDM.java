/*
 * Tracks which DM nodes of each group can be reached. The two static maps start from the node info
 * table: only nodes whose id does not start with "UA" and whose deploy mode is "0" are loaded,
 * each one starts in its group's alive list, and each group gets an empty dead list. After that,
 * two repeating tasks open a TCP socket to every listed node and move it between the two lists by
 * the result. Both tasks and any caller of getAliveServersByGroup share the same static maps.
 */
package com.welbera.client.conn;

import com.welbera.ecm.server.bean.NodeInfo;
import com.welbera.ecm.server.cache.LazySingleton;
import com.welbera.initialization.LoadConfigFile;
import com.syd.common.serviceinit.ServiceInterface;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.math.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Periodically checks the socket reachability of DM nodes per group and
 * moves them between the alive and dead server lists.
 */
public class HeartBeatOfDM implements ServiceInterface,Runnable{

	/**
	 * Keyed by group name. The CopyOnWriteArrayList values let a check walk a snapshot while the
	 * other task removes or adds nodes, with no ConcurrentModificationException.
	 */
	public static Map<String,CopyOnWriteArrayList<NodeInfo>> aliveServers = new ConcurrentHashMap<String,CopyOnWriteArrayList<NodeInfo>>();
	public static Map<String,CopyOnWriteArrayList<NodeInfo>> deadServers = new ConcurrentHashMap<String,CopyOnWriteArrayList<NodeInfo>>();

	/**
	 * Two threads, one per scheduled task, so the alive check and the dead check can run at the
	 * same time. Each move of a node between the two lists holds the class lock, so a node is
	 * always in exactly one of them.
	 */
	private final ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(2);
	private static final Logger log = LoggerFactory.getLogger(HeartBeatOfDM.class);

	public String getServiceName() {
		return "HeartBeatOfDM";
	}

	/**
	 * Returns true at once, because init runs on the new thread. Any failure while loading or
	 * scheduling is only logged there and never reaches the caller.
	 */
	public boolean start() {
		Thread thread = new Thread(this);
		thread.start();
		return true;
	}
	/**
	 * Builds the log text one group at a time, in the form
	 * "[groupName=G,serverInfo:ip:port,ip:port,]", so every node is followed by a comma.
	 */
	private String print(Map<String,CopyOnWriteArrayList<NodeInfo>> maps){
		StringBuilder sb = new StringBuilder();
		for(Map.Entry<String, CopyOnWriteArrayList<NodeInfo>> entry:maps.entrySet()){
			sb.append("[groupName="+entry.getKey());
			sb.append(",serverInfo:");
			for(NodeInfo node : entry.getValue()){
				sb.append(node.getServer_ip()+":"+
						node.getSocket_port());
				sb.append(",");
			}
			sb.append("]");
		}
		return sb.toString();
	}
	public void run() {
		init();
	}
	public void init(){
		try {
			log.info("begin to get heart");
			initAliveServers();
			// The first alive check runs after 4 seconds, and later runs follow the configured
			// alive delay in seconds. With a fixed delay, the wait is counted from the end of each
			// run, so slow socket probes lengthen the cycle instead of overlapping. An exception
			// that escapes run, such as from parseInt on a port, stops later runs of that task.
			scheduledPool.scheduleWithFixedDelay(new Runnable(){
				public void run() {
					log.info("begin to checkAliveServers");
					checkAliveServers();
					log.debug("AliveServers:"+print(aliveServers));
					log.debug("DeadServers:"+print(deadServers)+"\n\n");
				} 
			}, 4, LoadConfigFile.getInstance().getConfigBean().getClient_dm_heartbeat_alive(), TimeUnit.SECONDS);
			
			// The dead check starts one second after the alive check and repeats on its own
			// configured delay.
			scheduledPool.scheduleWithFixedDelay(new Runnable(){
				public void run() {
					log.info("begin to checkDeadServers");
					checkDeadServers();
					log.info("AliveServers:"+print(aliveServers));
					log.info("DeadServers:"+print(deadServers)+"\n\n");
				} 
			}, 5, LoadConfigFile.getInstance().getConfigBean().getClient_dm_heartbeat_dead(), TimeUnit.SECONDS);
		} catch (Exception e) {
			log.error("heartBeatOfDM init error-",e);
		}
	}
	/**
	 * Runs init on the calling thread, then sleeps 600000 ms (ten minutes) so the scheduled checks
	 * can run and log.
	 */
	public static void main(String[] args) {
		HeartBeatOfDM test = new HeartBeatOfDM();
		test.init();
		try {Thread.sleep(600000);} catch (InterruptedException e) {e.printStackTrace();}

	}
	
	public static void initAliveServers(){
		initAllServers();
	}
	
	public static void initAllServers(){
		log.info("begin to initAllServers");
		// Both maps are cleared before the refill, so a node no longer in the table drops out.
		// Until the refill ends, readers can get null for a group.
		aliveServers.clear();
		deadServers.clear();
		Map<String,NodeInfo> map = LazySingleton.getInstance().allNodeInfoTable.getAllNodeInfoTable();
		Set<String> set = map.keySet();
		List<String> allGroupName = new ArrayList<String>();
		NodeInfo node = null;
		CopyOnWriteArrayList<NodeInfo>  nodelist = null;
		String groupName = null;
		Iterator<String> iterator = set.iterator();
		while(iterator.hasNext()){
			String serverID = iterator.next();
			if(serverID.startsWith("UA"))
				continue;
			node = map.get(serverID);
			if(!"0".equals(node.getDeploy_mode())){
				continue;
			}
			groupName = node.getGroup_name();
			nodelist = aliveServers.get(groupName);
			// addIfAbsent keeps a node out of the list if an equal node is already there.
			if(nodelist!=null){
				aliveServers.get(groupName).addIfAbsent(node);
			}else{
				nodelist =  new CopyOnWriteArrayList<NodeInfo>();
				nodelist.add(node);
				aliveServers.put(groupName, nodelist);
			}
			// A group name is added once per node, but the loop below only replaces that group's
			// dead list with the same empty list, so repeats do no harm.
			allGroupName.add(groupName);
		}
		for(String gname:allGroupName){
			// Both check methods call get on the other map with the same group key, so every group
			// with an alive list needs a dead list here.
			deadServers.put(gname,new CopyOnWriteArrayList<NodeInfo>());
		}
		log.info("end to initAllServers");
	}
    
	/**
	 * Fills "Group-0" with three nodes: ids "0" to "2", ips "ip-0" to "ip-2", ports "8020" to
	 * "8022". The maps are not cleared first.
	 */
	public static void mockAliveServers(){
		int groupSize = 1;
		int serverCountOfGroup= 3;
		for(int i=0;i<groupSize;i++){
			CopyOnWriteArrayList<NodeInfo> list = new CopyOnWriteArrayList<NodeInfo>(); 
			for(int j=0;j<serverCountOfGroup;j++){
				NodeInfo serverBean = new NodeInfo();
				serverBean.setServer_id(String.valueOf(j));
				serverBean.setServer_ip("ip-"+j);
				serverBean.setSocket_port("802"+j);
				serverBean.setState("1");
				list.add(serverBean);
			}
			aliveServers.put("Group-"+i,list);
			deadServers.put("Group-"+i, new CopyOnWriteArrayList<NodeInfo>());			
		}
	}
	/**
	 * Returns the live list, not a copy, so the caller sees later moves. An unknown group gives
	 * null.
	 */
	public static List<NodeInfo> getAliveServersByGroup(String group){
		if(aliveServers!=null){
			return aliveServers.get(group);
		}else{
			return null;
		}
	}
	public static void checkAliveServers(){
		if(aliveServers==null){
			log.warn("begin to checkAliveServers,aliveServer is null");
		}
		List<NodeInfo> serverList = null;
		NodeInfo node  = null;
		boolean connected = true;
		for(Map.Entry<String, CopyOnWriteArrayList<NodeInfo>> entry:aliveServers.entrySet()){
			serverList = entry.getValue();
			Iterator<NodeInfo> startServerListIterator = serverList.iterator();
			while(startServerListIterator.hasNext()){
				node = startServerListIterator.next();
				// Nodes are probed one after another outside the lock, so a slow connect holds
				// back only this pass and not the other task.
				connected = checkRealConnect(node.getServer_ip(),Integer.parseInt(node.getSocket_port()));
				String startGname = entry.getKey();
				if(!connected){
					synchronized (HeartBeatOfDM.class) {
						aliveServers.get(startGname).remove(node);
						deadServers.get(startGname).addIfAbsent(node);
					}
					log.error(node.getServer_ip()+"["+startGname+"] disconnect, remove");
				}else{
					log.debug(node.getServer_ip()+"["+startGname+"] can connect");
				}
			}
		}
	}
	public static void checkDeadServers(){
		if(deadServers==null){
			log.info("begin to checkDeadServers,deadServer.size is null");
			return;
		}
		List<NodeInfo> serverList = null;
		NodeInfo node  = null;
		boolean connected = true;
		for(Map.Entry<String, CopyOnWriteArrayList<NodeInfo>> entry:deadServers.entrySet()){
			serverList = entry.getValue();
			Iterator<NodeInfo> stopServerListIterator = serverList.iterator();
			while(stopServerListIterator.hasNext()){
				node = stopServerListIterator.next();
				// A dead node that accepts a connection is added back to its group's alive list
				// and removed from the dead list in one locked step.
				connected = checkRealConnect(node.getServer_ip(),Integer.parseInt(node.getSocket_port()));
				String stopGname = entry.getKey();
				if(connected){
					synchronized (HeartBeatOfDM.class) {
						aliveServers.get(stopGname).addIfAbsent(node);
						deadServers.get(stopGname).remove(node);
					}
					log.info(node.getServer_ip()+"["+stopGname+"] connect, add");
				}else{
					log.error(node.getServer_ip()+"["+stopGname+"] can not connect");
				}
			}
		}		
	}
	
	public static boolean checkConnected(String ip,int port){
		// nextInt(5) gives 0 to 4, so false comes back for 0 or 1, a 2 in 5 chance. The ip and
		// port are ignored.
		if(RandomUtils.nextInt(5)<2){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Reachable means the plain Socket constructor finished a TCP connect; the socket is then
	 * closed at once. No connect timeout is set, so a silent host blocks until the operating
	 * system gives up. An unknown host or any IOException counts as down.
	 */
	public static boolean checkRealConnect(String ip,int port){
		boolean connection = true;
		Socket socket = null;
		try {
			socket = new Socket(ip,port);
		} catch (UnknownHostException e) {
			connection = false;
			log.error("无法连接["+ip+":"+port+"]");
		} catch (IOException e) {
			connection = false;
			log.error("无法连接["+ip+":"+port+"]");
		}finally{
			if(socket!=null){
				try { socket.close();
				} catch (IOException e) { log.error("测试socket联通，关闭socket出错");}
			}
			socket = null;
		}
		return connection;
	}
}
