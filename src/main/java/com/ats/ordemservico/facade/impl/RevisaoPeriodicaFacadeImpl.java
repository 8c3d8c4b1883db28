/*
 * Periodic revision: the vehicles whose yearly revision falls in the month of the filter, that is,
 * whose last revision order (TipoOrdemServico.REVISAO) was made in the same month one year before.
 * Each row is the vehicle with its owner (the order's customer when the vehicle has none) and that
 * last revision, and its lines are the lines of that order, each due twelve months after it.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaDetalhe;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaMestre;
import com.ats.ordemservico.model.pojo.filtro.RevisaoPeriodicaFilter;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fachada da consulta de revisões periódicas.
 */
public class RevisaoPeriodicaFacadeImpl extends ConsultaOrdemServicoFacadeImpl
		implements PesquisaPaginavelFacade<MestreDetalhe<RevisaoPeriodicaMestre, RevisaoPeriodicaDetalhe>, RevisaoPeriodicaFilter> {

	private static final long serialVersionUID = -2715873052335406417L;

	/** Meses entre uma revisão e a seguinte. */
	private static final int MESES_ENTRE_REVISOES = 12;

	@Override
	public Paginator<MestreDetalhe<RevisaoPeriodicaMestre, RevisaoPeriodicaDetalhe>> listaDados(RevisaoPeriodicaFilter filtro) {
		try {
			Date inicio = DateUtil.incrementaMes(AnoMesUtil.paraPeriodo(filtro.getMesAno()).getDataInicio(), -MESES_ENTRE_REVISOES);
			Periodo periodo = new Periodo(inicio, DateUtil.getFinalMes(inicio));
			List<MestreDetalhe<RevisaoPeriodicaMestre, RevisaoPeriodicaDetalhe>> dados = new ArrayList<MestreDetalhe<RevisaoPeriodicaMestre, RevisaoPeriodicaDetalhe>>();
			for (OrdemServicoVeiculo os : getConsultaDAO().listaUltimasRevisoes(filtro, periodo)) {
				RevisaoPeriodicaMestre revisao = new RevisaoPeriodicaMestre();
				revisao.setVeiculo(os.getVeiculo());
				revisao.setPessoa(os.getVeiculo().getPessoa() != null ? os.getVeiculo().getPessoa() : os.getPessoa());
				revisao.setUltimaRevisao(os);
				Date prevista = DateUtil.incrementaMes(os.getDataPedido(), MESES_ENTRE_REVISOES);
				List<RevisaoPeriodicaDetalhe> detalhes = new ArrayList<RevisaoPeriodicaDetalhe>();
				for (PedidoItem item : getConsultaDAO().listaItens(os.getId())) {
					RevisaoPeriodicaDetalhe detalhe = new RevisaoPeriodicaDetalhe();
					detalhe.setPedidoItem(item);
					detalhe.setDataPrevista(prevista);
					detalhes.add(detalhe);
				}
				MestreDetalhe<RevisaoPeriodicaMestre, RevisaoPeriodicaDetalhe> mestre = new MestreDetalhe<RevisaoPeriodicaMestre, RevisaoPeriodicaDetalhe>();
				mestre.setMestre(revisao);
				mestre.setDetalhes(detalhes);
				mestre.setExpandido(false);
				dados.add(mestre);
			}
			return pagina(dados);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

}
