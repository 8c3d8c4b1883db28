/*
 * Business object of the contests of telephony lines; the contests of a period and type come from
 * the ContestacaoDAO configured as the BO's DAO, and so do the ids of the lines a statement paid.
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.venda.model.bo.telefonia.ContestacaoBO;
import com.ats.venda.model.dao.telefonia.ContestacaoDAO;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.Contestacao;

import java.util.Collection;
import java.util.List;

public class ContestacaoBOImpl extends GenericBO<Contestacao, Long> implements ContestacaoBO {

	private static final long serialVersionUID = -5101652744127433606L;

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Contestacao> buscaContestacoesNoPeriodo(Periodo periodo, TipoContestacao tipo) {
		return ((ContestacaoDAO<Contestacao>) getDao()).buscaContestacoesNoPeriodo(periodo, tipo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> listaIdsItensPagos(TipoContestacao tipo, CicloImportacao ciclo) {
		return ((ContestacaoDAO<Contestacao>) getDao()).listaIdsItensPagos(tipo, ciclo);
	}

}
