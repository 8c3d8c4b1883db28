/*
 * Queries of the service order consultations: the statistics of the orders opened, the service by
 * vehicle brand and model, the history of a vehicle, the daily sales movement and the individual
 * productivity of the sellers.
 */
package com.ats.ordemservico.model.dao;

import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoMarcaAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoModeloAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.EstatisticaAberturaOSAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.AtendimentoMarcaModeloFilter;
import com.ats.ordemservico.model.pojo.filtro.ConsultaProdutividadeIndividualFilter;
import com.ats.ordemservico.model.pojo.filtro.EstatisticaAberturaOSFilter;
import com.ats.ordemservico.model.pojo.filtro.HistoricoVeiculoFilter;
import com.ats.ordemservico.model.pojo.filtro.MovimentacaoDiariaVendasFilter;
import com.ats.ordemservico.model.pojo.filtro.RevisaoPeriodicaFilter;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.List;

public interface ConsultaOrdemServicoDAO {

	List<EstatisticaAberturaOSAuxiliar> listaEstatisticaAbertura(EstatisticaAberturaOSFilter filtro);

	List<MestreDetalhe<AtendimentoMarcaAuxiliar, AtendimentoModeloAuxiliar>> listaAtendimentoMarcaModelo(AtendimentoMarcaModeloFilter filtro);

	List<OrdemServicoVeiculo> listaHistoricoVeiculo(HistoricoVeiculoFilter filtro);

	List<MovimentoDiarioAuxiliar> listaMovimentoDiario(MovimentacaoDiariaVendasFilter filtro);

	/**
	 * @return as linhas das ordens de serviço do filtro: cada uma com a linha (PedidoItem), o
	 *         código e a data da ordem e o vendedor da linha (o do complemento da linha ou, sem ele,
	 *         o da ordem)
	 */
	List<Object[]> listaLinhasProdutividade(ConsultaProdutividadeIndividualFilter filtro);

	List<PedidoItem> listaItens(Long idOrdemServico);

	/**
	 * @return a última revisão de cada veículo feita no período do filtro
	 */
	List<OrdemServicoVeiculo> listaUltimasRevisoes(RevisaoPeriodicaFilter filtro, Periodo periodo);

}
