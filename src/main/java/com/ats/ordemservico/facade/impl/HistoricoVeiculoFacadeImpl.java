/*
 * Service history of a vehicle: its orders in the branches and period of the filter, latest first,
 * each with its lines. The rows are copies of the orders (HistoricoVeiculoAuxiliar) with the number
 * of lines, so the history print takes them as service orders.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.auxiliar.HistoricoVeiculoAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.HistoricoVeiculoFilter;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fachada da consulta do histórico de veículos.
 */
public class HistoricoVeiculoFacadeImpl extends ConsultaOrdemServicoFacadeImpl
		implements PesquisaPaginavelFacade<MestreDetalhe<HistoricoVeiculoAuxiliar, PedidoItem>, HistoricoVeiculoFilter> {

	private static final long serialVersionUID = 4702599357710779224L;

	@Override
	public Paginator<MestreDetalhe<HistoricoVeiculoAuxiliar, PedidoItem>> listaDados(HistoricoVeiculoFilter filtro) {
		try {
			List<MestreDetalhe<HistoricoVeiculoAuxiliar, PedidoItem>> dados = new ArrayList<MestreDetalhe<HistoricoVeiculoAuxiliar, PedidoItem>>();
			for (OrdemServicoVeiculo os : getConsultaDAO().listaHistoricoVeiculo(filtro)) {
				HistoricoVeiculoAuxiliar historico = new HistoricoVeiculoAuxiliar();
				ClassUtil.copiaPropriedades(os, historico);
				List<PedidoItem> itens = getConsultaDAO().listaItens(os.getId());
				historico.setQuantidadeItens(itens.size());
				MestreDetalhe<HistoricoVeiculoAuxiliar, PedidoItem> mestre = new MestreDetalhe<HistoricoVeiculoAuxiliar, PedidoItem>();
				mestre.setMestre(historico);
				mestre.setDetalhes(itens);
				mestre.setExpandido(false);
				dados.add(mestre);
			}
			return pagina(dados);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

}
