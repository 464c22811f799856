/*
 * Authenticates users against an Amazon Cognito user pool through the AWS SDK. Every function
 * takes a client map carrying :region, an optional :endpoint, :user-pool-id, :client-id and
 * :whitelist?. The map must first pass through the builder function, which adds the SDK client
 * under :client; every later call reads the client from there. One function turns the map into a
 * token checker that verifies RS256 ID tokens against the pool's key set, and the rest each make
 * one Cognito call. A call that Cognito refuses comes back through call or done as {:error msg},
 * and its message is logged.
 */
package beldaren.auth;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.Keyword;
import clojure.lang.PersistentHashMap;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.jwk.source.JWKSourceBuilder;
import com.nimbusds.jose.proc.JWSVerificationKeySelector;
import com.nimbusds.jose.proc.SecurityContext;
import com.nimbusds.jwt.proc.DefaultJWTProcessor;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.logging.Logger;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.cognitoidentityprovider.CognitoIdentityProviderClient;
import software.amazon.awssdk.services.cognitoidentityprovider.model.AttributeType;
import software.amazon.awssdk.services.cognitoidentityprovider.model.AuthFlowType;
import software.amazon.awssdk.services.cognitoidentityprovider.model.AuthenticationResultType;
import software.amazon.awssdk.services.cognitoidentityprovider.model.CognitoIdentityProviderException;
import software.amazon.awssdk.services.cognitoidentityprovider.model.UserType;

/** What the function classes below share: the keys of the client map and the Cognito call that they make. */
final class cognito {
   /**
    * Key under which the builder stores the SDK client. If a map never went through the builder,
    * sdk returns null and the first SDK call throws a NullPointerException that call does not
    * catch.
    */
   static final Keyword CLIENT = Keyword.intern("client");
   static final Keyword REGION = Keyword.intern("region");
   /**
    * Optional base address. When present, both SDK calls and the key-set download go there instead
    * of the region's default host.
    */
   static final Keyword ENDPOINT = Keyword.intern("endpoint");
   static final Keyword ID_TOKEN = Keyword.intern("id-token");
   static final Keyword ACCESS_TOKEN = Keyword.intern("access-token");

   static CognitoIdentityProviderClient sdk(Object client) {
      return (CognitoIdentityProviderClient)RT.get(client, CLIENT);
   }

   /**
    * pool and clientId cast what they read to String, so a non-string :user-pool-id or :client-id
    * throws ClassCastException at the call that needs it.
    */
   static String pool(Object client) {
      return (String)RT.get(client, Keyword.intern("user-pool-id"));
   }

   static String clientId(Object client) {
      return (String)RT.get(client, Keyword.intern("client-id"));
   }

   /** The call's result, or {:error msg} when Cognito refuses it. */
   static Object call(Supplier<Object> call) {
      try {
         return call.get();
      }
      catch (CognitoIdentityProviderException e) {
         // Example: a login before the sign-up is confirmed makes initiateAuth throw; the result
         // is {:error m}, where m is the service's message, which is also logged.
         return RT.map(Keyword.intern("error"), cognito$get_error_msg_and_log.invokeStatic(e));
      }
   }

   /** true, or {:error msg} when Cognito refuses the call. */
   static Object done(Runnable call) {
      // Turns a call that returns nothing into one that reports true on success, so callers can
      // test a result for true or for an :error key.
      return call(() -> {
         call.run();
         return Boolean.TRUE;
      });
   }

   /**
    * Runs InitiateAuth for the map's app client with the given flow and parameters, and returns
    * only the authenticationResult, the part that holds the tokens.
    */
   static AuthenticationResultType auth(Object client, AuthFlowType flow, Map<String, String> parameters) {
      return sdk(client).initiateAuth(r -> r.clientId(clientId(client)).authFlow(flow).authParameters(parameters))
            .authenticationResult();
   }

   /** One attribute for each entry of user, named by its key. */
   static List<AttributeType> attributes(Object user) {
      List<AttributeType> attributes = new ArrayList<>();
      for(Map.Entry<?, ?> e : ((Map<?, ?>)user).entrySet()) {
         attributes.add(AttributeType.builder().name(((Keyword)e.getKey()).getName()).value(String.valueOf(e.getValue())).build());
      }
      return attributes;
   }
}

/**
 * Runs when the namespace loads. It binds Compiler.LOADER to this class's loader and requires
 * beldaren.auth.core, so the operations defined there exist before anything here is used.
 */
final class cognito$loading__6737__auto____11450 extends AFunction {
   public Object invoke() {
      Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
      try {
         RT.var("clojure.core", "refer").invoke(Symbol.intern("clojure.core"));
         return RT.var("clojure.core", "require").invoke(Symbol.intern("beldaren.auth.core"));
      }
      finally {
         // The binding is popped in finally, so it never outlives the load, even when require
         // throws.
         Var.popThreadBindings();
      }
   }
}

