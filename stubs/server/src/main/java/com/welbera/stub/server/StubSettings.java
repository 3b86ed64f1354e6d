/*
 * Stand-in for the ECM content server, used by the parts' tests. Not part of the product.
 */
package com.welbera.stub.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The stand-in's settings: the shipped stub-server.properties, then an optional settings file,
 * then -Dstub.&lt;key&gt; system properties, then the caller's overrides.
 */
public class StubSettings {

	public static final String RESOURCE = "stub-server.properties";

	private final Properties props = new Properties();

	/** One user of the server. */
	public static class User {
		public String name;
		public String password;
		public String tokenCheckValue;
		public List<String> models = new ArrayList<String>();
		public String permission = "111111";

		public boolean mayUse(String model) {
			return models.contains("*") || models.contains(model);
		}
	}

	/** One content model. */
	public static class Model {
		public String code;
		public String name;
		public String versionControl = "0";
		/** attribute code -> attribute name */
		public Map<String, String> template = new LinkedHashMap<String, String>();
	}

	/** One server group. */
	public static class Group {
		public String id;
		public String name;
		public String deployMode = "0";
		public List<String> models = new ArrayList<String>();
		public List<String> insNos = new ArrayList<String>();
		public List<String> nodes = new ArrayList<String>();
	}

	/** One content server node. Blank ip/ports mean this server. */
	public static class Node {
		public String id;
		public String name;
		public String group;
		public String ip;
		public String httpPort;
		public String httpsPort;
		public String socketPort;
	}

	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<String, Model> models = new LinkedHashMap<String, Model>();
	public final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	public final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
	/** legal number -> permissions */
	public final Map<String, String> legals = new LinkedHashMap<String, String>();

	/**
	 * @param settingsFile optional settings file (may be null)
	 * @param overrides optional overrides (may be null)
	 */
	public StubSettings(File settingsFile, Properties overrides) throws IOException {
		InputStream in = StubSettings.class.getClassLoader().getResourceAsStream(RESOURCE);
		if (in == null) {
			throw new IOException(RESOURCE + " not found on the class path");
		}
		load(in);
		if (settingsFile != null) {
			load(new FileInputStream(settingsFile));
		}
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith("stub.")) {
				props.setProperty(key.substring(5), System.getProperty(key));
			}
		}
		if (overrides != null) {
			for (String key : overrides.stringPropertyNames()) {
				props.setProperty(key, overrides.getProperty(key));
			}
		}
		parse();
	}

	private void load(InputStream in) throws IOException {
		Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
		try {
			props.load(reader);
		} finally {
			reader.close();
		}
	}

	public String get(String key, String def) {
		String v = props.getProperty(key);
		return v == null || v.trim().length() == 0 ? def : v.trim();
	}

	public int getInt(String key, int def) {
		return Integer.parseInt(get(key, String.valueOf(def)));
	}

	private List<String> list(String key) {
		List<String> out = new ArrayList<String>();
		String v = get(key, "");
		for (String s : v.split(",")) {
			if (s.trim().length() > 0) {
				out.add(s.trim());
			}
		}
		return out;
	}

	private void parse() {
		for (String name : list("users")) {
			User u = new User();
			u.name = name;
			u.password = get("user." + name + ".password", "");
			u.tokenCheckValue = get("user." + name + ".tokenCheckValue", null);
			u.models = list("user." + name + ".models");
			u.permission = get("user." + name + ".permission", "111111");
			users.put(name, u);
		}
		for (String code : list("models")) {
			Model m = new Model();
			m.code = code;
			m.name = get("model." + code + ".name", code);
			m.versionControl = get("model." + code + ".versionControl", "0");
			for (String attr : list("model." + code + ".template")) {
				int i = attr.indexOf(':');
				m.template.put(i < 0 ? attr : attr.substring(0, i), i < 0 ? attr : attr.substring(i + 1));
			}
			models.put(code, m);
		}
		for (String id : list("groups")) {
			Group g = new Group();
			g.id = id;
			g.name = get("group." + id + ".name", id);
			g.deployMode = get("group." + id + ".deployMode", "0");
			g.models = list("group." + id + ".models");
			g.insNos = list("group." + id + ".insNos");
			g.nodes = list("group." + id + ".nodes");
			groups.put(id, g);
		}
		for (String id : list("nodes")) {
			Node n = new Node();
			n.id = id;
			n.name = get("node." + id + ".name", id);
			n.ip = get("node." + id + ".ip", null);
			n.httpPort = get("node." + id + ".httpPort", null);
			n.httpsPort = get("node." + id + ".httpsPort", null);
			n.socketPort = get("node." + id + ".socketPort", null);
			for (Group g : groups.values()) {
				if (g.nodes.contains(id)) {
					n.group = g.id;
				}
			}
			nodes.put(id, n);
		}
		for (String no : list("legals")) {
			legals.put(no, get("legal." + no + ".permissions", ""));
		}
	}

	@Override
	public String toString() {
		return "StubSettings" + Arrays.asList(props.stringPropertyNames());
	}
}
