package com.qualevex;

import android.util.Log;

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

	public static final int GET = 1;

	/**
	 * @param method GET, the only method the callers use
	 * @param params query values to add to the URL, or null
	 */
	public String makeServiceCall(String url, int method, List<NameValuePair> params) {
		try {
			StringBuilder address = new StringBuilder(url);
			if (params != null) {
				for (NameValuePair param : params) {
					address.append(address.indexOf("?") < 0 ? "?" : "&").append(param.getName()).append("=").append(param.getValue());
				}
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e("ServiceHandler", "Call to " + url + " failed", e);
			return null;
		}
	}
}
