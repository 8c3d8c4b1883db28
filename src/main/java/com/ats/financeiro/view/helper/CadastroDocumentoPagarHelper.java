/*
 * Contract for the form that edits DocumentoPagar. It adds boolean flags the view uses to disable
 * the filial, banco and carteira fields, plus a preencheContaCaixa action that returns nothing.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.framework.view.bean.DialogoManutencaoBean;

public interface CadastroDocumentoPagarHelper<Bean extends DialogoManutencaoBean, Pojo extends DocumentoPagar> extends
		CadastroDocumentoHelper<Bean, Pojo> {

	public boolean getDesabilitaFilial();

	public boolean getDesabilitaBanco();

	public boolean getDesabilitaCarteira();

	public void preencheContaCaixa();

}
