/*
 * Business rules of the kinds of bank entry.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.bo.BO;

import java.util.Collection;

public interface TipoLancamentoBancoBO<Pojo extends TipoLancamentoBanco> extends BO<Pojo> {

	Collection<Pojo> buscaTodosAtivos();

	/**
	 * Active kinds of entry of the given side.
	 */
	Collection<Pojo> listaTipoLancamento(TipoDebCred debCred);
}
