/*
 * Bean for a cash closing: a closing date, a branch key and a list of
 * FormaPagamentoFechamentoResulthGestor entries, each with its own description and amount.
 * Serializing this bean also writes the nested list.
 */
package com.ats.resulthgestor.model.entity;

import com.ats.resulthgestor.jaxrs.DataSerializableGestor;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

public class FechamentoCaixaResulthGestor extends AbstractEntityGestor {

	private static final long serialVersionUID = -2411384274828877560L;

	private Date dataFechamento;

	private Long chaveFilialERP;
	
	private List<FormaPagamentoFechamentoResulthGestor> formaPagamentos;

	@JsonSerialize(using = DataSerializableGestor.class)
	public Date getDataFechamento() {
		return dataFechamento;
	}

	public Long getChaveFilialERP() {
		return chaveFilialERP;
	}

	/**
	 * Unlike gradeFiliais in EstoqueMinimoResulthGestor, this list is not created on demand and
	 * stays null until the setter is called.
	 */
	public List<FormaPagamentoFechamentoResulthGestor> getFormaPagamentos() {
		return formaPagamentos;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	public void setChaveFilialERP(Long chaveFilialERP) {
		this.chaveFilialERP = chaveFilialERP;
	}

	public void setFormaPagamentos(List<FormaPagamentoFechamentoResulthGestor> formaPagamentos) {
		this.formaPagamentos = formaPagamentos;
	}

}
