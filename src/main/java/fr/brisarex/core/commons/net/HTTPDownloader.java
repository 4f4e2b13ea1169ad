/*
 * Downloads one URL into a local file: setAddress stores the address, and downloadHttpToFile,
 * which needs it set first, opens the URL and copies the whole answer to the path.
 */
package fr.brisarex.core.commons.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

public class HTTPDownloader {
  private final static Logger log = Logger.getLogger(HTTPDownloader.class.getName());
  private HTTPAddress address;

  public void setAddress(HTTPAddress address) {
    this.address = address;
  }

  public void downloadHttpToFile(String path) {
    // Write what the address answers into the file
    try(InputStream in = new URL(address.getAddress()).openStream()) {
      Files.copy(in, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      // An IOException is only logged, so the method returns normally whether or not the file was
      // written.
      log.warning("Failed to download " + address.getAddress() + ": " + e);
    }
  }
}
