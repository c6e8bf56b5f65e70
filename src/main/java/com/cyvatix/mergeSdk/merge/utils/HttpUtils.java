/*
 * Sends one blocking JSON POST and returns the whole answer as text. Callers must be off Android's
 * main thread, where network calls throw NetworkOnMainThreadException.
 */
package com.cyvatix.mergeSdk.merge.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class HttpUtils {

  /** POSTs the JSON body with its sign in the "sign" header and returns the answer's body. */
  public static String post(String url, JSONObject params, String sign) throws IOException {
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    try {
      // Ten seconds each to connect and to wait for data, so a silent server ends in
      // SocketTimeoutException.
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(10000);
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);
      conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
      conn.setRequestProperty("sign", sign);
      try (OutputStream out = conn.getOutputStream()) {
        out.write(params.toString().getBytes(StandardCharsets.UTF_8));
      }
      // An HTTP status of 400 or above throws here, so error answers reach the caller as an
      // IOException and not as text.
      try (InputStream in = conn.getInputStream()) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
          body.write(buf, 0, n);
        }
        // Decoding only after every byte is in keeps a UTF-8 character that is split across two
        // reads intact.
        return body.toString("UTF-8");
      }
    } finally {
      conn.disconnect();
    }
  }
}
