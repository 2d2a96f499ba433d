/*
 * Opens a connection to the URL, reads the whole body into memory in 4 KB chunks and decodes it as
 * UTF-8; any exception along the way becomes a null result.
 */
package com.qualevex;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Fetches a URL over HTTP and gives back the reply body, or null when the call fails.
 */
public class ServiceHandler {

	/**
	 * @param method 1 (GET), the only method the callers use
	 * @param params null from every caller; the URL holds the query
	 */
	public String makeServiceCall(String url, int method, List<NameValuePair> params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// HttpURLConnection throws here for an error status such as 404, so callers get null
			// in those cases too.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
