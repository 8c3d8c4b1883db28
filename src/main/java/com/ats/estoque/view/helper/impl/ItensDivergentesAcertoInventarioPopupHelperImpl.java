/*
 * Popup listing the items and product parts that diverge in an inventory adjustment. exibir stores
 * both lists and opens the popup, and each list feeds its own sortable table. Each table is built
 * on first request from a naturally sorted list, cached, and limited to DEFAULT_MAXIMO_LINHAS rows
 * by default. ocultar drops both cached tables, so the next display rebuilds them from the lists
 * then stored. From the popup the user can download a partial divergence PDF, or confirm, which
 * hides the popup and hands control to the adjustment bean. Collaborators arrive through setters,
 * and each getter throws ConfigurationException while its field is unset.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.facade.AcertoInventarioParteProdutoCadastroFacade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosDivergenteParteProdutoAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaAcertoInventarioFilter;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaParcialAcertoInventarioFilter;
import com.ats.estoque.view.bean.impl.AcertoInventarioParteProdutoDialogoManutencaoBeanImpl;
import com.ats.estoque.view.helper.ItensDivergentesAcertoInventarioPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Implementação do helpBean {@link ItensDivergentesAcertoInventarioPopupHelper}.
 */
@SuppressWarnings("serial")
public class ItensDivergentesAcertoInventarioPopupHelperImpl extends AbstractPopupHelper implements ItensDivergentesAcertoInventarioPopupHelper {

	/**
	 * Item divergences received by exibir; they feed the item table and the partial report.
	 */
	private List<ItemDivergenteAcertoInventario> itensDivergentes;
	/**
	 * Product-part divergences received by exibir; read and written only through
	 * getPartesDivergentes and setPartesDivergentes.
	 */
	private List<ParteProdutoDivergenteAcertoInventario> PartesDivergentes;
	/**
	 * Cached item table, built lazily by getTabelaOrdenavelItem and reset to null by ocultar.
	 */
	private TabelaOrdenavelHelper<ItemDivergenteAcertoInventario> tabelaOrdenavelItem;
	private TabelaOrdenavelHelper<ParteProdutoDivergenteAcertoInventario> tabelaOrdenavelParte;
	/**
	 * Default row limit returned by both anonymous table helpers.
	 */
	private final Integer DEFAULT_MAXIMO_LINHAS = 10;

	private MessageService messageService;
	private AcessoService<Permissao> acessoService;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private DialogoImpressaoBean<RelatorioDivergenciaAcertoInventarioFilter> dialogoImpressaoBean;
	private AcertoInventarioParteProdutoDialogoManutencaoBeanImpl<AcertoInventario> acertoBean;
	private AcertoInventarioParteProdutoCadastroFacade<AcertoInventario> acertoInventarioParteProdutoCadastroFacade;
	private DialogoImpressaoBean<RelatorioDivergenciaParcialAcertoInventarioFilter> relatorioParcialBean;

	@Override
	public String exibir(DadosDivergenteParteProdutoAcertoInventario dadosDivergente) {
		// These calls replace any lists from an earlier display. A null argument fails here with
		// NullPointerException, before the popup opens.
		setItensDivergentes(dadosDivergente.getItensDivergentes());
		setPartesDivergentes(dadosDivergente.getPartesDivergentes());
		return super.exibir();
	}

	@Override
	public Boolean getTabelaItemVisivel() {
		// Decides whether the item table is shown; it follows whatever list exibir last stored.
		return !NullUtil.isEmpty(getItensDivergentes());
	}

	@Override
	public Boolean getTabelaParteVisivel() {
		return !NullUtil.isEmpty(getPartesDivergentes());
	}


