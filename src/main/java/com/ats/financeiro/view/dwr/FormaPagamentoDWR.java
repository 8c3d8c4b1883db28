/*
 * Declares a serializable remote lookup that returns the FormaPagamento data for a Long code.
 */
package com.ats.financeiro.view.dwr;

import com.ats.financeiro.model.pojo.FormaPagamento;

import java.io.Serializable;

public interface FormaPagamentoDWR<Pojo extends FormaPagamento> extends Serializable {
	
	public Pojo getDadosFormaPagamento(Long codigo);
	
}
