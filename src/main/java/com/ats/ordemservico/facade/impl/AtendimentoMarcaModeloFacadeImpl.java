/*
 * Service by vehicle brand and model: one row per brand with how many vehicle orders it had in the
 * branches and period of the filter and their value, detailed by model.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoMarcaAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoModeloAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.AtendimentoMarcaModeloFilter;

/**
 * Fachada da consulta de atendimentos por marca e modelo.
 */
public class AtendimentoMarcaModeloFacadeImpl extends ConsultaOrdemServicoFacadeImpl
		implements PesquisaPaginavelFacade<MestreDetalhe<AtendimentoMarcaAuxiliar, AtendimentoModeloAuxiliar>, AtendimentoMarcaModeloFilter> {

	private static final long serialVersionUID = -2244815719592271245L;

	@Override
	public Paginator<MestreDetalhe<AtendimentoMarcaAuxiliar, AtendimentoModeloAuxiliar>> listaDados(AtendimentoMarcaModeloFilter filtro) {
		try {
			return pagina(getConsultaDAO().listaAtendimentoMarcaModelo(filtro));
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

}
