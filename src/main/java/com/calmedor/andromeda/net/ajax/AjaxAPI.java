/*
 * Static base for API classes. Subclasses call request, requestNoCookies or upload, and each hands
 * the call to AjaxRunner, which runs it in the background and reports to the given listener. The
 * cookie holder stored by setCookie is static, so every subclass and every later request shares
 * it.
 */
package com.calmedor.andromeda.net.ajax;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.CookieSpecRegistry;

public abstract class AjaxAPI {
	
	public static final String HTTP_PROTOCOL_HEAD = "http://";
	public static final String HTTPS_PROTOCOL_HEAD = "https://";
	
	/**
	 * HTTP POST
	 */
	public static final String HTTPMETHOD_POST = "POST";
	
	/**
	 * HTTP GET
	 */
	public static final String HTTPMETHOD_GET = "GET";
	
	protected static String API_SERVER = "";
		
	/**
	 * Stays null until setCookie runs, so before that request passes null cookies, just as
	 * requestNoCookies does.
	 */
	protected static AjaxCookie _cookies = null;
			
	public static void setCookie(CookieStore cookieStore, CookieSpecRegistry cookieSpec){
		_cookies = new AjaxCookie(cookieStore, cookieSpec);
	}
	
	protected static void request(String url, AjaxParameters params, String httpMethod,
			AjaxParameters requestHeaders, AjaxRequestListener listener) {
		AjaxRunner.request(url, params, httpMethod, _cookies, listener, requestHeaders);
	}
	
	/**
	 * 请求资源，但不携带Cookie
	 * @param url
	 * @param params
	 * @param httpMethod
	 * @param requestHeaders
	 * @param listener
	 */
	protected static void requestNoCookies(String url, AjaxParameters params, String httpMethod,
			AjaxParameters requestHeaders, AjaxRequestListener listener) {
		AjaxRunner.request(url, params, httpMethod, null, listener, requestHeaders);
	}
	
	/**
	 * Uploads always go as POST, with no cookies and no extra headers, whatever setCookie stored.
	 */
	protected static void upload(final String url, final AjaxParameters params, final AjaxFormFile[] formFiles,
				final AjaxRequestListener listener) {
		AjaxRunner.uploadFile(url, params, formFiles, listener);
	}
	
}
