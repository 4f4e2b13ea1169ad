/*
 * Exercises Local and Update against a temporary environment folder, with an embedded Jetty
 * serving stubs/update-site as the update server on a fixed port. Each test gets a fresh temporary
 * home and resets both system properties, so the tests share only the site server. The helpers
 * write engine files and build categories of EngineView, and the tests check listing, offering
 * newer remote engines, applying an arrangement and refusing paths outside the xml folder.
 */
package fr.brisarex.webapp.server.tree;

import static org.junit.jupiter.api.Assertions.*;

import fr.brisarex.webapp.client.engine.Category;
import fr.brisarex.webapp.client.engine.EngineView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Local and Update on a temporary environment, with stubs/update-site as the update server. */
class TreeTest {
  /**
   * The port is fixed because update.address and the expected remote URLs are built from it.
   */
  static final String SITE = "http://localhost:8090/";
  static Server site;
  @TempDir
  Path home;

  @BeforeAll
  static void startSite() throws Exception {
    site = new Server(8090);
    ResourceHandler files = new ResourceHandler();
    // This path is relative to the working directory, so the tests must run from the project root.
    files.setResourceBase("stubs/update-site");
    site.setHandler(files);
    site.start();
  }

  @AfterAll
  static void stopSite() throws Exception {
    site.stop();
  }

  @BeforeEach
  void setUp() throws IOException {
    // Resolved to the real path so that file paths reported by Local match the ones built from
    // home here.
    home = home.toRealPath();
    Files.createDirectories(home.resolve("icons"));
    // Both properties are read on every call, so setting them here points the next Local or Update
    // call at this test's folders.
    System.setProperty("environment.home", home.toString());
    System.setProperty("update.address", SITE + "tree.xml");
  }

  private Path engine(String category, String file, String name, int revision) throws IOException {
    Path path = home.resolve("xml").resolve(category).resolve(file);
    Files.createDirectories(path.getParent());
    // Every engine file gets terms t; the category folder is created first.
    return Files.writeString(path, "<engine><name>" + name + "</name><terms>t</terms><revision>"
            + revision + "</revision></engine>");
  }

  private static Category find(List<Category> tree, String name) {
    // get throws when no category has the name, which fails the test.
    return tree.stream().filter(c -> c.getName().equals(name)).findFirst().get();
  }

  private static Category category(String name, EngineView... engines) {
    Category category = new Category(name);
    category.getEngineViews().addAll(List.of(engines));
    return category;
  }

  @Test
  void listsTheLocalTree() throws IOException {
    Path wiki = engine("Search", "wiki.xml", "Wiki", 1);
    // An unparsable file beside a valid one is skipped, so Search keeps one engine.
    Files.writeString(wiki.resolveSibling("broken.xml"), "not xml");
    engine("Travel", "maps.xml", "Maps", 1);
    Files.write(home.resolve("icons/wiki.png"), new byte[] {1});
    // A file directly under xml is in no category and adds nothing, which leaves two categories.
    Files.writeString(home.resolve("xml/top.xml"), "<engine/>");
    ArrayList<Category> tree = Local.getEngineTree();
    assertEquals(2, tree.size());
    List<EngineView> search = find(tree, "Search").getEngineViews();
    assertEquals(1, search.size());
    EngineView view = search.get(0);
    assertEquals("Wiki", view.getName());
    assertEquals(wiki.toString(), view.getUrl());
    assertEquals("wiki.png", view.getIconPath());
    assertFalse(view.isDistantEngine());
    // No maps.png exists, so Maps gets an empty icon path rather than null.
    assertEquals("", find(tree, "Travel").getEngineViews().get(0).getIconPath());
  }

  @Test
  void offersRemoteEnginesNewerThanLocalCopies() throws IOException {
    engine("Search", "wiki.xml", "Wiki", 1);
    engine("Travel", "maps.xml", "Maps", 1);
    ArrayList<Category> tree = Update.getUpdatedListOfEngines();
    assertEquals(4, tree.size());
    // Local categories come first, then the server's: Reference offers Wiki at revision 2 over the
    // local revision 1, while Travel's list is empty.
    assertEquals(List.of("Reference", "Travel"), List.of(tree.get(2).getName(), tree.get(3).getName()));
    assertEquals(1, find(tree.subList(0, 2), "Search").getEngineViews().size());
    EngineView offered = tree.get(2).getEngineViews().get(0);
    assertEquals("Wiki", offered.getName());
    assertEquals(2, offered.getRevision());
    // Offered engines point at the update server, not at local files.
    assertEquals(SITE + "wiki.xml", offered.getUrl());
    assertEquals(SITE + "wiki.png", offered.getIconPath());
    assertTrue(offered.isDistantEngine());
    assertTrue(tree.get(3).getEngineViews().isEmpty());
  }

  @Test
  void appliesTheArrangement() throws IOException {
    Path wiki = engine("Search", "wiki.xml", "Wiki", 1);
    Path old = engine("Old", "old.xml", "Old", 1);
    // Maps is downloaded into Travel, the local Wiki is moved into Moved, and Old's engine is
    // listed as left over.
    Local.setNewEngines(
            new ArrayList<>(List.of(
                    category("Travel", new EngineView("Maps", SITE + "maps.xml", SITE + "maps.png", "m", 1, true)),
                    category("Moved", new EngineView("Wiki", wiki.toString(), "", "t", 1, false)))),
            new ArrayList<>(List.of(
                    category("Old", new EngineView("Old", old.toString(), "", "t", 1, false)))));
    Path site = Path.of("stubs/update-site");
    assertEquals(Files.readString(site.resolve("maps.xml")), Files.readString(home.resolve("xml/Travel/maps.xml")));
    assertArrayEquals(Files.readAllBytes(site.resolve("maps.png")), Files.readAllBytes(home.resolve("icons/maps.png")));
    assertTrue(Files.exists(home.resolve("xml/Moved/wiki.xml")));
    // Moving Wiki leaves no file at its old place, and removing Old's only engine also removes its
    // folder.
    assertFalse(Files.exists(wiki));
    assertFalse(Files.exists(home.resolve("xml/Old")));
  }

  @Test
  void refusesCategoriesOutsideTheXmlFolder() {
    // The category ../x would resolve outside xml, so neither that folder nor the icon may be
    // created.
    Local.setNewEngines(
            new ArrayList<>(List.of(category("../x", new EngineView("Maps", SITE + "maps.xml", SITE + "maps.png", "m", 1, true)))),
            new ArrayList<>());
    assertFalse(Files.exists(home.resolve("x")));
    assertFalse(Files.exists(home.resolve("icons/maps.png")));
  }
}
