/*
 * Loads the beldaren.auth.cognito namespace when the class is initialised: the static block fills
 * every constant through __init0, then runs load with namespace and class-loader bindings pushed,
 * and pops them even if loading fails. load switches into the namespace, binds tag to the keyword
 * :cognito, defines four helper functions, and adds one method to each of nineteen
 * beldaren.auth.core multimethods. Every one of those methods dispatches on tag's root, so tag is
 * bound before the first of them, and load depends on __init0 having run first.
 */
package beldaren.auth;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.MultiFn;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;

/**
 * Loads beldaren.auth.cognito. It defines the namespace's helper vars and adds a method to many
 * beldaren.auth.core multimethods, all under the dispatch value held by tag.
 */
public class cognito__init {
   /**
    * Holds clojure.core/in-ns, which load calls before anything else so the definitions that
    * follow land in beldaren.auth.cognito.
    */
   public static Var const__0;
   /**
    * Symbol of the namespace being loaded; load compares it with const__2.
    */
   public static AFn const__1;
   public static AFn const__2;
   /**
    * The tag var; its root, read through getRawRoot, is the dispatch value handed to every
    * addMethod call in load.
    */
   public static Var const__3;
   public static AFn const__10;
   public static Keyword const__11;
   /**
    * beldaren.auth.core/make-client, the first multimethod extended in load.
    */
   public static Var const__12;
   public static Var const__13;
   public static AFn const__17;
   public static Var const__18;
   public static AFn const__21;
   public static Var const__22;
   public static AFn const__25;
   public static Var const__26;
   public static Var const__27;
   public static Var const__28;
   public static AFn const__31;
   /**
    * const__32 through const__47 are beldaren.auth.core multimethods, each extended exactly once
    * in load, in the same order as these fields.
    */
   public static Var const__32;
   public static Var const__33;
   public static Var const__34;
   public static Var const__35;
   public static Var const__36;
   public static Var const__37;
   public static Var const__38;
   public static Var const__39;
   public static Var const__40;
   public static Var const__41;
   public static Var const__42;
   public static Var const__43;
   public static Var const__44;
   public static Var const__45;
   public static Var const__46;
   public static Var const__47;

   static{
      // Must run before load, which reads every const__ field and would otherwise dereference
      // nulls.
      __init0();
      // The pushed thread bindings let in-ns inside load change the current namespace for this
      // thread only; the finally block below pops them.
      clojure.lang.Compiler.pushNSandLoader(RT.classForName("beldaren.auth.cognito__init").getClassLoader());
      try {
         load();
      }
      catch (Exception e) {
         // sneakyThrow rethrows the checked exception as is, so the original cause leaves the
         // static initialiser unwrapped by any checked type.
         throw clojure.lang.Util.sneakyThrow(e);
      }
      finally {
         // Runs on success and failure alike, so the bindings pushed above never stay on the
         // loading thread.
         Var.popThreadBindings();
      }
   }

