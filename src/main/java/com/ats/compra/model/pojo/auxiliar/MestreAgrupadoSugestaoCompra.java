/*
 * A group (brand, supplier, family...) of the purchase suggestion.
 */
package com.ats.compra.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraAgrupamento;

import java.io.Serializable;

public class MestreAgrupadoSugestaoCompra implements Serializable {

	private static final long serialVersionUID = 662437980004934834L;

	private SugestaoCompraAgrupamento agrupamento;
	private String descricao;

	public SugestaoCompraAgrupamento getAgrupamento() {
		return agrupamento;
	}

	public void setAgrupamento(SugestaoCompraAgrupamento agrupamento) {
		this.agrupamento = agrupamento;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Two groups are equal when they share the grouping constant and the description, with null
	 * matching null. The enum is compared by identity, which is enough for enum constants.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MestreAgrupadoSugestaoCompra)) {
			return false;
		}
		MestreAgrupadoSugestaoCompra outro = (MestreAgrupadoSugestaoCompra) obj;
		return agrupamento == outro.agrupamento && (descricao == null ? outro.descricao == null : descricao.equals(outro.descricao));
	}

	/**
	 * Uses the same two fields as equals, so equal groups hash alike. For example, a null grouping
	 * with description "A" gives 0 * 31 + 65 = 65. Changing a field after the object is used as a
	 * map key loses it in that map.
	 */
	@Override
	public int hashCode() {
		return (agrupamento == null ? 0 : agrupamento.hashCode()) * 31 + (descricao == null ? 0 : descricao.hashCode());
	}

}
