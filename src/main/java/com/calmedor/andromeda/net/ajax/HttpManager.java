/*
 * Builds one Apache HttpClient request per call, sends it on a fresh DefaultHttpClient and returns
 * a Responses holding status and body, or streams the body into a file. openUrl chooses a
 * multipart, form-POST or GET request, openUrlPlus always posts multipart with upload progress,
 * and downLoad writes the body to a file with download progress. Each of the three sends through
 * _send, which applies the cookie and headers, rejects any status but 200 and shuts the client
 * down afterwards. Both progress paths count bytes through the same ProgressOutputStream.
 */
package com.calmedor.andromeda.net.ajax;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求核心
 * Every request runs on its own client; a status other than 200 and any IOException come back as
 * AjaxException.
 */
public class HttpManager {
	
	/**
	 * Used for query encoding, form bodies, text parts and as the fallback charset when reading a
	 * body.
	 */
	private static final String CHARSET = "UTF-8";
	
	/**
	 * 接口响应结果
	 */
	public static class Responses implements AjaxObject {
		
		private int _statusCode;
		
		/**
		 * null for a download, whose body goes to the output file.
		 */
		private String _body;
		
		/**
		 * Package-private, so only code in this package creates responses.
		 */
		Responses(int statusCode, String body) {
			_statusCode = statusCode;
			_body = body;
		}
		
		public int getStatusCode() {
			return _statusCode;
		}
		
		public String getBody() {
			return _body;
		}
	}
	
	/**
	 * GET sends params as the query, POST form-encoded; a non-empty file makes a multipart POST
	 * with the file as part "pic".
	 */
	public static Responses openUrl(String url, String httpMethod, AjaxParameters params, AjaxCookie cookie,
			String file, AjaxParameters requestHeaders) throws AjaxException {
		try {
			HttpUriRequest request;
			// A file takes precedence over httpMethod, so a call that asks for GET but names a
			// file goes out as a multipart POST.
			if(!TextUtils.isEmpty(file)) {
				// The "pic" parameter is skipped as a text part, because the file it names is sent
				// as the "pic" part instead.
				MultipartEntity entity = _textParts(params, "pic");
				entity.addPart("pic", new FileBody(new File(file)));
				request = _post(url, entity);
			} else if(AjaxAPI.HTTPMETHOD_POST.equals(httpMethod)) {
				request = _post(url, new UrlEncodedFormEntity(_pairs(params, null), CHARSET));
			} else {
				request = new HttpGet(_withQuery(url, params));
			}
			return _send(request, cookie, requestHeaders, null, null);
		} catch(IOException e) {
			throw new AjaxException(e);
		}
	}
	
	/**
	 * Multipart POST of the form files and the params as text parts, reporting the bytes written.
	 */
	public static Responses openUrlPlus(String url, String httpMethod, AjaxParameters params, AjaxCookie cookie,
			AjaxFormFile[] formFiles, AjaxParameters requestHeaders, AjaxRunner.TransmitProgressLitener listener)
			throws AjaxException {
		try {
			MultipartEntity entity = _textParts(params, null);
			for(AjaxFormFile formFile : formFiles) {
				entity.addPart(formFile.getFormName(), new FileBody(formFile.getFile(), formFile.getContentType()));
			}
			// The multipart entity is wrapped so the listener sees bytes as they are written to
			// the connection.
			return _send(_post(url, new ProgressEntity(entity, listener)), cookie, requestHeaders, null, null);
		} catch(IOException e) {
			throw new AjaxException(e);
		}
	}
	
	/**
	 * GET whose body is written to outputFile, reporting the bytes received.
	 */
	public static Responses downLoad(String url, AjaxParameters params, File outputFile,
			AjaxRunner.TransmitProgressLitener listener) throws AjaxException {
		try {
			// No cookie or headers are sent; a non-null outputFile tells _send to write the body
			// to disk instead of returning it.
			return _send(new HttpGet(_withQuery(url, params)), null, null, outputFile, listener);
		} catch(IOException e) {
			throw new AjaxException(e);
		}
	}
	
