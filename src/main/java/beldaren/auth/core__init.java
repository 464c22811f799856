/*
 * Sets up the auth operations as multimethods. load runs once from the static block and binds each
 * operation's var root to a fresh MultiFn. Calling load again would replace every multimethod and
 * drop the methods any provider had added.
 */
package beldaren.auth;

import clojure.lang.Keyword;
import clojure.lang.MultiFn;
import clojure.lang.RT;
import clojure.lang.RestFn;

/**
 * Loads beldaren.auth.core: the multimethods to which a provider, such as beldaren.auth.cognito, adds its methods.
 * Each dispatches on the :provider of its first argument.
 */
public class core__init {
   static{
      load();
   }

   public static void load() {
      // Dispatch function: it requires one argument and ignores the rest, so every operation,
      // whatever its arity, dispatches on the :provider of its first argument. For example,
      // {:provider :cognito ...} selects the :cognito methods.
      RestFn provider = new RestFn() {
         public int getRequiredArity() {
            return 1;
         }

         protected Object doInvoke(Object config, Object args) {
            return RT.get(config, Keyword.intern("provider"));
         }
      };
      for(String name : new String[]{"make-client", "make-authfn", "user-login", "upsert-user", "refresh-token",
            "session-user", "session-sub", "user-logout", "delete-user", "get-user", "resend-confirmation-code",
            "confirm-sign-up", "forgot-password", "confirm-forgot-password", "change-password", "create-role",
            "delete-role", "add-user-to-role", "remove-user-from-role"}) {
         RT.var("beldaren.auth.core", name).bindRoot(new MultiFn(name, provider, Keyword.intern("default"),
               RT.var("clojure.core", "global-hierarchy")));
      }
   }
}
