/*
 * A named group of engine views passed over GWT RPC; the list starts empty and is filled by adding
 * to the list the getter returns.
 */
package fr.brisarex.webapp.client.engine;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;

public class Category implements IsSerializable {
  private String name;
  private ArrayList<EngineView> engineViews = new ArrayList<EngineView>();

  private Category() {
  }

  public Category(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public ArrayList<EngineView> getEngineViews() {
    return engineViews;
  }
}
