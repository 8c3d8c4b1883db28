/*
 * Contract for the form that edits DocumentoReceber. It has the same filial, banco and carteira
 * disable flags as the payable form, but no preencheContaCaixa action.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.view.bean.DialogoManutencaoBean;

public interface CadastroDocumentoReceberHelper<Bean extends DialogoManutencaoBean, Pojo extends DocumentoReceber>
		extends CadastroDocumentoHelper<Bean, Pojo> {

	public boolean getDesabilitaFilial();

	public boolean getDesabilitaBanco();

	public boolean getDesabilitaCarteira();

}
