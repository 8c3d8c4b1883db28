/*
 * Sender of an e-mail, such as a branch or a person wrapped for mailing.
 */
package com.ats.framework.model.pojo;

public interface Remetente {

	String getEmailRemetente();

}
