/*
 * Runs HTTP requests, uploads and downloads off the main thread, wrapping each in an AsyncTask
 * that calls HttpManager. Each task makes the blocking call in doInBackground and stores either
 * the response or the AjaxException. onPostExecute then runs on the main thread and hands the
 * outcome to the listener's onComplete or onError. Upload and download tasks also pass themselves
 * to HttpManager as the progress callback and forward each report through publishProgress to
 * onUpdateProgress. Each static entry point builds and executes a new task.
 */
package com.calmedor.andromeda.net.ajax;

import android.os.AsyncTask;

import java.io.File;

/**
 * 请求执行器
 *
 */
public class AjaxRunner {
	
	public static void request(final String url, final AjaxParameters params, final String httpMethod, final AjaxCookie cookie,
			final AjaxRequestListener listener, final AjaxParameters additionalRequestHeaders){
		
		new AjaxTask(url, params, httpMethod, cookie, listener, additionalRequestHeaders).execute();
	}
	
	public static void uploadFile(final String url, final AjaxParameters params, final AjaxFormFile[] formFiles,
			final AjaxRequestListener listener){
		
		// Uploads are fixed to POST, and the cookie and extra headers are both null here.
		new AjaxUploadTask(url, params, formFiles, AjaxAPI.HTTPMETHOD_POST, null, listener, null).execute();
	}
	
	public static void downloadFile(final String url, final AjaxParameters params, final File outputFile,
			final AjaxRequestListener listener){
		
		new AjaxDownTask(url, params, outputFile, listener).execute();
	}
	
	public static class TransmitProgress{
		long total;
		long transmited;
		
		TransmitProgress(long total,long transmited){
			this.total = total;
			this.transmited = transmited;
		}
		
	}
	
	/**
	 * HttpManager calls this during a transfer with the bytes transferred first and the total
	 * second.
	 */
	public interface TransmitProgressLitener{
		void updateProgress(long uploaded,long total);
	}
	
	private static class AjaxTask extends AsyncTask<Object, Object, Object> { 
		
		private String _url;
		
		private AjaxParameters _params;
		
		private String _httpMethod;
		
		private AjaxCookie _cookie;
		
		private AjaxRequestListener _listener;
		
		private AjaxParameters _additionalRequestHeaders;
		
		private AjaxException _exception;
		
		private HttpManager.Responses _resp;
		
		
		public AjaxTask(String url, AjaxParameters params, String httpMethod, 
				AjaxCookie cookie, AjaxRequestListener listener, 
				AjaxParameters additionalRequestHeaders){
			
			_url = url;
			_params = params;
			_httpMethod = httpMethod;
			_cookie = cookie;
			_listener = listener;
			_additionalRequestHeaders = additionalRequestHeaders;
		}
		
        @Override  
        protected void onPostExecute(Object result) { 
        	
        	super.onPostExecute(result);
        	
        	// Exactly one callback fires per task: onComplete when the call returned without an
        	// AjaxException, otherwise onError.
        	if(null == _exception){
        		_listener.onComplete(_resp);
        	}
        	else {
        		_listener.onError(_exception);
        	}
            
        } 
   
        @Override  
        protected Object doInBackground(Object... objects) {
        	
        	_exception = null;
        	
        	try{
        		// The value under the "pic" key is passed on separately from the full parameter
        		// list; getValue returns null when that key is absent.
        		_resp = HttpManager.openUrl(_url, _httpMethod, _params, _cookie, _params.getValue("pic"), _additionalRequestHeaders);
        	}
        	catch(AjaxException e){
        		_exception = e;
        	}
        	
        	return null;
        } 
    }  
	
	
	/**
	 * Multipart upload task that passes itself to HttpManager.openUrlPlus as the progress
	 * listener.
	 */
	private static class AjaxUploadTask extends AsyncTask<Object, TransmitProgress, Object> implements TransmitProgressLitener  { 
		
		private String _url;
		
		private AjaxParameters _params;
		
		private String _httpMethod;
		
		private AjaxCookie _cookie;
		
