/*
 * JPA entity for a stored picture, such as a branch logo or a product photo, with its MIME type
 * (served as the content type); subclasses add what ties the picture to its owner, each in its own
 * table joined by id. The bytes are kept in the row (bytea), read with it outside a transaction too.
 */
package com.ats.framework.model.pojo.impl;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.hibernate.annotations.Type;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class Imagem extends PersistentImpl {

	private static final long serialVersionUID = -611394618913342750L;

	private byte[] bytes;

	private String mime;

	@Type(type = "org.hibernate.type.BinaryType")
	@Basic(fetch = FetchType.LAZY)
	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(final byte[] bytes) {
		this.bytes = bytes;
	}

	public String getMime() {
		return mime;
	}

	public void setMime(final String mime) {
		this.mime = mime;
	}

}
