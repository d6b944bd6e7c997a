/*
 * Describes one file part of a multipart upload: the file, its form field name and its content
 * type.
 */
package com.calmedor.andromeda.net.ajax;

import java.io.File;

public class AjaxFormFile {
	
	private File _file;
	
	private String _formName;
	
	private String _contentType = "application/octet-stream";

	
	public AjaxFormFile(File file, String formName, String contentType) {
		_file = file;
		_formName = formName;
		// A null content type keeps the octet-stream default.
		if(null != contentType) {
			_contentType = contentType;
		}
	}
	
	public File getFile() {
		return _file;
	}
	
	public String getFormName() {
		return _formName;
	}
	
	public String getContentType() {
		return _contentType;
	}

}
