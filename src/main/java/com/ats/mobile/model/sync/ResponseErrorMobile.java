/*
 * Builds an error body from a JAX-RS Response.Status and a set of messages. setStatus fills both
 * the text and the numeric code from one status, so NOT_FOUND gives code 404 together with that
 * status's toString text. Messages are kept in a HashSet, so duplicates collapse into one and
 * insertion order is lost.
 */
package com.ats.mobile.model.sync;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Response;

public class ResponseErrorMobile implements Serializable {
	
	private static final long serialVersionUID = 1456314933918092301L;
	
	private String status;
	private Integer code;
    private final Set<String> messages;
    
    public ResponseErrorMobile(){
    	messages = new HashSet<String>();
    }
    
    public ResponseErrorMobile(Response.Status status){
    	this();
    	setStatus(status);
    }
    
    public ResponseErrorMobile(Response.Status status, String... message){
    	this(status);
    	if(message != null){
    		for (String msg : message) {
    			messages.add(msg);
			}
    	}
    }
    
    public String getStatus() {
		return status;
	}
    
    /**
     * status must not be null, since both fields are read from it.
     */
    public void setStatus(Response.Status status) {
		this.status = status.toString();
		this.code = status.getStatusCode();
	}
    
    public Integer getCode() {
		return code;
	}
    
    public Set<String> getMessages() {
        return messages;
    }
    
    public void addMessage(String message){
    	messages.add(message);
    }

}
