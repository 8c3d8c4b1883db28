/*
 * Business rules of the ECF operations: those of the operations, plus the list of the active
 * ones (the DAO is configured for the ECF operation class).
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.financeiro.model.pojo.OperacaoECF;
import com.ats.framework.model.bo.acesso.OperacaoECFBO;

import java.util.List;

public class OperacaoECFBOImpl<Pojo extends OperacaoECF> extends OperacaoBOImpl<Pojo> implements OperacaoECFBO<Pojo> {

	private static final long serialVersionUID = 2218807413407101961L;

	@Override
	public List<Pojo> buscaOperacoesECFAtivas() {
		return getOperacaoDAO().listaAtivos();
	}

}
