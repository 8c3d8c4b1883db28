/*
 * Business object of the texts of the statements' operation column and the operations they stand
 * for; a text has at most one link.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.model.bo.VinculoOperacaoExtratoBO;
import com.ats.telefoniapojo.model.pojo.VinculoOperacaoExtrato;

import java.util.List;

public class VinculoOperacaoExtratoBOImpl<Pojo extends VinculoOperacaoExtrato> extends GenericBO<Pojo, Long> implements VinculoOperacaoExtratoBO<Pojo> {

	private static final long serialVersionUID = 1L;

	@Override
	public Pojo buscaVinculo(String texto) {
		List<Pojo> vinculos = buscaPorCampo("texto", texto);
		return NullUtil.isEmpty(vinculos) ? null : vinculos.get(0);
	}

	/**
	 * The link is altered or deleted in a later request than the one that read it: its operations come with it.
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		PersistentUtil.inicializa(pojo.getOperacoesVinculadas());
	}
}
