/*
 * Root of the update server's answer; JAXB adds one CategoryInfo per categoryInfo element to the
 * list, which starts empty, so a bare root yields no categories.
 */
package fr.brisarex.webapp.server.rest.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/** The update server's answer: <engineTreeUpdate><categoryInfo/>...</engineTreeUpdate> */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class EngineTreeUpdate {
  private List<CategoryInfo> categoryInfo = new ArrayList<CategoryInfo>();

  public List<CategoryInfo> getCategoryInfo() {
    return categoryInfo;
  }
}
