/*
 * Business objects (of the entity Pojo) that can push the pending changes of the persistence
 * session to the database.
 */
package com.ats.framework.model.bo;

public interface FlushingBO<Pojo> {

	/**
	 * Envia ao banco as alterações pendentes da sessão.
	 */
	void flush();

}
