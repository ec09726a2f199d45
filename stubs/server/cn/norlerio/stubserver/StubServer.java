/*
 * Every public helper first checks whether this copy of the class is the one the system class
 * loader holds; if it is not, it finds the same-named method on that copy by reflection and calls
 * it there, so all callers share one set of listeners, push sockets and route state. Each HTTP
 * request is turned into one flat parameter map built from the query, then the form or JSON body,
 * then the user_id, token and e_token headers where those keys are still missing. That map goes to
 * Routes by path. A push socket is added to the notice list only after its login answer has been
 * written.
 */
package cn.norlerio.stubserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the app's own servers (they can't be had): one small in-process replacement, plain JDK.
 * The names the app calls are mapped by stubs/hosts to one address; every listener binds the address
 * "crm.example" resolves to: 80 http, 443 https (key store = the javax.net.ssl.trustStore file the build
 * makes, password changeit, alias stubs), 8080 (IM login URL + msg.service.example:8080), 8282 (push socket).
 * Requests are routed by path whatever the host (see Routes); form, query and JSON bodies are read alike.
 *
 * Public helpers for tests and the launcher (one server and its state per JVM, whatever loads this class):
 *   start()                               listen once (idempotent; Host.startServer() calls it)
 *   lastCode(phone)                       the last verification code "sent" to that phone (also printed:
 *                                         "[stub-server] code for 138...: 1234"), null if none
 *   addUser(mobile, password, name)       registers a user as app_register would; returns its user id
 *   rows(table)                           copy of the rows kept for a table (all users), each a field map
 *                                         (+ "_owner": the user_id that sent it; selects see their own rows)
 *   pushNotice(mobile, msg)               sends a mobileMsgNotify line to that mobile's push sockets;
 *                                         true if one was connected (also POST /push/notice {userMobile, msg})
 *   release(versionCode, name, desc)      publishes the version /app_update/version.json describes
 *   reachable(false)                      closes the http(s) listeners, so the app's requests are refused as
 *                                         with a server that is down; reachable(true) opens them again
 *
 * Paths of its own (beside the app's): POST /push/notice {userMobile, msg} (= pushNotice);
 * POST /app_terminal/ActSign {userMobile, type = kq | meeting, actTitle, signUrl} (a sign-in terminal's record,
 * listed by ActListKq / ActListMeeting); GET /app_update/version.json {versionCode, versionName, url, desc};
 * IM (any port, LOGINSERVER's directory): POST /msg_server
 * {user_name, password}, /users {user_id, ids}, /send {from_id, to_id, content}, /messages {user_id, peer_id}.
 */
public final class StubServer {
	private static boolean started;
	private static final List<HttpServer> listening = new ArrayList<HttpServer>();
	/** push socket writers per mobile */
	private static final Map<String, List<Writer>> pushed = new LinkedHashMap<String, List<Writer>>();

	private StubServer() {
	}

	public static synchronized void start() {
		if (home() != StubServer.class) {
			home("start");
			return;
		}
		if (started) {
			return;
		}
		started = true;
		try {
			InetAddress address = InetAddress.getByName("crm.example");
			listen(address);
			try {
				final ServerSocket push = new ServerSocket(8282, 50, address);
				daemon(new Runnable() {
					public void run() {
						acceptPush(push);
					}
				});
			} catch (IOException e) {
				log("push " + address.getHostAddress() + ":8282 not bound: " + e);
			}
			log("listening on " + address.getHostAddress() + " (80, 443, 8080, 8282)");
		} catch (IOException e) {
			log("not started: " + e);
		}
	}

	public static String lastCode(String phone) {
		if (home() != StubServer.class) {
			return (String) home("lastCode", phone);
		}
		synchronized (Routes.get()) {
			return Routes.get().codes.get(phone);
		}
	}

	public static String addUser(String mobile, String password, String name) {
		if (home() != StubServer.class) {
			return (String) home("addUser", mobile, password, name);
		}
		return Routes.get().addUser(mobile, password, name, "");
	}

	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> rows(String table) {
		if (home() != StubServer.class) {
			return (List<Map<String, String>>) home("rows", table);
		}
		return Routes.get().rows(table);
	}

	public static void release(int versionCode, String versionName, String desc) {
		if (home() != StubServer.class) {
			home("release", versionCode, versionName, desc);
			return;
		}
		Routes.get().release(versionCode, versionName, desc);
	}

	public static synchronized void reachable(boolean reachable) {
		if (home() != StubServer.class) {
			home("reachable", reachable);
			return;
		}
		for (HttpServer server : listening) {
			server.stop(0);
		}
		listening.clear();
		if (reachable) {
			try {
				listen(InetAddress.getByName("crm.example"));
			} catch (IOException e) {
				log("not reachable: " + e);
			}
		}
	}

	/** http on 80 and 8080, https on 443 */
	private static void listen(InetAddress address) {
		for (int port : new int[] { 80, 8080 }) {
			try {
				serve(HttpServer.create(new InetSocketAddress(address, port), 50));
			} catch (IOException e) {
				log("http " + address.getHostAddress() + ":" + port + " not bound: " + e);
			}
		}
		SSLContext ssl = sslContext();
		if (ssl != null) {
			try {
				HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				serve(https);
			} catch (IOException e) {
				log("https " + address.getHostAddress() + ":443 not bound: " + e);
			}
		}
	}

	public static boolean pushNotice(String mobile, String msg) {
		if (home() != StubServer.class) {
			return (Boolean) home("pushNotice", mobile, msg);
		}
		String line = Json.write(Json.obj("code", 200, "status", 200, "serverCode", "mobileMsgNotify",
				"datas", Json.obj("msg", msg)));
		List<Writer> writers;
		synchronized (pushed) {
			writers = pushed.get(mobile);
			writers = writers == null ? new ArrayList<Writer>() : new ArrayList<Writer>(writers);
		}
		boolean sent = false;
		for (Writer w : writers) {
			try {
				synchronized (w) {
					w.write(line + "\r\n");
					w.flush();
				}
				sent = true;
			} catch (IOException e) {
				drop(mobile, w);
			}
		}
		log("notice for " + mobile + (sent ? " sent: " : " not sent (no socket): ") + msg);
		return sent;
	}

	/** The copy of this class the system class loader holds: Robolectric loads test classes once per
	 * sandbox, the server and its state live once per JVM. */
	private static Class<?> home() {
		try {
			return Class.forName(StubServer.class.getName(), false, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException e) {
			return StubServer.class;
		}
	}

	private static Object home(String method, Object... args) {
		try {
			for (Method m : home().getMethods()) {
				if (m.getName().equals(method)) {
					return m.invoke(null, args);
				}
			}
			throw new NoSuchMethodException(method);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void log(String s) {
		System.out.println("[stub-server] " + s);
	}

	private static void serve(HttpServer server) {
		server.createContext("/", StubServer::exchange);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		listening.add(server);
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "stub-server-push");
		t.setDaemon(true);
		t.start();
	}

	/** The build's key pair: the file the test JVM trusts serves as key store too. */
	private static SSLContext sslContext() {
		String file = System.getProperty("javax.net.ssl.trustStore", "target/stubs.jks");
		String pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
		if (!new File(file).isFile()) {
			log("no key store " + file + ": https not served");
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			ks.load(in, pass.toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass.toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			return ssl;
		} catch (Exception e) {
			log("key store " + file + " unusable: " + e);
			return null;
		}
	}

	/** One HTTP request: query + form or JSON body (nested objects flattened to a[b]) -> the route's answer. */
	private static void exchange(HttpExchange ex) throws IOException {
		try {
			Map<String, String> p = new LinkedHashMap<String, String>();
			form(p, ex.getRequestURI().getRawQuery());
			String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.contains("json") || body.trim().startsWith("{")) {
				flatten(p, "", Json.parse(body));
			} else {
				form(p, body);
			}
			if (p.containsKey("json")) { // a form field carrying a JSON body (UpUserData.muti_insert_1034)
				flatten(p, "", Json.parse(p.remove("json")));
			}
			for (String h : new String[] { "user_id", "token", "e_token" }) {
				String v = ex.getRequestHeaders().getFirst(h);
				if (v != null && !p.containsKey(h)) {
					p.put(h, v);
				}
			}
			String path = ex.getRequestURI().getPath().replaceFirst("^/index\\.php", "").replaceAll("/+$", "");
			Object answer = path.equals("/push/notice")
					? Json.obj("code", 200, "status", 200, "datas", Json.obj("msg", "ok",
							"sent", pushNotice(p.get("userMobile"), p.get("msg"))))
					: Routes.get().handle(path, p);
			log(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " " + p.keySet());
			if (answer == null) {
				send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof Routes.Raw) {
				Routes.Raw raw = (Routes.Raw) answer;
				send(ex, 200, raw.type, raw.body);
			} else {
				send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			log("error on " + ex.getRequestURI() + ": " + e);
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	private static void form(Map<String, String> p, String raw) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
	}

	private static void flatten(Map<String, String> p, String prefix, Object v) {
		if (v instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				flatten(p, prefix.isEmpty() ? String.valueOf(e.getKey()) : prefix + "[" + e.getKey() + "]", e.getValue());
			}
		} else if (v instanceof List) {
			List<?> l = (List<?>) v;
			for (int k = 0; k < l.size(); k++) {
				flatten(p, prefix + "[" + k + "]", l.get(k));
			}
		} else if (v != null && !prefix.isEmpty()) {
			p.put(prefix, v.toString());
		}
	}

	private static void acceptPush(ServerSocket server) {
		while (true) {
			try {
				final Socket s = server.accept();
				daemon(new Runnable() {
					public void run() {
						pushClient(s);
					}
				});
			} catch (IOException e) {
				log("push accept: " + e);
				return;
			}
		}
	}

	/** Push socket: the login line {"clientCode":"login","datas":{"userMobile":...}} gets an answer line,
	 * then the socket stays open for notices (pushNotice). */
	private static void pushClient(Socket s) {
		String mobile = null;
		Writer w = null;
		try (Socket socket = s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			w = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			for (String line; (line = in.readLine()) != null;) {
				Map<String, String> p = new LinkedHashMap<String, String>();
				try {
					flatten(p, "", Json.parse(line));
				} catch (RuntimeException e) {
					log("push line not understood: " + line);
				}
				Object answer;
				boolean login = "login".equals(p.get("clientCode")) && p.get("datas[userMobile]") != null && mobile == null;
				if (login) {
					mobile = p.get("datas[userMobile]");
					answer = Json.obj("code", 200, "status", 200, "serverCode", "login", "datas", Json.obj("msg", "登录成功"));
				} else {
					answer = Json.obj("code", 200, "status", 500, "serverCode", String.valueOf(p.get("clientCode")),
							"datas", Json.obj("errorId", 1001, "errorMessage", "无法识别的请求"));
				}
				synchronized (w) {
					w.write(Json.write(answer) + "\r\n");
					w.flush();
				}
				// Notices go to the socket only after its login answer, which the app reads first.
				if (login) {
					synchronized (pushed) {
						pushed.computeIfAbsent(mobile, k -> new CopyOnWriteArrayList<Writer>()).add(w);
					}
					log("push socket for " + mobile);
				}
			}
		} catch (IOException e) {
			log("push socket closed: " + e);
		} finally {
			if (mobile != null) {
				drop(mobile, w);
			}
		}
	}

	private static void drop(String mobile, Writer w) {
		synchronized (pushed) {
			List<Writer> l = pushed.get(mobile);
			if (l != null) {
				l.remove(w);
			}
		}
	}
}
