/*
 * Drives the contestation screen: the user fills a filter, pesquisar() resolves the import cycle
 * it points at and asks the facade to build a contestation, the page marks items and observations,
 * and confirmation saves them. Selected item ids and item-to-observation choices arrive as JSON
 * strings through setJsonIdsSelecionados and setJsonObservacoesSelecionadas. After a save the
 * saved contestation stays in ultimaContestacao while the filter and current contestation are
 * cleared, so the next getFiltro() starts a fresh per-cycle filter. Facade and reprint helper
 * getters throw ConfigurationException when nothing was injected.
 */
package com.ats.venda.view.bean.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.telefonia.enumeration.TipoConsultaContestacao;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.telefoniapojo.enumeration.TipoExtrato;
import com.ats.venda.model.bo.telefonia.CicloImportacaoBO;
import com.ats.venda.model.facade.telefonia.ContestacaoFacade;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.Contestacao;
import com.ats.venda.view.bean.telefonia.ContestacaoDialogoBean;
import com.ats.venda.view.helper.telefonia.impl.ReimpressaoContestacaoHelper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.type.TypeReference;

public class ContestacaoDialogoBeanImpl extends AbstractDialogoBean implements ContestacaoDialogoBean {

	private static final long serialVersionUID = 5502673624710258468L;

	private ContestacaoFacade contestacaoFacade;
	private ContestacaoFilter contestacaoFilter;
	private Contestacao contestacao;
	private Contestacao ultimaContestacao;
	private Set<Long> idsSelecionados;
	private Map<Long, Long> observacoesSelecionadas;
	private CicloImportacaoBO<CicloImportacao> cicloImportacaoBO;
	private Boolean habilitaCiclo;
	private ReimpressaoContestacaoHelper<Contestacao> reimpressaoContestacaoHelper;

	/**
	 * A filter type whose upper-cased text equals PRICEREEMBOLSO gets the price grid template;
	 * every other type gets the commission template.
	 */
	public String getNomeTemplateGrid() {
		return (this.getFiltro().getTipo().toString().toUpperCase().equals(TipoExtrato.PRICEREEMBOLSO.toString())) ?
				"contestacaoPrice" : "contestacaoComissao";
	}

	/**
	 * Per-cycle queries hide the period fields through this CSS class; any other query type shows
	 * them.
	 */
	public String  getStyleClass() {
		return (this.getFiltro().getTipoConsulta().equals(TipoConsultaContestacao.POR_CICLO)) ?
				"escondePeriodoContestacao" : "visualizaPeriodoContestacao";
	}
	
	/**
	 * A null filter or null query type counts as not per cycle, so the cycle fields end up
	 * disabled.
	 */
	public void habilitaCamposCiclo() {
		boolean habilita = false;
		if (this.contestacaoFilter != null && this.contestacaoFilter.getTipoConsulta() != null) {
			habilita = this.contestacaoFilter.getTipoConsulta().equals(TipoConsultaContestacao.POR_CICLO);
		}
		this.setHabilitaCiclo(habilita);
	}
	
	public Boolean getHabilitaCiclo() {
		return this.habilitaCiclo;
	}

	public void setHabilitaCiclo(Boolean habilitaCiclo) {
		this.habilitaCiclo = habilitaCiclo;
	}
	
	public CicloImportacaoBO<CicloImportacao> getCicloImportacaoBO() {
		if (this.cicloImportacaoBO == null) {
			throw new ConfigurationException("O BO de ciclo de importação não foi configurado corretamente.");
		}
		return cicloImportacaoBO;
	}

	public void setCicloImportacaoBO(CicloImportacaoBO<CicloImportacao> cicloImportacaoBO) {
		this.cicloImportacaoBO = cicloImportacaoBO;
	}

