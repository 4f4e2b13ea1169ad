/*
 * Holds one address string, fixed at construction, for HTTPDownloader to fetch.
 */
package fr.brisarex.core.commons.net;

public class HTTPAddress {
  private final String address;

  public HTTPAddress(String address) {
    this.address = address;
  }

  public String getAddress() {
    return address;
  }
}
