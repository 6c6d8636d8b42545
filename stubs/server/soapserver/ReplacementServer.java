// Replacement for the app's SOAP service (HNTWCF at Service.svc): the HTTP/SOAP endpoint; test and start use only.
package soapserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A small SOAP 1.1 endpoint on 127.0.0.1 answering the app's single method HNTWCF(type, input,
 * url, uiid) from an in-memory store seeded from base-data.json on the class path. The calls
 * themselves live in {@link Dispatcher}. Besides /Service.svc it serves the news pages
 * (/news/ID.html) and a placeholder picture for every /img/ path named in the data.
 */
public final class ReplacementServer {

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	/** A 1x1 green PNG, the picture behind every /img/ address. */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	private final HttpServer http;
	private final ExecutorService pool;
	private final Dispatcher dispatcher;
	private final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
	private volatile boolean echo;

	private ReplacementServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		dispatcher = new Dispatcher(loadBaseData(), base, this::log);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "replacement-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
		log("服务启动 " + uri());
	}

	/** Starts the server on port (0 = any free port), bound to 127.0.0.1 only. */
	public static ReplacementServer start(int port) {
		try {
			return new ReplacementServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("replacement server could not start on port " + port, e);
		}
	}

	public String uri() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/Service.svc";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		log("服务停止");
	}

	/** Every line logged so far, in order. */
	public List<String> log() {
		synchronized (lines) {
			return new ArrayList<String>(lines);
		}
	}

	/** The verification code "sent by SMS" to phone and not used yet, or null. */
	public String lastCode(String phone) {
		return dispatcher.lastCode(phone);
	}

	/** What the payment service would report: moves that order, booth order or ad order to paid. */
	public void markPaid(String orderNumber) {
		dispatcher.markPaid(orderNumber);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18014;
		ReplacementServer server = start(port);
		server.echo = true;
		System.out.println(server.uri());
		Thread.currentThread().join();
	}

	private void log(String line) {
		lines.add(line);
		if (echo) {
			System.out.println(line);
		}
	}

	private static JSONObject loadBaseData() {
		InputStream in = ReplacementServer.class.getResourceAsStream("/base-data.json");
		if (in == null) {
			in = Thread.currentThread().getContextClassLoader().getResourceAsStream("base-data.json");
		}
		if (in == null) {
			throw new IllegalStateException("base-data.json is not on the class path (stubs/data)");
		}
		try (InputStream s = in) {
			return new JSONObject(new String(s.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("base-data.json could not be read", e);
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.endsWith("/Service.svc") && ex.getRequestMethod().equalsIgnoreCase("POST")) {
				soap(ex);
			} else if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", PNG);
			} else if (path.startsWith("/news/") && path.endsWith(".html")) {
				String page = dispatcher.newsPage(path.substring(6, path.length() - 5));
				if (page == null) {
					send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
				}
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			log("错误 " + e);
			send(ex, 500, "text/xml; charset=utf-8", fault("Server", String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		Element call;
		try {
			call = findCall(body);
		} catch (Exception e) {
			log("错误 无法解析的SOAP请求 " + e);
			send(ex, 500, "text/xml; charset=utf-8", fault("Client", "bad SOAP request: " + e.getMessage()));
			return;
		}
		if (call == null) {
			log("错误 SOAP请求中没有HNTWCF");
			send(ex, 500, "text/xml; charset=utf-8", fault("Client", "no HNTWCF element in the body"));
			return;
		}
		String type = child(call, "type");
		String input = child(call, "input");
		String url = child(call, "url");
		String uiid = child(call, "uiid");
		log("请求 " + type + " " + url + " " + uiid + " " + input);
		String reply = dispatcher.handle(type, url, uiid, input);
		log("应答 " + type + " " + url + " " + (reply.length() > 400 ? reply.substring(0, 400) + "…" : reply));
		String xml = "<s:Envelope xmlns:s=\"" + SOAP_ENV + "\"><s:Body><HNTWCFResponse xmlns=\"http://tempuri.org/\">"
				+ "<HNTWCFResult>" + escape(reply) + "</HNTWCFResult></HNTWCFResponse></s:Body></s:Envelope>";
		send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** The HNTWCF element of the envelope, found by local name whatever the prefixes. */
	private static Element findCall(byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		f.setExpandEntityReferences(false);
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		NodeList all = doc.getElementsByTagNameNS("*", "HNTWCF");
		return all.getLength() == 0 ? null : (Element) all.item(0);
	}

	private static String child(Element call, String name) {
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				String local = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
				if (local.equals(name)) {
					return n.getTextContent();
				}
			}
		}
		return "";
	}

	private static byte[] fault(String code, String text) {
		return ("<s:Envelope xmlns:s=\"" + SOAP_ENV + "\"><s:Body><s:Fault><faultcode>s:" + code
				+ "</faultcode><faultstring>" + escape(text) + "</faultstring></s:Fault></s:Body></s:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
	}

	/** XML text escaping; characters XML 1.0 cannot carry are dropped. */
	static String escape(String s) {
		StringBuilder b = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append("&quot;"); break;
			case '\r': b.append("&#13;"); break;
			default:
				if (c >= 0x20 || c == '\n' || c == '\t') {
					b.append(c);
				}
			}
		}
		return b.toString();
	}

	private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
