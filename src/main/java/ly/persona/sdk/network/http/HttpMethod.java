/*
 * Lists the request methods UrlBuilder accepts; GET is the only constant.
 */
package ly.persona.sdk.network.http;

public enum HttpMethod {
	GET
}
