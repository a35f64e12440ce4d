/*
 * Appends parameters to a base URL as a query string, in insertion order because of the
 * LinkedHashMap. A parameter added later under an existing key replaces the earlier value but
 * keeps its original position.
 */
package ly.persona.sdk.network.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a request URL: the non-null params go URL-encoded into the query (GET is the only method).
 */
public class UrlBuilder {

	private final String baseUrl;
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public UrlBuilder(String baseUrl, Map<String, String> params, HttpMethod method) {
		this.baseUrl = baseUrl;
		// A null map adds nothing; the method argument is not stored.
		if (params != null) {
			addParams(params);
		}
	}

	public void addParams(Map<String, String> params) {
		this.params.putAll(params);
	}

	public String build() {
		try {
			return baseUrl + query();
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not expected to run.
			throw new RuntimeException(e);
		}
	}

	private String query() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (param.getValue() != null) {
				// Example: {"a":"x y","b":null,"c":"1"} gives base + "?a=x+y&c=1". Null values are
				// skipped, the first kept pair gets "?" and the rest get "&", and URLEncoder turns
				// spaces into "+".
				sb.append(sb.length() == 0 ? "?" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
