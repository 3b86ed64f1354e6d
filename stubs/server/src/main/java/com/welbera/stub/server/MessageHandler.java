/*
 * Stand-in for the ECM content server, used by the parts' tests. Not part of the product.
 */
package com.welbera.stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.dom4j.Attribute;
import org.dom4j.DocumentException;
import org.dom4j.Element;

import com.welbera.stub.server.StubSettings.Group;
import com.welbera.stub.server.StubSettings.Model;
import com.welbera.stub.server.StubSettings.Node;
import com.welbera.stub.server.StubSettings.User;
import com.welbera.stub.server.StubStore.Batch;
import com.welbera.stub.server.StubStore.Change;
import com.welbera.stub.server.StubStore.Pending;
import com.welbera.stub.server.StubStore.Slot;
import com.welbera.stub.server.StubStore.StoredFile;
import com.welbera.stub.server.StubStore.Token;

/**
 * Does the server's work for one message (the text after the "0002&lt;&lt;::&gt;&gt;" prefix) or one
 * received file, whatever the transport. Replies are one line ("&lt;&lt;::&gt;&gt;" written as |):
 * <ul>
 * <li>errors: 0002|FAIL|reason (CHECKOUT and CHECKIN: 0001|FAIL|reason); socket file header
 * refused: 708|reason</li>
 * <li>LOGIN, LOGOUT: 0001|SUCCESS</li>
 * <li>UPLOAD START: 0001|contentID; UPLOAD END, UPDATE START, UPDATE END: 0001|SUCCESS|contentID</li>
 * <li>BREAK_POINT: 0001|&lt;list&gt;&lt;FileBean FILE_NO FILE_NAME OLD_FILE_NAME origName FILE_SIZE MD5_STR FILE_FORMAT/&gt;...&lt;/list&gt;</li>
 * <li>CHECKOUT: 0001|SUCCESS|checkToken; CHECKIN: 0001|SUCCESS; DEL: 0001|SUCCESS</li>
 * <li>QUERY, ANNOTATION: 0001|&lt;BatchBean&gt;...; HEIGHT_QUERY: 0001|&lt;list&gt;&lt;BatchBean&gt;...&lt;/list&gt;</li>
 * <li>A_OR_U_ANNOTATION: 0001|SUCCESS|count</li>
 * <li>PERMISSION: 0001|&lt;list&gt;&lt;modelPermissionBean/&gt;..; ALLMODELMSG: 0001|&lt;list&gt;&lt;AllModelMsgBean/&gt;..;
 * METATEMPLATE: 0001|&lt;list&gt;&lt;ModelTemplateBean&gt;..; GET_NODE, INQUIREDM,
 * QUERY_NODEINFO_BY_GROUPID_AND_INSNO: 0001|&lt;list&gt;&lt;NodeInfo/&gt;..</li>
 * <li>IMMEDIATEMIGRATE: 0001|SUCCESS|contentID; MIGRATE START: 0001|SUCCESS; MIGRATE END / XML: 0001|SUCCESS|contentID</li>
 * <li>CREATETOKEN: 0001|token; GETAPPINFO: 0001|APPID=..,USERNAME=..,ORGAN_NO=..,LEGALNO=..;
 * GETLEGANPERM: 0001|permissions</li>
 * </ul>
 */
public class MessageHandler {

	public static final String SEP = "<<::>>";
	public static final String OK = "0001";

	/** Permission flag positions (as ModelPermissionBean.permission_Name). */
	private static final int P_UPLOAD = 0, P_DELETE = 1, P_UPDATE = 2, P_SEARCH = 3, P_ANNO = 5;
	private static final String[] P_NAMES = { "UPLOAD", "DELETE", "UPDATE", "SEARCH", "NULL", "ANNO_OPERATION" };

	private static final Pattern KEY = Pattern.compile("^\\s*[A-Z][A-Z0-9_]*\\s*=.*", Pattern.DOTALL);

	private final StubSettings settings;
	private final StubStore store;
	private final StubServer server;

	/** An error that becomes the reply. */
	static class Fail extends Exception {
		private static final long serialVersionUID = 1L;
		final String reply;

		Fail(String reason) {
			this(reason, false);
		}

		Fail(String reason, boolean firstFieldOk) {
			super(reason);
			this.reply = (firstFieldOk ? OK : "0002") + SEP + "FAIL" + SEP + clean(reason);
		}
	}

	public MessageHandler(StubSettings settings, StubStore store, StubServer server) {
		this.settings = settings;
		this.store = store;
		this.server = server;
	}

	// ------------------------------------------------------------------ message parsing

	static String clean(String s) {
		return s == null ? "" : s.replace("\r", " ").replace("\n", " ").replace(SEP, " ");
	}

	/** Strips the transport prefix "0002<<::>>" (HTTP and webservice send it without, MigrateApi with it). */
	static String stripPrefix(String msg) {
		String m = msg;
		while (m.startsWith("\uFEFF")) {
			m = m.substring(1);
		}
		if (m.startsWith("0002" + SEP)) {
			return m.substring(4 + SEP.length());
		}
		return m;
	}