	public TabelaOrdenavelHelper<ItemDivergenteAcertoInventario> getTabelaOrdenavelItem() {
		// Built once and then cached, so a later setItensDivergentes does not reach an existing
		// table until ocultar clears the cache.
		if (tabelaOrdenavelItem == null) {
			// Final so the anonymous helper below can capture it; the helper always serves this
			// list instance.
			final List<ItemDivergenteAcertoInventario> listaDados = NullUtil.listNotNull(getItensDivergentes());
			final String nomeView = "itensDivergentesMestreDetalhe";
			// Resolving the facade here makes a missing facade fail when the table is first
			// requested, not later inside the helper.
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			// Uses the element type's natural order. atualizaOrdenacao is empty in the helper
			// below, so the rows keep this order whatever columns are passed to it.
			Collections.sort(listaDados);
			AbstractTabelaOrdenavelHelper<ItemDivergenteAcertoInventario> helper = new AbstractTabelaOrdenavelHelper<ItemDivergenteAcertoInventario>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {

				}

				@Override
				protected List<ItemDivergenteAcertoInventario> getListaDados() {
					return listaDados;
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return "itensDivergentesMestreDetalhe";
				}

				@Override
				public int getDefaultMaximoLinhas() {
					return DEFAULT_MAXIMO_LINHAS;
				}

			};

			// Kept for later calls, so the data is sorted and the helper is created only once per
			// display.
			tabelaOrdenavelItem = helper;
		}

