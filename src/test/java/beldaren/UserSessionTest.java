/*
 * Checks the session functions through the Clojure API in two cases: one user's session created,
 * read, tested and then marked logged out, and the :not-found answers for a user who never had a
 * session.
 */
package beldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import org.junit.jupiter.api.Test;

class UserSessionTest {
   static IFn fn(String name) {
      // The namespace is required before each var lookup, so either test can run first. Each test
      // uses its own user name, because the sessions atom is shared between tests.
      Clojure.var("clojure.core", "require").invoke(Clojure.read("beldaren.user-session"));
      return Clojure.var("beldaren.user-session", name);
   }

   @Test
   void sessionOfAUser() {
      Object session = fn("session-create").invoke("ann", true);
      assertEquals(Clojure.read("{:user \"ann\" :logged-in true}"), session);
      assertEquals(session, fn("session-lookup").invoke("ann"));
      assertEquals(true, fn("is-logged-in").invoke("ann"));
      assertEquals(true, fn("session-exists-for?").invoke("ann"));
      assertEquals(Clojure.read("{:user \"ann\" :logged-in false}"), fn("session-update").invoke("ann", false));
      assertEquals(false, fn("is-logged-in").invoke("ann"));
   }

   @Test
   void userWithNoSession() {
      Object notFound = Clojure.read(":not-found");
      assertEquals(notFound, fn("session-lookup").invoke("bob"));
      assertEquals(false, fn("is-logged-in").invoke("bob"));
      assertEquals(false, fn("session-exists-for?").invoke("bob"));
      // Updating an absent user returns :not-found, and the lookup after it confirms that no
      // session was created.
      assertEquals(notFound, fn("session-update").invoke("bob", true));
      assertEquals(notFound, fn("session-lookup").invoke("bob"));
   }
}
