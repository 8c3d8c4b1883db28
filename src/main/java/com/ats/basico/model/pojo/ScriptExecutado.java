/*
 * Database script run by the update service.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;

@Entity
public class ScriptExecutado extends PersistentImpl {

	private static final long serialVersionUID = -3225781463543624067L;
}