		private AjaxRequestListener _listener;
		
		private AjaxParameters _additionalRequestHeaders;
		
		private AjaxException _exception;
		
		private HttpManager.Responses _resp;
		
		private AjaxFormFile[] _formFiles;
		
		
		public AjaxUploadTask(String url, AjaxParameters params, AjaxFormFile[] formFiles, 
				String httpMethod, AjaxCookie cookie, AjaxRequestListener listener, 
				AjaxParameters additionalRequestHeaders){
			
			_url = url;
			_params = params;
			_httpMethod = httpMethod;
			_cookie = cookie;
			_listener = listener;
			_formFiles = formFiles;
			_additionalRequestHeaders = additionalRequestHeaders;
		}
		
		@Override
		protected void onProgressUpdate(TransmitProgress... values) {
			// Only the first report in the batch is forwarded; updateProgress publishes one object
			// per call.
			TransmitProgress progress = values[0];
			
			if(null != _listener){
				_listener.onUpdateProgress(progress.total, progress.transmited);
			}
			
			super.onProgressUpdate(values);
		}

		@Override  
        protected void onPostExecute(Object result) { 
        	
        	super.onPostExecute(result);
        	
        	if(null == _exception){
        		_listener.onComplete(_resp);
        	}
        	else {
        		_listener.onError(_exception);
        	}
            
        } 
   
        @Override  
        protected Object doInBackground(Object... objects) {
        	
        	_exception = null;
        	
        	try{
        		// Passing this as the TransmitProgressLitener makes HttpManager's progress calls
        		// land in updateProgress on the worker thread.
        		_resp = HttpManager.openUrlPlus(_url, _httpMethod, _params, _cookie, _formFiles, _additionalRequestHeaders, this);
        	}
        	catch(AjaxException e){
        		_exception = e;
        	}
        	
        	return null;
        }

		@Override
		public void updateProgress(long uploaded, long total) {
			// Reorders the arguments into TransmitProgress(total, transmited): updateProgress(300,
			// 1000) gives total 1000 and transmited 300, which reaches the listener as
			// onUpdateProgress(1000, 300).
			publishProgress(new TransmitProgress(total, uploaded));
		} 
    }//end of UploadTask
	
	
	private static class AjaxDownTask extends AsyncTask<Object, TransmitProgress, Object> implements TransmitProgressLitener  { 
		
		private String _url;
		
		private AjaxParameters _params;
		
		private AjaxRequestListener _listener;
		
		private AjaxException _exception;
		
		private HttpManager.Responses _resp;
		
		private File _outputFile;
		
		
		/**
		 * This task takes no HTTP method, cookie or extra headers; only url, params, outputFile
		 * and itself reach HttpManager.downLoad.
		 */
		public AjaxDownTask(String url, AjaxParameters params, File outputFile, AjaxRequestListener listener){
			_url = url;
			_listener = listener;
			_outputFile = outputFile;
			_params = params;
		}
		
		@Override
		protected void onProgressUpdate(TransmitProgress... values) {
			TransmitProgress progress = values[0];
			
			if(null != _listener){
				_listener.onUpdateProgress(progress.total, progress.transmited);
			}
			
			super.onProgressUpdate(values);
		}

		@Override  
        protected void onPostExecute(Object result) { 
        	
        	super.onPostExecute(result);
        	
        	if(null == _exception){
        		_listener.onComplete(_resp);
        	}
        	else {
        		_listener.onError(_exception);
        	}
            
        } 
   
        @Override  
        protected Object doInBackground(Object... objects) {
        	
        	_exception = null;
        	
        	try{
        		_resp =  HttpManager.downLoad(_url, _params, _outputFile, this);
        	}
        	catch(AjaxException e){
        		_exception = e;
        	}
        	
        	return null;
        }

		@Override
		public void updateProgress(long uploaded, long total) {
			// Same reordering as the upload task: the first argument becomes transmited and the
			// second becomes total.
			publishProgress(new TransmitProgress(total, uploaded));
		} 
    }//end of DownTask
	
}
