package ly.persona.sdk.network.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
		if (params != null) {
			addParams(params);
		}
	}

	public void addParams(Map<String, String> params) {
		this.params.putAll(params);
	}

	public String build() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (param.getValue() != null) {
				sb.append(sb.length() == 0 ? "?" : "&").append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8))
						.append('=').append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
			}
		}
		return baseUrl + sb;
	}
}
