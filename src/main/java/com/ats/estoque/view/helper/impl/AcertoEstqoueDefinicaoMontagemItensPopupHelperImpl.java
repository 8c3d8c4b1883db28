/*
 * Popup that lets the user choose which items to assemble from product parts while confirming an
 * inventory adjustment. `exibir` stores the divergent items and parts plus the candidate rows,
 * then opens the popup. The sortable table is built lazily over those rows and discarded by
 * `ocultar`. `confirmar` gathers the selected items and rejects selections in which two items
 * share a part. It then saves through the form helper and the facade, and continues the
 * adjustment's confirmation on the acerto bean. `gerarRelatorioParcial` prints the stored
 * divergences as a PDF. Every collaborator must be injected; the getters throw
 * `ConfigurationException` when one is missing.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.RelacaoParteProduto;
import com.ats.estoque.model.facade.AcertoInventarioParteProdutoCadastroFacade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosDivergenteParteProdutoAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.ItemMontagemAcertoEstoqueAuxiliar;
import com.ats.estoque.model.pojo.auxiliar.ParteProdutoDivergenteAcertoInventario;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaParcialAcertoInventarioFilter;
import com.ats.estoque.view.bean.impl.AcertoInventarioParteProdutoDialogoManutencaoBeanImpl;
import com.ats.estoque.view.helper.AcertoEstoqueDefinicaoMontagemItensPopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementação do {@link AcertoEstoqueDefinicaoMontagemItensPopupHelper}
 *
 */
public class AcertoEstqoueDefinicaoMontagemItensPopupHelperImpl extends AbstractPopupHelper implements AcertoEstoqueDefinicaoMontagemItensPopupHelper {
	/**
	 * Number of rows per page returned by the assembly table helper.
	 */
	private final Integer DEFAULT_MAXIMO_LINHAS = 10;
	private List<ItemDivergenteAcertoInventario> itensDivergentes;
	private List<ParteProdutoDivergenteAcertoInventario> PartesDivergentes;
	private List<ItemMontagemAcertoEstoqueAuxiliar> itensParaMontagem;
	private TabelaOrdenavelHelper<ItemMontagemAcertoEstoqueAuxiliar> tabelaOrdenavelItensMontagem;
	private MessageService messageService;
	private AcessoService<Permissao> acessoService;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	/**
	 * Source of the adjustment being confirmed, of the form helper used before saving, and of the
	 * navigation outcome after assembly.
	 */
	private AcertoInventarioParteProdutoDialogoManutencaoBeanImpl<AcertoInventario> acertoBean;
	private AcertoInventarioParteProdutoCadastroFacade<AcertoInventario> acertoInventarioParteProdutoCadastroFacade;
	private DialogoImpressaoBean<RelatorioDivergenciaParcialAcertoInventarioFilter> relatorioParcialBean;
	
	
	/**
	 * @see com.ats.estoque.view.helper.AcertoEstoqueDefinicaoMontagemItensPopupHelper#confirmar()
	 */
	@Override
	public String confirmar() {
		// Maps each selected item to the quantity to assemble. The second map remembers which item
		// first claimed each part, so conflict messages can name it.
		Map<Item, Integer> mapItemQuantidadeMontagem = new HashMap<Item, Integer>();
		Map<ParteProduto, Item> partesUtilizadasItem = new HashMap<ParteProduto, Item>();
		
		for (ItemMontagemAcertoEstoqueAuxiliar item : getItensParaMontagem()) {
			if (item.getSelecionado()) {
				// Only checked rows count, and each uses its maximum quantity. If the same item
				// appears in two selected rows, the later row's quantity wins.
				mapItemQuantidadeMontagem.put(item.getItem() ,item.getQuantidadeMaxima());
			}
		}
		
		// The error is only queued. With an empty map the loop below does nothing, and the error
		// check further down prevents saving.
		if (mapItemQuantidadeMontagem.isEmpty()) {
			getMessageService().error("Nenhum item selecionado para montagem.");
			
		}
		
		for (Item it : mapItemQuantidadeMontagem.keySet()) {
			DadosAdicionaisEletromoveis dados = getDadosEletromoveis(it);
			
			for (RelacaoParteProduto relParte : dados.getRelacoesPartesProdutos()) {
				// The first item to use a part claims it; each later item that uses the same part
				// adds an error. For example, if items A and B both use part P, one error names P
				// and whichever item the HashMap iteration reached first.
				if (!partesUtilizadasItem.containsKey(relParte.getParteProduto())) {
					partesUtilizadasItem.put(relParte.getParteProduto(), it);
				} else {
					getMessageService().error(new StringBuilder()
							.append("Não será possível realizar a montagem dos itens selecionados, pois a parte ")
							.append(relParte.getParteProduto().getDescricaoPartes())
							.append(" já é utilizada para ")
							.append("a montagem do item ")
							.append(partesUtilizadasItem.get(relParte.getParteProduto()).getDescricao())
							.append(".")
							.toString());
				}
			}
		}
		
		// Any error already queued in the message service blocks saving, including the ones added
		// above.
		if (getMessageService().getErrors().isEmpty()) {
			try {
				((AcertoInventarioParteProdutoFormHelperImpl) getAcertoBean().getHelper()).processaParaGravacao();
				getAcertoInventarioParteProdutoCadastroFacade().realizaMontagemItensPartesConcorrentes( getAcertoBean().getPojo(), mapItemQuantidadeMontagem);
				// The popup is hidden before confirmation continues, and the bean's navigation
				// outcome is returned.
				ocultar();
				return getAcertoBean().confirmaAcertoComItensDivergentes();
			} catch (Exception e) {
				// Any failure is reported and the popup stays open; the null returned below keeps
				// the current page.
				getMessageService().exception(e);
			}			
		}
		
		return null;
	}
	
