/*
 * Backs a settings dialog for receivable and payable document parameters by reading and adjusting
 * the dialog's ParametroContasPojo. The getters read each operation's InformarContaCaixa setting.
 * The listeners clear the matching grouping cash account when an operation is switched to NUNCA,
 * which keeps the pojo consistent with what the getters report.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.config.impl.ParametroContasPojo;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;

public class ConfiguracaoDocumentoBeanImpl extends ConfiguracaoDialogoBean<ParametroContasPojo, ConfiguracaoFacade<ParametroContasPojo>> {
	
	private static final long serialVersionUID = 3732622419108781423L;

	/**
	 * Returns true both when no receiving operation is chosen and when its setting is NUNCA; any
	 * other setting gives false.
	 */
	public Boolean getOperacaoDocReceberNuncaUsaContaCaixa(){
		if(getPojo().getOperacaoReceber() !=  null && getPojo().getOperacaoReceber().getInformarContaCaixa() != TipoConfirmacao.NUNCA){
			return false;
		}else{
			return true;
		}
	}
	
	public Boolean getOperacaoDocPagarNuncaUsaContaCaixa(){
		if(getPojo().getOperacaoPagar() !=  null && getPojo().getOperacaoPagar().getInformarContaCaixa() != TipoConfirmacao.NUNCA){
			return false;
		}
		else{
			return true;
		}
	}
	
	/**
	 * True if either side has PEDE_CONFIRMACAO with its grouping cash account null; a side with no
	 * operation never triggers it.
	 */
	public Boolean getPedeConfirmacaoContaCaixaEmBranco(){
		//Se a operação está marcada para exigir confirmação da conta caixa
		//Dar erro se a conta caixa equivalente está em branco
		if ((getPojo().getOperacaoReceber() !=  null && 
			 getPojo().getOperacaoReceber().getInformarContaCaixa() == TipoConfirmacao.PEDE_CONFIRMACAO &&
			 getPojo().getContaCxAgrupReceber() == null) ||
			(getPojo().getOperacaoPagar() !=  null && 
			 getPojo().getOperacaoPagar().getInformarContaCaixa() == TipoConfirmacao.PEDE_CONFIRMACAO && 
			 getPojo().getContaCxAgrupPagar() == null)){
			return true;
		}
		else 
		{
			return false;
		}
	}
	
	/**
	 * A null operation leaves the account untouched, unlike the getters, which treat null like
	 * NUNCA.
	 */
	public void listenerOperacaoPagar() {
		if (getPojo().getOperacaoPagar() != null && getPojo().getOperacaoPagar().getInformarContaCaixa() == TipoConfirmacao.NUNCA) {
			getPojo().setContaCxAgrupPagar(null);
		}
	}
	
	public void listenerOperacaoReceber() {
		if (getPojo().getOperacaoReceber() != null && getPojo().getOperacaoReceber().getInformarContaCaixa() == TipoConfirmacao.NUNCA) {
			getPojo().setContaCxAgrupReceber(null);	
		}
	}
}