final class cognito$fn__13686 extends AFunction {
   public Object invoke() {
      return RT.var("clojure.core", "commute").invoke(RT.var("clojure.core", "*loaded-libs*").deref(),
            RT.var("clojure.core", "conj"), Symbol.intern("beldaren.auth.cognito"));
   }
}

/**
 * Builds the key-set address of a pool on the public service: the cognito-idp host of the given
 * region, then the pool id, then the well-known jwks.json path. The arguments are joined as plain
 * text, so a null region becomes the text null in the host.
 */
final class cognito$make_jwks_url extends AFunction {
   public static Object invokeStatic(Object region, Object userPoolId) {
      return "https://cognito-idp." + region + ".amazonaws.com/" + userPoolId + "/.well-known/jwks.json";
   }

   public Object invoke(Object region, Object userPoolId) {
      return invokeStatic(region, userPoolId);
   }
}

final class cognito$get_error_msg_and_log extends AFunction {
   /**
    * The argument must be a CognitoIdentityProviderException, or the cast throws. The message
    * comes from its AWS error details and is logged at WARNING on the beldaren.auth.cognito logger
    * before being returned.
    */
   public static Object invokeStatic(Object cognitoException) {
      String msg = ((CognitoIdentityProviderException)cognitoException).awsErrorDetails().errorMessage();
      Logger.getLogger("beldaren.auth.cognito").warning(msg);
      return msg;
   }

   public Object invoke(Object cognitoException) {
      return invokeStatic(cognitoException);
   }
}

final class cognito$find_cognito_username_by_email extends AFunction {
   /**
    * The client here is the SDK client itself, not the client map. Users are found through a
    * ListUsers filter on the email attribute. The result is the username of the first user
    * returned, or null when none matches; the caller uses null to choose between sign-up and
    * update.
    */
   public static Object invokeStatic(Object client, Object userPoolId, Object email) {
      List<UserType> users = ((CognitoIdentityProviderClient)client)
            .listUsers(r -> r.userPoolId((String)userPoolId).filter("email = \"" + email + "\"")).users();
      return users.isEmpty() ? null : users.get(0).username();
   }

   public Object invoke(Object client, Object userPoolId, Object email) {
      return invokeStatic(client, userPoolId, email);
   }
}

final class cognito$sign_up_user extends AFunction {
   /**
    * Signs up a user whose username is the email, with the password taken from the request's
    * :params and every entry of user sent as an attribute. The result is the sub that Cognito
    * assigns. awsConfig is the client map, read through cognito.sdk.
    */
   public static Object invokeStatic(Object req, Object awsConfig, Object clientId, Object userPoolId, Object whitelist,
         Object user) {
      String email = (String)RT.get(user, Keyword.intern("email"));
      String password = (String)RT.get(RT.get(req, Keyword.intern("params")), Keyword.intern("password"));
      String sub = cognito.sdk(awsConfig).signUp(r -> r.clientId((String)clientId).username(email).password(password)
            .userAttributes(cognito.attributes(user))).userSub();
      // With a truthy whitelist the account is confirmed at once with AdminConfirmSignUp, so login
      // works without a code. Otherwise login is refused until the sign-up is confirmed with the
      // code Cognito sends.
      if(RT.booleanCast(whitelist)) {
         cognito.sdk(awsConfig).adminConfirmSignUp(r -> r.userPoolId((String)userPoolId).username(email));
      }
      return sub;
   }

   public Object invoke(Object req, Object awsConfig, Object clientId, Object userPoolId, Object whitelist, Object user) {
      return invokeStatic(req, awsConfig, clientId, userPoolId, whitelist, user);
   }
}

final class cognito$fn__13689 extends AFunction {
   /**
    * Builds the SDK client for the config's :region and returns the config with the client under
    * :client. The other functions need this returned map, not the original config.
    */
   public Object invoke(Object config) {
      var builder = CognitoIdentityProviderClient.builder().region(Region.of((String)RT.get(config, cognito.REGION)));
      Object endpoint = RT.get(config, cognito.ENDPOINT);
      // Without :endpoint the SDK uses its default endpoint for the region. With one, URI.create
      // throws IllegalArgumentException on text that is not a valid URI.
      if(endpoint != null) {
         builder.endpointOverride(URI.create((String)endpoint));
      }
      return RT.assoc(config, cognito.CLIENT, builder.build());
   }
}

