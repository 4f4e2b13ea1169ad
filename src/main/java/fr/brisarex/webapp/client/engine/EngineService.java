/*
 * The GWT RPC contract: read the local engine tree, fetch the engines the update server offers,
 * and apply a new arrangement.
 */
package fr.brisarex.webapp.client.engine;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.ArrayList;

public interface EngineService extends RemoteService {
  ArrayList<Category> getEngineTree();

  ArrayList<Category> getUpdatedListOfEngines();

  void setNewEngines(ArrayList<Category> usedEngines, ArrayList<Category> leftEngines);
}
