/*
 * Loads the beldaren.user-session namespace when the class is initialised: __init0 fills the var
 * and metadata constants, then load, run with namespace and loader bindings pushed and always
 * popped, switches into the namespace and binds six functions. Each var gets its metadata before
 * its root, and none of the six metadata maps marks a var private. load depends on __init0 having
 * run, since it reads every constant.
 */
package beldaren;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;

/**
 * Loads the beldaren.user-session namespace when this class is initialised. It fills the constants,
 * then defines the namespace's six vars.
 */
public class user_session__init {
   /**
    * Holds clojure.core/in-ns, called first in load.
    */
   public static Var const__0;
   public static AFn const__1;
   public static AFn const__2;
   public static Var const__3;
   public static AFn const__11;
   public static Var const__12;
   public static AFn const__15;
   public static Var const__16;
   public static AFn const__19;
   public static Var const__20;
   public static AFn const__23;
   public static Var const__24;
   public static AFn const__27;
   public static Var const__28;
   public static AFn const__31;

   static{
      // Must precede load, which dereferences every const__ field.
      __init0();
      // The pushed bindings let in-ns change the current namespace for this thread only; the
      // finally block pops them.
      clojure.lang.Compiler.pushNSandLoader(RT.classForName("beldaren.user_session__init").getClassLoader());
      try {
         load();
      }
      catch (Exception e) {
         // Rethrows the original exception out of the static initialiser without wrapping it in a
         // checked type.
         throw clojure.lang.Util.sneakyThrow(e);
      }
      finally {
         Var.popThreadBindings();
      }
   }

   /**
    * in-ns must run before the definitions so they are made with beldaren.user-session as the
    * current namespace.
    */
   public static void load() throws Exception {
      ((IFn)const__0.getRawRoot()).invoke(const__1);
      new user_session$loading__6737__auto____21460().invoke();
      // This is always true here, since const__1 names beldaren.user-session and const__2 names
      // clojure.core. The transaction step is skipped only when the namespace being loaded is
      // clojure.core itself.
      if(!const__1.equals(const__2)) {
         LockingTransaction.runInTransaction(new user_session$fn__30367());
      }

      // Every var is handled the same way, metadata first and then a new function object as its
      // root; the six follow the order of their source lines, 5 through 33.
      Var definedVar = const__3;
      definedVar.setMeta((IPersistentMap)const__11);
      definedVar.bindRoot(new user_session$session_lookup());
      definedVar = const__12;
      definedVar.setMeta((IPersistentMap)const__15);
      definedVar.bindRoot(new user_session$is_logged_in());
      definedVar = const__16;
      definedVar.setMeta((IPersistentMap)const__19);
      // not-found? is the only function here whose single argument is session rather than user.
      definedVar.bindRoot(new user_session$not_found_QMARK_());
      definedVar = const__20;
      definedVar.setMeta((IPersistentMap)const__23);
      definedVar.bindRoot(new user_session$session_exists_for_QMARK_());
      definedVar = const__24;
      definedVar.setMeta((IPersistentMap)const__27);
      definedVar.bindRoot(new user_session$session_create());
      definedVar = const__28;
      definedVar.setMeta((IPersistentMap)const__31);
      definedVar.bindRoot(new user_session$session_update());
   }

   /**
    * Each metadata map records arglists, line, column and file. For example, session-create takes
    * user and logged-in and sits at line 26, column 1 of beldaren/user_session.cljc.
    */
   public static void __init0() {
      const__0 = (Var)RT.var("clojure.core", "in-ns");
      const__1 = (AFn)Symbol.intern((String)null, "beldaren.user-session");
      const__2 = (AFn)Symbol.intern((String)null, "clojure.core");
      const__3 = (Var)RT.var("beldaren.user-session", "session-lookup");
      // No :private key, so session-lookup is public, like the other five.
      const__11 = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "user"))})), RT.keyword((String)null, "line"), Integer.valueOf(5), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "beldaren/user_session.cljc");
      const__12 = (Var)RT.var("beldaren.user-session", "is-logged-in");
      const__15 = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "user"))})), RT.keyword((String)null, "line"), Integer.valueOf(14), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "beldaren/user_session.cljc");
      const__16 = (Var)RT.var("beldaren.user-session", "not-found?");
      const__19 = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "session"))})), RT.keyword((String)null, "line"), Integer.valueOf(20), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "beldaren/user_session.cljc");
      const__20 = (Var)RT.var("beldaren.user-session", "session-exists-for?");
      const__23 = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "user"))})), RT.keyword((String)null, "line"), Integer.valueOf(23), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "beldaren/user_session.cljc");
      const__24 = (Var)RT.var("beldaren.user-session", "session-create");
      // session-create and session-update share the same two-argument list, user and logged-in.
      const__27 = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "user"), Symbol.intern((String)null, "logged-in"))})), RT.keyword((String)null, "line"), Integer.valueOf(26), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "beldaren/user_session.cljc");
      const__28 = (Var)RT.var("beldaren.user-session", "session-update");
      const__31 = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "user"), Symbol.intern((String)null, "logged-in"))})), RT.keyword((String)null, "line"), Integer.valueOf(33), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "beldaren/user_session.cljc");
   }
}
