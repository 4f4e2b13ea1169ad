/*
 * One category of the update server's answer; JAXB fills the name and adds one EngineInfo per
 * engineInfo child element, leaving the list empty if there are none.
 */
package fr.brisarex.webapp.server.rest.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class CategoryInfo {
  private String name;
  private List<EngineInfo> engineInfo = new ArrayList<EngineInfo>();

  public String getName() {
    return name;
  }

  public List<EngineInfo> getEngineInfo() {
    return engineInfo;
  }
}