final class cognito$fn__13697 extends AFunction {
   /**
    * Makes an auth function from the client map. The key-set address is fixed once, and one
    * DefaultJWTProcessor is built that accepts only RS256 tokens signed by a key from that set.
    * The returned function takes a request and a token and yields the token's claims as a map, or
    * null.
    */
   public Object invoke(Object client) {
      Object endpoint = RT.get(client, cognito.ENDPOINT);
      // With an endpoint, the key set is read from the pool's jwks.json path under that base, the
      // same layout the public host uses. Without one, make_jwks_url gives the public address.
      Object url = endpoint == null ? cognito$make_jwks_url.invokeStatic(RT.get(client, cognito.REGION), cognito.pool(client))
            : endpoint + "/" + cognito.pool(client) + "/.well-known/jwks.json";
      DefaultJWTProcessor<SecurityContext> processor = new DefaultJWTProcessor<>();
      try {
         processor.setJWSKeySelector(new JWSVerificationKeySelector<>(JWSAlgorithm.RS256,
               JWKSourceBuilder.create(URI.create((String)url).toURL()).build()));
      }
      catch (MalformedURLException e) {
         // toURL throws MalformedURLException when the address is not absolute, for example an
         // endpoint without a scheme. sneakyThrow rethrows it unwrapped, although invoke declares
         // no checked exception.
         throw Util.sneakyThrow(e);
      }
      return new AFunction() {
         public Object invoke(Object req, Object token) {
            try {
               // The request argument is ignored. Claim keys stay strings such as "email" and
               // "sub", not keywords. Every failure, such as a malformed token, an unknown key, a
               // bad signature or an expired token, becomes null, so callers cannot tell the
               // causes apart.
               return PersistentHashMap.create(processor.process((String)token, null).getClaims());
            }
            catch (Exception e) {
               return null;
            }
         }
      };
   }
}

final class cognito$fn__13703 extends AFunction {
   /**
    * Logs in with USER_PASSWORD_AUTH, using the email as the username, and returns :id-token,
    * :access-token and :refresh-token. Map.of rejects a null email or password with a
    * NullPointerException, which call does not catch.
    */
   public Object invoke(Object client, Object email, Object password) {
      return cognito.call(() -> {
         AuthenticationResultType tokens = cognito.auth(client, AuthFlowType.USER_PASSWORD_AUTH,
               Map.of("USERNAME", (String)email, "PASSWORD", (String)password));
         return RT.map(cognito.ID_TOKEN, tokens.idToken(), cognito.ACCESS_TOKEN, tokens.accessToken(),
               Keyword.intern("refresh-token"), tokens.refreshToken());
      });
   }
}

final class cognito$fn__13710 extends AFunction {
   /**
    * Signs the user up when no pool user has its :email; otherwise it overwrites that user's
    * attributes with every entry of user, :email included. A new user yields the sub from sign-up,
    * an existing one its username. The whole body runs inside call, so a refusal at any step gives
    * {:error msg}.
    */
   public Object invoke(Object client, Object req, Object user) {
      return cognito.call(() -> {
         Object username = cognito$find_cognito_username_by_email.invokeStatic(cognito.sdk(client), cognito.pool(client),
               RT.get(user, Keyword.intern("email")));
         if(username == null) {
            // The request's :params :password is read only here, on sign-up, so an update needs no
            // password in the request.
            return cognito$sign_up_user.invokeStatic(req, client, cognito.clientId(client), cognito.pool(client),
                  RT.get(client, Keyword.intern("whitelist?")), user);
         }
         cognito.sdk(client).adminUpdateUserAttributes(r -> r.userPoolId(cognito.pool(client)).username((String)username)
               .userAttributes(cognito.attributes(user)));
         return username;
      });
   }
}

final class cognito$fn__13721 extends AFunction {
   /**
    * Trades a refresh token, through REFRESH_TOKEN_AUTH, for new ID and access tokens. No refresh
    * token is returned, so the caller keeps the one it has. A revoked refresh token gives {:error
    * msg}.
    */
   public Object invoke(Object client, Object refreshToken) {
      return cognito.call(() -> {
         AuthenticationResultType tokens = cognito.auth(client, AuthFlowType.REFRESH_TOKEN_AUTH,
               Map.of("REFRESH_TOKEN", (String)refreshToken));
         return RT.map(cognito.ID_TOKEN, tokens.idToken(), cognito.ACCESS_TOKEN, tokens.accessToken());
      });
   }
}

final class cognito$fn__13725 extends AFunction {
   public Object invoke(Object client, Object req) {
      // :identity holds the claims map made by the auth function, whose keys are strings; hence
      // "email" rather than :email. It gives null when there is no identity.
      return RT.get(RT.get(req, Keyword.intern("identity")), "email");
   }
}

final class cognito$fn__13729 extends AFunction {
   public Object invoke(Object client, Object req) {
      // Reads the sub claim the same way, from the string-keyed claims under :identity.
      return RT.get(RT.get(req, Keyword.intern("identity")), "sub");
   }
}

