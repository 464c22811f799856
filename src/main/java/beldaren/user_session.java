/*
 * Keeps each user's login state in the shared sessions atom, as a map from user to {:user u
 * :logged-in flag}. A lookup answers the keyword :not-found for a missing user rather than nil,
 * and the predicates and the update test for that keyword. Creating always writes a session;
 * updating changes only an existing one and never creates one.
 */
package beldaren;

import clojure.lang.AFunction;
import clojure.lang.Atom;
import clojure.lang.Compiler;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;

/** The function classes that user_session__init names. Sessions live in beldaren.session-store/sessions. */
final class user_session$loading__6737__auto____21460 extends AFunction {
   /**
    * Requires beldaren.session-store first, so the sessions var has its atom before any lookup
    * derefs it.
    */
   public Object invoke() {
      Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
      try {
         RT.var("clojure.core", "refer").invoke(Symbol.intern("clojure.core"));
         return RT.var("clojure.core", "require").invoke(Symbol.intern("beldaren.session-store"));
      }
      finally {
         Var.popThreadBindings();
      }
   }
}

final class user_session$fn__30367 extends AFunction {
   public Object invoke() {
      return RT.var("clojure.core", "commute").invoke(RT.var("clojure.core", "*loaded-libs*").deref(),
            RT.var("clojure.core", "conj"), Symbol.intern("beldaren.user-session"));
   }
}

final class user_session$session_lookup extends AFunction {
   static final Keyword NOT_FOUND = Keyword.intern("not-found");
   static final Keyword LOGGED_IN = Keyword.intern("logged-in");

   /**
    * Derefs the var on every call, so it always uses the atom that is the var's current root.
    */
   static Atom sessions() {
      return (Atom)RT.var("beldaren.session-store", "sessions").deref();
   }

   public static Object invokeStatic(Object user) {
      // An unknown user gives :not-found, never nil, so callers can tell absence apart from a
      // stored value.
      return RT.get(sessions().deref(), user, NOT_FOUND);
   }

   public Object invoke(Object user) {
      return invokeStatic(user);
   }
}

final class user_session$is_logged_in extends AFunction {
   public Object invoke(Object user) {
      Object session = user_session$session_lookup.invokeStatic(user);
      // An unknown user gives false; otherwise the result is the stored :logged-in value, returned
      // as given and not coerced to a boolean.
      return user_session$not_found_QMARK_.invokeStatic(session) ? Boolean.FALSE
            : RT.get(session, user_session$session_lookup.LOGGED_IN);
   }
}

final class user_session$not_found_QMARK_ extends AFunction {
   public static boolean invokeStatic(Object session) {
      return Util.equiv(session, user_session$session_lookup.NOT_FOUND);
   }

   public Object invoke(Object session) {
      return invokeStatic(session);
   }
}

final class user_session$session_exists_for_QMARK_ extends AFunction {
   public Object invoke(Object user) {
      return !user_session$not_found_QMARK_.invokeStatic(user_session$session_lookup.invokeStatic(user));
   }
}

final class user_session$session_create extends AFunction {
   public static Object store(Object user, Object session) {
      // swap! with assoc replaces any earlier session of the same user in one atomic step; the
      // value returned is the session, not the whole map.
      user_session$session_lookup.sessions().swap(RT.var("clojure.core", "assoc"), user, session);
      return session;
   }

   public Object invoke(Object user, Object loggedIn) {
      return store(user, RT.map(Keyword.intern("user"), user, user_session$session_lookup.LOGGED_IN, loggedIn));
   }
}

final class user_session$session_update extends AFunction {
   public Object invoke(Object user, Object loggedIn) {
      Object session = user_session$session_lookup.invokeStatic(user);
      // An unknown user gets :not-found back and nothing is stored. Otherwise only :logged-in is
      // replaced, and the session's other keys are kept.
      return user_session$not_found_QMARK_.invokeStatic(session) ? session
            : user_session$session_create.store(user, RT.assoc(session, user_session$session_lookup.LOGGED_IN, loggedIn));
   }
}
