/*
 * String constants for HTTP method names and the UTF-8 encoding name, plus an empty string
 * instance.
 */
package me.tommy.libBase.util;

public class HttpConstants {
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";
	public static final String METHOD_PUT = "PUT";
	public static final String METHOD_DELETE = "DELETE";
	public static final String ENCODING_UTF8 = "UTF-8";
	public static final String EMPTY_STRING = new String();
}
