/*
 * Maps an engine file's root element onto its name, terms and revision; JAXB writes the private
 * fields directly, so the class needs only getters and no setters.
 */
package fr.brisarex.core.commons.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/** An engine file: <engine><name/><terms/><revision/></engine> */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Engine {
  private String name;
  private String terms;
  private int revision;

  public String getName() {
    return name;
  }

  public String getTerms() {
    return terms;
  }

  public int getRevision() {
    return revision;
  }
}
