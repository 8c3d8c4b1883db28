/*
 * The fiscal data that the telephony synchronization gives to the items it creates: the fiscal
 * classification and the tax profile.
 */
package com.ats.telefoniapojo.model.pojo.filter;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class AtualizarDadosTelefoniaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;

	private ClassificacaoFiscal classificacaoFiscal;
	private ImpostoProduto imposto;

	public ClassificacaoFiscal getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(ClassificacaoFiscal classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}

	public ImpostoProduto getImposto() {
		return imposto;
	}

	public void setImposto(ImpostoProduto imposto) {
		this.imposto = imposto;
	}
}