   /**
    * Order matters: in-ns runs first so every later definition and method registration happens
    * while beldaren.auth.cognito is the current namespace.
    */
   public static void load() throws Exception {
      ((IFn)const__0.getRawRoot()).invoke(const__1);
      new cognito$loading__6737__auto____11450().invoke();
      // This is always true here, because const__1 is beldaren.auth.cognito, not clojure.core.
      if(!const__1.equals(const__2)) {
         LockingTransaction.runInTransaction(new cognito$fn__13686());
      }

      // tag gets its metadata and its root :cognito here, before any addMethod call reads
      // const__3.getRawRoot(); moved below them, those calls would register under the var's
      // unbound placeholder instead of :cognito.
      Var definedVar = const__3;
      definedVar.setMeta((IPersistentMap)const__10);
      // Every addMethod call casts a beldaren.auth.core var's root to MultiFn. That namespace must
      // therefore already have those multimethods defined; an unbound root makes the cast throw
      // ClassCastException.
      definedVar.bindRoot(const__11);
      ((MultiFn)const__12.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13689()));
      // make-jwks-url gets a metadata map with no :private entry, so unlike tag and the other
      // three helpers it stays public; it takes region and user-pool-id.
      definedVar = const__13;
      definedVar.setMeta((IPersistentMap)const__17);
      definedVar.bindRoot(new cognito$make_jwks_url());
      // get-error-msg-and-log takes one argument, cognito-exception; the next helper,
      // find-cognito-username-by-email, takes client, user-pool-id and email; both are private.
      definedVar = const__18;
      definedVar.setMeta((IPersistentMap)const__21);
      definedVar.bindRoot(new cognito$get_error_msg_and_log());
      definedVar = const__22;
      definedVar.setMeta((IPersistentMap)const__25);
      definedVar.bindRoot(new cognito$find_cognito_username_by_email());
      ((MultiFn)const__26.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13697()));
      ((MultiFn)const__27.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13703()));
      // sign-up-user is private and takes six arguments: req, aws-config, client-id, user-pool-id,
      // whitelist? and user.
      definedVar = const__28;
      definedVar.setMeta((IPersistentMap)const__31);
      definedVar.bindRoot(new cognito$sign_up_user());
      ((MultiFn)const__32.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13710()));
      ((MultiFn)const__33.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13721()));
      ((MultiFn)const__34.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13725()));
      ((MultiFn)const__35.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13729()));
      ((MultiFn)const__36.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13732()));
      ((MultiFn)const__37.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13737()));
      ((MultiFn)const__38.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13743()));
      ((MultiFn)const__39.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13751()));
      ((MultiFn)const__40.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13756()));
      ((MultiFn)const__41.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13762()));
      ((MultiFn)const__42.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13767()));
      ((MultiFn)const__43.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13773()));
      ((MultiFn)const__44.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13778()));
      ((MultiFn)const__45.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13783()));
      ((MultiFn)const__46.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13789()));
      ((MultiFn)const__47.getRawRoot()).addMethod(const__3.getRawRoot(), (IFn)(new cognito$fn__13795()));
   }

   public static void __init0() {
      // Looked up in clojure.core, not defined here.
      const__0 = (Var)RT.var("clojure.core", "in-ns");
      const__1 = (AFn)Symbol.intern((String)null, "beldaren.auth.cognito");
      const__2 = (AFn)Symbol.intern((String)null, "clojure.core");
      const__3 = (Var)RT.var("beldaren.auth.cognito", "tag");
      const__10 = (AFn)RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "line"), Integer.valueOf(15), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "beldaren/auth/cognito.clj");
      // This is the dispatch value shared by every method the namespace registers. Changing it
      // moves all of them to a different key in beldaren.auth.core's multimethods.
      const__11 = (Keyword)RT.keyword((String)null, "cognito");
      // Vars from beldaren.auth.core are looked up here, not defined. RT.var interns them without a
      // root if that namespace has not defined them yet, which is why beldaren.auth.core has to load
      // first.
      const__12 = (Var)RT.var("beldaren.auth.core", "make-client");
      const__13 = (Var)RT.var("beldaren.auth.cognito", "make-jwks-url");
      // An arglists value is a list holding one vector per arity; here there is a single arity of
      // two symbols.
      const__17 = (AFn)RT.map(RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "region"), Symbol.intern((String)null, "user-pool-id"))})), RT.keyword((String)null, "line"), Integer.valueOf(23), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "beldaren/auth/cognito.clj");
      const__18 = (Var)RT.var("beldaren.auth.cognito", "get-error-msg-and-log");
      const__21 = (AFn)RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "cognito-exception"))})), RT.keyword((String)null, "line"), Integer.valueOf(30), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "beldaren/auth/cognito.clj");
      const__22 = (Var)RT.var("beldaren.auth.cognito", "find-cognito-username-by-email");
      const__25 = (AFn)RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "client"), Symbol.intern((String)null, "user-pool-id"), Symbol.intern((String)null, "email"))})), RT.keyword((String)null, "line"), Integer.valueOf(39), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "beldaren/auth/cognito.clj");
      // These core vars are extended in load, not defined; adding or removing one means keeping
      // this lookup and its addMethod call in step.
      const__26 = (Var)RT.var("beldaren.auth.core", "make-authfn");
      const__27 = (Var)RT.var("beldaren.auth.core", "user-login");
      const__28 = (Var)RT.var("beldaren.auth.cognito", "sign-up-user");
      const__31 = (AFn)RT.map(RT.keyword((String)null, "private"), Boolean.TRUE, RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "req"), Symbol.intern((String)null, "aws-config"), Symbol.intern((String)null, "client-id"), Symbol.intern((String)null, "user-pool-id"), Symbol.intern((String)null, "whitelist?"), Symbol.intern((String)null, "user"))})), RT.keyword((String)null, "line"), Integer.valueOf(68), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "beldaren/auth/cognito.clj");
      const__32 = (Var)RT.var("beldaren.auth.core", "upsert-user");
      const__33 = (Var)RT.var("beldaren.auth.core", "refresh-token");
      const__34 = (Var)RT.var("beldaren.auth.core", "session-user");
      const__35 = (Var)RT.var("beldaren.auth.core", "session-sub");
      const__36 = (Var)RT.var("beldaren.auth.core", "user-logout");
      const__37 = (Var)RT.var("beldaren.auth.core", "delete-user");
      const__38 = (Var)RT.var("beldaren.auth.core", "get-user");
      const__39 = (Var)RT.var("beldaren.auth.core", "resend-confirmation-code");
      const__40 = (Var)RT.var("beldaren.auth.core", "confirm-sign-up");
      const__41 = (Var)RT.var("beldaren.auth.core", "forgot-password");
      const__42 = (Var)RT.var("beldaren.auth.core", "confirm-forgot-password");
      const__43 = (Var)RT.var("beldaren.auth.core", "change-password");
      const__44 = (Var)RT.var("beldaren.auth.core", "create-role");
      const__45 = (Var)RT.var("beldaren.auth.core", "delete-role");
      const__46 = (Var)RT.var("beldaren.auth.core", "add-user-to-role");
      const__47 = (Var)RT.var("beldaren.auth.core", "remove-user-from-role");
   }
}