		return tabelaOrdenavelItem;

	}


	public TabelaOrdenavelHelper<ParteProdutoDivergenteAcertoInventario> getTabelaOrdenavelParte() {
		// Same lazy, cached build as the item table, applied to the part divergences.
		if (tabelaOrdenavelParte == null) {
			final List<ParteProdutoDivergenteAcertoInventario> listaDados = NullUtil.listNotNull(getPartesDivergentes());
			final String nomeView = "partesDivergentesMestreDetalhe";
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			// Natural order of the part type; as with the items, the empty atualizaOrdenacao
			// leaves this order in place.
			Collections.sort(listaDados);
			AbstractTabelaOrdenavelHelper<ParteProdutoDivergenteAcertoInventario> helper = new AbstractTabelaOrdenavelHelper<ParteProdutoDivergenteAcertoInventario>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {

				}

				@Override
				protected List<ParteProdutoDivergenteAcertoInventario> getListaDados() {
					return listaDados;
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return "partesDivergentesMestreDetalhe";
				}

				@Override
				public int getDefaultMaximoLinhas() {
					return DEFAULT_MAXIMO_LINHAS;
				}

			};

			tabelaOrdenavelParte = helper;
		}

		return tabelaOrdenavelParte;

	}

	@Override
	public void gerarRelatorioParcial() {
	    try {
		RelatorioDivergenciaParcialAcertoInventarioFilter filtro = new RelatorioDivergenciaParcialAcertoInventarioFilter();
		// Requires an adjustment bean with a loaded pojo; the report date comes from the inventory
		// date.
		filtro.setDataDigitacaoIventario(getAcertoBean().getPojo().getDataDoInventario());

		// Branch and user come from the current access session.
		filtro.setFilial(getAcessoService().getFilial());
		filtro.setUsuario(getAcessoService().getUsuario());

		// Both stored lists go to the filter unchanged.
		filtro.setItensRelatorio(getItensDivergentes());
		filtro.setPartesRelatorio(getPartesDivergentes());

		getRelatorioParcialBean().setFiltro(filtro);
		// The partial report is always a PDF, and baixarZipado(false) downloads it without
		// zipping. Any failure, including an unset collaborator, is reported through the message
		// service.
		getRelatorioParcialBean().setFormato("PDF");
		getRelatorioParcialBean().baixarZipado(false);

	    } catch (Exception e) {
		    getMessageService().exception(e);
	    }
	}

	@Override
	public String confirmar() {
		// Hiding first clears the cached tables. The navigation result is whatever the adjustment
		// bean returns from confirmaAcertoComItensDivergentes.
		ocultar();
		return getAcertoBean().confirmaAcertoComItensDivergentes();
	}

	@Override
	public String cancelar() {
		// Cancel only hides the popup; the divergence lists stay in their fields until the next
		// exibir.
		return ocultar();
	}

	@Override
	public String ocultar() {
		// Clearing both caches makes the next display rebuild the tables from the lists stored
		// then.
		tabelaOrdenavelItem = null;
		tabelaOrdenavelParte = null;
		return super.ocultar();
	}

	/**
	 * Atributo que monta a lista do relatório de divergência.
	 */
	public List<ItemDivergenteAcertoInventario> getItensDivergentes() {
		return itensDivergentes;
	}

	public void setItensDivergentes(List<ItemDivergenteAcertoInventario> itensDivergentes) {
		this.itensDivergentes = itensDivergentes;
	}

	public List<ParteProdutoDivergenteAcertoInventario> getPartesDivergentes() {
		return PartesDivergentes;
	}

	public void setPartesDivergentes(List<ParteProdutoDivergenteAcertoInventario> partesDivergentes) {
		PartesDivergentes = partesDivergentes;
	}

	/**
	 * Fails fast with ConfigurationException when nothing was injected; the other collaborator
	 * getters below follow the same rule.
	 */
	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (fachadaConfiguracao == null) {
			throw new ConfigurationException("FachadaConfiguracao não configurado.");
		}	
		
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	/**
	 * (AcertoDeInventario - Relatório Divergencias)
	 * Atributos do bean do relatório de acerto de produto.
	 */
	public DialogoImpressaoBean<RelatorioDivergenciaAcertoInventarioFilter> getDialogoImpressaoBean() {
		if (dialogoImpressaoBean == null) {
			throw new ConfigurationException("Bean do relatório de divergencia não configurado.");
		}
		return dialogoImpressaoBean;
	}

	@Override
	public void setDialogoImpressaoBean(DialogoImpressaoBean<RelatorioDivergenciaAcertoInventarioFilter> dialogoImpressaoBean) {
		this.dialogoImpressaoBean = dialogoImpressaoBean;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O acessoService não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de menssagem não configurado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	/**
	 * Atributo do bean do acerto de inventario por produto.
	 */
	public AcertoInventarioParteProdutoDialogoManutencaoBeanImpl<AcertoInventario> getAcertoBean() {
		if (acertoBean == null) {
			throw new ConfigurationException("Bean do acerto de inventario não configurado.");
		}
		return acertoBean;
	}

	@Override
	public void setAcertoBean(AcertoInventarioParteProdutoDialogoManutencaoBeanImpl<AcertoInventario> acertoBean) {
		this.acertoBean = acertoBean;
	}

	/**
	 * (AcertoDeInventario)
	 * Atributos da fachada de Acertos de Inventário.
	 */
	public AcertoInventarioParteProdutoCadastroFacade<AcertoInventario> getAcertoInventarioParteProdutoCadastroFacade() {
		if (acertoInventarioParteProdutoCadastroFacade == null) {
			throw new ConfigurationException("A fachada de acerto de inventário não foi configurada corretamente");
		}
		return acertoInventarioParteProdutoCadastroFacade;
	}

	public void setAcertoInventarioParteProdutoCadastroFacade(
		AcertoInventarioParteProdutoCadastroFacade<AcertoInventario> acertoInventarioParteProdutoCadastroFacade) {
		this.acertoInventarioParteProdutoCadastroFacade = acertoInventarioParteProdutoCadastroFacade;
	}

	/**
	 *Relatório parcial de divergencias.
	 */
	public DialogoImpressaoBean<RelatorioDivergenciaParcialAcertoInventarioFilter> getRelatorioParcialBean() {
		if (relatorioParcialBean == null) {
			throw new ConfigurationException("O Bean de relatório parcial de divergências não foi configurado corretamente.");
		}
		return relatorioParcialBean;
	}

	@Override
	public void setRelatorioParcialBean(
			DialogoImpressaoBean<RelatorioDivergenciaParcialAcertoInventarioFilter> relatorioParcialBean) {
		this.relatorioParcialBean = relatorioParcialBean;
	}

}
