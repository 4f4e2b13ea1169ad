package fr.brisarex.core.commons.prefs;

public class Preferences {
  /** The update server's tree URL, set by the system property "update.address". */
  public String getUpdateAddress() {
    return System.getProperty("update.address");
  }
}
