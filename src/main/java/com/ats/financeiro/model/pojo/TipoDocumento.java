/*
 * Entity of a kind of financial document (bill, cheque, card...): a short code (tipoDocto), a
 * description and whether it serves receivables, payables or both. Indexed for the search screen.
 */
package com.ats.financeiro.model.pojo;

import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@Entity
@Indexed
public class TipoDocumento extends PersistentImpl {

	private static final long serialVersionUID = -7603803415716129088L;

	private String tipoDocto;
	private String descricao;
	private AmbasReceberPagar tipo;

	@NotNull
	@Length(max = 6)
	@Column(length = 6, nullable = false)
	@Field(index = Index.UN_TOKENIZED)
	public String getTipoDocto() {
		return tipoDocto;
	}

	public void setTipoDocto(String tipoDocto) {
		this.tipoDocto = tipoDocto;
	}

	@NotNull
	@Length(max = 60)
	@Column(length = 60, nullable = false)
	@Field
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public AmbasReceberPagar getTipo() {
		return tipo;
	}

	public void setTipo(AmbasReceberPagar tipo) {
		this.tipo = tipo;
	}
}
