/*
 * Starts a background download of url into outputFile, reporting progress and the result to
 * listener.
 */
package com.calmedor.andromeda.net.ajax;

import java.io.File;

public class AjaxDownloader  {
		
	public static void download(String url, AjaxParameters params, File outputFile, AjaxRequestListener listener) {
		AjaxRunner.downloadFile(url, params, outputFile, listener);
	}
	
}
