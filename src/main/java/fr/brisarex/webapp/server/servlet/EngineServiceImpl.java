/*
 * GWT servlet for the engine RPC calls that holds no state: each call goes straight to the static
 * Local or Update helpers, so all reading and writing of engine files happens there.
 */
package fr.brisarex.webapp.server.servlet;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import fr.brisarex.webapp.client.engine.Category;
import fr.brisarex.webapp.client.engine.EngineService;
import fr.brisarex.webapp.server.tree.Local;
import fr.brisarex.webapp.server.tree.Update;

import java.util.ArrayList;

/** The web client's RPC service over the local engine tree and the update server. */
public class EngineServiceImpl extends RemoteServiceServlet implements EngineService {

    public ArrayList<Category> getEngineTree() {
        return Local.getEngineTree();
    }

    public ArrayList<Category> getUpdatedListOfEngines() {
        return Update.getUpdatedListOfEngines();
    }

    /**
     * Local writes the used categories into the xml folder and deletes the engines in the left
     * ones.
     */
    public void setNewEngines(ArrayList<Category> usedEngines, ArrayList<Category> leftEngines) {
        Local.setNewEngines(usedEngines, leftEngines);
    }
}
