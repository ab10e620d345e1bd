// Stand-in for the eFapi file server, for local tries and tests of the pt.prirotia.efapi client.
// Sign-in is not rebuilt: nif, userId and password are read, but no password is checked.
// Run: java stubs/EfapiServer.java PORT STORE_DIR   (files go to STORE_DIR/<nif>/<filetype>/<filename>)
// JDK only, plain Java 8 source, so the tests compile it as well and start it in-process.

package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.*;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class EfapiServer {

    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/EfapiServer.java PORT STORE_DIR");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("eFapi stand-in on port " + server.getAddress().getPort() + ", store " + args[1]);
    }

    /** Starts the stand-in on the loopback address (port 0 = a free port) and returns it running. */
    public static HttpServer start(int port, final File store) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange, store);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File store) throws IOException {
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            return;
        }
        // Body: key=value&..., each value URL-encoded Base64 of one-byte-per-char text.
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : new String(readAll(exchange.getRequestBody()), LATIN1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String operation = "";
        StringBuilder children = new StringBuilder();
        int error;
        try {
            String asked = text(params, "operation");
            operation = asked == null ? "" : asked;
            error = run(operation, params, store, children);
        } catch (IllegalArgumentException e) { // bad URL or Base64 encoding, bad number
            error = 5;
        } catch (IOException e) { // the store could not be read or written
            error = 17;
        }
        if (error != 0) {
            children.setLength(0);
        }
        String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<efapi error=\"" + error
                + "\" operation=\"" + escape(operation) + "\""
                + (children.length() == 0 ? "/>\n" : ">\n" + children + "</efapi>\n");
        byte[] out = xml.getBytes(LATIN1);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-1");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
    }

    /** Carries out one operation, adds any child elements and returns the error code (0 = success). */
    private static int run(String operation, Map<String, String> params, File store, StringBuilder children)
            throws IOException {
        boolean upload = operation.equals("efapiUploadFile");
        boolean download = operation.equals("efapiDownloadFiles");
        if (!upload && !download && !operation.equals("efapiDeleteFiles")) {
            return 12;
        }
        String nif = text(params, "nif");
        String type = text(params, "filetype");
        if (badName(nif) || badName(type)) {
            return 5;
        }
        File dir = new File(new File(store, nif), type);
        if (upload) {
            String name = text(params, "filename");
            if (badName(name)) {
                return 18;
            }
            byte[] zipped = bytes(params, "filecontent");
            byte[] content;
            try {
                content = readAll(new InflaterInputStream(new ByteArrayInputStream(zipped == null ? new byte[0] : zipped)));
            } catch (IOException e) { // missing or not zlib data
                return 6;
            }
            Files.createDirectories(dir.toPath());
            try {
                Files.write(new File(dir, name).toPath(), content, StandardOpenOption.CREATE_NEW);
            } catch (FileAlreadyExistsException e) {
                return 3;
            }
            return 0;
        }
        if (download) {
            File[] files = dir.listFiles();
            if (files == null) {
                return 0;
            }
            Arrays.sort(files);
            for (File f : files) {
                if (f.isFile()) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
                    deflater.write(Files.readAllBytes(f.toPath()));
                    deflater.close();
                    children.append("<file filename=\"").append(base64(f.getName())).append("\">")
                            .append(Base64.getEncoder().encodeToString(zipped.toByteArray())).append("</file>\n");
                }
            }
            return 0;
        }
        String count = text(params, "numberOfFiles");
        if (count == null) {
            return 5;
        }
        int n = Integer.parseInt(count.trim());
        for (int i = 1; i <= n; i++) {
            String name = text(params, "filename" + i);
            File f = badName(name) ? null : new File(dir, name);
            boolean deleted = f != null && f.isFile() && f.delete();
            children.append("<file filename=\"").append(base64(name == null ? "" : name)).append("\"")
                    .append(deleted ? "" : " error=\"9\"").append("/>\n");
        }
        return 0;
    }

    /** A name that is missing or could leave its folder is refused. */
    private static boolean badName(String name) {
        return name == null || name.isEmpty() || name.equals(".") || name.equals("..")
                || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0;
    }

    private static byte[] bytes(Map<String, String> params, String key) throws UnsupportedEncodingException {
        String value = params.get(key);
        // The MIME decoder also accepts Base64 split over lines.
        return value == null ? null : Base64.getMimeDecoder().decode(URLDecoder.decode(value, "UTF-8"));
    }

    private static String text(Map<String, String> params, String key) throws UnsupportedEncodingException {
        byte[] b = bytes(params, key);
        return b == null ? null : new String(b, LATIN1);
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(LATIN1));
    }

    /** Keeps the echoed operation valid, ASCII-only XML. */
    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            b.append(c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '"' ? "&quot;"
                    : String.valueOf(c < 0x20 || c > 0x7e ? '?' : c));
        }
        return b.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) != -1; ) {
            out.write(buf, 0, r);
        }
        return out.toByteArray();
    }
}
