package fr.brisarex.core.commons;

import java.io.File;

/**
 * The environment folder, set by the system property "environment.home", holds the xml/ and icons/
 * folders; the directory getters end with the separator.
 */
public class TdropEnvironment {
  public static String getFileSeparator() {
    return File.separator;
  }

  private static String getDirectory(String name) {
    File dir = new File(System.getProperty("environment.home",
            System.getProperty("user.home") + File.separator + ".tdrop"), name);
    dir.mkdirs();
    return dir.getPath() + File.separator;
  }

  public static String getXmlDirectory() {
    return getDirectory("xml");
  }

  public static String getIconsDirectory() {
    return getDirectory("icons");
  }

  public static void createCategory(String name) {
    new File(getXmlDirectory() + name).mkdirs();
  }
}
