/*
 * JPA entity for a stored file: its bytes and MIME type.
 */
package com.ats.framework.model.pojo.impl;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;

/**
 * The file's bytes and its MIME type are stored in one row.
 */
@Entity
public class ArquivoBinario extends PersistentImpl {

	private static final long serialVersionUID = 1095218335473394427L;

	private byte[] bytes;
	private String mime;

	@Lob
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

	/**
	 * Free text that is never checked against the bytes.
	 */
	public void setMime(final String mime) {
		this.mime = mime;
	}

}
