/*
 * Sends each active branch's invoiced sales total to Resulth Gestor for the current month and for
 * the same month a year earlier. sincroniza builds one filter for each period.
 * retornaResultadoVendas then walks the active branches, narrows that filter to one branch at a
 * time and sums totalVenda over every row the curva ABC facade returns. The previous year's list
 * is posted before the current one, and each goes through processaTokenSincronizacao first.
 * Collaborators are injected through setters, and each getter throws ConfigurationException when
 * its collaborator is missing.
 */
package com.ats.resulthgestor.facade.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.resulthgestor.model.entity.ResultadoVendaResulthGestor;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.abc.DadoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoCurvaAbc;
import com.sun.faces.config.ConfigurationException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.annotation.Resource;

import org.apache.log4j.Logger;

/**
 * Sincroniza o(s) {@link ResultadoVendaResulthGestor}
 *
 * @param <Entity>
 */
public class SincronizaResultadoVendaResulthGestorFacadeImpl<Entity extends ResultadoVendaResulthGestor> extends SincronizadorResulthGestorFacadeImpl<Entity> {

	private static final Logger logger = Logger.getLogger(SincronizaResultadoVendaResulthGestorFacadeImpl.class);

	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	private FilialBO<Filial> filialBO;

	private PesquisaSemLuceneFacade<DadoCurvaAbcDinamica, CurvaAbcDinamicaFilter> fachada;

	@Override
	public Integer seguencia() {
		return 4;
	}

	@Override
	public void sincroniza() {
		logger.debug("Sincronizando a resultado de vendas para o Resulth Gestor.");

		// The same branch list drives both periods, so each branch gets one entity per period.
		List<Filial> filiais = getFilialBO().listaFiliaisAtivas();

		// mes atual
		List<Entity> entidades = retornaResultadoVendas(preencheFiltro(), filiais);

		// ano anterior
		List<Entity> entidadesAnoPassado = retornaResultadoVendas(preencheFiltroAnoAnterior(), filiais);

		logger.debug("Sincronizando a resultado de vendas do ano passado para o Resulth Gestor.");
		// Empty lists are skipped, so with no active branches nothing is posted.
		if (!NullUtil.isEmpty(entidadesAnoPassado)) {
			processaTokenSincronizacao(entidadesAnoPassado);
			getWebService().postAll(entidadesAnoPassado);
		}

		logger.debug("Sincronizando a resultado de vendas do ano atual para o Resulth Gestor.");
		if (!NullUtil.isEmpty(entidades)) {
			processaTokenSincronizacao(entidades);
			getWebService().postAll(entidades);
		}
	}

	/**
	 * Builds one entity per branch for the given filter. The filter is mutated on each pass: its
	 * branch array is replaced by the current branch, so each total covers just that branch. The
	 * period key is the month-year of the filter's start date.
	 */
	private List<Entity> retornaResultadoVendas(CurvaAbcDinamicaFilter filtro, List<Filial> filiais) {
		List<Entity> entidades = new ArrayList<>();
		for (Filial filial : NullUtil.listNotNull(filiais)) {
			ResultadoVendaResulthGestor entidade = new ResultadoVendaResulthGestor();
			filtro.setFiliais(new Filial[]{filial});
			entidade.setChaveFilialERP(filial.getId());
			entidade.setPeriodo(AnoMesUtil.deData(filtro.getPeriodo().getDataInicio()).getMesAno());
			entidade.setValor(calculaTotal(filtro));
			// The cast to Entity is unchecked and, because of erasure, is not verified at runtime.
			entidades.add((Entity) entidade);
		}
		return entidades;
	}

	/**
	 *
	 * @param filtro
	 * @return o valor do total de venda
	 */
	private BigDecimal calculaTotal(CurvaAbcDinamicaFilter filtro) {
		// Sums getTotalVenda over every row the paginator yields through PaginatorUtil.iterable;
		// with no rows the result stays BigDecimalUtil.ZERO. Rows of 100.00 and 250.50 give
		// 350.50.
		BigDecimal total = BigDecimalUtil.ZERO;
		Paginator<DadoCurvaAbcDinamica> res = getFachada().listaDados(filtro);
		for (DadoCurvaAbcDinamica dado : PaginatorUtil.iterable(res)) {
			total = total.add(dado.getTotalVenda());
		}
		return total;
	}

	private CurvaAbcDinamicaFilter preencheFiltro() {
		return preencheFiltro(PeriodoUtil.mes());
	}

	private CurvaAbcDinamicaFilter preencheFiltroAnoAnterior() {
		// Moves today to day 1 of its month, then back one year, so PeriodoUtil.mes receives the
		// first day of the same month last year. For example, a run on day 15 of a month yields
		// day 1 of that month one year earlier.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.YEAR, -1);

		Periodo anoAnterior = PeriodoUtil.mes(c.getTime());
		return preencheFiltro(anoAnterior);
	}

	/**
	 *
	 * @param periodo
	 * @return CurvaAbcDinamicaFilter preeenchido com os dados passados
	 */
	private CurvaAbcDinamicaFilter preencheFiltro(Periodo periodo) {
		// Both filters count only invoiced sales by billing date (FATURAMENTO, apenasFaturados)
		// and total by CLASSIFICACAO; only the period differs between the two calls.
		CurvaAbcDinamicaFilter retorno = new CurvaAbcDinamicaFilter();
		retorno.setTipoPeriodo(PeriodoCurvaABC.FATURAMENTO);
		retorno.setPeriodo(periodo);
		retorno.setApenasFaturados(true);
		retorno.setTotalizacao(TotalizacaoCurvaAbc.CLASSIFICACAO);
		return retorno;
	}

	/**
	 *
	 * @return BO de Pedido de Devolucao
	 */
	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
		// Like the other getters, throws ConfigurationException when the setter was never called.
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

	/**
	 *
	 * @return Fachada da Curva ABC
	 */
	public PesquisaSemLuceneFacade<DadoCurvaAbcDinamica, CurvaAbcDinamicaFilter> getFachada() {
		if (fachada == null) {
			throw new ConfigurationException("Fachada de curva ABC não informada.");
		}
		return fachada;
	}

	@Resource(name = "curvaAbcDinamicaFacade")
	public void setFachada(PesquisaSemLuceneFacade<DadoCurvaAbcDinamica, CurvaAbcDinamicaFilter> fachada) {
		this.fachada = fachada;
	}
}
