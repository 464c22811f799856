/*
 * Runs the Cognito provider end to end through the beldaren.auth.core multimethods: confirmed and
 * whitelisted sign-up, login and token checks, refresh and logout, password resets and changes,
 * roles, deletion and the key-set address. It needs a Cognito-compatible service at the client's
 * endpoint. COGNITO_LOCAL_DIR must name that service's data directory, from which confirmation
 * codes are read. Emails and role names carry System.nanoTime, so repeated runs do not reuse an
 * account or a group.
 */
package beldaren.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import com.nimbusds.jose.util.JSONObjectUtils;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Runs against the stand-in for Amazon Cognito that stubs/run.sh starts. */
class CognitoTest {
   static final String PASSWORD = "Passw0rd!";

   static {
      // Requiring the provider namespace also requires beldaren.auth.core, so the operations exist
      // before any test calls them.
      Clojure.var("clojure.core", "require").invoke(Clojure.read("beldaren.auth.cognito"));
   }

   static Object call(String name, Object... args) {
      // Invokes an operation by name with the args spread out, so the first argument's :provider
      // picks the method.
      return Clojure.var("beldaren.auth.core", name).applyTo(RT.seq(args));
   }

   static Object get(Object map, String key) {
      return RT.get(map, Keyword.intern(key));
   }

   /**
    * whitelist? true confirms accounts at sign-up; false leaves them needing a confirmation code
    * before login works.
    */
   static Object client(boolean whitelist) {
      return call("make-client", Clojure.read("{:provider :cognito :region \"us-east-1\" :endpoint \"http://localhost:9229\""
            + " :user-pool-id \"local_beldaren\" :client-id \"beldaren\" :whitelist? " + whitelist + "}"));
   }

   /** A new user's email and its Cognito username, signed up with PASSWORD. */
   static Object[] signUp(Object client, String name) {
      // For example, the name "x" gives an email of "x", then the nanoTime digits, then the
      // example.com domain.
      String email = name + System.nanoTime() + "@example.com";
      Object req = Clojure.read("{:params {:password \"" + PASSWORD + "\"}}");
      return new Object[]{email, call("upsert-user", client, req, Clojure.read("{:email \"" + email + "\" :name \"" + name + "\"}"))};
   }

   /** The code that the stand-in last saved on the user. */
   static Object code(Object username) throws Exception {
      // Reads the service's JSON store directly. User records are keyed by Cognito username, which
      // is why signUp keeps the username next to the email.
      Map<?, ?> db = JSONObjectUtils.parse(Files.readString(Path.of(System.getenv("COGNITO_LOCAL_DIR"), ".cognito/db/local_beldaren.json")));
      return ((Map<?, ?>)((Map<?, ?>)db.get("Users")).get(username)).get("ConfirmationCode");
   }

   static Object claims(Object client, Object email, String password) {
      // Logs in, then passes the ID token from that login to a new auth function, returning the
      // claims or null.
      return ((IFn)call("make-authfn", client)).invoke(null, get(call("user-login", client, email, password), "id-token"));
   }

   @Test
   void signUpWithACode() throws Exception {
      Object client = client(false);
      Object[] user = signUp(client, "ann");
      // Before the sign-up is confirmed, login is refused with an error map.
      assertNotNull(get(call("user-login", client, user[0], PASSWORD), "error"));
      Object first = code(user[1]);
      assertEquals(true, call("resend-confirmation-code", client, user[0]));
      assertNotEquals(first, code(user[1]));
      assertEquals(true, call("confirm-sign-up", client, user[0], code(user[1])));
      Object tokens = call("user-login", client, user[0], PASSWORD);
      IFn authfn = (IFn)call("make-authfn", client);
      Object claims = authfn.invoke(null, get(tokens, "id-token"));
      assertEquals(user[0], RT.get(claims, "email"));
      // One added character breaks the signature, so the auth function returns null instead of
      // claims.
      assertNull(authfn.invoke(null, get(tokens, "id-token") + "x"));
      Object req = RT.map(Keyword.intern("identity"), claims);
      assertEquals(user[0], call("session-user", client, req));
      assertEquals(user[1], call("session-sub", client, req));
      Object refreshToken = get(tokens, "refresh-token");
      assertNotNull(get(call("refresh-token", client, refreshToken), "id-token"));
      assertEquals(true, call("user-logout", client, refreshToken));
      // The refresh token revoked at logout is now refused.
      assertNotNull(get(call("refresh-token", client, refreshToken), "error"));
   }

   @Test
   void whitelistedSignUpAndUpdate() {
      Object client = client(true);
      Object[] user = signUp(client, "bea");
      // No code was needed: the whitelisted client confirmed the account at sign-up.
      assertEquals(user[0], RT.get(claims(client, user[0], PASSWORD), "email"));
      Object req = Clojure.read("{:params {}}");
      // The update carries no password, returns the same username as sign-up, and stores the new
      // name attribute.
      assertEquals(user[1], call("upsert-user", client, req, Clojure.read("{:email \"" + user[0] + "\" :name \"Beatrice\"}")));
      assertEquals("Beatrice", RT.get(get(call("get-user", client, user[0]), "attributes"), "name"));
   }

   @Test
   void passwords() throws Exception {
      Object client = client(true);
      Object[] user = signUp(client, "cid");
      assertEquals(true, call("forgot-password", client, user[0]));
      assertEquals(true, call("confirm-forgot-password", client, user[0], code(user[1]), "Newer-pass1"));
      Object tokens = call("user-login", client, user[0], "Newer-pass1");
      assertEquals(true, call("change-password", client, get(tokens, "access-token"), "Newer-pass1", "Newest-pass1"));
      assertNotNull(claims(client, user[0], "Newest-pass1"));
      // The password set by the reset no longer works after the change.
      assertNotNull(get(call("user-login", client, user[0], "Newer-pass1"), "error"));
   }

   @Test
   void roles() {
      Object client = client(true);
      Object[] user = signUp(client, "dan");
      String role = "editors" + System.nanoTime();
      assertEquals(true, call("create-role", client, role));
      assertEquals(true, call("add-user-to-role", client, user[0], role));
      // Group membership appears as a list in the claims of a fresh login and is gone after
      // removal.
      assertEquals(List.of(role), RT.get(claims(client, user[0], PASSWORD), "cognito:groups"));
      assertEquals(true, call("remove-user-from-role", client, user[0], role));
      assertNull(RT.get(claims(client, user[0], PASSWORD), "cognito:groups"));
      assertEquals(true, call("delete-role", client, role));
   }

   @Test
   void deleteUser() {
      Object client = client(true);
      Object[] user = signUp(client, "eve");
      assertEquals(true, call("delete-user", client, user[0]));
      assertNotNull(get(call("get-user", client, user[0]), "error"));
   }

   @Test
   void jwksUrl() {
      assertEquals("https://cognito-idp.eu-west-1.amazonaws.com/eu-west-1_abc/.well-known/jwks.json",
            Clojure.var("beldaren.auth.cognito", "make-jwks-url").invoke("eu-west-1", "eu-west-1_abc"));
   }
}
