/*
 * Carries one engine's fields over GWT RPC; all of them are set in the public constructor, and
 * there are no setters.
 */
package fr.brisarex.webapp.client.engine;

import com.google.gwt.user.client.rpc.IsSerializable;

/** An engine as the web client shows it; a local engine's url is its file path. */
public class EngineView implements IsSerializable {
  private String name;
  private String url;
  private String iconPath;
  private String terms;
  private int revision;
  /**
   * True for an engine the update server offers, whose url and iconPath are full addresses there;
   * a local engine's iconPath is a file name in the icons folder or empty.
   */
  private boolean distantEngine;

  /**
   * GWT serialization needs this no-argument constructor.
   */
  private EngineView() {
  }

  public EngineView(String name, String url, String iconPath, String terms, int revision,
                    boolean distantEngine) {
    this.name = name;
    this.url = url;
    this.iconPath = iconPath;
    this.terms = terms;
    this.revision = revision;
    this.distantEngine = distantEngine;
  }

  public String getName() {
    return name;
  }

  public String getUrl() {
    return url;
  }

  public String getIconPath() {
    return iconPath;
  }

  public int getRevision() {
    return revision;
  }

  public boolean isDistantEngine() {
    return distantEngine;
  }
}
