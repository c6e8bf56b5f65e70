// Stand-in for the SDK backend at https://<service>.gamesdk.example/ (a sign-in and billing server, not here):
// an in-process HTTPS server that the JVM reaches for *.gamesdk.example alone, through a CONNECT tunnel.
// It checks each request's sign and answers from the request; accounts, tokens and orders live in memory,
// and, as billing, it answers that an order is unpaid unless a test's own call marks it paid.
package com.cyvatix.mergeSdk.backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkBackend extends Dispatcher {

  private final MockWebServer server = new MockWebServer();
  private final Properties settings = new Properties();
  private final Map<String, String> passwords = new HashMap<>();
  private final Map<String, String> userIds = new HashMap<>();
  private final Map<String, LocalDate> registered = new HashMap<>();
  private final Map<String, String> tokens = new HashMap<>();
  private final Map<String, String> orders = new HashMap<>();
  private final Set<String> paid = new HashSet<>();
  private String lastPath;
  private JSONObject lastBody;

  /** Starts the backend and points the JVM's *.gamesdk.example at it. */
  public static SdkBackend start() throws IOException {
    SdkBackend backend = new SdkBackend();
    try (FileInputStream in = new FileInputStream("src/main/assets/cyvatix_sdk.properties")) {
      backend.settings.load(in);
    }
    HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("*.gamesdk.example").build();
    backend.server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), true);
    backend.server.setDispatcher(backend);
    backend.server.start();
    Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(backend.server.getHostName(), backend.server.getPort()));
    ProxySelector.setDefault(new ProxySelector() {
      @Override
      public List<Proxy> select(URI uri) {
        return Collections.singletonList(uri.getHost().endsWith(".gamesdk.example") ? proxy : Proxy.NO_PROXY);
      }

      @Override
      public void connectFailed(URI uri, SocketAddress address, IOException e) {
      }
    });
    HttpsURLConnection.setDefaultSSLSocketFactory(
        new HandshakeCertificates.Builder().addTrustedCertificate(cert.certificate()).build().sslSocketFactory());
    return backend;
  }

  public void stop() throws IOException {
    server.shutdown();
  }

  public synchronized void markPaid(String orderID) {
    paid.add(orderID);
  }

  /** The path of the last request without its first slash, e.g. usinit/1001/15/1. */
  public synchronized String lastPath() {
    return lastPath;
  }

  public synchronized JSONObject lastBody() {
    return lastBody;
  }

  /** Every new connection opens with a CONNECT, answered by turning the tunnel into TLS. */
  @Override
  public MockResponse peek() {
    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
  }

  @Override
  public synchronized MockResponse dispatch(RecordedRequest request) {
    if ("CONNECT".equals(request.getMethod())) {
      return peek();
    }
    try {
      String path = request.getPath().substring(1);
      String body = request.getBody().readUtf8();
      lastPath = path;
      lastBody = new JSONObject(body);
      if (!md5(path + body + settings.getProperty("appKey")).equals(request.getHeader("sign"))) {
        return answer(0, "sign error", null);
      }
      String service = path.substring(0, path.indexOf('/'));
      String userID = tokens.get(lastBody.optString("token"));
      switch (service) {
        case "usinit":
          return answer(1, "ok", null);
        case "ussignin":
          return account("user:" + lastBody.getString("user"), lastBody.getString("user"), lastBody.getString("pwd"));
        case "uslogin":
          return account("channel:" + lastBody.getString("extension"), lastBody.getString("extension"), null);
        case "usorder":
        case "uspay":
          if (userID == null) {
            return answer(0, "token invalid", null);
          }
          String orderID = path.split("/")[1] + (100001 + orders.size());
          orders.put(orderID, userID);
          return answer(1, "ok", new JSONObject().put("orderID", orderID).put("userID", userID));
        case "uscheckpay":
          String checked = lastBody.getString("orderID");
          if (!orders.containsKey(checked)) {
            return answer(0, "no such order", null);
          }
          return paid.contains(checked) ? answer(1, "paid", new JSONObject().put("orderID", checked))
              : answer(0, "not paid", new JSONObject().put("orderID", checked));
        case "usrole":
          if (userID == null) {
            return answer(0, "token invalid", null);
          }
          return answer(1, "ok", new JSONObject().put("userID", userID).put("roleID", lastBody.get("roleID")));
        default:
          return new MockResponse().setResponseCode(404);
      }
    } catch (JSONException e) {
      return answer(0, "bad request: " + e.getMessage(), null);
    }
  }

  /** Registers a new account, or checks a known one's pwd (null for a channel's user), and hands out a token. */
  private MockResponse account(String key, String username, String pwd) throws JSONException {
    boolean isReg = !userIds.containsKey(key);
    if (isReg) {
      userIds.put(key, String.valueOf(10001 + userIds.size()));
      passwords.put(key, pwd);
      registered.put(key, LocalDate.now());
    } else if (pwd != null && !pwd.equals(passwords.get(key))) {
      return answer(0, "wrong password", null);
    }
    String token = UUID.randomUUID().toString();
    tokens.put(token, userIds.get(key));
    return answer(1, "ok", new JSONObject().put("userID", userIds.get(key)).put("username", username)
        .put("token", token).put("isReg", isReg ? 1 : 0)
        .put("isNextDayLogin", LocalDate.now().minusDays(1).equals(registered.get(key)) ? 1 : 0));
  }

  private static MockResponse answer(int code, String msg, JSONObject data) {
    try {
      return new MockResponse().setBody(new JSONObject().put("code", code).put("msg", msg).putOpt("data", data).toString());
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String md5(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
      return String.format("%032x", new BigInteger(1, digest));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
