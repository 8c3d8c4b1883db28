/*
 * Form helper for the dialog that edits a FormaPagamentoWrapper. Before saving, a receivable
 * payment that has installments but no payment condition gets its value replaced by the sum of its
 * installments. The bean must be set before any call, because getPojo and getForma reach the
 * payment through it.
 */
package com.ats.venda.view.helper.impl;

import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.view.bean.impl.FormaPagamentoWrapperBean;

public class FormaPagamentoWrapperHelper<Forma extends FormaPagamentoPedido> implements FormHelper {
	
	private FormaPagamentoWrapperBean bean;

	
	public void processaParaExibicao() {
		
	}
	
	public void processaParaGravacao() {
		if (getPojo().getForma() instanceof PagamentoPedidoReceber) {
			PagamentoPedidoReceber forma = ((PagamentoPedidoReceber) getPojo().getForma());
			// The sum replaces the value only when there is no payment condition and at least one
			// installment; otherwise the typed value stays.
			if (forma.getPagamento().getCondicaoPagamento() == null
					&& forma.getPagamento().getParcelas() != null 
					&& !forma.getPagamento().getParcelas().isEmpty()) {
				Double valorPagamentoReceber = 0.0d;
				for (Parcela parcela : forma.getPagamento().getParcelas()) {
					// Example: installments of 100.0 and 50.5 set the payment value to 150.5.
					valorPagamentoReceber += NullUtil.doubleNotNull(parcela.getValorParcela());
				}
				getPojo().getForma().setValor(valorPagamentoReceber);
			}
		}
	}
	
	@Override
	public void setBean(DialogoBean bean) {
		// Casts to FormaPagamentoWrapperBean, so any other bean type fails here with
		// ClassCastException.
		setBean((FormaPagamentoWrapperBean) bean);
	}
	
	public FormaPagamentoWrapperBean getBean() {
		if(bean == null) {
			throw new ConfigurationException("Bean não configurado.");
		}
		return bean;
	}
	
	public void setBean(FormaPagamentoWrapperBean bean) {
		this.bean = bean;
	}

	@SuppressWarnings("unchecked")
	protected FormaPagamentoWrapper getPojo() {
		return (FormaPagamentoWrapper) getBean().getPojo();
	}

	@SuppressWarnings("unchecked")
	protected Forma getForma() {
		// Unchecked cast to the Forma type parameter.
		return (Forma) getPojo().getForma();
	}
}
