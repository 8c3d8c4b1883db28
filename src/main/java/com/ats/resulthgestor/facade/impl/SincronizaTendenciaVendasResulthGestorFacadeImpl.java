/*
 * Sends, for each branch listed in the Resulth Gestor trend configuration, this month's net sales,
 * two month-end projections of that figure and the branch's goal. sincroniza fetches the
 * configuration and narrows one shared monthly, invoiced-only filter to each configured branch in
 * turn. Net sales are sales minus entry-document returns minus sales returns. The results receive
 * tokens through processaTokenSincronizacao and go out in one postAll.
 */
package com.ats.resulthgestor.facade.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.enumeration.TipoPeriodo;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.auxiliar.TendenciaFilterResulthGestor;
import com.ats.resulthgestor.model.entity.TendenciaVendasResulthGestor;
import com.ats.resulthgestor.webservice.TendenciaResulthGestorWebService;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.sun.faces.config.ConfigurationException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Sincroniza o(s) {@link TendenciaVendasResulthGestor}
 *
 * @param <Entity>
 */
public class SincronizaTendenciaVendasResulthGestorFacadeImpl<Entity extends TendenciaVendasResulthGestor> extends SincronizadorResulthGestorFacadeImpl<Entity> {

	private static final Logger logger = Logger.getLogger(SincronizaTendenciaVendasResulthGestorFacadeImpl.class);

	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	private FilialBO<Filial> filialBO;

	@Override
	public Integer seguencia() {
		return 3;
	}

	@Override
	public void sincroniza() {
		logger.debug("Sincronizando a tendencia de vendas para o Resulth Gestor.");
		List<TendenciaVendasResulthGestor> tendencias = new ArrayList<>();
		VendaAcumuladaFilter filtro = preencheFiltro();
		// Branches come from the service's configuration, not from the local list of active
		// branches, so a branch is synced only if the service returns it.
		List<TendenciaFilterResulthGestor> configFiliais = getTendenciaWebService().configuracaoTendencia(getParametro().getTokenSistema());
		for (TendenciaFilterResulthGestor config : NullUtil.listNotNull(configFiliais)) {
			// The shared filter is overwritten on each pass, so every query below sees only the
			// current branch.
			filtro.setFiliais(new Filial[]{getFilial(config.getIdFilial())});
			TendenciaVendasResulthGestor tendencia = new TendenciaVendasResulthGestor();
			tendencia.setPeriodo(AnoMesUtil.deData(DateUtil.getDataAtual()).getMesAno());
			// Each term passes through NullUtil.bigDecimalNotNull first. For example, sales of
			// 1000, entry returns of 50 and sales returns of 30 give 920.
			tendencia.setValorVendas(NullUtil.bigDecimalNotNull(getDoctoPedidoDevolucaoBO().totalVendas(filtro))
					.subtract(NullUtil.bigDecimalNotNull(getDocumentoEntradaBO().totalDevolucao(filtro)))
					.subtract(NullUtil.bigDecimalNotNull(getDoctoPedidoDevolucaoBO().vendasDevolucao(filtro))));
			tendencia.setValorTendencia(PeriodoUtil.projecao(
					filtro.getPeriodo(),
					DateUtil.getDataAtual(), 
					tendencia.getValorVendas()));
			tendencia.setValorTendenciaDiasCorridos(retornaValorDiasCorridos(filtro.getPeriodo(), tendencia.getValorVendas()));
			tendencia.setChaveFilialERP(config.getIdFilial());
			// The goal arrives as a number from the configuration and is converted with new
			// BigDecimal(double), which keeps the double's full binary expansion.
			tendencia.setMeta(new BigDecimal(NullUtil.doubleNotNull(config.getMeta())));
			tendencias.add(tendencia);
		}
		if (!NullUtil.isEmpty(tendencias)) {
			// An empty configuration leaves the list empty, and nothing is posted.
			processaTokenSincronizacao((List<Entity>) (List<?>) tendencias);
			getWebService().postAll((List<Entity>) (List<?>) tendencias);
		}
	}

	/**
	 * Projeta o valor de vendas para o total de dias do periodo, proporcional aos dias ja transcorridos.
	 *
	 * @param periodo
	 * @param valorVendas
	 * @return o valor de vendas de acordo com o decorrer dos dias do periodo
	 */
	private BigDecimal retornaValorDiasCorridos(Periodo periodo, BigDecimal valorVendas) {
		// totalDias runs from the period start to the day after its end, and transcorrido from the
		// start to today; the result is sales times totalDias divided by transcorrido. If
		// diferencaDias returns the day gap, a 30-day month with 10 days elapsed and sales of 1000
		// yields 1000 * 30 / 10 = 3000.
		int totalDias = DateUtil.diferencaDias(periodo.getDataInicio(), DateUtil.incrementaDia(periodo.getDataFinal()));
		int transcorrido = DateUtil.diferencaDias(periodo.getDataInicio(), DateUtil.getDataAtual());
		// When transcorrido is 0 the divisor becomes 1, so the result is sales times totalDias; a
		// null sales value counts as 0.
		return new BigDecimal((transcorrido == 0 ? ((valorVendas != null ? valorVendas.doubleValue() : 0D) * totalDias) / 1D
				: ((valorVendas != null ? valorVendas.doubleValue() : 0D) * totalDias) / transcorrido));
	}

	/**
	 *
	 * @param idFilial
	 * @return filial retornada a partir do idFilial informado
	 */
	private Filial getFilial(Long idFilial) {
		// A null id skips the lookup and returns null.
		return idFilial != null ? getFilialBO().buscaPeloId(idFilial) : null;
	}

	/**
	 *
	 * @return VendaAcumuladaFilter preenchido
	 */
	private VendaAcumuladaFilter preencheFiltro() {
		VendaAcumuladaFilter retorno = new VendaAcumuladaFilter();
		// The filter is built once per run, covering the current month with status FATURADO.
		retorno.setPeriodo(PeriodoUtil.cria(TipoPeriodo.MENSAL));
		retorno.setStatus(StatusPedido.FATURADO);
		return retorno;
	}

	/**
	 *
	 * @return TendenciaResulthGestorWebService
	 */
	private TendenciaResulthGestorWebService<TendenciaVendasResulthGestor> getTendenciaWebService() {
		// The generic argument is not verified, but a web service of any other class fails here
		// with ClassCastException.
		return (TendenciaResulthGestorWebService<TendenciaVendasResulthGestor>) getWebService();
	}

	/**
	 *
	 * @return BO de Pedido de Devolucao
	 */
	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
		if (doctoPedidoDevolucaoBO == null) {
			throw new ConfigurationException("BO de pedidos não informado.");
		}
		return doctoPedidoDevolucaoBO;
	}

	public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}

	/**
	 *
	 * @return BO de DocumentoEntradaBO
	 */
	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		if (documentoEntradaBO == null) {
			throw new ConfigurationException("BO de documentos de entrada não informado.");
		}
		return documentoEntradaBO;
	}

	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}

	/**
	 *
	 * @return BO de Filial
	 */
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
}
