/*
 * Carries a failed request's message, cause and HTTP status code to a listener's onError.
 */
package com.calmedor.andromeda.net.ajax;

public class AjaxException  extends Exception {
    

	private static final long serialVersionUID = 475022994858770424L;

	/**
	 * Stays -1 unless a constructor taking a status code or setStatusCode sets it, so -1 means no
	 * status was given.
	 */
	private int _statusCode  = -1;
    
    
    public AjaxException(String msg) {
        super(msg);
    }
    
    public AjaxException(Exception cause) {
        super(cause);
    }
    
    public AjaxException(String msg, int statusCode) {
        super(msg);
        _statusCode = statusCode;
    }
    
    public AjaxException(String msg, Exception cause) {
        super(msg, cause);
    }
    
    public AjaxException(String msg, Exception cause, int statusCode) {
        super(msg, cause);
        _statusCode = statusCode;
    }
    
    public int getStatusCode() {
        return _statusCode;
    }

	public AjaxException() {
	}

	
	public AjaxException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public AjaxException(Throwable throwable) {
		super(throwable);
	}
	
	/**
	 * Leaves the message and cause null and records only the status code, e.g. new
	 * AjaxException(404).getStatusCode() returns 404.
	 */
	public AjaxException(int statusCode) {
       
        _statusCode = statusCode;
    }
    
	public void setStatusCode(int statusCode) {
        _statusCode = statusCode;
    }
}
