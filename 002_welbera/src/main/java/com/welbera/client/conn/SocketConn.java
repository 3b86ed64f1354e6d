/*
 * SocketConn runs a line-based text exchange and a raw byte stream over one socket. The
 * constructor applies buffer sizes and a read timeout from ClientConfiguration, then builds a
 * UTF-8 reader, a writer in a configurable charset and a DataOutputStream, all on the same socket.
 * Each sendFileData overload sends a header line, reads a reply that must start with 0001, and may
 * take a rate limit from it. It then streams the file bytes, flushes, and requires 0001 as the
 * second field of the final reply. close sends "0009", reads one reply and then calls destroy.
 */
package com.welbera.client.conn;

import com.welbera.client.common.ClientConfiguration;
import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * 实现传输连接，该类表现为socket数据传输连接
 */
public class SocketConn implements TransConn, Closeable {
	private Logger log = Logger.getLogger(SocketConn.class);
	private Socket socket = null;
	private BufferedReader in = null;
	private PrintWriter out = null;
	private String socketAddrress;
	/**
	 * Raw file bytes go here, on the same socket output as out; the header always arrives first
	 * because sendMsg flushes out before any raw write.
	 */
	private DataOutputStream outStream ;


	public SocketConn(Socket socket) throws IOException {

		this.socket = socket;

		try {
			socketAddrress=socket.getRemoteSocketAddress().toString();
			socket.setSendBufferSize(ClientConfiguration.getInt(
					"client.socket.sendbuffersize", 65536));
			socket.setReceiveBufferSize(ClientConfiguration.getInt(
					"client.socket.receivebuffersize", 65536));
			// The configured value is in seconds and is multiplied by 1000 for milliseconds; the
			// default 0 means reads block without a time limit.
			socket.setSoTimeout(ClientConfiguration.getInt(
					"client.socket.timeout", 0) * 1000);
			in = new BufferedReader(new InputStreamReader(
					socket.getInputStream(), "UTF-8"));
			// Autoflush is off, so sendMsg must flush. Only this writer's charset is configurable;
			// the reader always decodes UTF-8.
			out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
					socket.getOutputStream(),
					ClientConfiguration.get("client.socket.charset", "UTF-8"))),
					false);
			outStream = new DataOutputStream(socket.getOutputStream());

		} catch (IOException e) {
			log.error("--SocketConn-->SocketConn-->IOException-->"
					+ e.toString());
			// The new exception carries only the original's text, not its cause.
			throw new IOException(e.toString());
		}
	}

	// 发送消息
	public void sendMsg(String msg) {
		out.println(msg);
		out.flush();
	}

	public String receiveMsg() throws IOException {
		try {
			// Returns null at end of stream, which callers treat as an empty reply.
			return in.readLine();
		} catch (IOException e) {
			log.error("-->SocketConn-->receiveMsg-->IOException-->"
					+ e.toString());
			// This exact abort message becomes a canned failure reply in the server's reply format
			// instead of an exception, so callers parse it like any other response.
			if ("Software caused connection abort: recv failed".equals(e
					.getMessage())) {
				return "#######上传批次返回的信息[FAIL<<::>>741]#######";
			}
			throw new IOException(e.toString());
		}
	}

	public boolean sendFileData(String filePath, String contentID,
			String transType, InputStream is) throws SunECMException,
			IOException {

		int i = filePath.lastIndexOf('.');

		String format = "";

		// format is the text after the last dot: "a/b.pdf" gives "pdf", and a name with no dot
		// gives "".
		if (i > -1 && i < filePath.length()) {
			format = filePath.substring(i + 1, filePath.length());
		}
		int transBufferSize = ClientConfiguration.getInt(
				"client.socket.buffersize", 65536);

		int maxbps = 0;
		File tempFile = null;

		int status = SunECMExceptionStatus.SERVER_EXCEPTION;
		try {
			try {
				// Whatever available() reports here is used both as FILESIZE in the header and as
				// the total byte count for the chunk loop.
				long fileSize = is.available();
				// Here FILENAME and FILEPATH both carry the full filePath.
				String str = transType + "FILENAME=" + filePath + ",FILESIZE="
						+ Long.toString(fileSize) + ",BUFFERSIZE="
						+ transBufferSize + ",FILEPATH=" + filePath
						+ ",CONTENTID = " + contentID + ",FORMAT=" + format;
				log.debug("客户端发送文件报文 , socket client send file msg=" + str);

				sendMsg(str);
				String result = receiveMsg();
				if (result == null || result.equals("")) {
					log.error("客户端文件发送前接收返回的报文,return msg 为空 [" + result + "]");
					throw new SunECMException(status, "客户端文件发送前接收返回的报文为空");
				}
				log.debug("客户端文件发送前接收返回的报文,return msg = " + result);

				// Reply fields are separated by <<::>>. The first field must be 0001 for the
				// upload to go on; any other numeric value becomes the status of the thrown
				// exception.
				String[] content = result.split("<<::>>");

				if (!"0001".equals(content[0])) {
					if (content[0].matches("\\d+"))
						status = Integer.parseInt(content[0]);
					String errorMsg;
					if (content.length > 1)
						errorMsg = content[1];
					else
						errorMsg = " server no msg";

					log.error("---SunDM-->SocketClientTransImpl-->sendFile-->服务端异常--"
							+ errorMsg);

					throw new SunECMException(status,
							"---SunDM-->SocketClientTransImpl-->sendFile-->服务端异常--"
									+ errorMsg);
				}
				// A two-field reply carries a rate limit: "0001<<::>>512" sets maxbps to 512 and
				// takes the throttled path, while "0001" alone keeps 0 and takes the chunk path.
				if (content.length == 2)
					maxbps = Integer.valueOf(content[1]);

				boolean transFlag = true;
				int off = 0;

				// Copies 1024-byte reads through FlowController until read returns 0 or less.
				if (maxbps > 0) {
					FlowController fin = new FlowController(is, maxbps);
					log.debug("当前速率" + fin.check() / 1000 + "kbps,文件大小"
							+ fin.available() / 1024 + "kb");
					long start = System.currentTimeMillis();
					byte[] buffer = new byte[1024];
					int realLength = 0;
					while ((realLength = fin.read(buffer)) > 0) {
						outStream.write(buffer, 0, realLength);
					}

					fin.close();
					long end = System.currentTimeMillis();

					log.debug(Thread.currentThread().getName() + "读取文件" + filePath
							+ "耗时" + (end - start) / 1000 + "秒");
				}

				// Chunk trace with a buffer of 65536 and 150000 bytes: 65536, 65536, then 18928 is
				// below the buffer, so it is sent as the last chunk. With exactly 131072 bytes,
				// the third pass sends a zero-length chunk and stops.
				if (maxbps == 0) {
					while (transFlag) {
						int bufSize = transBufferSize;
						if (fileSize < transBufferSize) // smaller than the default
														// buffer size
						{
							// fileSize is below an int buffer size here, so the conversion cannot
							// overflow.
							bufSize = Integer.parseInt(Long.toString(fileSize));
							transFlag = false;
						}

						byte[] buf = new byte[bufSize];
						// read may return fewer bytes than asked, so the chunk is read in full
						new DataInputStream(is).readFully(buf);
						outStream.write(buf);

						// A full buffer is subtracted even on the last pass, but the loop has
						// already been told to end.
						fileSize = fileSize - transBufferSize;

						off = off + transBufferSize;
					}
				}

				// Flushing before the read ensures the server has every byte before the client
				// waits for its verdict.
				outStream.flush();
				String afterXml = receiveMsg();

				log.debug("客户端文件发送后完成返回的报文,return msg = " + afterXml);
				// String.valueOf turns a null reply into "null", which yields one field and so
				// fails the check. Success is read from the second field, unlike the first reply.
				String results[] = String.valueOf(afterXml).split("<<::>>");
				if (results.length < 2 || !"0001".equals(results[1])) {
					log.warn(afterXml);
					throw new SunECMException(afterXml);

				}
			} catch (SunECMException e) {
				log.error("-->SocketConn-->sendFileData-->SunECMException-->"
						+ e.toString());

				// status changes from SERVER_EXCEPTION only when the first reply started with
				// digits, so a failed final reply is rethrown with the default status.
				throw new SunECMException(status, e.toString());
			} finally {
				// The caller's stream is closed whatever the outcome.
				if (is != null)
					is.close();
				if (tempFile != null)
					tempFile.delete();
			}

			return true;
		} catch (IOException e) {
			log.error("-->sendFileData-->sendFileData-->IOException-->"
					+ e.toString());
			throw new IOException(e.toString());
		}

	}

	// end sendFileData

	public boolean sendFileData(String filePath, String contentID,
			String transType) throws SunECMException, IOException {

		int i = filePath.lastIndexOf('.');

		String format = "";

		if (i > -1 && i < filePath.length()) {
			format = filePath.substring(i + 1, filePath.length());
		}
		int transBufferSize = ClientConfiguration.getInt(
				"client.socket.buffersize", 65536);

		int maxbps = 0;
		File tempFile = null;

		FileInputStream fileInputStream = null;

		int status = SunECMExceptionStatus.SERVER_EXCEPTION;
		try {
			try {

				// Unlike the stream overload, a missing file returns false before anything is
				// sent, and FILESIZE comes from file.length(). FILENAME carries only the file's
				// name.
				File file = new File(filePath);
				if (!file.exists()) {
					log.error("文件不存在,文件路径：" + file.getPath());
					return false;
				}
				long fileSize = file.length();
				String str = transType + "FILENAME=" + file.getName() + ",FILESIZE="
						+ Long.toString(fileSize) + ",BUFFERSIZE="
						+ transBufferSize + ",FILEPATH=" + filePath
						+ ",CONTENTID = " + contentID + ",FORMAT=" + format;
				log.debug("客户端发送文件报文 , socket client send file msg=" + str);

				sendMsg(str);
				String result = receiveMsg();
				if (result == null || result.equals("")) {
					log.error("客户端文件发送前接收返回的报文,return msg 为空 [" + result + "]");
					throw new SunECMException(status, "客户端文件发送前接收返回的报文为空");
				}
				log.debug("客户端文件发送前接收返回的报文,return msg = " + result);

				String[] content = result.split("<<::>>");

				if (!"0001".equals(content[0])) {
					if (content[0].matches("\\d+"))
						status = Integer.parseInt(content[0]);
					String errorMsg;
					if (content.length > 1)
						errorMsg = content[1];
					else
						errorMsg = " server no msg";

					log.error("---SunDM-->SocketClientTransImpl-->sendFile-->服务端异常--"
							+ errorMsg);

					throw new SunECMException(status,
							"---SunDM-->SocketClientTransImpl-->sendFile-->服务端异常--"
									+ errorMsg);
				}
				if (content.length == 2)
					maxbps = Integer.valueOf(content[1]);
				// The file is opened only after the server has accepted the header.
				fileInputStream = new FileInputStream(file);
				boolean transFlag = true;
				int off = 0;

				if (maxbps > 0) {
					FlowController fin = new FlowController(fileInputStream, maxbps);
					log.debug("当前速率" + fin.check() / 1000 + "kbps,文件大小"
							+ fin.available() / 1024 + "kb");
					long start = System.currentTimeMillis();
					byte[] buffer = new byte[1024];
					int realLength = 0;
					while ((realLength = fin.read(buffer)) > 0) {
						outStream.write(buffer, 0, realLength);
					}

					fin.close();
					long end = System.currentTimeMillis();

					log.debug(Thread.currentThread().getName() + "读取文件" + file
							+ "耗时" + (end - start) / 1000 + "秒");
				}

				if (maxbps == 0) {
					while (transFlag) {
						int bufSize = transBufferSize;
						if (fileSize < transBufferSize) // smaller than the default
														// buffer size
						{
							bufSize = Integer.parseInt(Long.toString(fileSize));
							transFlag = false;
						}

						byte[] buf = new byte[bufSize];
						new DataInputStream(fileInputStream).readFully(buf);
						outStream.write(buf);

						fileSize = fileSize - transBufferSize;

						off = off + transBufferSize;
					}
				}
				outStream.flush();
				String afterXml = receiveMsg();

				log.debug("客户端文件发送后完成返回的报文,return msg = " + afterXml);
				String results[] = String.valueOf(afterXml).split("<<::>>");
				if (results.length < 2 || !"0001".equals(results[1])) {
					log.warn(afterXml);
					throw new SunECMException(afterXml);

				}
			} catch (SunECMException e) {
				log.error("-->SocketConn-->sendFileData-->SunECMException-->"
						+ e.toString());

				throw new SunECMException(status, e.toString());
			} finally {
				// The file stream is closed whatever the outcome, including when the server
				// rejects the header.
				if (fileInputStream != null)
					fileInputStream.close();
				if (tempFile != null)
					tempFile.delete();
			}

			return true;
		} catch (IOException e) {
			log.error("-->sendFileData-->sendFileData-->IOException-->"
					+ e.toString());
			throw new IOException(e.toString());
		}

	}

	// end sendFileData
 
	public void destroy() {
		// Each close step catches its own IOException, so the socket is still closed when closing
		// the reader or a writer fails.
		log.info("关闭SOCKET连接"+socketAddrress);
		
		try {
			in.close();

		} catch (IOException ee) {
			log.error("关闭连接出错", ee);

		}
		if(outStream!=null){
			try {
				outStream.flush();
				outStream.close();
				// out is closed only when outStream exists.
				if (out!=null) {
					out.close();
				}
			} catch (IOException e) {
				log.error("", e);
			}
			
		}

		try {
			socket.close();
		} catch (IOException ee) {
		     log.warn("close socket get excption："+socketAddrress, ee);	
		}
		log.info("关闭SOCKET连接over"+socketAddrress);
	}

	public boolean isClosed() {
		// Reflects only a close made on this side, not a peer disconnect.
		return socket.isClosed();
	}
	
	public OutputStream getOutputStream() throws IOException{
		// Writes through this stream skip out's buffer, so anything pending in out must be flushed
		// first to keep the order.
		return socket.getOutputStream();
	}

	public String getSocketAddrress() {
		return socketAddrress;
	}

	public void close() {
		try {
			// The goodbye exchange is best effort: any failure is swallowed, and destroy runs
			// regardless.
			sendMsg("0009");
			receiveMsg();
		} catch (Exception e) {
		}finally{
			destroy();
		}
	}
}
