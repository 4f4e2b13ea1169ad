package fr.brisarex.webapp.server.tree;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;

import fr.brisarex.core.commons.prefs.PrefSingletonFactory;
import fr.brisarex.webapp.client.engine.Category;
import fr.brisarex.webapp.client.engine.EngineView;
import fr.brisarex.webapp.server.rest.jaxb.CategoryInfo;
import fr.brisarex.webapp.server.rest.jaxb.EngineInfo;
import fr.brisarex.webapp.server.rest.jaxb.EngineTreeUpdate;

import java.util.ArrayList;

public class Update {
  /**
   * The result is the local tree followed by every remote category, appended as a separate entry
   * even when a local one shares its name or it holds no new engines.
   */
  public static ArrayList<Category> getUpdatedListOfEngines() {
    // Get local tree
    ArrayList<Category> local = Local.getEngineTree();
    // Add to this tree the new available engines
    Client client = Client.create();
    WebResource resource =
client.resource(PrefSingletonFactory.getInstance().getUpdateAddress());
    EngineTreeUpdate result = resource.get(EngineTreeUpdate.class);
    // Get distant tree and convert to client engine tree view
    for(CategoryInfo ci : result.getCategoryInfo()) {
      Category cat = new Category(ci.getName());
      for(EngineInfo ei : ci.getEngineInfo()) {
        // Check if local
        boolean shouldbeadded = true;
        for(Category locCat: local) {
          for(EngineView localEv : locCat.getEngineViews()) {
            // Names are matched across all local categories; an engine is offered only if no local
            // copy has an equal or higher revision.
            if(localEv.getName().equals(ei.getName())) {
              if(localEv.getRevision() >= ei.getRevision()) {
                // Don't need to add this engine
                // It's already on this computer
                shouldbeadded = false;
              }
            }
          }
        }
        if(shouldbeadded) {
          // TRUE marks it distant, so setNewEngines downloads it instead of moving a file.
          EngineView ev = new EngineView(ei.getName(), ei.getUrl(),
                  ei.getIcon(),ei.getTerms(),ei.getRevision(), Boolean.TRUE);
          cat.getEngineViews().add(ev);
        }
      }
      local.add(cat);
    }
    return local;
  }
}
