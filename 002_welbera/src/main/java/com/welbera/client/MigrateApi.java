/*
 * Migrates one content batch to the node serving a target group, over HTTP or a socket connection
 * chosen once by the configured agreement. migrate opens a message connection through
 * getTransTypeImpl and sends a START message carrying the batch. It then streams each changed file
 * when the model type asks for files, and sends an END message. Success is recorded through the
 * DAO only when the END reply starts with "0001". The connObject field holds the socket opened by
 * getTransTypeImpl, and removeSocketConn closes it in migrate's finally block.
 */
package com.welbera.client;

import com.welbera.client.bean.HttpConnType;
import com.welbera.client.conn.HttpConn;
import com.welbera.client.conn.TransConn;
import com.welbera.client.connQueueControl.SocketConnObject;
import com.welbera.common.Configuration;
import com.welbera.dmserver.proxy.Report;
import com.welbera.ecm.server.bean.BatchFileBean;
import com.welbera.ecm.server.bean.FileBean;
import com.welbera.dmserver.bean.GroupBean;
import com.welbera.ecm.server.bean.MigrateBatchBean;
import com.welbera.ecm.server.bean.NodeInfo;
import com.welbera.dmserver.bean.StoreObjectBean;
import com.welbera.ecm.server.cache.LazySingleton;
import com.welbera.ecm.server.util.EcmUtil;
import com.welbera.ecm.server.util.GroupServerUtil;
import com.welbera.ecm.server.util.ModelUtil;
import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;
import com.welbera.scheduler.dao.ContentMigrateDao;
import com.welbera.util.SpringUtil;
import com.welbera.util.ecm3_1.DMInGroupUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MigrateApi {

	/**
	 * DAO looked up from Spring when the instance is built; it reports earlier failed versions and
	 * records a successful migration.
	 */
	private ContentMigrateDao migrateDao = (ContentMigrateDao) SpringUtil.getSpringBean("contentMigrateDao");

	private Logger log = Logger.getLogger(MigrateApi.class);

	private SocketConnObject connObject = null;

	/**
	 * Context path segment used in both servlet URLs; it defaults to "SunECMDM" when localName is
	 * not configured.
	 */
	private String serverName = Configuration.get("localName", "SunECMDM");

	/**
	 * Static, so it is read once when the class loads; "http" selects HttpConn, and any other
	 * value takes the socket branch in getTransTypeImpl.
	 */
	private static String agreement = LazySingleton.getInstance().load.getConfigBean().getAgreement();

	// 根据连接协议
	// 获取连接对象
	private TransConn getTransTypeImpl(NodeInfo nodeInfo, String type) throws SunECMException {
		// Fails fast so callers get MIGRATE_FAIL instead of a NullPointerException on
		// getServer_ip.
		if (nodeInfo == null) {
			throw new SunECMException(SunECMExceptionStatus.MIGRATE_FAIL, "获取传输连接对象时，nodeInfo 为空(nodeInfo is null ,to get trans conn object)");
		}
		TransConn conn = null;
		// For HTTP a fresh HttpConn is built on every call, so migrate calls this again whenever
		// it switches between the message and file endpoints.
		if ("http".equals(agreement)) {
			String url = "";
			int connTimeOut = 30000;
			int reqTimeOut = 30000;
			// 消息
			if ("MSG".equals(type)) {
				// Type MSG targets httpReqDispacher; any other type, such as FILE, targets
				// httpMigrateFileReceive.
				url = createMsgURL(nodeInfo.getServer_ip(), nodeInfo.getHttp_port());
			} else {// 文件
				url = createFileURL(nodeInfo.getServer_ip(), nodeInfo.getHttp_port());// http文件地址
			}
			conn = new HttpConn(url,connTimeOut, reqTimeOut);
		} else {// socket
			// Overwrites connObject, so only the most recent socket object can be closed later by
			// removeSocketConn.
			connObject = new SocketConnObject(nodeInfo.getServer_ip(), nodeInfo.getSocket_port());
			conn = connObject.getClientTrans();
		}
		return conn;
	}

	private String createMsgURL(String ip, String httpPort) {
		// Joins ip and port with a colon, then appends serverName and the servlet path.
		return "http://" + ip + ":" + httpPort + "/" + serverName + "/servlet/httpReqDispacher";
	}

	private String createFileURL(String ip, String httpPort) {
		return "http://" + ip + ":" + httpPort + "/" + serverName + "/servlet/httpMigrateFileReceive";
	}

	/**
	 * 返回socket连接类
	 */
	private void returnSocketConn() {
		log.debug("--MigrateApi-->returnSocketConn-->返回socket连接");
		// Hands the connection back instead of closing it, and only under the socket agreement.
		if (connObject != null && "socket".equals(agreement)) {
			connObject.returnConn();
		}
	}

	/**
	 * 删除连接类
	 */
	private void removeSocketConn() {
		log.debug("removeSocketConn-->移除socket连接");
		if (connObject != null) {
			try {
				if ("socket".equals(agreement)) {
					// The inner finally clears connObject even when closeConn throws, so a repeat
					// call does nothing. The outer catch logs the failure as a warning instead of
					// rethrowing it, so migrate's finally cannot replace its result.
					try {
						log.debug("关闭socket连接");
						connObject.closeConn();
					} finally {
						connObject = null;
					}
				}
			} catch (Exception e) {
				log.warn("close socket get exception" + e.getMessage());
			}
		}
	}

	/**
	 * 获取文件服务节点信息
	 * @param groupBean
	 * @return
	 * @throws SunECMException 
	 */
	private NodeInfo getDMServer(GroupBean groupBean) throws SunECMException {
		NodeInfo returnInfo = null;
		if (groupBean != null) {
			// Any deploy_mode other than "0" uses the group's own address and ports, while "0"
			// asks DMInGroupUtil for a node in the group; a null groupBean yields null.
			if (!"0".equals(groupBean.getDeploy_mode())) {// 直接使用组的地址和端口
				returnInfo = new NodeInfo();
				returnInfo.setServer_ip(groupBean.getGroup_ip());
				returnInfo.setHttp_port(groupBean.getHttp_port());
				returnInfo.setSocket_port(groupBean.getSocket_port());
			} else {// 从组内取节点
				returnInfo = DMInGroupUtil.getNodeInfoByGroupID(groupBean.getGroup_id());
			}
		}
		return returnInfo;
	}

	/**
	 * 单个批次传输
	 * 
	 * @param migrateBean
	 * @param modelType 0:不发送文件，1、2:发送文件
	 * @param groupBean
	 * @return boolean 传输的返回值
	 * @throws Exception 
	 * @throws SunECMException 
	 */
	public boolean migrate(MigrateBatchBean migrateBean, String modelType, GroupBean groupBean) throws SunECMException,Exception {
		try {
			// This id goes into both the START and END messages.
			String id = migrateBean.getIndex_Object().getContentID();
			
			//判断是否版本化
			boolean versionContorl = ModelUtil.isVersionControl(migrateBean.getModelCode());
			
			// Only versioned models past version 1 are checked. For example, version "3" with a
			// recorded failed version returns false before any connection opens. A non-numeric
			// version makes parseInt throw NumberFormatException, which propagates.
			if(versionContorl){
				String verStr = migrateBean.getIndex_Object().getVersion();
				int version = Integer.parseInt(verStr);
				if(version > 1) {
					//验证版本化的版本是否有失败版本
					String errorVersion = migrateDao.getMigrateErrorVersion(migrateBean);
					if(EcmUtil.isNotBlank(errorVersion)){
						log.warn("批次：["+id+"] 存在迁移失败的版本["+errorVersion+"]，因此不能迁移");
						return false;
					}
				}
			}
			
			// The node is resolved by group id once and reused for every connection in this call.
			NodeInfo nodeInfo = GroupServerUtil.getGroupNodeServerById(groupBean.getGroup_id());
			TransConn conn = getTransTypeImpl(nodeInfo, HttpConnType.MSG);
			
			// START carries the whole batch through migrateBean.toString(). Replies are split on
			// "<<::>>", and the first segment must be "0001".
			String msg = "0002<<::>>OPTION=MIGRATE,START=START,CONTENTID=" + id + ",XML=" + migrateBean.toString();
			conn.sendMsg(msg);
			log.debug(msg);
			String rMsg1 = conn.receiveMsg();
			
			// An empty START reply is not treated as a failure; the method goes on to send files
			// and END.
			if (!"".equals(rMsg1)) {
				if (!"0001".equals(rMsg1.split("<<::>>")[0])) {
					log.error("--MigrateApi-->MigrateApi-->迁移批次服务端发生错误, migrate content server error, the content id is" + rMsg1+ ";migrateBean is" + migrateBean.toString());
					throw new SunECMException(SunECMExceptionStatus.MIGRATE_SERVER_ERROR,	"--MigrateApi-->MigrateApi-->迁移批次服务端发生错误, migrate content server error, the content id is" + rMsg1+ ";migrateBean is" + migrateBean.toString());
				}
			}
			// 是否需要发送文件
			if (!"0".equals(modelType)) {
				if ("1".equals(modelType) || "2".equals(modelType)) {
					if ("http".equals(agreement)) {
						// 重新获取http连接
						conn = getTransTypeImpl(nodeInfo, HttpConnType.FILE);
					}
					String modelName = migrateBean.getModelCode();
					// 获取文件列表
					List<BatchFileBean> tempList = migrateBean.getDocument_Objects();
					if (tempList != null) {
						// root caches the store path of the volume of the first sendable file and
						// is reset after each document object. Every file in one document object
						// is therefore built on that volume's path.
						String root = "";
						String filePath = "";
						String contentID = migrateBean.getIndex_Object().getContentID();
						// Falls back to the first file of the first document object when the index
						// carries no content ID. This value is sent with each file, but START and
						// END still use id.
						if (contentID == null) {
							contentID = tempList.get(0).getFiles().get(0).getContentID();
						}
						// 文件传输
						for(BatchFileBean fileBean : tempList) {
							List<FileBean> files = fileBean.getFiles();
							if (files != null) {
								for (FileBean bean : files) {
									String optionType = bean.getOptionType();// 针对只发送修改过的文件
									// Files with optionType "3" are never resent; "4" files are
									// skipped only for versioned models.
									if (optionType.equals("3")) {
										continue;
									} else if (optionType.equals("4")) {
										if (versionContorl) {
											continue;
										}
									}
									// 跳过没有文件路径的文件
									if (bean.getFilePath() == null || "".equals(bean.getFilePath()) || "null".equals(bean.getFilePath())) {
										continue;
									}
									if ("".equals(root)) {
										StoreObjectBean storeBean = LazySingleton.getInstance().storeObject.getStoreObjectBeanByVId(bean.getVolume_id());
										root = storeBean.getRoot_path() + storeBean.getSave_path();
									}
									// The path is root path plus save path plus the file's own
									// path plus save name, concatenated with no separators added.
									filePath = root + bean.getFilePath() + bean.getSaveName();
									msg = "0007<<::>>MODEL_NAME=" + modelName + ",FILE_NO=" + bean.getFileNO() + ",SAVE_NAME="
											+ bean.getSaveName() + ",FILE_FORMAT=" + bean.getFileFormat() + ",VERSION="
											+ bean.getVersion() + ",";
									// A failed send closes the socket first and throws
									// FILE_NOT_FOUND, so the END message is never sent.
									if (!conn.sendFileData(filePath, contentID, msg)) {
										removeSocketConn();
										log.error("migrate-->send file fail ,contentID:" + contentID + ", file path:"
												+ filePath);
										throw new SunECMException(SunECMExceptionStatus.FILE_NOT_FOUND, "批次"+ contentID + "---------------->文件不存在");
									} else {
										if ("http".equals(agreement)) {
											rMsg1 = conn.receiveMsg();
											log.debug("--MigrateApi-->migrate-->返回的消息：" + rMsg1);
											if (!"".equals(rMsg1)) {
												// A rejected file throws 754 and stops the migration
												// before it is recorded. The sent-file count grows
												// only on "0001", while the socket path counts every
												// send that succeeds.
												if (!"0001".equals(rMsg1.split("<<::>>")[0])) {
													log.error("--migrate-->MigrateApi-->send file fail ,contentID："+ contentID + ", file path："+ filePath);
													throw new SunECMException(SunECMExceptionStatus.MIGRATE_SERVER_ERROR, "--migrate-->MigrateApi-->send file fail ,contentID："+ contentID + ", file path："+ filePath + ", " + rMsg1);
												} else {
													Report.addSendFileSumMap(modelName, 1L);
												}
											} else {
												// An empty reply returns false, as for the batch message.
												return false;
											}
										} else {
											// Socket sends read no per-file reply.
											Report.addSendFileSumMap(modelName, 1L);
										}
									}
								}
							}
							root = "";
						}
					}
				}
			}
			// The socket path reuses the same connection for END, while HTTP needs a fresh message
			// connection after using the file endpoint.
			if ("http".equals(agreement)) {
				//重新获取conn
				conn = getTransTypeImpl(nodeInfo, HttpConnType.MSG);
			}
			msg = "0002<<::>>OPTION=MIGRATE,START=END,CONTENTID=" + id;
			conn.sendMsg(msg);
			log.debug("--MigrateApi-->MigrateApi-->内容迁移发送的消息：" + msg);
			String rMsg = conn.receiveMsg();
			log.debug("--MigrateApi-->MigrateApi-->内容迁移返回的消息：" + rMsg);
			// Success is recorded only in the last branch, after START, every file and END have
			// all been accepted; any throw or false return skips updateMigrateSuccess.
			if ("".equals(rMsg)) {
				return false;
			} else if (!"0001".equals(rMsg.split("<<::>>")[0])) {
				log.error("--MigrateApi-->MigrateApi-->迁移批次服务端发生错误, migrate content server error, the content id is" + rMsg+ ";migrateBean is" + migrateBean.toString());
				throw new SunECMException(SunECMExceptionStatus.MIGRATE_SERVER_ERROR,	"--MigrateApi-->MigrateApi-->迁移批次服务端发生错误, migrate content server error, the content id is" + rMsg+ ";migrateBean is" + migrateBean.toString());
			} else {// 表明分发正常
				// 记录迁移成功
				migrateDao.updateMigrateSuccess(migrateBean);
				return true;
			}
		} catch (SunECMException e) {
			// Both catches rethrow the exception unchanged; the finally block still removes the
			// socket connection.
			throw e;
		} catch (Exception e) {
			throw e;
		} finally {
			removeSocketConn();// 删除socket连接
		}
	}

	public static void main(String[] args) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("a", "1");
		// HashMap keys are case-sensitive, so looking up "A" after storing "a" prints null.
		System.out.println(map.get("A"));
		
	}

}