	private void processaCicloFiltro(ListaMensagens mensagens) {
		// The filter type is matched by name against TipoContestacao.PRICEREEMBOLSO; every other
		// type is searched as a commission extract.
		TipoExtrato tipoExt = (this.getFiltro().getTipo().toString().toUpperCase().equals(TipoContestacao.PRICEREEMBOLSO.toString())) ? 
				TipoExtrato.PRICEREEMBOLSO : TipoExtrato.COMISSAO;
		if (tipoExt != null) {
			// Looks up the stored cycle matching the agent, fortnight, month and year held in the
			// filter.
			CicloImportacao ciclo = this.cicloImportacaoBO.buscaPorCamposCiclo(tipoExt, getFiltro().getCodigoAgenteVenda(), 
					this.getFiltro().getQuinzenaCiclo(), this.getFiltro().getMesCiclo(), this.getFiltro().getAnoCiclo());
			/* na consulta por ciclo, sem ciclo encontrado, monta um ciclo com os campos do filtro */
			if (this.getFiltro().getTipoConsulta().equals(TipoConsultaContestacao.POR_CICLO) && 
					(ciclo == null || ciclo.getId() == null)) {
				ciclo = new CicloImportacao();
				ciclo.setAnoCiclo(this.getFiltro().getAnoCiclo());
				ciclo.setMesCiclo(this.getFiltro().getMesCiclo());
				ciclo.setTipoExtrato(tipoExt);
				ciclo.setQuinzenaCiclo(this.getFiltro().getQuinzenaCiclo());
			}
			// The cycle, whether stored, built from the filter, or null for a non-cycle query
			// without a match, is written into the filter that montaContestacao later receives.
			this.getFiltro().setCicloImportacao(ciclo);
		}
	}
	
	public String pesquisar() {
		if(getFiltro().getTipoConsulta() == null) {
			this.getMsgService().error("Selecione o tipo de consulta.");
			return null;
		}
		
		// Each search drops the last-saved marker and starts a new empty selection, so ids checked
		// for an earlier result never carry over.
		this.ultimaContestacao = null;
		this.idsSelecionados = new LinkedHashSet<Long>();
		ListaMensagens msg = new ListaMensagens();

		// Messages gathered while resolving the cycle go through ValidationUtil.trataMensagens
		// before the facade is called.
		processaCicloFiltro(msg);
		ValidationUtil.trataMensagens(msg);
		
		try {
			// Any failure while building is shown through the message service; the previous
			// contestation is then kept, since the setter only runs when montaContestacao returns.
			this.setContestacao(this.getContestacaoFacade().montaContestacao(this.getFiltro()));
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}

		return null;
	}

	/**
	 * Requires at least one selected item; with none it throws ValidationException and nothing is
	 * saved or cleared.
	 */
	protected String executaConfirmacao() {
		if (this.getIdsSelecionados().isEmpty()) {
			throw new ValidationException("Para gerar uma contestação é necessário selecionar no mínimo um item.");
		} else {
			// Saves the current contestation with the selected item ids and the id-to-id
			// observation map, then keeps it as the last saved one for getUltimoTipoContestacao.
			this.getContestacaoFacade().salva(this.getContestacao(), this.getIdsSelecionados(), this.getObservacoesSelecionadas());
			this.ultimaContestacao = this.getContestacao();
		}
		// Reached only after a successful save, so a failing save leaves filter and contestation
		// on screen.
		this.limpa();
		
		return null;
	}

	protected String executaCancelamento() {
		this.limpa();
		return null;
	}
	
	/**
	 * Resets only filter and contestation; the selection lasts until the next pesquisar() replaces
	 * it, and the observation map until the page writes a new one.
	 */
	private void limpa() {
		this.setFiltro(null);
		this.setContestacao(null);
	}
	
	/**
	 * Lazily creates a filter that defaults to per-cycle queries and syncs habilitaCiclo with it;
	 * this also happens on the first read after limpa() nulls the filter.
	 */
	public ContestacaoFilter getFiltro() {
		if (this.contestacaoFilter == null) {
			this.contestacaoFilter = new ContestacaoFilter();
			this.contestacaoFilter.setTipoConsulta(TipoConsultaContestacao.POR_CICLO);
			this.habilitaCamposCiclo();
		}
		return this.contestacaoFilter;
	}

	public void setFiltro(ContestacaoFilter contestacaoFilter) {
		this.contestacaoFilter = contestacaoFilter;
	}

