/*
 * Base for synced entities, holding an id and a version date. In JSON the id appears as idErp, and
 * the version is written through DateSerializable. Unknown JSON properties are ignored on read, so
 * extra fields from the other side do not make deserialization fail.
 */
package com.ats.mobile.model.sync.entity;

import com.ats.mobile.jaxrs.DateSerializable;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AbstractEntityMobile implements Serializable {

	private static final long serialVersionUID = 488185641896022785L;
	
	private Long id;
	private Date version;
	
	@JsonProperty(value="idErp")
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	@JsonSerialize(using=DateSerializable.class)
	public Date getVersion() {
		return version;
	}
	
	public void setVersion(Date version) {
		this.version = version;
	}
}
