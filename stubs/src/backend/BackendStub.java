// Stand-in for the servers the app posts to: an HTTPS server on 127.0.0.1 that routes each POST by the
// file name of its path (whatever the host) and answers JSON from its own state.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONObject;

public class BackendStub {
	private static final Map<String, Route> ROUTES = new HashMap<>();
	private static boolean started;

	public static void main(String[] args) throws Exception {
		serve(args.length > 0 ? Integer.parseInt(args[0]) : 443);
		System.out.println("[backend] listening on 127.0.0.1:" + (args.length > 0 ? args[0] : "443"));
	}

	/** Starts the stand-in on port 443 once per JVM; a port already served is used as it is. */
	public static synchronized void start() {
		if (started) return;
		try {
			serve(443);
		} catch (BindException e) {
			// served by another class loader's copy
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		started = true;
	}

	private static void serve(int port) throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
		Ledger.load(seed);
		Accounts.routes(ROUTES, seed);
		Purchases.routes(ROUTES, seed);
		Bills.routes(ROUTES, seed);
		Transfers.routes(ROUTES, seed);
		char[] pw = "lotte-stub".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("stub.keyStore", "target/stub.p12"))) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", BackendStub::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Route route = ROUTES.get(path.substring(path.lastIndexOf('/') + 1));
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println("[backend] " + path + " <- " + body);
			JSONObject reply;
			if (route == null || !"POST".equals(ex.getRequestMethod())) {
				reply = null;
			} else {
				try {
					synchronized (Ledger.class) {
						reply = route.answer(new JSONObject(body));
					}
				} catch (Refused r) {
					reply = new JSONObject().put("rc", r.rc).put("msg", r.msg);
				}
			}
			boolean html = reply != null && reply.has("html");
			byte[] out = reply == null ? new byte[0] : (html ? reply.getString("html") : reply.toString()).getBytes(StandardCharsets.UTF_8);
			System.out.println("[backend] " + path + " -> " + reply);
			ex.getResponseHeaders().set("Content-Type", html ? "text/html; charset=utf-8" : "application/json");
			ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/** Balance of the account with this phone number or business username. */
	public static long balance(String who) {
		return (Long) account(who).get("balance");
	}

	public static void setBalance(String who, long balance) {
		account(who).put("balance", balance);
	}

	/** Text of the last SMS the stand-in "sent" to this phone number, or null. */
	public static String lastSms(String phone) {
		return (String) account(phone).get("sms");
	}

	private static Map<String, Object> account(String who) {
		Map<String, Object> acc = Ledger.business(who);
		return acc != null ? acc : Ledger.byPhone(who);
	}
}
