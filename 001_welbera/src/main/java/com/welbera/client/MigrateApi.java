/*
 * Pushes a stored content batch to a content server node for migration, first streaming each of
 * its files and then sending the batch description as a message. migrate resolves the target node
 * from the group, gets a transport through getTransTypeImpl, sends the files and then the batch,
 * and checks that each reply's leading code is "0001". The agreement field, read once from
 * configuration, picks either a new HTTP connection per step or a pooled socket connection. That
 * socket connection is held in connObject and closed and removed from the pool in migrate's
 * finally block. Calls on one instance share that connObject field.
 */
package com.welbera.client;

import com.welbera.client.bean.HttpConnType;
import com.welbera.client.conn.HttpConn;
import com.welbera.client.conn.TransConn;
import com.welbera.client.connQueueControl.SocketConnObject;
import com.welbera.client.connQueueControl.SocketConnThreadControl;
import com.welbera.dmserver.bean.BatchFileBean;
import com.welbera.dmserver.bean.FileBean;
import com.welbera.dmserver.bean.GroupBean;
import com.welbera.dmserver.bean.MigrateBatchBean;
import com.welbera.dmserver.bean.NodeInfo;
import com.welbera.dmserver.bean.StoreObjectBean;
import com.welbera.dmserver.proxy.Report;
import com.welbera.dmserver.singleton.LazySingleton;
import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;
import com.welbera.util.DMNameConstuct;
import com.welbera.util.Log4JUtil;
import com.welbera.util.ecm3_1.DMInGroupUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MigrateApi {

	private Logger log = Logger.getLogger(MigrateApi.class);
	/**
	 * Set only in socket mode, by getTransTypeImpl. removeSocketConn closes it, drops it from the
	 * pool and resets it to null, so a second removeSocketConn call does nothing.
	 */
	private SocketConnObject connObject = null;// 存放socket 连接实例
	private String serverName = DMNameConstuct.getDM();// 内容服务名称
	/**
	 * Compared with "http" and "socket". getTransTypeImpl treats any value other than "http" as
	 * socket, while returnSocketConn and removeSocketConn act only on the exact value "socket".
	 */
	private String agreement = LazySingleton.getInstance().load
			.getConfigBean().getAgreement();// 通讯方式

	/**
	 * 根据协议类型，返回不同协议的传输方式的实现类
	 * 
	 * @param nodeInfo 目标节点
	 * @param type 连接类型(MSG 或文件)
	 * @return
	 */
	private TransConn getTransTypeImpl(NodeInfo nodeInfo, String type)
			throws SunECMException {

		// A null node, for example when getDMServer got a null group, stops the migration with
		// MIGRATE_FAIL before any connection is made.
		if (nodeInfo == null) {
			throw new SunECMException(SunECMExceptionStatus.MIGRATE_FAIL,"获取传输连接对象时，nodeInfo 为空(nodeInfo is null ,to get trans conn object)");
		}

		TransConn conn = null;
		if ("http".equals(agreement)) {
			String url = "";
			// Both timeouts are 30000 and are handed unchanged to HttpConn, and each HTTP call
			// builds a fresh connection.
			int connTimeOut = 30000;
			int reqTimeOut = 30000;
			// MSG goes to the request dispatcher servlet, and any other type, including FILE, goes
			// to the file-receive servlet.
			if ("MSG".equals(type)) {
				url = createMsgURL(nodeInfo.getServer_ip(),
						nodeInfo.getHttp_port());
			} else {
				url = createFileURL(nodeInfo.getServer_ip(),
						nodeInfo.getHttp_port());
			}
			conn = new HttpConn(url, connTimeOut, reqTimeOut);
		} else {// socket
			/* 从线程池取socket 连接实例
			 */
			connObject = SocketConnThreadControl.getSocketConnObject(nodeInfo.getServer_ip(), nodeInfo.getSocket_port());// 获取连接对象

			conn = connObject.getClientTrans();
		}
		return conn;
	}

	/**
	 * 拼接消息请求的URL
	 *
	 * @param ip
	 * @param httpPort
	 * @return
	 */
	private String createMsgURL(String ip, String httpPort) {
		return new StringBuilder("http://").append(ip)
				.append(":").append(httpPort).append("/").append(serverName)
				.append("/servlet/httpReqDispacher").toString();
	}

	private String createFileURL(String ip, String httpPort) {
		return new StringBuilder("http://").append(ip)
				.append(":").append(httpPort).append("/").append(serverName)
				.append("/servlet/httpMigrateFileReceive").toString();
	}

	/**
	 * 返回链接对象
	 */
	private void returnSocketConn() {
		Log4JUtil.logDebug(log,"--MigrateApi-->returnSocketConn-->返回socket连接");
		// Does nothing when no socket connection is held or when the agreement is not exactly
		// "socket".
		if (connObject != null && "socket".equals(agreement)) {
			connObject.returnConn();
		}
	}

	/**
	 * 移除链接对象
	 */
	private void removeSocketConn() {
		Log4JUtil.logDebug(log,"removeSocketConn-->移除socket连接");
		if (connObject != null && "socket".equals(agreement)) {
			try{
				Log4JUtil.logDebug(log,"关闭socket连接");
				// The finally block makes sure the connection leaves the pool and the field is
				// cleared even if closing throws.
				connObject.closeConn();
			}finally{
				SocketConnThreadControl.removeConn(connObject);
				connObject = null;
			}
		}
	}

	private NodeInfo getDMServer(GroupBean groupBean) throws SunECMException {
		NodeInfo returnInfo = null;
		if (groupBean != null) {
			// Deploy mode "1" makes the group itself the target, so its IP and ports are copied
			// into a new NodeInfo. Any other mode asks DMInGroupUtil for a node of the group by
			// its ID.
			if ("1".equals(groupBean.getDeploy_mode())) {
				returnInfo = new NodeInfo();
				returnInfo.setServer_ip(groupBean.getGroup_ip());
				returnInfo.setHttp_port(groupBean.getHttp_port());
				returnInfo.setSocket_port(groupBean.getSocket_port());
			} else {
				returnInfo = DMInGroupUtil.getNodeInfoByGroupID(groupBean
						.getGroup_id());
			}
		}

		return returnInfo;
	}

	/**
	 * 迁移批次
	 *
	 * @param migrateBean
	 * 迁移批次bean
	 * @param modelType
	 *            1 或 2 时先发送批次文件
	 * @param groupBean
	 *            <pre>
	 *                 groupBean.getDeploy_mode();
	 *                 1：直接使用组地址
	 *                 其他：按组ID获取集群节点
	 * </pre>
	 * @return 服务端返回空时为false
	 * @throws SunECMException
	 * @throws Exception
	 */
	public boolean migrate(MigrateBatchBean migrateBean, String modelType,
			GroupBean groupBean) throws SunECMException, Exception {
		try {
			NodeInfo nodeInfo = getDMServer(groupBean);
			// The FILE connection is taken first. In socket mode it also carries the closing batch
			// message, while in HTTP mode it is replaced by a MSG connection later.
			TransConn conn = getTransTypeImpl(nodeInfo, HttpConnType.FILE);

			// Model type "0", and any value other than "1" or "2", skips the file step and sends
			// only the batch message.
			if ("0".equals(modelType)) {
				// 只发送消息
			} else if ("1".equals(modelType) || "2".equals(modelType)) {
				String modelName = migrateBean.getModelCode();
				List<BatchFileBean> tempList = migrateBean.getDocument_Objects();
				if (tempList != null) {
					String root = "";
					String filePath = "";
					String msg = "";
					// Without a content ID on the index object, the first file of the first
					// document object supplies it. An empty document list or file list there makes
					// get(0) throw IndexOutOfBoundsException.
					String contentID = migrateBean.getIndex_Object().getContentID();
					if (contentID == null) {
						contentID = tempList.get(0).getFiles().get(0)
								.getContentID();
					}
					for (BatchFileBean fileBean : tempList) {
						List<FileBean> files = fileBean.getFiles();
						if (files != null) {
							for (FileBean bean : files) {
								// Files with a null, empty or literal "null" path are skipped and
								// not counted.
								if (bean.getFilePath() != null
										&& !"".equals(bean.getFilePath())
										&& !"null".equals(bean.getFilePath())) {
									// The storage root is looked up once per document object, from
									// the volume of its first file that has a path. It is reused
									// for that object's other files and cleared after each
									// document object.
									if ("".equals(root)) {
										StoreObjectBean storeBean = LazySingleton.getInstance().storeObject
												.getStoreObjectBeanByVId((bean.getVolume_id()));
										root = new StringBuilder(String.valueOf(storeBean
												.getRoot_path())).append(
												storeBean.getSave_path())
												.toString();
									}
									// Example: root path /data/ plus save path ecm/ gives the root
									// /data/ecm/, and with file path m1/ and save name a.jpg the
									// full path is /data/ecm/m1/a.jpg.
									filePath = new StringBuilder(root)
											.append(bean.getFilePath())
											.append(bean.getSaveName())
											.toString();

									// For model M, file number 3 and save name a.jpg the header
									// reads 0007<<::>>MODEL_NAME=M,FILE_NO=3,SAVE_NAME=a.jpg, with
									// a trailing comma.
									msg = new StringBuilder("0007<<::>>")
											.append("MODEL_NAME=")
											.append(modelName)
											.append(",FILE_NO=")
											.append(bean.getFileNO())
											.append(",SAVE_NAME=")
											.append(bean.getSaveName())
											.append(",").toString();
									if (!conn.sendFileData(filePath, contentID,
											msg)) {// 发送内容ID、路径、内容
										// The socket is closed and dropped before throwing. The
										// later call in finally then finds connObject null and
										// does nothing.
										removeSocketConn();
										Log4JUtil.logError(log,
												new StringBuilder(
														"migrate-->send file fail ,contentID:")
														.append(contentID)
														.append(", file path:")
														.append(filePath)
														.toString());
										throw new SunECMException(SunECMExceptionStatus.FILE_NOT_FOUND,
												new StringBuilder(
														"批次")
														.append(contentID)
														.append("---------------->文件不存在")
														.toString());
									} else {
										// Only HTTP reads a reply per file. In socket mode a
										// successful send is counted at once without reading a
										// reply.
										if(("http").equals(agreement)){
											String rMsg = conn.receiveMsg();
											Log4JUtil.logDebug(log,"--MigrateApi-->migrate-->返回的消息："+rMsg);
											// An empty reply returns false, as for the batch
											// message. A reply not starting with "0001" throws
											// 754 and stops the migration.
											if (!"".equals(rMsg)) {
												// The status code is the text before the first
												// <<::>> separator, so 0001<<::>>OK passes and
												// 0005<<::>>x fails.
												if (!"0001".equals(rMsg.split("<<::>>")[0])) {
													Log4JUtil.logError(log,
															new StringBuilder(
																	"--migrate-->MigrateApi-->send file fail ,contentID：")
																	.append(contentID)
																	.append(", file path：")
																	.append(filePath)
																	.toString());
													throw new SunECMException(SunECMExceptionStatus.MIGRATE_SERVER_ERROR, "--migrate-->MigrateApi-->send file fail ,contentID："
															+ contentID + ", file path：" + filePath + ", " + rMsg);
												} else {
													// Each accepted file adds 1 to the sent-file total
													// that Report keeps for this model name.
													Report.addSendFileSumMap(
															modelName, 1L);
												}
											} else {
												return false;
											}
										}else{
											Report.addSendFileSumMap(modelName, 1L);
										}
									}
								} else {
									continue;
								}

							}

						}
						root = "";// 清空上一批次的路徑
					}
				}

			}
			// HTTP needs a second connection to the message servlet, while the socket connection
			// is reused as it is.
			if(("http").equals(agreement)){
				conn = getTransTypeImpl(nodeInfo, HttpConnType.MSG);
			}
			// The batch travels as 0002<<::>>OPTION=MIGRATE,XML= followed by
			// migrateBean.toString().
			conn.sendMsg(new StringBuilder("0002<<::>>")
					.append("OPTION=")
					.append("MIGRATE").append(",").append("XML=")
					.append(migrateBean.toString()).toString());
			Log4JUtil.logDebug(log,"--MigrateApi-->MigrateApi-->内容迁移发送的消息："+new StringBuilder("0002<<::>>")
					.append("OPTION=")
					.append("MIGRATE").append(",").append("XML=")
					.append(migrateBean.toString()).toString());
			String rMsg = conn.receiveMsg();
			Log4JUtil.logDebug(log,"--MigrateApi-->MigrateApi-->内容迁移返回的消息："+rMsg);
			if ("".equals(rMsg)) {// 服务端返回空
				return false;
			} else {
				// Only the code before the first <<::>> counts. Anything but 0001 throws
				// MIGRATE_SERVER_ERROR, with the reply and the batch in the message.
				if (!"0001".equals(rMsg.split("<<::>>")[0])) { // 错误
					Log4JUtil.logError(log,new StringBuilder(
									"--MigrateApi-->MigrateApi-->迁移批次服务端发生错误, migrate content server error, the content id is")
									.append(rMsg).append(";migrateBean is").append(migrateBean.toString())
									.toString());
					throw new SunECMException(
							SunECMExceptionStatus.MIGRATE_SERVER_ERROR,
							new StringBuilder(
									"--MigrateApi-->MigrateApi-->迁移批次服务端发生错误, migrate content server error, the content id is")
									.append(rMsg).append(";migrateBean is").append(migrateBean.toString())
									.toString());

				}
			}
		}catch (SunECMException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		} finally {
			// Runs on success, on a false return and on every exception. In socket mode the pooled
			// connection, if one was taken, is therefore closed and removed rather than handed
			// back to the pool.
			removeSocketConn();
		}
		// Reached only after the server accepted the batch message with 0001. A failure in the
		// file step either throws or returns false earlier.
		return true;
	}

	/**
	 * Looks up the upper-case key A in a map holding only lower-case a, so it prints null, since
	 * HashMap keys are case-sensitive.
	 */
	public static void main(String[] args) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("a", "1");
		System.out.println(map.get("A"));
	}

}
