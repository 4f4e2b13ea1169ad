/*
 * Runs the whole web application from src/main/webapp in embedded Jetty, joined by its web.xml,
 * with the environment home in a JUnit temporary folder, and drives it over HTTP. One server is
 * started before all tests and stopped after them.
 */
package fr.brisarex.webapp.server.servlet;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The servlets as web.xml joins them. */
class WebAppTest {
    @TempDir
    static Path home;
    static Server server;
    static String base;
    final HttpClient client = HttpClient.newHttpClient();

    @BeforeAll
    static void start() throws Exception {
        // Set before start so the servlets find their xml and icons folders inside the temporary
        // folder.
        System.setProperty("environment.home", home.toString());
        // Port 0 asks for any free port; the port actually chosen is read back from the first
        // connector.
        server = new Server(0);
        server.setHandler(new WebAppContext("src/main/webapp", "/"));
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    private HttpResponse<byte[]> get(String path) throws Exception {
        return client.send(HttpRequest.newBuilder(URI.create(base + path)).build(),
                HttpResponse.BodyHandlers.ofByteArray());
    }

    @Test
    void servesIconsFromTheIconsFolderOnly() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        Files.createDirectories(home.resolve("icons"));
        Files.write(home.resolve("icons/logo.png"), png);
        HttpResponse<byte[]> response = get("image?path=logo.png");
        assertEquals("image/png", response.headers().firstValue("Content-Type").get());
        assertArrayEquals(png, response.body());
        // A path with folders still serves icons/logo.png, so only the final name is used.
        assertArrayEquals(png, get("image?path=a/b/logo.png").body());
        // A parent reference does not escape the icons folder; the answer has an empty body.
        assertEquals(0, get("image?path=..").body().length);
    }

    @Test
    void engineServiceAnswersTheLocalTree() throws Exception {
        Files.createDirectories(home.resolve("xml/Search"));
        Files.writeString(home.resolve("xml/Search/wiki.xml"),
                "<engine><name>Wiki</name><revision>1</revision></engine>");
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + "engine"))
                .header("X-GWT-Permutation", "x").header("Content-Type", "text/x-gwt-rpc; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString("7|0|4|" + base
                        + "|x|fr.brisarex.webapp.client.engine.EngineService|getEngineTree|1|2|3|4|0|"))
                .build();
        String body = client.send(request, HttpResponse.BodyHandlers.ofString()).body();
        // A successful GWT RPC answer starts with //OK, and the engine name appears quoted among
        // its strings.
        assertTrue(body.startsWith("//OK") && body.contains("\"Wiki\""), body);
    }
}
