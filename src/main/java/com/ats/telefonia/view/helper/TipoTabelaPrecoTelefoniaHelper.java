/*
 * Form helper of the kinds of telephony price table, which also lists, for the sale screen, the
 * kinds of table of an operation.
 */
package com.ats.telefonia.view.helper;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;

import java.util.List;

public interface TipoTabelaPrecoTelefoniaHelper<Bean extends DialogoBean, Pojo> extends FormHelper<Bean, Pojo> {

	/**
	 * @return os tipos de tabela da operação, como "id@&=nome", em ordem de nome
	 */
	List<String> carregaTabelasPrecoTelefoniaOperacao(OperacaoTelefonia operacao);

}
