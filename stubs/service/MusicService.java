package service;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A stand-in for the music service, which cannot be had: a small HTTP server on 127.0.0.1 that the
 * emulator reaches as its HTTP proxy, answering by path from the files in stubs/data and stubs/media.
 * getid hands out a new copy id; getcats and getsongs answer gzipped XML with no whitespace between
 * elements; /media/ serves the song files. Each request is printed and kept in requests.
 */
public final class MusicService {
    private final File dir;
    private final HttpServer server;
    private final AtomicInteger copies = new AtomicInteger();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public MusicService(int port, File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = exchange.getRequestBody().read(buffer)) != -1;) {
            received.write(buffer, 0, n);
        }
        String body = new String(received.toByteArray(), StandardCharsets.UTF_8);
        String request = exchange.getRequestMethod() + " " + path + " " + (query != null ? query : body);
        requests.add(request);
        System.out.println("service: " + request);
        byte[] answer = null;
        String[] parts = path.split("/");
        if (path.equals("/ms/getid")) {
            answer = ("C" + copies.incrementAndGet()).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/ms/getcats")) {
            answer = gzip(read("data/catalogs.xml"));
        } else if (parts.length == 5 && path.startsWith("/ms/getsongs/")) {
            answer = gzip(songs(parts[3], Integer.parseInt(parts[4])));
        } else if (parts.length == 3 && parts[1].equals("media") && new File(dir, "media/" + parts[2]).isFile()) {
            answer = Files.readAllBytes(new File(dir, "media/" + parts[2]).toPath());
        }
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        if (answer != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private String read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return text.trim().replaceAll(">\\s+<", "><");
    }

    /** The first count songs of the category's block in data/songs.xml, under an element songs. */
    private String songs(String category, int count) throws IOException {
        Matcher block = Pattern.compile("<category id=\"" + Pattern.quote(category) + "\">(.*?)</category>", Pattern.DOTALL)
            .matcher(read("data/songs.xml"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><songs>");
        if (block.find()) {
            Matcher song = Pattern.compile("<song [^>]*/>").matcher(block.group(1));
            for (int i = 0; i < count && song.find(); i++) {
                xml.append(song.group());
            }
        }
        return xml.append("</songs></result>").toString();
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** Arguments: the port (0 for a free one) and the stubs folder. Prints "port N" once it listens. */
    public static void main(String[] args) throws IOException {
        MusicService service = new MusicService(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("port " + service.port());
    }
}
