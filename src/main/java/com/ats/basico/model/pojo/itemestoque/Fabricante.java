/*
 * Manufacturer registration entity that extends CadastroBase with an official code, which
 * satisfies CodigoOficial, and a CNPJ; Hibernate Search indexes it.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.auxiliar.CodigoOficial;
import com.ats.framework.model.dao.search.impl.StringSortBridge;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Fields;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Entity
@Indexed
public class Fabricante extends CadastroBase implements CodigoOficial {

	private static final long serialVersionUID = 2405163466066331160L;

	private String codigoOficial;

	private String cnpj;

	@Column(length = 20)
	public String getCodigoOficial() {
		return codigoOficial;
	}

	public void setCodigoOficial(String codigoOficial) {
		this.codigoOficial = codigoOficial;
	}

	/**
	 * The CNPJ is indexed twice: once under its own name for searching, and once as the
	 * untokenized cnpjcpf-sort field through StringSortBridge, because Lucene sorts only on
	 * single-term fields.
	 */
	@Fields({
		@Field,
		@Field(name = "cnpjcpf-sort", index = Index.UN_TOKENIZED, bridge = @FieldBridge(impl = StringSortBridge.class))})
	@Column(length = 14)
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

}
