/*
 * Economic activity code (CNAE) of a branch.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

/**
 * Maps an economic activity code as an audited entity with one required field of up to ten
 * characters; it is not indexed for full-text search, so lookups go through JPA queries.
 */
@Audited
@Entity
public class Cnae extends PersistentImpl {

	private static final long serialVersionUID = -3519733226103946417L;

	private String codigoCnae;

	@Column(length = 10, nullable = false)
	public String getCodigoCnae() {
		return codigoCnae;
	}

	public void setCodigoCnae(String codigoCnae) {
		this.codigoCnae = codigoCnae;
	}
}
