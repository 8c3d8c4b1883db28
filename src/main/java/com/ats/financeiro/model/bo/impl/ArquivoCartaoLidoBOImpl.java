/*
 * Business rules of the card files read for reconciliation, over an ArquivoCartaoLidoDAO: a file is
 * also found by its name, and the files read are listed by the filter of their screen.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.ArquivoCartaoLidoBO;
import com.ats.financeiro.model.dao.ArquivoCartaoLidoDAO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.filtro.ArquivoProcessadoConciliacaoCartaoFilter;
import com.ats.framework.model.bo.impl.GenericBO;

import java.util.List;

public class ArquivoCartaoLidoBOImpl<Pojo extends ArquivoCartaoLido> extends GenericBO<Pojo, Long> implements ArquivoCartaoLidoBO<Pojo> {

	private static final long serialVersionUID = -2416542358829013713L;

	@Override
	public Pojo buscaPeloNomeArquivo(String nomeArquivo) {
		return getArquivoCartaoLidoDAO().buscaPeloNomeArquivo(nomeArquivo);
	}

	@Override
	public List<ArquivoProcessadoConciliacaoCartaoAux> listaArquivosProcessados(ArquivoProcessadoConciliacaoCartaoFilter filtro) {
		return getArquivoCartaoLidoDAO().listaArquivosProcessados(filtro);
	}

	@SuppressWarnings("unchecked")
	protected ArquivoCartaoLidoDAO<Pojo> getArquivoCartaoLidoDAO() {
		return (ArquivoCartaoLidoDAO<Pojo>) getDao();
	}
}
