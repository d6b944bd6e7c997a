/*
 * Wraps an HttpClient cookie store and cookie-spec registry in one object that request tasks
 * receive. Two methods write their contents to the log for debugging.
 */
package com.calmedor.andromeda.net.ajax;

import com.calmedor.andromeda.utils.Utils;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieSpecRegistry;

/**
 * Cookie管理类
 *
 */
public class AjaxCookie {
	
	/**
	 * 登录Cookie保持类
	 */
	private CookieStore _cookieStore;
	
	private CookieSpecRegistry _cookieSpec;
	
	
	public AjaxCookie(CookieStore cookieStore, CookieSpecRegistry cookieSpec) {
		_cookieStore = cookieStore;
		_cookieSpec = cookieSpec;
	}
	
	public CookieStore getCookieStore() {
		return _cookieStore;
	}
	
	public CookieSpecRegistry getCookieSpec() {
		return _cookieSpec;
	}


	/**
	 * Logs one line per cookie in the store, with its name, value, domain and path; an empty store
	 * logs nothing.
	 */
	public void dumpCookieStore(){
		List<Cookie> cookies = _cookieStore.getCookies();
		for(Cookie cookie : cookies){
			Utils.amLog("dumpCookieStore name:" + cookie.getName() + ", value:" + cookie.getValue() + ", domain:" + cookie.getDomain() + ", path:" + cookie.getPath());
		}
	}
	
	public void dumpCookieSpec(){
		List<String> specNames =  _cookieSpec.getSpecNames();
		for(String specName : specNames){
			Utils.amLog("dumpCookieSpec name:" + specName);
		}
	}
	
}
