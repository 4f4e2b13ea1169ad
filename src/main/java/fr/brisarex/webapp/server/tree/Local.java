/*
 * Keeps search-engine XML descriptors on disk, one subdirectory of the XML directory per category,
 * with PNG icons kept in the icons directory. getEngineTree reads that layout into Category and
 * EngineView objects. setNewEngines applies an edited tree back: it downloads distant engines,
 * moves local ones between categories, deletes leftover ones and then removes category directories
 * that end up empty. Each path that is downloaded to, moved, deleted or created is first checked
 * with isInsideDirectory so that category names, file names and URLs cannot resolve outside the
 * storage directories.
 */
package fr.brisarex.webapp.server.tree;

import fr.brisarex.core.commons.TdropEnvironment;
import fr.brisarex.core.commons.jaxb.Engine;
import fr.brisarex.core.commons.net.HTTPAddress;
import fr.brisarex.core.commons.net.HTTPDownloader;
import fr.brisarex.webapp.client.engine.Category;
import fr.brisarex.webapp.client.engine.EngineView;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class Local {
  private final static Logger log = Logger.getLogger(Local.class.getName());
  public static ArrayList<Category> getEngineTree() {
    ArrayList<Category> ac = new ArrayList<Category>();
    // Only subdirectories become categories, so plain files placed directly in the XML directory
    // are ignored.
    FileFilter directoryFilter = new FileFilter() {
      public boolean accept(File file) {
        return file.isDirectory();
      }
    };
    
    // Handle local engines
    for(File dir : new File(TdropEnvironment.getXmlDirectory())
                      .listFiles(directoryFilter)) {
      Category category = new Category(dir.getName());
      // We add the engines of this category
      category.getEngineViews().addAll(getEngineList(dir));
      ac.add(category);
    }
    return  ac;
  }
  
  /**
   * The containment check runs before anything else, so a name such as ".." cannot reach a
   * directory outside the XML directory, and only a directory with no entries at all is deleted.
   */
  private static void deleteCatagoryIfEmpty(String name) {
    // If all engines in a category have been removed
    File dir = new File(TdropEnvironment.getXmlDirectory() + name);
    if(!isInsideDirectory(TdropEnvironment.getXmlDirectory(), dir)) {
      log.warning("Invalid category name: " + name);
      return;
    }
    if(dir.exists() && dir.isDirectory()) {
      if(dir.listFiles().length == 0) {
        // Empty directory
        if(!dir.delete()) {
          // Failed to delete directory
          log.warning("Failed to remove " + name);
        }
      }
    }
  }
  
  private static ArrayList<EngineView>  getEngineList(File ff) {
    ArrayList<EngineView> out = new ArrayList<EngineView>();
    FileFilter fileFilter = new FileFilter() {
      public boolean accept(File file) {
        return file.isFile();
      }
    };
    // Each regular file is parsed as an engine descriptor; a file that fails to read or unmarshal
    // is printed and skipped, so the rest of the category is still listed.
    for(File ls : ff.listFiles(fileFilter)) {
      try {
        JAXBContext jc = JAXBContext.newInstance("fr.brisarex.core.commons.jaxb");
        Unmarshaller unmarshaller = jc.createUnmarshaller();
        try
        {
          Engine engine = (Engine) unmarshaller.unmarshal(new File(ls.getCanonicalPath()));
          // Update url + icon of engineview
          String iconFile = ls.getName();
          // The icon name comes from the descriptor name, so "google.xml" looks for "google.png"
          // in the icons directory.
          iconFile = iconFile.substring(0,iconFile.lastIndexOf('.')) + ".png";
          if(!new File(TdropEnvironment.getIconsDirectory()+iconFile).exists()){
            // An empty icon name tells the client view that this engine has no icon.
            iconFile = "";
          }
          out.add(new EngineView(engine.getName(),
                  ls.getCanonicalPath(),iconFile,engine.getTerms(),engine.getRevision(),false));
        } catch (IOException e) {
          e.printStackTrace();
        }
      } catch (JAXBException e) {
        e.printStackTrace();
      }
    }
    return  out;
  }
  
  public static void addNewEngine(String engineURL,String iconURL, 
                                  String destinationCategory) {
    int slashindex = engineURL.lastIndexOf("/");
    if(slashindex != -1) {
      // Download xml file to storage dir
      String filename = engineURL.substring(slashindex);
      String enginePath = TdropEnvironment.getXmlDirectory() + 
              destinationCategory + TdropEnvironment.getFileSeparator() + filename;
      if(isInsideDirectory(TdropEnvironment.getXmlDirectory(), new File(enginePath))) {
        downloadToFile(engineURL, enginePath);
      } else {
        log.warning("Invalid engine location: " + enginePath);
      }
    } else {
      // problem parsing file url
      log.warning("There was a problem while parsing the url: " + engineURL);
    }
    // The icon is optional and is handled separately, so the engine download is attempted whether
    // or not an icon URL is given.
    if(iconURL != null) {
      // Download icon file
      slashindex = iconURL.lastIndexOf("/");
      if(slashindex != -1) {
        // Download icon file to icons dir
        String filename = iconURL.substring(slashindex);
        String iconPath = TdropEnvironment.getIconsDirectory() + filename;
        if(isInsideDirectory(TdropEnvironment.getIconsDirectory(), new File(iconPath))) {
          downloadToFile(iconURL, iconPath);
        } else {
          log.warning("Invalid icon location: " + iconPath);
        }
      } else {
        // problem parsing file url
        log.warning("There was a problem while parsing the url: " + iconURL);
      }
    }
  }
  
  public static void moveEngine(String enginePath, String newCategory) {
    // Move engine to newCategory
    File toMove = new File(enginePath);
    File destination = new File(TdropEnvironment.getXmlDirectory() + newCategory +
                     TdropEnvironment.getFileSeparator() + toMove.getName());
    // Both the source and the destination are checked, so an engine can neither be taken from nor
    // moved to a place outside the XML directory.
    if(!isInsideDirectory(TdropEnvironment.getXmlDirectory(), toMove)
       || !isInsideDirectory(TdropEnvironment.getXmlDirectory(), destination)) {
      log.warning("Invalid engine location: " + enginePath);
      return;
    }
    toMove.renameTo(destination);
  }

  public static void deleteEngine(String enginePath) {
    // Delete engine file
    File engine = new File(enginePath);
    if(!isInsideDirectory(TdropEnvironment.getXmlDirectory(), engine)) {
      log.warning("Invalid engine location: " + enginePath);
      return;
    }
    engine.delete();
  }

  /**
   * Canonical paths resolve ".." and symbolic links before comparing. The appended separator stops
   * "/data/xml" from matching "/data/xmlOther/file". If a path cannot be canonicalized, it is
   * treated as outside.
   */
  private static boolean isInsideDirectory(String directory, File file) {
    try {
      String base = new File(directory).getCanonicalPath();
      if(!base.endsWith(File.separator)) {
        base += File.separator;
      }
      return file.getCanonicalPath().startsWith(base);
    } catch (IOException e) {
      return false;
    }
  }
  
  
  private static void downloadToFile(String url, String path) {
    // Download url and store in provided path
    if(url != null && path != null) {
      // A null or empty URL or path makes this a silent no-op.
      if(!"".equals(url) && !"".equals(path)) {
        HTTPAddress ha = new HTTPAddress(url);
        HTTPDownloader hd = new HTTPDownloader();
        hd.setAddress(ha);
        hd.downloadHttpToFile(path);
      }
    }
  }
  
  /**
   * The first loop creates and fills kept categories: a category with no engines gets no
   * directory, and a category whose name fails the containment check is skipped with all its
   * engines. The second loop deletes leftover local engines before it removes their emptied
   * category directories.
   */
  public static void setNewEngines(ArrayList<Category> usedEngines, ArrayList<Category> leftEngines) {
    // Create categories and engines if needed
    for(Category usedCat : usedEngines) {
      if(!isInsideDirectory(TdropEnvironment.getXmlDirectory(),
              new File(TdropEnvironment.getXmlDirectory() + usedCat.getName()))) {
        log.warning("Invalid category name: " + usedCat.getName());
        continue;
      }
      if(usedCat.getEngineViews().size() > 0) {
        // We can create this category(not unused)
        TdropEnvironment.createCategory(usedCat.getName());
      }
      for(EngineView usedEngine : usedCat.getEngineViews()) {
        if(usedEngine.getUrl() != null) {
          // Distant engines are downloaded into the category, while local ones already have a file
          // that only needs moving.
          if(usedEngine.isDistantEngine()) {
            addNewEngine(usedEngine.getUrl(), usedEngine.getIconPath(), usedCat.getName());
          } else {
            moveEngine(usedEngine.getUrl(), usedCat.getName());
          }
        }
      }
    }
    // Remove unused categories and engines if needed
    for(Category leftCat : leftEngines) {
      for(EngineView leftEngine : leftCat.getEngineViews()) {
        if(leftEngine.getUrl() != null) {
          // A distant engine on the leftover list was never downloaded, so it has no local file to
          // delete.
          if(!leftEngine.isDistantEngine()) {
            // Don't try to delete unavailable engine
            Local.deleteEngine(leftEngine.getUrl());
          }
        }
      }
      // We also need to delete the category if it's empty
      Local.deleteCatagoryIfEmpty(leftCat.getName());
    }
  }
}
