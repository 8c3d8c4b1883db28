/*
 * Unit as synced to the mobile devices, with its conversion to the base unit.
 */
package com.ats.mobile.model.sync.entity.item;

import com.ats.basico.model.pojo.enumeration.DecimaisUnidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

/**
 * The String unidade here is this unit's own text value, while UnidadeItemMobile.unidade is a Long
 * id that points at one of these rows.
 */
public class UnidadeMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String unidade;
	private String descricao;
	/**
	 * Boxed Boolean, unlike the primitive flags of TabelaPrecoMobile, so ativo and
	 * permiteQtdeFracionada can be null when no value was given.
	 */
	private Boolean ativo;
	private Boolean permiteQtdeFracionada;
	/**
	 * Sends the base model's enums as they are, without a mobile copy, unlike PessoaMobile, which
	 * uses TipoPessoaMobile.
	 */
	private DecimaisUnidade decimaisUnidade;
	/**
	 * Goes together with fatorConversao: this enum says whether the factor divides or multiplies a
	 * quantity. For example, with a factor of 12, the quantity is either divided by 12 or
	 * multiplied by 12, depending on this value.
	 */
	private DivideMultiplica divideMultiplica;
	/**
	 * Stores any value, including null or 0; code that divides by it has to make sure the factor
	 * is nonzero first.
	 */
	private Double fatorConversao;

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getPermiteQtdeFracionada() {
		return permiteQtdeFracionada;
	}

	public void setPermiteQtdeFracionada(Boolean permiteQtdeFracionada) {
		this.permiteQtdeFracionada = permiteQtdeFracionada;
	}

	public DecimaisUnidade getDecimaisUnidade() {
		return decimaisUnidade;
	}

	public void setDecimaisUnidade(DecimaisUnidade decimaisUnidade) {
		this.decimaisUnidade = decimaisUnidade;
	}

	public DivideMultiplica getDivideMultiplica() {
		return divideMultiplica;
	}

	public void setDivideMultiplica(DivideMultiplica divideMultiplica) {
		this.divideMultiplica = divideMultiplica;
	}

	public Double getFatorConversao() {
		return fatorConversao;
	}

	public void setFatorConversao(Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}
}
