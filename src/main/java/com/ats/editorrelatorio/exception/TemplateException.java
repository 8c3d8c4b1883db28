/*
 * Unchecked failure while a report template is processed or rendered; the message is meant for
 * the user editing the template.
 */
package com.ats.editorrelatorio.exception;

public class TemplateException extends RuntimeException {

	private static final long serialVersionUID = -2785302167406207431L;

	public TemplateException() {
		super();
	}

	public TemplateException(String message, Throwable cause) {
		super(message, cause);
	}

	public TemplateException(String message) {
		super(message);
	}

	public TemplateException(Throwable cause) {
		super(cause);
	}

}
