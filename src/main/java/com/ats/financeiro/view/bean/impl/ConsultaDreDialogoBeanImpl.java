/*
 * Backs a DRE query dialog: it loads a saved tree of levels from DreConsultaFacade, lists the data
 * for the filter period, splits that data by origin, computes values and exports them as a report.
 * The dialog has two modes: in view mode the loaded structure is detailed with the queried data;
 * in edit mode (entered via configurar) it is not, and confirming saves the structure and queries
 * again. The structure, data and values are caches that are cleared together, and getEstrutura
 * rebuilds the structure lazily on its next read.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.facade.DreConsultaFacade;
import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.auxiliar.NivelDRE;
import com.ats.financeiro.model.pojo.enumeration.OrigemDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.financeiro.model.pojo.filtro.DreRelatorioFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.google.common.base.Predicate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.faces.context.FacesContext;

import org.codehaus.jackson.type.TypeReference;

public class ConsultaDreDialogoBeanImpl extends AbstractDialogoBean {

	private static final long serialVersionUID = -730168142502725811L;

	private DreConsultaFacade dreConsultaFacade;
	private RelatorioFacade<Relatorio, DreRelatorioFilter> fachadaRelatorio;
	private DialogoImpressaoBean<DreRelatorioFilter> dialogoImpressaoBean;
	
	private DreFilter filtro;

	private List<DadoDRE> dados;
	private List<NivelDRE> estrutura;
	/**
	 * Filled only from the page through setJsonExpandidos and passed unchanged to the report, so
	 * it stays null until the page sends it.
	 */
	private Set<Integer> expandidos;
	/**
	 * Cleared by every query and reset, and filled only by calcular, so it is null until a
	 * calculation runs.
	 */
	private Map<Integer, BigDecimal> valores;
	private List<DadoDRE> dadosCaixa;
	private List<DadoDRE> dadosOutros;
	
	/**
	 * True from configurar until confirmation or cancellation; it decides whether a loaded
	 * structure gets detailed and whether confirm is shown.
	 */
	private boolean editando;

	private boolean consultou;
	

	public void inicializa() {
		// Reading the structure here also triggers its first load from the saved configuration.
		if(NullUtil.isEmpty(getEstrutura())){
			getMsgService().info("Configuração não encontrada. Clique em 'Configurar'");
		}
	}

	public DreFilter getFiltro() {
		// Created on first read with the current month as its period; limpa nulls it so that the
		// next read recreates this default.
		if(filtro == null){
			DreFilter filtro = new DreFilter();

			filtro.setPeriodo(PeriodoUtil.mes());
			this.filtro = filtro;
		}
		
		return filtro;
	}
	
	public void setFiltro(DreFilter filtro) {
		this.filtro = filtro;
	}


	public List<DadoDRE> getDados() {
		return dados;
	}

	public List<DadoDRE> getDadosCaixa() {
		return dadosCaixa;
	}

	public List<DadoDRE> getDadosOutros() {
		return dadosOutros;
	}

	public List<NivelDRE> getEstrutura() {
		// Cached: detalhaEstrutura sees the data present at load time, so the cache must be
		// cleared (resetaEstrutura) before new data can show in the structure.
		if (this.estrutura == null) {
			List<NivelDRE> estrutura = this.getDreConsultaFacade().carregaConfiguracao();

			// Durante a edição a estrutura não é detalhada com os dados consultados
			if (!editando)
				this.getDreConsultaFacade().detalhaEstrutura(estrutura, this.getDados());

			this.estrutura = estrutura;
		}

		return this.estrutura;
	}
	
	public String getJsonEstrutura() {
		return JSONUtil.toJSON(getEstrutura());
	}

	@SuppressWarnings("unchecked")
	public void setJsonEstrutura(String json) {
		// Replaces the whole structure with what the page sends; this edited list is what
		// executaConfirmacao saves. A text that is no such list keeps the structure, and the page
		// answers with the message instead of going on to its action.
		try {
			this.estrutura = (List<NivelDRE>) JSONUtil.fromJSON(json, new TypeReference<ArrayList<NivelDRE>>() {});
		} catch (RuntimeIOException e) {
			getMsgService().error("A estrutura informada não é um JSON de níveis válido.");
			FacesContext.getCurrentInstance().renderResponse();
		}
	}


	public String getJsonExpandidos() {
		return JSONUtil.toJSON(expandidos);
	}

	@SuppressWarnings("unchecked")
	public void setJsonExpandidos(String json) {
		this.expandidos = (Set<Integer>) JSONUtil.fromJSON(json, new TypeReference<HashSet<Integer>>() {});
	}


	public String getJsonValores() {
		return JSONUtil.toJSON(valores);
	}


	public boolean isFiltravel() {
		return true;
	}

	public boolean isConsultou() {
		return consultou;
	}
	
	public boolean isDadosEnabled(){
		return editando;
	}
	
	
	public boolean isGraficoVisivel(){
		// getEstrutura may load the configuration here if nothing is cached yet.
		if(isDadosEnabled() || !isConsultou() || NullUtil.isEmpty(getEstrutura()))
			return false;
		
		return true;
	}

	@Override
	public Boolean getConfirmarVisible() {
		if(super.getConfirmarVisible() && editando)
			return true;
		
		return false;
	}
	
	@Override 
	public String cancelar() {
		// The mode is read before super.cancelar because executaCancelamento clears it; while
		// editing, null is returned instead of the parent's outcome.
		boolean editando = this.editando;
		String retorno = super.cancelar();
		return (editando ? null : retorno); 
	}
	
	protected String executaCancelamento() {
		// Dropping the cached structure makes the next read reload the saved configuration,
		// discarding unsaved edits.
		editando = false;
		resetaEstrutura();
		consultou = false;
		return null;
	}
	
	protected String executaConfirmacao() {
		// Saves the structure as last received, then leaves edit mode before querying so that
		// executaConsulta clears the cache and the structure is reloaded and detailed with the new
		// data.
		getDreConsultaFacade().salvaConfiguracao(estrutura);
		
		editando = false;
		executaConsulta();
		
		return null;
	}
	

	public void executaConsulta() {
		// While editing, the structure is kept so unsaved edits survive a query for another
		// period; only the data is replaced.
		if(!editando) resetaEstrutura();
		
		dados = getDreConsultaFacade().listaDados(getFiltro());
		
		valores = null;
		
		// Two passes split the data by origin, and anything not CAIXA (a null origin included)
		// goes to dadosOutros: items with origins CAIXA, null and any other give one in dadosCaixa
		// and two in dadosOutros.
		dadosCaixa = CollectionUtil.filtra(dados, new Predicate<DadoDRE>() {
			@Override
			public boolean apply(DadoDRE dado) {
				if(dado.getOrigem() == OrigemDRE.CAIXA){
					return true;
				}
				
				return false;
			}
		});
		
		dadosOutros = CollectionUtil.filtra(dados, new Predicate<DadoDRE>() {
			@Override
			public boolean apply(DadoDRE dado) {
				if(dado.getOrigem() != OrigemDRE.CAIXA){
					return true;
				}
				
				return false;
			}
		});

		consultou = true;
	}
	
	public void reiniciaConsulta(){
		limpa();
	}

	public void calcular() {
		valores = null;
		// Uses whatever data the last query left; dados is null if no query has run since the last
		// reset.
		valores = getDreConsultaFacade().calculaValores(getEstrutura(), dados);

	}
	
	public void configurar(){
		// Query first while editando is still false, then switch modes: the structure is already
		// cleared, so its next read happens in edit mode and is loaded without detail.
		resetaEstrutura();
		executaConsulta();
		
		editando = true;
		getMsgService().info("O sistema trará os dados das contas conta caixa e faturamento do mês passado, a fim de orientá-lo.\nCaso deseje outro período, clique na consulta e forneça os dados.");
	}

	public void limpa() {

		this.filtro = null;
		this.dados = null;
		this.estrutura = null;
		this.valores = null;
		dadosCaixa = null;
		dadosOutros = null;
		this.editando = false;
		this.consultou = false;
	}
	
	public void resetaEstrutura(){
		this.estrutura = null;
		this.dados = null;
		this.valores = null;
	}


	// ################################ RELATORIO ################################ //
	
	
	public void pdf() {
		imprimirRelatorio("PDF");
	}

	public void word() {
		imprimirRelatorio("RTF");
	}

	public void excel() {
		imprimirRelatorio("XLS");
	}

	private void imprimirRelatorio(String formato) {

		try {

			// Values are recalculated first so the report carries totals for the current structure
			// and data; any failure is reported through the message service.
			calcular();

			DreRelatorioFilter filtro = new DreRelatorioFilter();
			filtro.setFiltroOriginal(this.getFiltro());
			filtro.setEstrutura(getEstrutura());
			filtro.setDados(getDados());
			filtro.setValores(valores);
			filtro.setExpandidos(expandidos);

			getDialogoImpressaoBean().setFormato(formato);
			getDialogoImpressaoBean().setFiltro(filtro);
			getDialogoImpressaoBean().baixarZipado(false);

		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	public DialogoImpressaoBean<DreRelatorioFilter> getDialogoImpressaoBean() {

		// Built once and reused, so each export overwrites its format and filter.
		if (dialogoImpressaoBean == null) {

			GenericDialogoImpressaoBean<DreRelatorioFilter> impressao = new GenericDialogoImpressaoBean<DreRelatorioFilter>();

			impressao.setAcessoService(getAcessoService());
			impressao.setMsgService(getMsgService());
			impressao.setNomeView(getNomeView());
			impressao.setFacade(getFachadaRelatorio());
			impressao.setOpcao(new OpcaoAdicional());

			dialogoImpressaoBean = impressao;
		}

		return dialogoImpressaoBean;
	}

	// ################################ Getters e Setters ################################ //

	public DreConsultaFacade getDreConsultaFacade() {
		// Fails with a configuration error as soon as the facade was not injected.
		if (dreConsultaFacade == null)
			throw new ConfigurationException("Fachada de consulta de DRE não informada.");

		return dreConsultaFacade;
	}

	@Resource(name = "dreConsultaFacade")
	public void setDreConsultaFacade(DreConsultaFacade dreConsultaFacade) {
		this.dreConsultaFacade = dreConsultaFacade;
	}

	public RelatorioFacade<Relatorio, DreRelatorioFilter> getFachadaRelatorio() {
		if (fachadaRelatorio == null)
			throw new ConfigurationException("Fachada de relatório não informada.");

		return fachadaRelatorio;
	}

	@Resource(name = "dreRelatorioFacade")
	public void setFachadaRelatorio(RelatorioFacade<Relatorio, DreRelatorioFilter> fachadaRelatorio) {
		this.fachadaRelatorio = fachadaRelatorio;
	}
}