	/**
	 * @see com.ats.estoque.view.helper.AcertoEstoqueDefinicaoMontagemItensPopupHelper#cancelar()
	 */
	public String cancelar() {
		return ocultar();
	}
	
	@Override
	public String ocultar() {
		// Discards the cached table so the next display rebuilds it over the new rows.
		tabelaOrdenavelItensMontagem = null;
		
		return super.ocultar();
	}
	
	/**
	 * @see com.ats.estoque.view.helper.AcertoEstoqueDefinicaoMontagemItensPopupHelper#exibir(List, DadosDivergenteParteProdutoAcertoInventario)
	 */
	@Override
	public String exibir(List<ItemMontagemAcertoEstoqueAuxiliar> itensMontegem, DadosDivergenteParteProdutoAcertoInventario dados) {
		// `dados` must not be null. The stored lists are later sent to the partial report.
		setItensDivergentes(dados.getItensDivergentes());
		setPartesDivergentes(dados.getPartesDivergentes());
		setItensParaMontagem(itensMontegem);
		
		return super.exibir();
	}
	
	/**
	 * @see com.ats.estoque.view.helper.AcertoEstoqueDefinicaoMontagemItensPopupHelper#gerarRelatorioParcial()
	 */
	@Override
	public void gerarRelatorioParcial() {
		try {
			// The filter combines the adjustment's inventory date, the logged-in branch and user,
			// and the divergent lists stored by `exibir`, so `exibir` must have run first.
			RelatorioDivergenciaParcialAcertoInventarioFilter filtro = new RelatorioDivergenciaParcialAcertoInventarioFilter();
			filtro.setDataDigitacaoIventario(getAcertoBean().getPojo().getDataDoInventario());
			filtro.setFilial(this.getAcessoService().getFilial());
			filtro.setUsuario(this.getAcessoService().getUsuario());
			filtro.setItensRelatorio(getItensDivergentes());
			filtro.setPartesRelatorio(getPartesDivergentes());
			
			getRelatorioParcialBean().setFiltro(filtro);
			getRelatorioParcialBean().setFormato("PDF");
			// Starts the PDF download with false passed to `baixarZipado`. Any failure is shown
			// through the message service instead of being propagated.
			getRelatorioParcialBean().baixarZipado(false);
		} catch (Exception e) {
			getMessageService().exception(e);
		}
	}

	
	
