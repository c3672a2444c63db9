package shopserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Part of the stand-in shop server: the port the JVM's proxy settings name. A plain request (an
 * absolute URI) is handed as it is to the stand-in's HTTP server. For an https URL the client first
 * sends {@code CONNECT host:443}: that is answered "200 Connection established", then the socket
 * speaks TLS as the shop, with a key and a self-signed certificate for the shop's https hosts that
 * the JDK's keytool makes at run time, and the decrypted requests go to the same HTTP server.
 */
class Proxy {
    /** The shop's hosts the app names in https URLs. */
    static final String HOSTS = "dns:api.shop.example,dns:www.app-server.example,dns:www.app-service.example,"
            + "dns:www.appserver.example,dns:www.cart-service.example,dns:www.flashshop.example,"
            + "dns:www.lottery-shop.example,dns:www.lucky-shop.example,dns:www.mall.example,"
            + "dns:www.prize-mall.example,dns:www.prize-service.example,"
            + "dns:www.prize-shop.example,dns:www.prizeshop.example,dns:www.sample-shop.example,"
            + "dns:www.server.example,dns:www.service-host.example,dns:www.shop-service.example,"
            + "dns:www.shop.example";
    static final String PASSWORD = "shopserver";

    private final ServerSocket socket;
    private final int target;
    private final SSLSocketFactory tls;

    /** Listens on a free port of 127.0.0.1 and hands requests to the HTTP server on target. */
    Proxy(int target, File keyStore) throws IOException {
        this.target = target;
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            tls = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::accept);
    }

    /**
     * The PKCS12 file with the key and certificate, made once per JVM (the JVM trusts the first
     * one it is told of) and kept where javax.net.ssl.trustStore names it.
     */
    static File keyStore() throws IOException {
        String made = System.getProperty("javax.net.ssl.trustStore");
        if (made != null && new File(made).getName().startsWith("shopserver") && new File(made).exists()) {
            return new File(made);
        }
        File file = File.createTempFile("shopserver", ".p12");
        file.delete();
        file.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                "-alias", "shop", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=www.shop.example", "-ext", "SAN=" + HOSTS).redirectErrorStream(true).start();
        String output = new String(ShopServer.readAll(keytool.getInputStream()), "UTF-8");
        try {
            if (keytool.waitFor() != 0) throw new IOException("keytool: " + output);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return file;
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() throws IOException {
        socket.close();
    }

    private void accept() {
        try {
            while (true) {
                Socket client = socket.accept();
                daemon(() -> serve(client));
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    private void serve(Socket client) {
        try {
            byte[] head = readHead(client.getInputStream());
            if (new String(head, "ISO-8859-1").startsWith("CONNECT ")) {
                OutputStream out = client.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
                out.flush();
                SSLSocket secure = (SSLSocket) tls.createSocket(client, "localhost", client.getPort(), true);
                secure.setUseClientMode(false);
                relay(secure, new byte[0]);
            } else {
                relay(client, head);
            }
        } catch (IOException e) {
            close(client);
        }
    }

    /** The request line and headers, up to and with the empty line. */
    private static byte[] readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) head.append((char) b);
        return head.toString().getBytes("ISO-8859-1");
    }

    /** Sends head and then the client's bytes to the HTTP server, and its answers back. */
    private void relay(Socket client, byte[] head) throws IOException {
        Socket server = new Socket(InetAddress.getByName("127.0.0.1"), target);
        server.getOutputStream().write(head);
        daemon(() -> pipe(server, client));
        pipe(client, server);
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException closed) {
            // either side closed
        }
        close(from);
        close(to);
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable run) {
        Thread t = new Thread(run, "shop proxy");
        t.setDaemon(true);
        t.start();
    }
}