	/**
	 * Splits a message into its fields. The XML field runs from ",XML=" to the last ",DMSNAME=" (or
	 * to the end); other fields are split at commas, a piece that does not start with a key being
	 * part of the previous value (a password or path may hold commas).
	 */
	static Map<String, String> fields(String msg) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		String head = msg;
		String tail = "";
		int xi = msg.startsWith("XML=") ? 0 : msg.indexOf(",XML=");
		if (xi >= 0) {
			head = msg.substring(0, xi);
			String rest = msg.substring(xi + (xi == 0 ? 4 : 5));
			int di = rest.lastIndexOf(",DMSNAME=");
			if (di >= 0) {
				m.put("XML", rest.substring(0, di));
				tail = rest.substring(di + 1);
			} else {
				m.put("XML", rest);
			}
		}
		split(head, m);
		split(tail, m);
		return m;
	}

	private static void split(String s, Map<String, String> m) {
		if (s.length() == 0) {
			return;
		}
		String last = null;
		for (String piece : s.split(",", -1)) {
			if (KEY.matcher(piece).matches()) {
				int eq = piece.indexOf('=');
				last = piece.substring(0, eq).trim();
				m.put(last, piece.substring(eq + 1));
			} else if (last != null) {
				m.put(last, m.get(last) + "," + piece);
			}
		}
	}

	/** The protocol's password encoding reversed: Base64, then each char -2. */
	public static String decodePassword(String enc) {
		if (enc == null) {
			return null;
		}
		try {
			String s = new String(Base64.getMimeDecoder().decode(enc.trim()), StandardCharsets.UTF_8);
			char[] a = s.toCharArray();
			for (int i = 0; i < a.length; i++) {
				a[i] = (char) (a[i] - 2);
			}
			return new String(a);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** The protocol's password encoding: each char +2, then Base64. */
	public static String encodePassword(String plain) {
		char[] a = plain.toCharArray();
		for (int i = 0; i < a.length; i++) {
			a[i] = (char) (a[i] + 2);
		}
		return Base64.getEncoder().encodeToString(new String(a).getBytes(StandardCharsets.UTF_8));
	}

	private static boolean blank(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s.trim());
	}

	private static String req(Map<String, String> f, String key) throws Fail {
		String v = f.get(key);
		if (blank(v)) {
			throw new Fail("field " + key + " is missing");
		}
		return v.trim();
	}

	private Element xml(Map<String, String> f) throws Fail {
		String text = f.get("XML");
		if (blank(text)) {
			throw new Fail("field XML is missing");
		}
		try {
			return Xml.parse(text);
		} catch (DocumentException e) {
			throw new Fail("XML cannot be read: " + e.getMessage());
		}
	}

	Xml.Out out() {
		return new Xml.Out();
	}

	// ------------------------------------------------------------------ checks

	private User auth(String userName, String encodedPassword) throws Fail {
		User u = user(userName);
		String plain = decodePassword(encodedPassword);
		if (plain == null || !plain.equals(u.password)) {
			throw new Fail("wrong password for user " + userName);
		}
		return u;
	}

	private User user(String userName) throws Fail {
		if (blank(userName)) {
			throw new Fail("no user name");
		}
		User u = settings.users.get(userName.trim());
		if (u == null) {
			throw new Fail("unknown user " + userName);
		}
		return u;
	}

	private Model model(String code) throws Fail {
		if (blank(code)) {
			throw new Fail("no model code");
		}
		Model m = settings.models.get(code.trim());
		if (m == null) {
			throw new Fail("unknown model " + code);
		}
		return m;
	}

	private void permit(User u, String model, int flag) throws Fail {
		if (!u.mayUse(model)) {
			throw new Fail("user " + u.name + " may not use model " + model);
		}
		if (u.permission.length() <= flag || u.permission.charAt(flag) != '1') {
			throw new Fail("user " + u.name + " lacks the " + P_NAMES[flag] + " permission on model " + model);
		}
	}

	/** A bean's user: USERNAME of the message, else the XML's USER / USER_NAME. */
	private static String userOf(Map<String, String> f, Element root) {
		String u = f.get("USERNAME");
		if (blank(u)) {
			u = Xml.attr(root, "USER_NAME");
		}
		if (blank(u)) {
			u = Xml.attr(root, "USER");
		}
		return u;
	}

	/** A token or token check value carried by the bean must be valid for the user. */
	private void checkTokens(User u, Element root) throws Fail {
		String token = Xml.attr(root, "TOKEN_CODE");
		if (!blank(token)) {
			Token t = store.tokens.get(token.trim());
			if (t == null || !u.name.equals(t.user)) {
				throw new Fail("invalid token " + token + " for user " + u.name);
			}
		}
		String tcv = Xml.attr(root, "TOKEN_CHECK_VALUE");
		if (!blank(tcv) && !tcv.equals(u.tokenCheckValue)) {
			throw new Fail("wrong token check value for user " + u.name);
		}
	}

	/** The user of a bean operation, authenticated, with tokens checked. */
	private User beanUser(Map<String, String> f, Element root) throws Fail {
		User u = auth(userOf(f, root), f.get("PASSWORD"));
		checkTokens(u, root);
		return u;
	}

	private static String contentIdOf(Element root) {
		return Xml.attr(Xml.child(root, "index_Object"), "CONTENT_ID");
	}

	private Batch committedBatch(Element root) throws Fail {
		String id = contentIdOf(root);
		if (blank(id)) {
			throw new Fail("the XML names no content ID");
		}
		Batch b = store.batches.get(id.trim());
		if (b == null || !b.committed) {
			throw new Fail("unknown batch " + id);
		}
		String model = Xml.attr(root, "MODEL_CODE");
		if (!blank(model) && !model.equals(b.model)) {
			throw new Fail("batch " + id + " is not of model " + model);
		}
		return b;
	}

	// ------------------------------------------------------------------ dispatch

	/** Handles one message; never throws. */
	public String handle(String rawMsg) {
		String msg = stripPrefix(rawMsg == null ? "" : rawMsg.trim());
		Map<String, String> f = fields(msg);
		String option = f.get("OPTION");
		try {
			if (blank(option)) {
				throw new Fail("no OPTION in the message");
			}
			synchronized (store) {
				return dispatch(option.trim(), f);
			}
		} catch (Fail e) {
			return e.reply;
		} catch (RuntimeException e) {
			return new Fail("server error: " + e).reply;
		} catch (IOException e) {
			return new Fail("server I/O error: " + e.getMessage()).reply;
		}
	}

	private String dispatch(String option, Map<String, String> f) throws Fail, IOException {
		if ("LOGIN".equals(option)) {
			auth(f.get("USERNAME"), f.get("PASSWORD"));
			return OK + SEP + "SUCCESS";
		} else if ("LOGOUT".equals(option)) {
			user(f.get("USERNAME"));
			return OK + SEP + "SUCCESS";
		} else if ("UPLOAD".equals(option)) {
			return "END".equals(f.get("START")) ? uploadEnd(f) : uploadStart(f);
		} else if ("UPDATE".equals(option)) {
			return "END".equals(f.get("START")) ? updateEnd(f) : updateStart(f);
		} else if ("BREAK_POINT".equals(option)) {
			return breakPoint(f);
		} else if ("QUERY".equals(option)) {
			Element root = xml(f);
			User u = beanUser(f, root);
			Batch b = committedBatch(root);
			permit(u, b.model, P_SEARCH);
			return OK + SEP + batchXml(b, false, null);
		} else if ("DEL".equals(option)) {
			return delete(f);
		} else if ("CHECKOUT".equals(option)) {
			return checkOut(f);
		} else if ("CHECKIN".equals(option)) {
			return checkIn(f);
		} else if ("HEIGHT_QUERY".equals(option)) {
			return heightQuery(f);
		} else if ("A_OR_U_ANNOTATION".equals(option)) {
			return operAnnotation(f);
		} else if ("ANNOTATION".equals(option)) {
			return queryAnnotation(f);
		} else if ("PERMISSION".equals(option)) {
			return permission(f);
		} else if ("GET_NODE".equals(option)) {
			return OK + SEP + nodeList(new ArrayList<Node>(settings.nodes.values()));
		} else if ("ALLMODELMSG".equals(option)) {
			return allModels();
		} else if ("METATEMPLATE".equals(option)) {
			return templates(f);
		} else if ("QUERY_NODEINFO_BY_GROUPID_AND_INSNO".equals(option)) {
			return nodesByModelAndInsNo(f);
		} else if ("INQUIREDM".equals(option)) {
			return inquireDM(f);
		} else if ("IMMEDIATEMIGRATE".equals(option)) {
			return immediateMigrate(f);
		} else if ("MIGRATE".equals(option)) {
			return migrate(f);
		} else if ("CREATETOKEN".equals(option)) {
			return createToken(f);
		} else if ("GETAPPINFO".equals(option)) {
			Token t = store.tokens.get(req(f, "TOKEN"));
			if (t == null || t.appId == null) {
				throw new Fail("unknown token " + f.get("TOKEN"));
			}
			return OK + SEP + "APPID=" + t.appId + ",USERNAME=" + t.user + ",ORGAN_NO=" + nz(t.organNo) + ",LEGALNO="
					+ nz(t.legalNo);
		} else if ("GETLEGANPERM".equals(option)) {
			String no = req(f, "LEGALNO");
			String perms = settings.legals.get(no);
			if (perms == null) {
				throw new Fail("unknown legal number " + no);
			}
			return OK + SEP + perms;
		}
		throw new Fail("unknown OPTION " + option);
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	// ------------------------------------------------------------------ upload

	private List<Slot> slotsOf(Element root) {
		List<Slot> slots = new ArrayList<Slot>();
		for (Element part : Xml.listOf(root, "document_Objects")) {
			String partName = Xml.attr(part, "FILE_PART_NAME");
			for (Element fb : Xml.listOf(part, "files")) {
				String name = Xml.attr(fb, "FILE_NAME");
				if (name == null) {
					continue;
				}
				Slot s = new Slot();
				s.part = partName;
				s.clientPath = name;
				s.md5 = Xml.attr(fb, "MD5_STR");
				s.format = Xml.attr(fb, "FILE_FORMAT");
				s.otherAtt = Xml.readMap(Xml.child(fb, "otherAtt"));
				slots.add(s);
			}
		}
		return slots;
	}

	private String uploadStart(Map<String, String> f) throws Fail {
		Element root = xml(f);
		User u = beanUser(f, root);
		String modelCode = Xml.attr(root, "MODEL_CODE");
		model(modelCode);
		permit(u, modelCode, P_UPLOAD);
		Element index = Xml.child(root, "index_Object");
		String named = Xml.attr(index, "CONTENT_ID");
		boolean breakPoint = "true".equals(Xml.attr(root, "IS_BREAK_POINT"));
		List<Slot> slots = slotsOf(root);
		Batch b = blank(named) ? null : store.batches.get(named.trim());
		if (breakPoint && b != null && !b.committed && b.pending != null && "UPLOAD".equals(b.pending.kind)) {
			if (!b.model.equals(modelCode)) {
				throw new Fail("batch " + b.contentId + " is not of model " + modelCode);
			}
			// resume: files already stored stay with their entries
			List<Slot> old = b.pending.slots;
			for (Slot s : slots) {
				for (Iterator<Slot> it = old.iterator(); it.hasNext();) {
					Slot o = it.next();
					if (o.received != null && eq(o.clientPath, s.clientPath)) {
						s.received = o.received;
						it.remove();
						break;
					}
				}
			}
			for (Slot o : old) {
				store.deleteData(o.received);
			}
			b.pending.slots = slots;
			b.pending.user = u.name;
			b.pending.twoFieldFileReply = twoFields(root);
			b.amount = Xml.attr(index, "AMOUNT");
			b.custom = Xml.readMap(Xml.child(index, "customMap"));
			return OK + SEP + b.contentId;
		}
		b = new Batch();
		b.contentId = store.newContentId();
		b.model = modelCode;
		b.user = u.name;
		b.amount = Xml.attr(index, "AMOUNT");
		b.custom = Xml.readMap(Xml.child(index, "customMap"));
		for (Element part : Xml.listOf(root, "document_Objects")) {
			b.partVersions.put(nz(Xml.attr(part, "FILE_PART_NAME")), "1");
		}
		b.pending = new Pending();
		b.pending.kind = "UPLOAD";
		b.pending.user = u.name;
		b.pending.twoFieldFileReply = twoFields(root);
		b.pending.slots = slots;
		store.batches.put(b.contentId, b);
		return OK + SEP + b.contentId;
	}

	/**
	 * Parts 2 and 3 write their BatchBean with IS_UNITED_ACCESS (a field part 1's client bean
	 * lacks); they read a two-field reply after a socket file.
	 */
	private static boolean twoFields(Element root) {
		return Xml.attr(root, "IS_UNITED_ACCESS") != null;
	}

	/**
	 * The reply after a stored socket file: the setting file.reply, or with "auto" the form the
	 * sending client reads ("0001" for part 1, "0001<<::>>0001" for parts 2 and 3; a migration
	 * started with START=START is part 2's).
	 */
	public String afterFileReply(Map<String, String> h) {
		String form = settings.get("file.reply", "auto");
		if (!"auto".equalsIgnoreCase(form)) {
			return form;
		}
		synchronized (store) {
			Batch b = store.batches.get(nz(h.get("CONTENTID")).trim());
			boolean two = b != null && b.pending != null && b.pending.twoFieldFileReply;
			return two ? OK + SEP + OK : OK;
		}
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	private Batch pendingBatch(String contentId, String kind) throws Fail {
		Batch b = store.batches.get(contentId);
		if (b == null) {
			throw new Fail("unknown batch " + contentId);
		}
		if (b.pending == null || !kind.equals(b.pending.kind)) {
			throw new Fail("batch " + contentId + " has no " + kind + " in progress");
		}
		return b;
	}

	/** END messages: part 1 adds USERNAME and PASSWORD, which must then be right. */
	private void endCredentials(Map<String, String> f, Batch b) throws Fail {
		if (!blank(f.get("USERNAME")) || f.containsKey("PASSWORD")) {
			User u = auth(f.get("USERNAME"), f.get("PASSWORD"));
			if (!u.name.equals(b.pending.user)) {
				throw new Fail("batch " + b.contentId + " was started by another user");
			}
		}
	}

	private static void checkAllReceived(Pending p) throws Fail {
		StringBuilder missing = new StringBuilder();
		for (Slot s : p.slots) {
			if (s.received == null) {
				missing.append(missing.length() == 0 ? "" : ";").append(s.clientPath);
			}
		}
		if (missing.length() > 0) {
			throw new Fail("files not received: " + missing);
		}
	}

	private String uploadEnd(Map<String, String> f) throws Fail {
		String id = req(f, "CONTENTID");
		Batch b = pendingBatch(id, "UPLOAD");
		endCredentials(f, b);
		checkAllReceived(b.pending);
		for (Slot s : b.pending.slots) {
			StoredFile sf = s.received;
			sf.part = s.part;
			sf.clientPath = s.clientPath;
			sf.otherAtt = s.otherAtt;
			sf.version = "1";
			if (!blank(s.format)) {
				sf.format = s.format;
			}
			b.files.add(sf);
		}
		b.version = 1;
		b.committed = true;
		b.uploadTime = StubStore.now();
		b.pending = null;
		return OK + SEP + "SUCCESS" + SEP + b.contentId;
	}

	private String breakPoint(Map<String, String> f) throws Fail {
		String id = req(f, "CONTENTID");
		Batch b = store.batches.get(id);
		if (b == null) {
			throw new Fail("unknown batch " + id);
		}
		String mode = f.get("MODECODE");
		if (!blank(mode) && !mode.equals(b.model)) {
			throw new Fail("batch " + id + " is not of model " + mode);
		}
		if (b.pending == null || b.pending.kind.equals("MIGRATE")) {
			throw new Fail("batch " + id + " has no upload or update in progress");
		}
		Xml.Out o = out();
		o.start("list");
		for (Slot s : b.pending.slots) {
			StoredFile sf = s.received;
			if (sf == null) {
				continue;
			}
			o.start("FileBean").attr("FILE_NO", sf.fileNo).attr("FILE_NAME", s.clientPath).attr("OLD_FILE_NAME", s.clientPath)
					.attr("origName", s.clientPath).attr("FILE_SIZE", String.valueOf(sf.size)).attr("MD5_STR", sf.md5)
					.attr("FILE_FORMAT", sf.format).end();
		}
		o.end();
		return OK + SEP + o;
	}

	// ------------------------------------------------------------------ files

	/** The header fields of a file, whatever the transport (CONTENTID may be sent as "CONTENTID = "). */
	public static Map<String, String> fileFields(String header) {
		String h = header;
		int i = h.indexOf(SEP);
		if (i >= 0 && i <= 4) {
			h = h.substring(i + SEP.length());
		}
		return fields(h);
	}

	/**
	 * Checks a file header before the bytes come: the batch must be expecting it. Returns null when
	 * the file may come, else an error reason.
	 */
	public String acceptFile(Map<String, String> h, boolean migration) {
		synchronized (store) {
			try {
				String id = req(h, "CONTENTID");
				if (migration) {
					model(req(h, "MODEL_NAME"));
					req(h, "FILE_NO");
					return null;
				}
				Batch b = store.batches.get(id);
				if (b == null || b.pending == null || b.pending.kind.equals("MIGRATE")) {
					throw new Fail("batch " + id + " has no upload or update in progress");
				}
				slotFor(b, h.get("FILEPATH"));
				return null;
			} catch (Fail e) {
				return e.getMessage();
			}
		}
	}

	private Slot slotFor(Batch b, String path) throws Fail {
		Slot again = null;
		for (Slot s : b.pending.slots) {
			if (eq(s.clientPath, path) || (s.clientPath == null && "null".equals(path))) {
				if (s.received == null) {
					return s;
				}
				again = s;
			}
		}
		if (again != null) {
			return again;
		}
		throw new Fail("file " + path + " is not in batch " + b.contentId);
	}

	/**
	 * Stores a file's bytes (exactly size bytes, or all of the stream when size is negative).
	 * Returns null when stored, else an error reason. The caller has read the bytes either way.
	 */
	public String storeFile(Map<String, String> h, boolean migration, InputStream in, long size) {
		String id = h.get("CONTENTID");
		StoredFile sf;
		try {
			sf = store.receive(nz(id).trim(), baseName(h), in, size);
		} catch (IOException e) {
			return "file not received: " + e.getMessage();
		}
		synchronized (store) {
			try {
				String reason = acceptFile(h, migration);
				if (reason != null) {
					throw new Fail(reason);
				}
				id = id.trim();
				sf.format = blank(h.get("FORMAT")) ? h.get("FILE_FORMAT") : h.get("FORMAT");
				if (migration) {
					Batch b = store.batches.get(id);
					if (b == null) {
						b = new Batch();
						b.contentId = id;
						b.model = h.get("MODEL_NAME").trim();
						store.batches.put(id, b);
					}
					if (b.pending == null || !"MIGRATE".equals(b.pending.kind)) {
						b.pending = new Pending();
						b.pending.kind = "MIGRATE";
					}
					sf.fileNo = h.get("FILE_NO").trim();
					sf.version = h.get("VERSION");
					StoredFile old = b.pending.migrated.put(sf.fileNo, sf);
					store.deleteData(old);
					return null;
				}
				Batch b = store.batches.get(id);
				Slot s = slotFor(b, h.get("FILEPATH"));
				if (!blank(s.md5) && !s.md5.trim().equalsIgnoreCase(sf.md5)) {
					throw new Fail("MD5 of " + s.clientPath + " is " + sf.md5 + ", the batch says " + s.md5);
				}
				if (s.received != null) {
					sf.fileNo = s.received.fileNo;
					store.deleteData(s.received);
				} else {
					sf.fileNo = s.replaces != null ? s.replaces : b.nextFileNo();
				}
				s.received = sf;
				return null;
			} catch (Fail e) {
				store.deleteData(sf);
				return e.getMessage();
			}
		}
	}

	private static String baseName(Map<String, String> h) {
		String n = h.get("FILENAME");
		if (blank(n)) {
			n = h.get("FILEPATH");
		}
		if (blank(n)) {
			n = h.get("SAVE_NAME");
		}
		return n == null ? "file" : n.replace('\\', '/').substring(n.replace('\\', '/').lastIndexOf('/') + 1);
	}

	// ------------------------------------------------------------------ update, check-out, check-in, delete

	private String updateStart(Map<String, String> f) throws Fail {
		Element root = xml(f);
		User u = beanUser(f, root);
		Batch b = committedBatch(root);
		permit(u, b.model, P_UPDATE);
		String token = Xml.attr(root, "CHECK_TOKEN");
		if (b.lockToken == null) {
			throw new Fail("batch " + b.contentId + " is not checked out");
		}
		if (!b.lockToken.equals(token)) {
			throw new Fail("wrong check token for batch " + b.contentId);
		}
		Pending p = new Pending();
		p.kind = "UPDATE";
		p.user = u.name;
		p.twoFieldFileReply = twoFields(root);
		boolean incremental = false;
		for (Element part : Xml.listOf(root, "document_Objects")) {
			String partName = Xml.attr(part, "FILE_PART_NAME");
			p.parts.add(partName);
			for (Element fb : Xml.listOf(part, "files")) {
				String no = Xml.attr(fb, "FILE_NO");
				String name = Xml.attr(fb, "FILE_NAME");
				String opt = Xml.attr(fb, "OPTION_TYPE");
				Map<String, String> other = Xml.readMap(Xml.child(fb, "otherAtt"));
				Change c = new Change();
				c.part = partName;
				c.fileNo = blank(no) ? null : no.trim();
				c.otherAtt = other.isEmpty() ? null : other;
				if (!blank(opt)) {
					incremental = true;
				}
				if ("U_DEL".equals(opt)) {
					c.kind = "DELETE";
				} else if ("U_MODIFY".equals(opt)) {
					c.kind = "MODIFY";
				} else if (c.fileNo != null && name == null) {
					c.kind = "KEEP";
				} else if (name != null) {
					c.kind = c.fileNo != null ? "REPLACE" : "ADD";
					Slot s = new Slot();
					s.part = partName;
					s.clientPath = name;
					s.md5 = Xml.attr(fb, "MD5_STR");
					s.format = Xml.attr(fb, "FILE_FORMAT");
					s.otherAtt = other;
					s.replaces = c.fileNo;
					c.slot = s;
					p.slots.add(s);
				} else {
					continue;
				}
				if (c.fileNo != null && b.file(c.fileNo) == null) {
					throw new Fail("batch " + b.contentId + " has no file " + c.fileNo);
				}
				p.changes.add(c);
			}
		}
		if (incremental) {
			p.parts.clear();
		}
		Element index = Xml.child(root, "index_Object");
		if (Xml.child(index, "customMap") != null) {
			p.custom = Xml.readMap(Xml.child(index, "customMap"));
		}
		p.amount = Xml.attr(index, "AMOUNT");
		if (b.pending != null) {
			for (Slot s : b.pending.slots) {
				store.deleteData(s.received);
			}
		}
		b.pending = p;
		return OK + SEP + "SUCCESS" + SEP + b.contentId;
	}

	private String updateEnd(Map<String, String> f) throws Fail {
		String id = req(f, "CONTENTID");
		Batch b = pendingBatch(id, "UPDATE");
		endCredentials(f, b);
		checkAllReceived(b.pending);
		Pending p = b.pending;
		int version = b.version + 1;
		String v = String.valueOf(version);
		List<StoredFile> result = new ArrayList<StoredFile>();
		Set<String> dropped = new HashSet<String>();
		// files of parts the update does not list stay as they are
		for (StoredFile sf : b.files) {
			if (!p.parts.contains(sf.part)) {
				result.add(sf);
			} else {
				dropped.add(sf.fileNo);
			}
		}
		for (Change c : p.changes) {
			StoredFile old = c.fileNo == null ? null : b.file(c.fileNo);
			if ("DELETE".equals(c.kind)) {
				result.remove(old);
				dropped.add(c.fileNo);
			} else if ("KEEP".equals(c.kind) || "MODIFY".equals(c.kind)) {
				if (c.otherAtt != null) {
					old.otherAtt.putAll(c.otherAtt);
				}
				if (!result.contains(old)) {
					result.add(old);
				}
				dropped.remove(c.fileNo);
			} else {
				StoredFile sf = c.slot.received;
				sf.part = c.part;
				sf.clientPath = c.slot.clientPath;
				sf.otherAtt = c.slot.otherAtt;
				sf.version = v;
				if (!blank(c.slot.format)) {
					sf.format = c.slot.format;
				}
				if (old != null) {
					int at = result.indexOf(old);
					if (at >= 0) {
						result.set(at, sf);
					} else {
						result.add(sf);
					}
					dropped.add(old.fileNo);
					store.deleteData(old);
				} else {
					result.add(sf);
				}
				b.partVersions.put(nz(c.part), v);
			}
		}
		for (StoredFile sf : b.files) {
			if (dropped.contains(sf.fileNo) && !result.contains(sf)) {
				store.deleteData(sf);
			}
		}
		b.files = result;
		if (p.custom != null) {
			b.custom = p.custom;
		}
		b.version = version;
		b.pending = null;
		return OK + SEP + "SUCCESS" + SEP + b.contentId;
	}

	private String checkOut(Map<String, String> f) throws Fail {
		try {
			Element root = xml(f);
			User u = beanUser(f, root);
			Batch b = committedBatch(root);
			permit(u, b.model, P_UPDATE);
			if (b.lockToken != null) {
				throw new Fail("batch " + b.contentId + " is already checked out by " + b.lockUser);
			}
			b.lockToken = store.randomHex(12);
			b.lockUser = u.name;
			return OK + SEP + "SUCCESS" + SEP + b.lockToken;
		} catch (Fail e) {
			throw new Fail(e.getMessage(), true);
		}
	}

	private String checkIn(Map<String, String> f) throws Fail {
		try {
			Element root = xml(f);
			beanUser(f, root);
			Batch b = committedBatch(root);
			String token = Xml.attr(root, "CHECK_TOKEN");
			if (b.lockToken == null) {
				throw new Fail("batch " + b.contentId + " is not checked out");
			}
			if (!b.lockToken.equals(token)) {
				throw new Fail("wrong check token for batch " + b.contentId);
			}
			b.lockToken = null;
			b.lockUser = null;
			if (b.pending != null && "UPDATE".equals(b.pending.kind)) {
				for (Slot s : b.pending.slots) {
					store.deleteData(s.received);
				}
				b.pending = null;
			}
			return OK + SEP + "SUCCESS";
		} catch (Fail e) {
			throw new Fail(e.getMessage(), true);
		}
	}

	private String delete(Map<String, String> f) throws Fail {
		Element root = xml(f);
		User u = beanUser(f, root);
		String id = contentIdOf(root);
		Batch b = blank(id) ? null : store.batches.get(id.trim());
		if (b == null) {
			throw new Fail("unknown batch " + id);
		}
		String model = Xml.attr(root, "MODEL_CODE");
		if (!blank(model) && !model.equals(b.model)) {
			throw new Fail("batch " + id + " is not of model " + model);
		}
		permit(u, b.model, P_DELETE);
		if (b.lockToken != null) {
			throw new Fail("batch " + id + " is checked out by " + b.lockUser);
		}
		store.batches.remove(b.contentId);
		store.deleteBatchFolder(b.contentId);
		return OK + SEP + "SUCCESS";
	}

	// ------------------------------------------------------------------ queries

	private String heightQuery(Map<String, String> f) throws Fail {
		Element root = xml(f);
		User u = auth(f.get("USERNAME"), f.get("PASSWORD"));
		checkTokens(u, root);
		String modelCode = find(root, "modelcode");
		model(modelCode);
		permit(u, modelCode, P_SEARCH);
		Map<String, String> cond = new LinkedHashMap<String, String>();
		for (Element c : Xml.children(root)) {
			if (!Xml.children(c).isEmpty()) {
				cond.putAll(Xml.readMap(c));
			}
		}
		Xml.Out o = out();
		o.start("list");
		for (Batch b : store.batches.values()) {
			if (!b.committed || !b.model.equals(modelCode)) {
				continue;
			}
			boolean match = true;
			for (Map.Entry<String, String> e : cond.entrySet()) {
				if (!eq(e.getValue(), b.custom.get(e.getKey()))) {
					match = false;
				}
			}
			if (match) {
				o.raw(batchXml(b, false, null));
			}
		}
		return OK + SEP + o.end();
	}

	/** An attribute or text child whose name, without '_' and case, is the given one. */
	private static String find(Element e, String squashed) {
		for (Object o : e.attributes()) {
			Attribute a = (Attribute) o;
			if (a.getName().replace("_", "").equalsIgnoreCase(squashed)) {
				return a.getValue();
			}
		}
		for (Element c : Xml.children(e)) {
			if (c.getName().replace("_", "").equalsIgnoreCase(squashed) && Xml.children(c).isEmpty()) {
				return c.getText();
			}
		}
		return null;
	}

	private String operAnnotation(Map<String, String> f) throws Fail {
		Element root = xml(f);
		String userName = Xml.attr(root, "USER");
		if (!blank(userName)) {
			User u = user(userName);
			checkTokens(u, root);
		}
		Batch b = committedBatch(root);
		if (!blank(userName)) {
			permit(user(userName), b.model, P_ANNO);
		}
		int done = 0;
		// check everything first, then apply
		List<Object[]> work = new ArrayList<Object[]>();
		for (Element part : Xml.listOf(root, "document_Objects")) {
			for (Element fb : Xml.listOf(part, "files")) {
				List<Element> annos = Xml.listOf(fb, "annoList");
				if (annos.isEmpty()) {
					continue;
				}
				String no = Xml.attr(fb, "FILE_NO");
				StoredFile sf = blank(no) ? null : b.file(no.trim());
				if (sf == null) {
					throw new Fail("batch " + b.contentId + " has no file " + no);
				}
				for (Element a : annos) {
					Map<String, String> attrs = new LinkedHashMap<String, String>();
					for (Object o : a.attributes()) {
						Attribute at = (Attribute) o;
						attrs.put(at.getName(), at.getValue());
					}
					String id = attrs.get("ANNOTATION_ID");
					String flag = nz(attrs.get("ANNOTATION_FLAG")).trim().toUpperCase();
					boolean del = flag.equals("D") || flag.equals("DEL") || flag.equals("DELETE") || flag.equals("3");
					boolean upd = flag.equals("U") || flag.equals("UPD") || flag.equals("UPDATE") || flag.equals("2");
					Map<String, String> old = blank(id) ? null : sf.annos.get(id);
					if ((del || upd) && old == null) {
						throw new Fail("file " + no + " has no annotation " + id);
					}
					String ver = attrs.get("S_VERSION");
					if (old != null && !blank(ver) && !ver.equals(old.get("S_VERSION"))) {
						throw new Fail("annotation " + id + " was changed meanwhile (S_VERSION " + old.get("S_VERSION") + ")");
					}
					work.add(new Object[] { sf, attrs, del });
				}
			}
		}
		if (work.isEmpty()) {
			throw new Fail("the XML carries no annotations");
		}
		for (Object[] w : work) {
			StoredFile sf = (StoredFile) w[0];
			@SuppressWarnings("unchecked")
			Map<String, String> attrs = (Map<String, String>) w[1];
			String id = attrs.get("ANNOTATION_ID");
			if ((Boolean) w[2]) {
				sf.annos.remove(id);
			} else {
				Map<String, String> old = blank(id) ? null : sf.annos.get(id);
				if (old == null) {
					if (blank(id)) {
						id = store.randomHex(6);
					}
					attrs.put("ANNOTATION_ID", id);
					attrs.put("S_VERSION", "1");
					sf.annos.put(id, attrs);
				} else {
					int sv = Integer.parseInt(nz(old.get("S_VERSION")).length() == 0 ? "0" : old.get("S_VERSION"));
					old.putAll(attrs);
					old.put("S_VERSION", String.valueOf(sv + 1));
				}
			}
			done++;
		}
		return OK + SEP + "SUCCESS" + SEP + done;
	}

	private String queryAnnotation(Map<String, String> f) throws Fail {
		Element root = xml(f);
		String userName = Xml.attr(root, "USER");
		if (!blank(userName)) {
			checkTokens(user(userName), root);
		}
		Batch b = committedBatch(root);
		Set<String> only = new HashSet<String>();
		for (Element part : Xml.listOf(root, "document_Objects")) {
			for (Element fb : Xml.listOf(part, "files")) {
				String no = Xml.attr(fb, "FILE_NO");
				if (!blank(no)) {
					if (b.file(no.trim()) == null) {
						throw new Fail("batch " + b.contentId + " has no file " + no);
					}
					only.add(no.trim());
				}
			}
		}
		return OK + SEP + batchXml(b, true, only.isEmpty() ? null : only);
	}

	private String permission(Map<String, String> f) throws Fail {
		User u = auth(f.get("USERNAME"), f.get("PASSWORD"));
		Xml.Out o = out();
		o.start("list");
		for (Model m : settings.models.values()) {
			if (u.mayUse(m.code)) {
				o.start("modelPermissionBean").attr("MODEL_CODE", m.code).attr("PERMISSION_CODE", u.permission).end();
			}
		}
		return OK + SEP + o.end();
	}

	private String allModels() {
		Xml.Out o = out();
		o.start("list");
		for (Model m : settings.models.values()) {
			o.start("AllModelMsgBean").attr("MODEL_NAME", m.name).attr("MODEL_CODE", m.code).attr("MODEL_TYPE", "1")
					.attr("VERSION_CONTROL", m.versionControl).end();
		}
		return OK + SEP + o.end();
	}

	private String templates(Map<String, String> f) throws Fail {
		List<Model> wanted = new ArrayList<Model>();
		for (String code : nz(f.get("MODENAMES")).split("::")) {
			if (code.trim().length() > 0) {
				wanted.add(model(code.trim()));
			}
		}
		Xml.Out o = out();
		o.start("list");
		for (Model m : wanted) {
			o.start("ModelTemplateBean").attr("MODEL_NAME", m.name).attr("MODEL_CODE", m.code).attr("MODEL_TYPE", "1")
					.attr("VERSION_CONTROL", m.versionControl);
			if (!m.template.isEmpty()) {
				o.start("objAttr");
				for (Map.Entry<String, String> e : m.template.entrySet()) {
					o.start(e.getKey()).start("AttributeBean").attr("ATTRIBUTE_CODE", e.getKey()).attr("ATTRIBUTE_NAME", e.getValue())
							.attr("ATTRIBUTE_ISNULL", "1").attr("ATTRIBUTE_STATE", "1").end().end();
				}
				o.end();
			}
			o.end();
		}
		return OK + SEP + o.end();
	}

	private String nodesByModelAndInsNo(Map<String, String> f) throws Fail {
		String modelCode = req(f, "MODELCODE");
		model(modelCode);
		String insNo = req(f, "INSNO");
		List<Node> found = new ArrayList<Node>();
		for (Group g : settings.groups.values()) {
			if (g.models.contains(modelCode) && g.insNos.contains(insNo)) {
				for (String n : g.nodes) {
					if (settings.nodes.containsKey(n)) {
						found.add(settings.nodes.get(n));
					}
				}
			}
		}
		if (found.isEmpty()) {
			throw new Fail("no server group holds model " + modelCode + " for institution " + insNo);
		}
		return OK + SEP + nodeList(found);
	}

	private String inquireDM(Map<String, String> f) throws Fail {
		user(f.get("USERNAME"));
		String name = req(f, "DMSNAME");
		for (Group g : settings.groups.values()) {
			if (g.id.equals(name) || g.name.equals(name)) {
				List<Node> found = new ArrayList<Node>();
				for (String n : g.nodes) {
					if (settings.nodes.containsKey(n)) {
						found.add(settings.nodes.get(n));
					}
				}
				if (found.isEmpty()) {
					throw new Fail("server group " + name + " has no nodes");
				}
				return OK + SEP + nodeList(found);
			}
		}
		throw new Fail("unknown server group " + name);
	}

	private String nodeList(List<Node> nodes) {
		Xml.Out o = out();
		o.start("list");
		for (Node n : nodes) {
			Group g = n.group == null ? null : settings.groups.get(n.group);
			String ip = n.ip != null ? n.ip : server.getBindAddress();
			String http = n.httpPort != null ? n.httpPort : String.valueOf(server.getHttpPort());
			String https = n.httpsPort != null ? n.httpsPort : String.valueOf(server.getHttpsPort());
			String sock = n.socketPort != null ? n.socketPort : String.valueOf(server.getSocketPort());
			o.start("NodeInfo").attr("SERVER_ID", n.id).attr("SERVER_NAME", n.name).attr("SERVER_IP", ip).attr("HTTP_PORT", http)
					.attr("SOCKET_PORT", sock).attr("HTTPS_PORT", https).attr("STATE", "1").attr("GROUP_ID", n.group)
					.attr("WEIGHT", "1");
			if (g != null) {
				o.attr("GROUP_NAME", g.name).attr("GROUP_IP", ip).attr("GROUP_HTTP_PORT", http).attr("GROUP_HTTPS_PORT", https)
						.attr("GROUP_SOCKETPORT", sock).attr("GROUP_STATE", "1").attr("DEPLOY_MODE", g.deployMode);
			}
			o.end();
		}
		return o.end().toString();
	}

	// ------------------------------------------------------------------ migration and tokens

	private String immediateMigrate(Map<String, String> f) throws Fail {
		Element root = xml(f);
		User u = beanUser(f, root);
		String modelCode = Xml.attr(root, "MODEL_CODE");
		model(modelCode);
		permit(u, modelCode, P_UPLOAD);
		String id = contentIdOf(root);
		if (blank(id)) {
			throw new Fail("the XML names no content ID");
		}
		Batch b = commitMigration(id.trim(), root, new LinkedHashMap<String, StoredFile>());
		return OK + SEP + "SUCCESS" + SEP + b.contentId;
	}

	private String migrate(Map<String, String> f) throws Fail {
		String start = f.get("START");
		if ("START".equals(start)) {
			Element root = xml(f);
			String id = req(f, "CONTENTID");
			model(Xml.attr(root, "MODEL_CODE"));
			Batch b = store.batches.get(id);
			if (b == null) {
				b = new Batch();
				b.contentId = id;
				b.model = Xml.attr(root, "MODEL_CODE");
				store.batches.put(id, b);
			}
			if (b.pending != null && "MIGRATE".equals(b.pending.kind)) {
				for (StoredFile sf : b.pending.migrated.values()) {
					store.deleteData(sf);
				}
			}
			b.pending = new Pending();
			b.pending.kind = "MIGRATE";
			b.pending.xml = f.get("XML");
			b.pending.twoFieldFileReply = true;
			return OK + SEP + "SUCCESS";
		}
		if ("END".equals(start)) {
			String id = req(f, "CONTENTID");
			Batch b = pendingBatch(id, "MIGRATE");
			if (b.pending.xml == null) {
				throw new Fail("migration of " + id + " was not started");
			}
			Element root;
			try {
				root = Xml.parse(b.pending.xml);
			} catch (DocumentException e) {
				throw new Fail("XML cannot be read: " + e.getMessage());
			}
			commitMigration(id, root, b.pending.migrated);
			return OK + SEP + "SUCCESS" + SEP + id;
		}
		// part 1: the files came first, then the batch XML
		Element root = xml(f);
		String id = contentIdOf(root);
		if (blank(id)) {
			throw new Fail("the XML names no content ID");
		}
		Batch b = store.batches.get(id.trim());
		Map<String, StoredFile> migrated = b != null && b.pending != null && "MIGRATE".equals(b.pending.kind)
				? b.pending.migrated : new LinkedHashMap<String, StoredFile>();
		commitMigration(id.trim(), root, migrated);
		return OK + SEP + "SUCCESS" + SEP + id.trim();
	}

	/** Stores the batch an XML describes under its content ID, with the migrated files. */
	private Batch commitMigration(String id, Element root, Map<String, StoredFile> migrated) throws Fail {
		String modelCode = Xml.attr(root, "MODEL_CODE");
		model(modelCode);
		Batch old = store.batches.get(id);
		Element index = Xml.child(root, "index_Object");
		Batch b = new Batch();
		b.contentId = id;
		b.model = modelCode;
		b.user = blank(Xml.attr(root, "USER")) ? Xml.attr(root, "USER_NAME") : Xml.attr(root, "USER");
		b.amount = Xml.attr(index, "AMOUNT");
		b.custom = Xml.readMap(Xml.child(index, "customMap"));
		String ver = Xml.attr(index, "VERSION");
		try {
			b.version = blank(ver) ? 1 : Integer.parseInt(ver.trim());
		} catch (NumberFormatException e) {
			throw new Fail("version " + ver + " is not a number");
		}
		Set<StoredFile> used = new LinkedHashSet<StoredFile>();
		for (Element part : Xml.listOf(root, "document_Objects")) {
			String partName = Xml.attr(part, "FILE_PART_NAME");
			b.partVersions.put(nz(partName), blank(Xml.attr(part, "VERSION")) ? String.valueOf(b.version) : Xml.attr(part, "VERSION"));
			for (Element fb : Xml.listOf(part, "files")) {
				String no = Xml.attr(fb, "FILE_NO");
				if (blank(no)) {
					throw new Fail("a file of batch " + id + " has no FILE_NO");
				}
				no = no.trim();
				StoredFile sf = migrated.get(no);
				if (sf == null && old != null && old.file(no) != null) {
					sf = old.file(no);
				}
				if (sf == null) {
					sf = new StoredFile();
					String size = Xml.attr(fb, "FILE_SIZE");
					sf.size = blank(size) ? 0 : Long.parseLong(size.trim());
					sf.md5 = Xml.attr(fb, "MD5_STR");
				}
				used.add(sf);
				sf.fileNo = no;
				sf.part = partName;
				sf.clientPath = Xml.attr(fb, "FILE_NAME");
				sf.saveName = blank(Xml.attr(fb, "SAVE_NAME")) ? sf.saveName : Xml.attr(fb, "SAVE_NAME");
				sf.format = blank(Xml.attr(fb, "FILE_FORMAT")) ? sf.format : Xml.attr(fb, "FILE_FORMAT");
				sf.version = blank(Xml.attr(fb, "VERSION")) ? String.valueOf(b.version) : Xml.attr(fb, "VERSION");
				sf.otherAtt = Xml.readMap(Xml.child(fb, "otherAtt"));
				for (Element a : Xml.listOf(fb, "annoList")) {
					Map<String, String> attrs = new LinkedHashMap<String, String>();
					for (Object o : a.attributes()) {
						Attribute at = (Attribute) o;
						attrs.put(at.getName(), at.getValue());
					}
					String aid = blank(attrs.get("ANNOTATION_ID")) ? store.randomHex(6) : attrs.get("ANNOTATION_ID");
					attrs.put("ANNOTATION_ID", aid);
					sf.annos.put(aid, attrs);
				}
				b.files.add(sf);
				try {
					b.fileSeq = Math.max(b.fileSeq, Integer.parseInt(no));
				} catch (NumberFormatException e) {
					// file numbers of other servers need not be numeric
				}
			}
		}
		for (StoredFile sf : migrated.values()) {
			if (!used.contains(sf)) {
				store.deleteData(sf);
			}
		}
		if (old != null) {
			for (StoredFile sf : old.files) {
				if (!used.contains(sf)) {
					store.deleteData(sf);
				}
			}
			b.lockToken = old.lockToken;
			b.lockUser = old.lockUser;
		}
		b.committed = true;
		b.uploadTime = StubStore.now();
		store.batches.put(id, b);
		return b;
	}

	private String createToken(Map<String, String> f) throws Fail {
		User u = user(f.get("USERNAME"));
		String pw = f.get("PASSWORD");
		if (pw == null || !(pw.equals(u.password) || u.password.equals(decodePassword(pw)))) {
			throw new Fail("wrong password for user " + u.name);
		}
		Token t = new Token();
		t.token = store.randomHex(16);
		t.user = u.name;
		t.appId = req(f, "APPID");
		t.organNo = f.get("ORGAN_NO");
		t.legalNo = f.get("LEGALNO");
		if (!blank(t.legalNo) && !settings.legals.containsKey(t.legalNo)) {
			throw new Fail("unknown legal number " + t.legalNo);
		}
		store.tokens.put(t.token, t);
		return OK + SEP + t.token;
	}

	/** Console: a token for a user whose token check value matches; "FAIL<<::>>reason" otherwise. */
	public String consoleToken(String tokenCheckValue, String userName, String operationCode) {
		synchronized (store) {
			User u = blank(userName) ? null : settings.users.get(userName.trim());
			if (u == null) {
				return "FAIL" + SEP + "unknown user " + clean(userName);
			}
			if (tokenCheckValue == null || !tokenCheckValue.equals(u.tokenCheckValue)) {
				return "FAIL" + SEP + "wrong token check value for user " + u.name;
			}
			Token t = new Token();
			t.token = store.randomHex(16);
			t.user = u.name;
			t.operation = operationCode;
			store.tokens.put(t.token, t);
			return t.token;
		}
	}

	// ------------------------------------------------------------------ batch XML

	/** The batch in the BatchBean shape; with annotations when asked, only the given files if any. */
	String batchXml(Batch b, boolean annos, Set<String> only) {
		Xml.Out o = out();
		o.start("BatchBean").attr("MODEL_CODE", b.model).attr("USER", b.user);
		o.start("index_Object").attr("CONTENT_ID", b.contentId).attr("AMOUNT", b.amount).attr("VERSION", String.valueOf(b.version));
		if (b.custom != null && !b.custom.isEmpty()) {
			o.map("customMap", b.custom);
		}
		o.end();
		Set<String> parts = new LinkedHashSet<String>(b.partVersions.keySet());
		for (StoredFile sf : b.files) {
			parts.add(nz(sf.part));
		}
		o.start("document_Objects");
		for (String part : parts) {
			o.start("BatchFileBean").attr("FILE_PART_NAME", part).attr("VERSION", b.partVersions.get(part));
			o.start("files");
			for (StoredFile sf : b.files) {
				if (!part.equals(nz(sf.part)) || (only != null && !only.contains(sf.fileNo))) {
					continue;
				}
				o.start("FileBean").attr("VERSION", sf.version).attr("FILE_FORMAT", sf.format).attr("FILE_NO", sf.fileNo)
						.attr("FILE_NAME", sf.clientPath).attr("FILE_SIZE", String.valueOf(sf.size)).attr("MD5_STR", sf.md5)
						.attr("URL", sf.data == null ? null : server.fileUrl(b.contentId, sf.fileNo))
						.attr("UPLOAD_TIME", sf.uploadTime).attr("SAVE_NAME", sf.saveName).attr("CONTENT_ID", b.contentId);
				if (sf.otherAtt != null && !sf.otherAtt.isEmpty()) {
					o.map("otherAtt", sf.otherAtt);
				}
				if (annos && !sf.annos.isEmpty()) {
					o.start("annoList");
					for (Map<String, String> a : sf.annos.values()) {
						o.start("Annotation");
						for (Map.Entry<String, String> e : a.entrySet()) {
							o.attr(e.getKey(), e.getValue());
						}
						o.end();
					}
					o.end();
				}
				o.end();
			}
			o.end().end();
		}
		o.end();
		return o.end().toString();
	}

	/** The stored file of a batch (for the file URL), or null. */
	public StoredFile storedFile(String contentId, String fileNo) {
		synchronized (store) {
			Batch b = contentId == null ? null : store.batches.get(contentId);
			return b == null || fileNo == null ? null : b.file(fileNo);
		}
	}
}
