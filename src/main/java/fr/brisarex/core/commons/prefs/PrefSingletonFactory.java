/*
 * Every getInstance call returns the same Preferences object, which is made when the class loads.
 */
package fr.brisarex.core.commons.prefs;

public class PrefSingletonFactory {
  private final static Preferences instance = new Preferences();

  public static Preferences getInstance() {
    return instance;
  }
}
