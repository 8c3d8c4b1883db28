/*
 * Adds text accessors to the operation form helper for the document operation's two
 * TipoConfirmacao settings, cost centre and cash account, so a select component can bind them as
 * strings.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.financeiro.view.helper.CadastroOperacaoDocumentoHelper;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class CadastroOperacaoDocumentoHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends OperacaoDocumento> extends CadastroOperacaoHelperImpl<Bean, Pojo> implements CadastroOperacaoDocumentoHelper<Bean, Pojo> {

	public String getSelecaoInformarCentroCusto() {
		if(getBean().getPojo().getInformarCentroCusto() != null){
			// A null setting reads as an empty string, meaning no option is selected.
			return getBean().getPojo().getInformarCentroCusto().toString();
		}else{
			return "";
		}
	}

	public void setSelecaoInformarCentroCusto(String informarCentroCusto) {
		// Enum.valueOf needs an exact constant name: an empty or unknown string throws
		// IllegalArgumentException and null throws NullPointerException.
		getBean().getPojo().setInformarCentroCusto(TipoConfirmacao.valueOf(TipoConfirmacao.class, informarCentroCusto));
	}

	public String getSelecaoInformarContaCaixa() {
		if(getBean().getPojo().getInformarContaCaixa() != null){
			return getBean().getPojo().getInformarContaCaixa().toString();
		}else{
			return "";
		}
	}

	public void setSelecaoInformarContaCaixa(String informarContaCaixa) {
		getBean().getPojo().setInformarContaCaixa(TipoConfirmacao.valueOf(TipoConfirmacao.class, informarContaCaixa));
	}

}
