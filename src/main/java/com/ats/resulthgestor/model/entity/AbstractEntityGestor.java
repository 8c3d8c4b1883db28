/*
 * Serializable base bean for every entity in this package: it holds an ERP key, an ERP version
 * date and a token, which each subclass inherits and Jackson reads and writes through the getters
 * and setters.
 */
package com.ats.resulthgestor.model.entity;

import com.ats.resulthgestor.jaxrs.DataSerializableGestor;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * ignoreUnknown is false, so this annotation does not make Jackson skip unknown JSON properties,
 * and the mapper's own setting decides what happens to them.
 */
@JsonIgnoreProperties(ignoreUnknown = false)
public class AbstractEntityGestor implements Serializable {

	private static final long serialVersionUID = 5020107479021863729L;

	private Long chaveERP;

	private Date versionERP;

	private String token;

	@JsonProperty(value = "chaveERP")
	public Long getChaveERP() {
		return chaveERP;
	}

	/**
	 * Subclasses annotate their own Date getters the same way.
	 */
	@JsonSerialize(using = DataSerializableGestor.class)
	public Date getVersionERP() {
		return versionERP;
	}

	public void setChaveERP(Long chaveERP) {
		this.chaveERP = chaveERP;
	}

	public void setVersionERP(Date versionERP) {
		this.versionERP = versionERP;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
