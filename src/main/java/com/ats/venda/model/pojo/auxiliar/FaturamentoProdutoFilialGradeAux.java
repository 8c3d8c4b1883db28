/*
 * One grade of a product in the billing per product and filial query: the grade id (the
 * product's own row has none), its description, the unit value and the quantity billed per filial
 * code. It answers Persistent so that lists of it can be mapped by id.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class FaturamentoProdutoFilialGradeAux implements Serializable, Persistent {

	private static final long serialVersionUID = 609635000653834700L;

	private Long id;
	private String descricao;
	private Double valorUnitario;
	private Map<String, Double> valorEstoqueFilial;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public Map<String, Double> getValorEstoqueFilial() {
		return valorEstoqueFilial;
	}

	public void setValorEstoqueFilial(Map<String, Double> valorEstoqueFilial) {
		this.valorEstoqueFilial = valorEstoqueFilial;
	}

	/**
	 * Not persisted; the version exists only to answer Persistent.
	 */
	private Date version;

	@Override
	public Date getVersion() {
		return version;
	}

	@Override
	public void setVersion(Date version) {
		this.version = version;
	}
}
