/*
 * A carrier's phone plan: the official code and description, prepaid or postpaid, and whether it
 * is still sold.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefonia.enumeration.TipoPlano;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Audited plan entity with plain accessors. The two texts are required by both the validator and
 * the column definitions, while tipoPlano and ativo may be null.
 */
@Audited
@Entity
public class PlanoTelefonia extends PersistentImpl {

	private static final long serialVersionUID = 1396091132853961412L;

	private String codigoOficial;
	private String descricao;
	private TipoPlano tipoPlano;
	private Boolean ativo;

	@NotNull
	@Length(max = 20)
	@Column(nullable = false, length = 20)
	public String getCodigoOficial() {
		return codigoOficial;
	}

	public void setCodigoOficial(String codigoOficial) {
		this.codigoOficial = codigoOficial;
	}

	@NotNull
	@Length(max = 100)
	@Column(nullable = false, length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * TipoPlano is stored by constant name, so renaming a constant breaks loading of rows that
	 * hold the old name.
	 */
	@Enumerated(EnumType.STRING)
	public TipoPlano getTipoPlano() {
		return tipoPlano;
	}

	public void setTipoPlano(TipoPlano tipoPlano) {
		this.tipoPlano = tipoPlano;
	}

	/**
	 * Unset plans read null here rather than false, so check with Boolean.TRUE.equals before
	 * unboxing.
	 */
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
