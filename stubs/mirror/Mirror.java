// Stand-in for the public data servers the code names (HTTP, HTTPS and FTP hosts of stubs/hosts), served from one local folder.
package mirror;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Serves a folder on 127.0.0.1: HTTP (80) and HTTPS (443) answer {@code <folder>/<host>/<path>[?<query>]}
 * (a directory answers its index.html), FTP (21, anonymous, passive) serves {@code <folder>/ftp/}.
 * The HTTPS key is made by keytool into {@link #KEYSTORE}; clients trust it with
 * {@code -Djavax.net.ssl.trustStore=target/mirror.p12 -Djavax.net.ssl.trustStorePassword=pipa-mirror}.
 */
public class Mirror {

	public static final String KEYSTORE = "target/mirror.p12", PASSWORD = "pipa-mirror";

	private static boolean started;

	public static void main(String[] args) throws Exception {
		start(new File(args[0]));
		System.out.println("Mirror of " + args[0] + " on 127.0.0.1: HTTP 80, HTTPS 443, FTP 21");
	}

	/** Starts the three servers over the folder once; returns when they listen. */
	public static synchronized void start(File folder) throws Exception {
		if (started)
			return;
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer server : List.of(http, https)) {
			server.createContext("/", exchange -> serve(folder, exchange));
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		startFtp(new File(folder, "ftp"));
		started = true;
	}

	private static void serve(File folder, HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		// Unlike the real hosts, which work out an answer from a query themselves, this stub
		// treats the query as part of the file name: a request for /x?id=1 reads the file named
		// x?id=1 in the host's folder.
		String path = uri.getPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getQuery());
		File file = new File(new File(folder, host), path);
		if (file.isDirectory())
			file = new File(file, "index.html");
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
		} else if (exchange.getRequestMethod().equals("HEAD") || file.length() == 0) {
			exchange.sendResponseHeaders(200, -1);
		} else {
			exchange.sendResponseHeaders(200, file.length());
			try (OutputStream out = exchange.getResponseBody()) {
				Files.copy(file.toPath(), out);
			}
		}
		exchange.close();
	}

	/** A self-signed key for every host of stubs/hosts, made once by keytool. */
	private static SSLContext sslContext() throws Exception {
		File store = new File(KEYSTORE);
		if (!store.exists()) {
			store.getAbsoluteFile().getParentFile().mkdirs();
			StringBuilder san = new StringBuilder("SAN=dns:localhost");
			for (String line : Files.readAllLines(Paths.get("stubs/hosts"))) {
				String[] fields = line.trim().split("\\s+");
				if (fields.length > 1 && !fields[1].equals("localhost"))
					san.append(",dns:").append(fields[1]);
			}
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
					KEYSTORE, "-storetype", "PKCS12", "-storepass", PASSWORD, "-alias", "mirror", "-keyalg", "RSA",
					"-validity", "3650", "-dname", "CN=mirror", "-ext", san.toString()).inheritIO().start().waitFor();
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keyStore.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private static void startFtp(File root) throws Exception {
		FtpServerFactory server = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress("127.0.0.1");
		data.setPassiveExternalAddress("127.0.0.1");
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		server.addListener("default", listener.createListener());
		// The update checks open FTP sessions they never close; allow more than the default 10.
		ConnectionConfigFactory connections = new ConnectionConfigFactory();
		connections.setAnonymousLoginEnabled(true);
		connections.setMaxLogins(1000);
		connections.setMaxAnonymousLogins(1000);
		server.setConnectionConfig(connections.createConnectionConfig());
		BaseUser anonymous = new BaseUser();
		anonymous.setName("anonymous");
		anonymous.setHomeDirectory(root.getAbsolutePath());
		anonymous.setAuthorities(List.of(new ConcurrentLoginPermission(0, 0)));
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		users.save(anonymous);
		server.setUserManager(users);
		server.createServer().start();
	}
}