	/**
	 * Reloads the item through the facade and returns the first additional-data entry that is
	 * `DadosAdicionaisEletromoveis`. Returns null when the item, its additional data, or such an
	 * entry is missing.
	 */
	private DadosAdicionaisEletromoveis getDadosEletromoveis(Item item){
		DadosAdicionaisEletromoveis dados = null;
		item = getAcertoInventarioParteProdutoCadastroFacade().recarregaItem(item);
		
		if(item != null && item.getDadosAdicionais() != null){
			List<DadosAdicionais> listaDadosAdicionais = NullUtil.listNotNull(item.getDadosAdicionais().getDados());
			
			for (DadosAdicionais d : listaDadosAdicionais) {
				// The entry is deproxied first so the `instanceof` test is applied to the value
				// `PersistentUtil` returns rather than to the raw list element.
				d = PersistentUtil.deproxy(d, DadosAdicionais.class);
				
				if (d instanceof DadosAdicionaisEletromoveis) {
					dados = (DadosAdicionaisEletromoveis) d;
					
					break;
				}
			}
		}
		
		return dados;
	}

	
	public List<ItemMontagemAcertoEstoqueAuxiliar> getItensParaMontagem() {
		return itensParaMontagem;
	}

	public void setItensParaMontagem(List<ItemMontagemAcertoEstoqueAuxiliar> itensParaMontagem) {
		this.itensParaMontagem = itensParaMontagem;
	}

	public TabelaOrdenavelHelper<ItemMontagemAcertoEstoqueAuxiliar> getTabelaOrdenavelItensMontagem() {
		// Built once and cached. The row list is captured at creation, so a later
		// `setItensParaMontagem` is not seen until `ocultar` clears the cache.
		if(tabelaOrdenavelItensMontagem == null){
			final List<ItemMontagemAcertoEstoqueAuxiliar> listaDados = NullUtil.listNotNull(getItensParaMontagem());
			final String nomeView = "itensDefinicaoMontagemMestreDetalhe";
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			
			
			AbstractTabelaOrdenavelHelper<ItemMontagemAcertoEstoqueAuxiliar> helper = new AbstractTabelaOrdenavelHelper<ItemMontagemAcertoEstoqueAuxiliar>() {
				// Sort requests are ignored, so rows stay in the order they were given.
				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
				}
				
				@Override
				protected List<ItemMontagemAcertoEstoqueAuxiliar> getListaDados() {
					return listaDados;
				}
				
				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}
				
				@Override
				protected String getNomeView() {
					return nomeView;
				}
				
				@Override
				public int getDefaultMaximoLinhas() {
					return DEFAULT_MAXIMO_LINHAS;
				}
			};
			
			tabelaOrdenavelItensMontagem = helper;
		}
		
		return tabelaOrdenavelItensMontagem;
	}

	public void setTabelaOrdenavelItensMontagem(TabelaOrdenavelHelper<ItemMontagemAcertoEstoqueAuxiliar> tabelaOrdenavelItensMontagem) {
		this.tabelaOrdenavelItensMontagem = tabelaOrdenavelItensMontagem;
	}

	/**
	 * Like the other collaborator getters here, this throws `ConfigurationException` instead of
	 * returning null when the dependency was not injected.
	 */
	public MessageService getMessageService() {
		if(messageService == null){
			throw new ConfigurationException("Serviço de menssagem não configurado.");
		}
		
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null){
			throw new ConfigurationException("O acessoService não configurado.");
		}
		
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if(fachadaConfiguracao == null){
			throw new ConfigurationException("FachadaConfiguracao não configurado.");
		}
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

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

	public AcertoInventarioParteProdutoCadastroFacade<AcertoInventario> getAcertoInventarioParteProdutoCadastroFacade() {
		if(acertoInventarioParteProdutoCadastroFacade == null){
			throw new ConfigurationException("A fachada de acerto de inventário não foi configurada corretamente");
		}
		
		return acertoInventarioParteProdutoCadastroFacade;
	}

	public void setAcertoInventarioParteProdutoCadastroFacade(
			AcertoInventarioParteProdutoCadastroFacade<AcertoInventario> acertoInventarioParteProdutoCadastroFacade) {
		this.acertoInventarioParteProdutoCadastroFacade = acertoInventarioParteProdutoCadastroFacade;
	}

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

	public DialogoImpressaoBean<RelatorioDivergenciaParcialAcertoInventarioFilter> getRelatorioParcialBean() {
		if(relatorioParcialBean == null ){
			throw new ConfigurationException("O Bean de relatório parcial não foi configurado corretamente.");
		}
		
		return relatorioParcialBean;
	}

	@Override
	public void setRelatorioParcialBean(DialogoImpressaoBean<RelatorioDivergenciaParcialAcertoInventarioFilter> relatorioParcialBean) {
		this.relatorioParcialBean = relatorioParcialBean;
	}
}
