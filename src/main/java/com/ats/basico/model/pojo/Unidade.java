/*
 * Unit of measure: its symbol, description, conversion factor and whether it divides or multiplies,
 * and whether quantities may be fractional and with how many decimals.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.DecimaisUnidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class Unidade extends PersistentImpl {

	private static final long serialVersionUID = -5322401981405467920L;

	private String unidade;
	private String descricao;
	private Boolean ativo;
	private Double fatorConversao;
	private DivideMultiplica divideMutiplica;
	private Boolean permiteQtdeFracionada;
	private DecimaisUnidade decimaisUnidade;

	/**
	 * Required symbol of up to 6 characters, indexed whole so a search matches only the exact
	 * symbol.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 6, nullable = false)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	/**
	 * Tokenized by the default analyzer, so single words of the description are searchable.
	 */
	@Field
	@Column(length = 60)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * One untokenized term for filtering active units; a null value adds no term.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Binary floating point, so a factor such as 0.1 is held only approximately; the column also
	 * allows a null factor.
	 */
	public Double getFatorConversao() {
		return fatorConversao;
	}

	public void setFatorConversao(Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

	/**
	 * Stored as the constant's name in up to 10 characters, so renaming a DivideMultiplica
	 * constant leaves old rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 10)
	public DivideMultiplica getDivideMutiplica() {
		return divideMutiplica;
	}

	public void setDivideMutiplica(DivideMultiplica divideMutiplica) {
		this.divideMutiplica = divideMutiplica;
	}

	public Boolean getPermiteQtdeFracionada() {
		return permiteQtdeFracionada;
	}

	public void setPermiteQtdeFracionada(Boolean permiteQtdeFracionada) {
		this.permiteQtdeFracionada = permiteQtdeFracionada;
	}

	/**
	 * Stored as the constant's position, not its name. Inserting a new DecimaisUnidade constant
	 * first shifts every saved value by one, so a row saved as 0 then reads as the new constant;
	 * add constants only at the end.
	 */
	@Enumerated(EnumType.ORDINAL)
	public DecimaisUnidade getDecimaisUnidade() {
		return decimaisUnidade;
	}

	public void setDecimaisUnidade(DecimaisUnidade decimaisUnidade) {
		this.decimaisUnidade = decimaisUnidade;
	}
}
