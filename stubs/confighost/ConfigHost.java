// Stand-in for the config server config-host.example, which can't be had here: it serves the files of a
// folder (the app's is stubs/config-host) over HTTPS on 127.0.0.1:443. The setting -Djdk.net.hosts.file=stubs/hosts
// points the name at this machine, and start() has the JVM trust the server's self-signed certificate.
package confighost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class ConfigHost {
    public static final String NAME = "config-host.example";
    private static final String PASSWORD = "config-host";

    private final HttpsServer server;

    private ConfigHost(HttpsServer server) {
        this.server = server;
    }

    public static ConfigHost start(final File folder) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(trustedContext()));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
                if (file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
        return new ConfigHost(server);
    }

    /** A server's TLS context for NAME, with a new certificate that the JVM's TLS is made to trust. */
    public static SSLContext trustedContext() throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(NAME).build();
        trust(certificate);
        return new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext();
    }

    /** Makes a trust store of the certificate alone and has the JVM's TLS use it. */
    private static void trust(HeldCertificate certificate) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry(NAME, certificate.certificate());
        File file = File.createTempFile(NAME, ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public void stop() {
        server.stop(0);
    }
}
