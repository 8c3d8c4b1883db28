/*
 * Read side of a dialog that looks up a sale by its number and exposes the buyer, the order dates
 * and the telephony contracts found for it.
 */
package com.ats.venda.view.bean.telefonia;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;
import java.util.Date;

public interface ContratoTelefoniaAlteracaoDialogoBean extends DialogoBean {

	public Integer getNumeroVenda();

	public void setNumeroVenda(Integer numeroVenda);

	public String getCodigoPessoa();

	public String getNomePessoa();

	public Date getDataPedido();

	public Date getDataEncerramento();

	public Collection<ContratoTelefonia> getContratos();
	
}
