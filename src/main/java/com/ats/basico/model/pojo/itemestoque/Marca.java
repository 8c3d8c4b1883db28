/*
 * Stores a brand for stock items as a CadastroBase. It adds a short code that is audited and
 * search-indexed.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;

/**
 * POJO que representa uma marca de um item de estoque
 *
 */
@Entity
@Indexed
@Audited
public class Marca extends CadastroBase {

	private static final long serialVersionUID = -2056651397788966846L;

	private String codigo;
	
	/**
	 * The code is required, unique across all brands and at most 10 characters long. It is written
	 * to the search index through StringFieldBridge.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 10, nullable = false , unique = true)
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
