/*
 * Narrows CadastroOperacaoHelper to OperacaoDocumento pojos and declares no members of its own.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.framework.view.bean.DialogoManutencaoBean;

public interface CadastroOperacaoDocumentoHelper<Bean extends DialogoManutencaoBean, Pojo extends OperacaoDocumento>
		extends CadastroOperacaoHelper<Bean, Pojo> {

}