final class cognito$fn__13732 extends AFunction {
   public Object invoke(Object client, Object refreshToken) {
      // Revokes the refresh token with RevokeToken; any later refresh with it is refused with
      // {:error msg}.
      return cognito.done(() -> cognito.sdk(client).revokeToken(r -> r.clientId(cognito.clientId(client)).token((String)refreshToken)));
   }
}

final class cognito$fn__13737 extends AFunction {
   public Object invoke(Object client, Object email) {
      // Deletes the user named by email with AdminDeleteUser. The result is true, or {:error msg},
      // for instance when no such user exists.
      return cognito.done(() -> cognito.sdk(client).adminDeleteUser(r -> r.userPoolId(cognito.pool(client)).username((String)email)));
   }
}

final class cognito$fn__13743 extends AFunction {
   public Object invoke(Object client, Object email) {
      return cognito.call(() -> {
         // Fetches the user by email and returns :username, :status as text and :attributes, a map
         // from attribute name strings to values, so a name is read under "name".
         var user = cognito.sdk(client).adminGetUser(r -> r.userPoolId(cognito.pool(client)).username((String)email));
         Map<String, String> attributes = new HashMap<>();
         user.userAttributes().forEach(a -> attributes.put(a.name(), a.value()));
         return RT.map(Keyword.intern("username"), user.username(), Keyword.intern("status"), user.userStatusAsString(),
               Keyword.intern("attributes"), PersistentHashMap.create(attributes));
      });
   }
}

final class cognito$fn__13751 extends AFunction {
   public Object invoke(Object client, Object email) {
      // Asks Cognito to send a new sign-up code to an unconfirmed user; the new code replaces the
      // earlier one.
      return cognito.done(() -> cognito.sdk(client).resendConfirmationCode(r -> r.clientId(cognito.clientId(client)).username((String)email)));
   }
}

final class cognito$fn__13756 extends AFunction {
   public Object invoke(Object client, Object email, Object code) {
      // Confirms the sign-up with the code. Only after this can a user who was not whitelisted log
      // in.
      return cognito.done(() -> cognito.sdk(client).confirmSignUp(r -> r.clientId(cognito.clientId(client)).username((String)email)
            .confirmationCode((String)code)));
   }
}

final class cognito$fn__13762 extends AFunction {
   public Object invoke(Object client, Object email) {
      // Starts a password reset; Cognito issues the code that the confirming call below needs.
      return cognito.done(() -> cognito.sdk(client).forgotPassword(r -> r.clientId(cognito.clientId(client)).username((String)email)));
   }
}

final class cognito$fn__13767 extends AFunction {
   public Object invoke(Object client, Object email, Object code, Object newPassword) {
      // Sets newPassword when code matches the reset code, after which the old password is
      // refused.
      return cognito.done(() -> cognito.sdk(client).confirmForgotPassword(r -> r.clientId(cognito.clientId(client))
            .username((String)email).confirmationCode((String)code).password((String)newPassword)));
   }
}

final class cognito$fn__13773 extends AFunction {
   public Object invoke(Object client, Object accessToken, Object oldPassword, Object newPassword) {
      // Changes the password of the user who owns accessToken. The current password must be given,
      // and no pool id or client id is sent because the token names the user.
      return cognito.done(() -> cognito.sdk(client).changePassword(r -> r.accessToken((String)accessToken)
            .previousPassword((String)oldPassword).proposedPassword((String)newPassword)));
   }
}

final class cognito$fn__13778 extends AFunction {
   public Object invoke(Object client, Object role) {
      // Roles are groups of the pool. The result is true, or {:error msg} when Cognito refuses,
      // for example for a group that already exists.
      return cognito.done(() -> cognito.sdk(client).createGroup(r -> r.userPoolId(cognito.pool(client)).groupName((String)role)));
   }
}

final class cognito$fn__13783 extends AFunction {
   public Object invoke(Object client, Object role) {
      return cognito.done(() -> cognito.sdk(client).deleteGroup(r -> r.userPoolId(cognito.pool(client)).groupName((String)role)));
   }
}

final class cognito$fn__13789 extends AFunction {
   public Object invoke(Object client, Object email, Object role) {
      // Membership shows in the cognito:groups claim of ID tokens issued after this call; tokens
      // issued before it keep their old claims.
      return cognito.done(() -> cognito.sdk(client).adminAddUserToGroup(r -> r.userPoolId(cognito.pool(client))
            .username((String)email).groupName((String)role)));
   }
}

final class cognito$fn__13795 extends AFunction {
   public Object invoke(Object client, Object email, Object role) {
      return cognito.done(() -> cognito.sdk(client).adminRemoveUserFromGroup(r -> r.userPoolId(cognito.pool(client))
            .username((String)email).groupName((String)role)));
   }
}
