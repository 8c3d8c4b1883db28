/*
 * Contract of every object the persistence layer stores or that stands in for a stored one: a Long
 * id, null until the object is saved (or negative while it lives only in a screen grid), and a
 * version date that changes on each update.
 */
package com.ats.framework.model.pojo;

import com.ats.framework.faces.component.util.Identifiable;

import java.io.Serializable;
import java.util.Date;

public interface Persistent extends Serializable, Identifiable<Long> {

	@Override
	Long getId();

	@Override
	void setId(Long id);

	Date getVersion();

	void setVersion(Date version);

}
