/*
 * Declares operations on the commission lines of the operator statements.
 */
package com.ats.venda.model.bo.telefonia;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;

import java.util.Collection;

public interface ItemExtratoComissaoBO<Pojo extends ItemExtratoComissao> extends BO<Pojo> {

	/**
	 * @return as linhas de extrato de comissão da linha telefônica (NTC) informada
	 */
	Collection<Pojo> listaPorNtc(String ntc);

}
