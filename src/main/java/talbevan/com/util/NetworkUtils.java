/*
 * Builds HttpURLConnections with a 5-second connect and 10-second read timeout. It then either
 * reads a GET body fully into memory or writes one fixed-length POST body. Both request methods
 * disconnect in finally, even when reading or writing throws.
 */
package talbevan.com.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP requests to a camera, with basic authentication when a user name is given.
 */
public class NetworkUtils {

	public static HttpURLConnection open_conection(String url, String username, String password) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		// A null username sends no Authorization header. NO_WRAP keeps the Base64 text on one
		// line, as a header value needs.
		if (username != null) {
			String auth = Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
			connection.setRequestProperty("Authorization", "Basic " + auth);
		}
		return connection;
	}

	/** The body of a GET, or an IOException when the camera refuses it. */
	public static byte[] get_bytes_from_conection(String url, String username, String password) throws IOException {
		HttpURLConnection connection = open_conection(url, username, password);
		try {
			// HttpURLConnection throws an IOException here for status 400 and above, so a refused
			// login surfaces as an exception, not as an error body.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	public static String get_string_from_conection(String url, String username, String password) throws IOException {
		// Decoded with the platform default charset.
		return new String(get_bytes_from_conection(url, username, password));
	}

	/** Sends data in one POST and gives the response code. */
	public static int post_data(String url, String username, String password, byte[] data) throws IOException {
		HttpURLConnection connection = open_conection(url, username, password);
		try {
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(data.length);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = connection.getOutputStream();
			out.write(data);
			out.close();
			// Unlike the GET path, an error status comes back here as a returned code, not an
			// exception.
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}
}