	/**
	 * Shared by every request: headers are added here, so each caller passes them through rather
	 * than setting them itself.
	 */
	private static Responses _send(HttpUriRequest request, AjaxCookie cookie, AjaxParameters requestHeaders,
			File outputFile, AjaxRunner.TransmitProgressLitener listener) throws IOException, AjaxException {
		// A new client for each call, so connections and cookie state last only as long as one
		// request unless an AjaxCookie supplies a store.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// The caller's cookie store is handed to the client, so cookies set by this response
			// are added to the same store for later calls.
			if(null != cookie) {
				client.setCookieStore(cookie.getCookieStore());
				client.setCookieSpecs(cookie.getCookieSpec());
			}
			for(NameValuePair header : _pairs(requestHeaders, null)) {
				request.addHeader(header.getName(), header.getValue());
			}
			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any other status, 201 and 204 included, becomes an AjaxException carrying the status
			// line text and code; the body is not read.
			if(HttpStatus.SC_OK != statusCode) {
				throw new AjaxException(response.getStatusLine().toString(), statusCode);
			}
			HttpEntity entity = response.getEntity();
			if(null == outputFile) {
				return new Responses(statusCode, EntityUtils.toString(entity, CHARSET));
			}
			// getContentLength can be -1 when the server sends no length; it is passed on as the
			// total unchanged.
			OutputStream out = new ProgressOutputStream(new FileOutputStream(outputFile), entity.getContentLength(), listener);
			try {
				entity.writeTo(out);
			} finally {
				// Closed in finally, so the file stream is released even when writeTo fails part
				// way.
				out.close();
			}
			return new Responses(statusCode, null);
		} finally {
			// Runs on success, error status and IOException alike; the body has already been read
			// or written by this point.
			client.getConnectionManager().shutdown();
		}
	}
	
	private static HttpPost _post(String url, HttpEntity entity) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return post;
	}
	
	private static String _withQuery(String url, AjaxParameters params) {
		List<NameValuePair> pairs = _pairs(params, null);
		// With no parameters the URL is returned untouched, so no bare "?" is added.
		if(pairs.isEmpty()) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, CHARSET);
	}
	
	/**
	 * Copies params in order into name-value pairs, leaving out entries whose key equals skipKey;
	 * null params give an empty list.
	 */
	private static List<NameValuePair> _pairs(AjaxParameters params, String skipKey) {
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		for(int i = 0; null != params && i < params.size(); i++) {
			// With skipKey null, equals never matches, so every entry is kept.
			if(!params.getKey(i).equals(skipKey)) {
				result.add(new BasicNameValuePair(params.getKey(i), params.getValue(i)));
			}
		}
		return result;
	}
	
	/**
	 * Each parameter becomes a UTF-8 text part; file parts are added afterwards by the callers.
	 */
	private static MultipartEntity _textParts(AjaxParameters params, String skipKey) throws IOException {
		MultipartEntity entity = new MultipartEntity();
		for(NameValuePair pair : _pairs(params, skipKey)) {
			entity.addPart(pair.getName(), new StringBody(pair.getValue(), Charset.forName(CHARSET)));
		}
		return entity;
	}
	
	/**
	 * Reports each write to the listener as (transmitted so far, total).
	 */
	private static class ProgressOutputStream extends FilterOutputStream {
		
		/**
		 * Reported as given; for a download it may be -1 when the length is unknown.
		 */
		private long _total;
		
		private long _transmitted = 0;
		
		private AjaxRunner.TransmitProgressLitener _listener;
		
		ProgressOutputStream(OutputStream out, long total, AjaxRunner.TransmitProgressLitener listener) {
			super(out);
			_total = total;
			_listener = listener;
		}
		
		@Override
		public void write(int b) throws IOException {
			out.write(b);
			_progress(1);
		}
		
		/**
		 * Overridden so a block goes to the wrapped stream in one call and is reported once,
		 * instead of FilterOutputStream's byte-by-byte fallback through write(int).
		 */
		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			_progress(len);
		}
		
		private void _progress(int count) {
			_transmitted += count;
			// Called after every write with the running count, so writes of 4096, 4096 and 100
			// bytes against a total of 8292 report 4096, 8192 and then 8292.
			_listener.updateProgress(_transmitted, _total);
		}
	}
	
	/**
	 * Request body that counts what it writes.
	 */
	private static class ProgressEntity extends HttpEntityWrapper {
		
		private AjaxRunner.TransmitProgressLitener _listener;
		
		ProgressEntity(HttpEntity entity, AjaxRunner.TransmitProgressLitener listener) {
			super(entity);
			_listener = listener;
		}
		
		@Override
		public void writeTo(OutputStream outstream) throws IOException {
			// A new counter wraps the stream on each writeTo call, so counting starts from 0 every
			// time the body is sent.
			wrappedEntity.writeTo(new ProgressOutputStream(outstream, getContentLength(), _listener));
		}
	}
}
