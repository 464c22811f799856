/*
 * Runs once on class load and gives the sessions var its root: an atom over an empty map. A second
 * load would replace the atom and lose every session.
 */
package beldaren;

import clojure.lang.Atom;
import clojure.lang.PersistentHashMap;
import clojure.lang.RT;

/**
 * Loads beldaren.session-store. Its one var, sessions, is the atom that holds every user's session, keyed by user.
 */
public class session_store__init {
   static{
      load();
   }

   public static void load() {
      RT.var("beldaren.session-store", "sessions", new Atom(PersistentHashMap.EMPTY));
   }
}