	public Contestacao getContestacao() {
		return this.contestacao;
	}

	public void setContestacao(Contestacao contestacao) {
		this.contestacao = contestacao;
	}
	
	/**
	 * LinkedHashSet keeps ids unique and in the order they were added.
	 */
	public Set<Long> getIdsSelecionados() {
		if (this.idsSelecionados == null) {
			this.idsSelecionados = new LinkedHashSet<Long>();
		}
		return this.idsSelecionados;
	}

	public void setIdsSelecionados(Set<Long> idsSelecionados) {
		this.idsSelecionados = idsSelecionados;
	}

	public String getJsonIdsSelecionados() {
		return JSONUtil.toJSON(this.getIdsSelecionados());
	}

	public void setJsonIdsSelecionados(String json) {
		// The anonymous TypeReference carries the full generic type to the parser so the elements
		// come back as Long; the parsed set replaces the current selection.
		this.setIdsSelecionados(JSONUtil.<LinkedHashSet<Long>> fromJSON(json, new TypeReference<LinkedHashSet<Long>>() {}));
	}

	public Contestacao getUltimaContestacao() {
		return this.ultimaContestacao;
	}
	
	/**
	 * Name of the last saved contestation's type, or null when nothing was saved since the last
	 * search or the type is unset.
	 */
	public String getUltimoTipoContestacao() {
		return (this.getUltimaContestacao() != null && this.getUltimaContestacao().getTipo() != null) ? 
				this.getUltimaContestacao().getTipo().name() : null;
	}
	
	/**
	 * Asks the facade on every read, using the current filter, so the list follows filter changes.
	 */
	public String getJsonObservacoesDisponiveis() {
		return JSONUtil.toJSON(this.getContestacaoFacade().listaObservacoes(this.getFiltro()));
	}

	public void setJsonObservacoesDisponiveis(String json) {
		// Não implementado
	}
	
	public String getJsonObservacoesSelecionadas() {
		return JSONUtil.toJSON(this.getObservacoesSelecionadas());
	}

	public void setJsonObservacoesSelecionadas(String json) {
		// Replaces the whole observation map with the parsed HashMap of Long keys to Long values.
		this.setObservacoesSelecionadas(JSONUtil.<HashMap<Long, Long>> fromJSON(json, new TypeReference<HashMap<Long, Long>>() {}));
	}

	/**
	 * synchronized makes concurrent first reads share one lazily created map.
	 */
	public synchronized Map<Long, Long> getObservacoesSelecionadas() {
		if (this.observacoesSelecionadas == null) {
			this.observacoesSelecionadas = new HashMap<Long, Long>();
		}
		return this.observacoesSelecionadas;
	}

	public void setObservacoesSelecionadas(Map<Long, Long> observacoesSelecionadas) {
		this.observacoesSelecionadas = observacoesSelecionadas;
	}

	public ContestacaoFacade getContestacaoFacade() {
		if (this.contestacaoFacade == null) {
			throw new ConfigurationException("Fachada de contestação não informada.");
		}
		return this.contestacaoFacade;
	}

	public void setContestacaoFacade(ContestacaoFacade contestacaoFacade) {
		this.contestacaoFacade = contestacaoFacade;
	}
		
	public ReimpressaoContestacaoHelper<Contestacao> getReimpressaoContestacaoHelper() {
		if (this.reimpressaoContestacaoHelper == null) {
			throw new ConfigurationException("O helper de reimpressão de contestação não foi configurado");
		}
		return reimpressaoContestacaoHelper;
	}

	public void setReimpressaoContestacaoHelper(ReimpressaoContestacaoHelper<Contestacao> reimpressaoContestacaoHelper) {
		this.reimpressaoContestacaoHelper = reimpressaoContestacaoHelper;
	}
	
	/* enquanto a tela estiver utilizando o PopUp de reimpressão, não é possível gerar o arquivo da contestação na tela */
	public Boolean getPodeGerarPlanilha() {
		return !this.getReimpressaoContestacaoHelper().isPopUpVisivel();
	}
}
