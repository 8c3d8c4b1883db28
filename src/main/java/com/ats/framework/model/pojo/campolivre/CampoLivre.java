/*
 * JPA entity for a free field that users define for a kind of record: its type, the decimal
 * places of a decimal field, and whether it is still offered. The BO fills the defaults (active,
 * two decimal places) and refuses to delete a field that already holds values.
 */
package com.ats.framework.model.pojo.campolivre;

import com.ats.framework.model.pojo.enumeration.TipoCampoLivre;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotNull;

@Entity
public class CampoLivre extends PersistentImpl {

	private static final long serialVersionUID = -2380457286541567011L;

	private TabelaCampoLivre tabelaCampoLivre;
	private TipoCampoLivre tipo;
	private Integer precisao;
	private Boolean ativo;

	@ManyToOne
	public TabelaCampoLivre getTabelaCampoLivre() {
		return tabelaCampoLivre;
	}

	public void setTabelaCampoLivre(final TabelaCampoLivre tabelaCampoLivre) {
		this.tabelaCampoLivre = tabelaCampoLivre;
	}

	@NotNull
	@Enumerated(EnumType.STRING)
	public TipoCampoLivre getTipo() {
		return tipo;
	}

	public void setTipo(final TipoCampoLivre tipo) {
		this.tipo = tipo;
	}

	public Integer getPrecisao() {
		return precisao;
	}

	public void setPrecisao(final Integer precisao) {
		this.precisao = precisao;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

}
