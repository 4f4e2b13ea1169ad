/*
 * One engine offered by the update server, read by JAXB from child elements named like its fields;
 * its revision is what is compared with a local copy's.
 */
package fr.brisarex.webapp.server.rest.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class EngineInfo {
  private String name;
  private String url;
  private String icon;
  private String terms;
  private int revision;

  public String getName() {
    return name;
  }

  public String getUrl() {
    return url;
  }

  public String getIcon() {
    return icon;
  }

  public String getTerms() {
    return terms;
  }

  public int getRevision() {
    return revision;
  }
}
