/*
 * Stand-in for the ECM content server, used by the parts' tests. Not part of the product.
 */
package com.welbera.stub.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in's state: batches by content ID (index, custom attributes, files on disk under the
 * data folder, version, annotations, check-out lock), pending uploads/updates/migrations, tokens.
 * Callers synchronize on the store.
 */
public class StubStore {

	/** One stored file of a batch. */
	public static class StoredFile {
		public String fileNo;
		public String part;
		/** the client's path as sent (FILE_NAME of the bean, FILEPATH of the file header) */
		public String clientPath;
		/** the file's own name (FILENAME of the header) */
		public String baseName;
		public String format;
		public long size;
		public String md5;
		public File data;
		public String saveName;
		public String version;
		public String uploadTime;
		public Map<String, String> otherAtt = new LinkedHashMap<String, String>();
		/** annotation ID -> its attributes (ANNOTATION_ID, ANNOTATION_CONTENT, ...) */
		public Map<String, Map<String, String>> annos = new LinkedHashMap<String, Map<String, String>>();
	}

	/** A file the client announced and is expected to send (upload or update). */
	public static class Slot {
		public String part;
		public String clientPath;
		public String md5;
		public String format;
		public Map<String, String> otherAtt = new LinkedHashMap<String, String>();
		/** for a replacement: the stored file number it replaces */
		public String replaces;
		/** the received file, null until it arrives */
		public StoredFile received;
	}

	/** One change of an update: keep, replace, add, delete or modify a file. */
	public static class Change {
		public String kind;
		public String part;
		public String fileNo;
		public Slot slot;
		public Map<String, String> otherAtt;
	}

	/** An upload, update or migration between its start and its end. */
	public static class Pending {
		/** UPLOAD, UPDATE or MIGRATE */
		public String kind;
		public String user;
		public List<Slot> slots = new ArrayList<Slot>();
		public List<Change> changes = new ArrayList<Change>();
		/** parts named by an update, in order */
		public List<String> parts = new ArrayList<String>();
		/** migration: the batch XML (part 2 sends it at START) */
		public String xml;
		/** migration: files received by file number */
		public Map<String, StoredFile> migrated = new LinkedHashMap<String, StoredFile>();
		public Map<String, String> custom;
		public String amount;
		/** the client reads a two-field reply after a socket file ("0001<<::>>0001", parts 2 and 3) */
		public boolean twoFieldFileReply;
	}

	/** One batch. */
	public static class Batch {
		public String contentId;
		public String model;
		public String user;
		public String amount;
		public int version;
		public boolean committed;
		public String uploadTime;
		public Map<String, String> custom = new LinkedHashMap<String, String>();
		/** part name -> its version */
		public Map<String, String> partVersions = new LinkedHashMap<String, String>();
		public List<StoredFile> files = new ArrayList<StoredFile>();
		public String lockToken;
		public String lockUser;
		public Pending pending;
		public int fileSeq;

		public StoredFile file(String fileNo) {
			for (StoredFile f : files) {
				if (f.fileNo.equals(fileNo)) {
					return f;
				}
			}
			return null;
		}

		public String nextFileNo() {
			return String.valueOf(++fileSeq);
		}
	}

	/** An issued token. */
	public static class Token {
		public String token;
		public String user;
		public String operation;
		public String appId;
		public String organNo;
		public String legalNo;
	}

	public final Map<String, Batch> batches = new LinkedHashMap<String, Batch>();
	public final Map<String, Token> tokens = new LinkedHashMap<String, Token>();

	private final File dataDir;
	private final AtomicLong seq = new AtomicLong();
	private final SecureRandom random = new SecureRandom();

	public StubStore(File dataDir) {
		this.dataDir = dataDir;
		dataDir.mkdirs();
	}

	public File getDataDir() {
		return dataDir;
	}

	public String newContentId() {
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		return day + "_" + seq.incrementAndGet() + "_" + randomHex(4);
	}

	public String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x));
		}
		return sb.toString();
	}

	public static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * Copies exactly size bytes from in (all of it when size is negative) to a new file of the batch,
	 * with its MD5.
	 */
	public StoredFile receive(String contentId, String baseName, InputStream in, long size) throws IOException {
		File dir = new File(dataDir, safe(contentId));
		dir.mkdirs();
		String saveName = randomHex(8) + "_" + safe(baseName == null ? "file" : new File(baseName).getName());
		File target = new File(dir, saveName);
		MessageDigest md = md5();
		OutputStream out = new FileOutputStream(target);
		long got = 0;
		try {
			byte[] buf = new byte[65536];
			while (size < 0 || got < size) {
				int n = in.read(buf, 0, size < 0 ? buf.length : (int) Math.min(buf.length, size - got));
				if (n < 0) {
					if (size < 0) {
						break;
					}
					throw new IOException("the stream ended " + (size - got) + " bytes before the announced size " + size);
				}
				out.write(buf, 0, n);
				md.update(buf, 0, n);
				got += n;
			}
		} finally {
			out.close();
			if (size >= 0 && got < size) {
				target.delete();
			}
		}
		StoredFile f = new StoredFile();
		f.data = target;
		f.saveName = saveName;
		f.size = got;
		f.md5 = hex(md.digest());
		f.baseName = baseName;
		f.uploadTime = now();
		return f;
	}

	public void deleteData(StoredFile f) {
		if (f != null && f.data != null) {
			f.data.delete();
		}
	}

	public void deleteBatchFolder(String contentId) {
		File dir = new File(dataDir, safe(contentId));
		File[] list = dir.listFiles();
		if (list != null) {
			for (File f : list) {
				f.delete();
			}
		}
		dir.delete();
	}

	private static String safe(String s) {
		return s.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	private static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}
}
