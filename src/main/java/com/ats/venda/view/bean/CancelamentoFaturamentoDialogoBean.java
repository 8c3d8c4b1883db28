/*
 * Declares the contract of a dialog bean for cancelling invoicing. It holds the sale number and
 * the invoice number and series as strings, plus collections of orders and fiscal documents.
 * Payment integration information is exposed read-only, with no matching setter.
 */
package com.ats.venda.view.bean;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.view.helper.impl.FormaPagamentoIntegracaoWrapper;

import java.util.Collection;

public interface CancelamentoFaturamentoDialogoBean extends DialogoBean {

	public String getNumeroVenda();

	public void setNumeroVenda(String numeroVenda);

	public String getNumeroNota();

	public void setNumeroNota(String numeroNota);

	public String getSerieNota();

	public void setSerieNota(String serieNota);

	public Collection<DoctoPedidoDevolucao> getPedidos();

	public void setPedidos(Collection<DoctoPedidoDevolucao> pedidos);

	public Collection<DocumentoFiscal> getNotas();

	public void setNotas(Collection<DocumentoFiscal> notas);

	public Collection<FormaPagamentoIntegracaoWrapper> getInformacoesIntegracao();

}
