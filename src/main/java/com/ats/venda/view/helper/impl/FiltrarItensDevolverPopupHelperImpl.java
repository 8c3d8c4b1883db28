/*
 * Runs the popup where the user picks items of an entry note to return. filtrar copies the
 * selected note's id into the filter, asks DocumentoEntradaBO for matching items and stores them
 * in dadosFiltrados, which the lazily built table helper reads. salvar takes the rows marked in
 * that list, validates them and copies their quantity and CFOP onto the matching detail rows of
 * notaSelecionada, then hides the popup, which also clears the filter and results. Collaborators
 * arrive through setters, and their getters throw ConfigurationException when one is missing.
 * setNotaSelecionada must be called before filtrar or salvar.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.venda.model.pojo.filtro.FiltrarItensDevolverFilter;
import com.ats.venda.view.helper.FiltrarItensDevolverPopupHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.faces.model.SelectItem;

public class FiltrarItensDevolverPopupHelperImpl extends AbstractPopupHelper implements FiltrarItensDevolverPopupHelper {
	
	
	
	/**
	 * Built on first access and set back to null by filtrar and limparFiltros, so the next access
	 * builds a new one.
	 */
	private TabelaOrdenavelHelper<EntradaDevolucaoDetalhe> tabelaOrdenavelHelper;
	private MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> notaSelecionada;
	private List<EntradaDevolucaoDetalhe> dadosFiltrados;
	
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private String nomeView;
  
    	private FiltrarItensDevolverFilter filtro;
    	private SubGrupoBO<SubGrupo> subGrupoBO;    	
    	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;	
    	private MessageService messageService;

    	private Grupo[] gruposSelecionados;
    	private List<SelectItem> subgrupos;
        
	public TabelaOrdenavelHelper<EntradaDevolucaoDetalhe> getTabelaOrdenavelHelper() {
		if(tabelaOrdenavelHelper == null) {
			// Copied into locals at creation, so both must already be set or
			// ConfigurationException is thrown here; a later setter call does not reach a table
			// that already exists.
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = getNomeView();
			tabelaOrdenavelHelper = new AbstractTabelaOrdenavelHelper<EntradaDevolucaoDetalhe>() {
				
				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					
				}
				
				@Override
				protected List<EntradaDevolucaoDetalhe> getListaDados() {
					// Delegates to the outer getter on every call, so the table always shows the
					// current result list and never gets null.
					return getDadosFiltrados();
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
					return 11;
				}
				
				@Override
				public int getQuantidadeColunasFixas() {
					return 2;
				}
			};
		}
		return tabelaOrdenavelHelper;
	}
	
	
	@Override
	public boolean usaGrade() {
		// Returns true only when the filter item is a Produto whose grade flag is true; no item,
		// or any other item type, gives false.
		if (getFiltro().getItem() != null && getFiltro().getItem() instanceof Produto) {
			return NullUtil.booleanNotNull(((Produto) getFiltro().getItem()).getUsaGrade());
		}
		return false;
	}
	
	@Override
	public boolean usaSerie() {
		if (getFiltro().getItem() != null && getFiltro().getItem() instanceof Produto) {
			return NullUtil.booleanNotNull(((Produto) getFiltro().getItem()).getUsaSerial());
		}
		return false;
	}
	
	/**
	 * Caches the options per group selection. It queries again only when the filter's groups
	 * differ element by element (Arrays.equals) from the last queried array. For example, [A,B]
	 * and then an equal [A,B] reuse the list, while [A] queries again. An empty or null selection
	 * clears the filter's subgroups and returns a new empty list without touching the cache.
	 */
	public List<SelectItem> getSubGrupos() {
		if (gruposSelecionados == null || !Arrays.equals(gruposSelecionados, getFiltro().getGrupos())) {
			if (getFiltro().getGrupos() == null || getFiltro().getGrupos().length == 0) {
				getFiltro().setSubGrupos(null);
				return new ArrayList<>();
			}
			
			List<SubGrupo> lista = getSubGrupoBO().listaSubGrupoPorGrupos(Arrays.asList(getFiltro().getGrupos()));
			gruposSelecionados = getFiltro().getGrupos();
			
			subgrupos = new ArrayList<>();
			for (SubGrupo subGrupo : NullUtil.listNotNull(lista)) {
				// Each option's value is the subgroup code and its label is the name.
				subgrupos.add(new SelectItem(subGrupo.getCodigo(), subGrupo.getNome()));
			}
		}
		return subgrupos;
	}
	
	@Override
	public String filtrar() {
		try {
			// Dropping the table helper before loading makes the next render build a table over
			// the new results.
			tabelaOrdenavelHelper = null;
			// A missing notaSelecionada fails here, and the catch below reports that failure as a
			// message.
			getFiltro().setIdNota(getNotaSelecionada().getMestre().getIdNota());
			dadosFiltrados = getDocumentoEntradaBO().listaItensParaDevolucao(getFiltro());
			if (NullUtil.isEmpty(dadosFiltrados)) {
				getMessageService().info("Não há resultados para os filtros informados.");
			}			
			
		} catch (Exception e) {
			// Every failure, including ConfigurationException from the getters, is shown through
			// the message service and not rethrown; returning null keeps the same view.
			getMessageService().exception(e);
		}
		return null;
	}
	
	@Override
	public String limparFiltros() {
		try {
			tabelaOrdenavelHelper = null;
			dadosFiltrados = new ArrayList<>();
			// A fresh filter replaces the old one, so getFiltro no longer throws after this call.
			filtro = new FiltrarItensDevolverFilter();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}
	
	@Override
	public String salvar() {
		try {
			// Itens selecionados.
			List<EntradaDevolucaoDetalhe> itensSelecionados = filtraItensSelecionados(getDadosFiltrados());
			if (NullUtil.isEmpty(itensSelecionados)) {
				throw new ValidationException("É obrigatório selecionar pelo menos um item para salvar.");
			}
			
			// Validação dos itens selecionados.
			validaItensSelecionados(itensSelecionados);
			
			// Atualiza os dados da nota.
			processaItensSelecionados(itensSelecionados);
			
			// Hiding also calls limparFiltros, which discards the results after their values have
			// been copied to the note.
			this.ocultar();
			getMessageService().info("Itens selecionados com sucesso!");
			
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}
	
	
	/**
	 * Checks every selected row before reporting, so all errors from all rows go to trataMensagens
	 * together. Each row needs a quantity above zero, a CFOP, and a quantity not above the
	 * remaining one. For example, remaining 5 and quantity 7 gives an error that shows both values
	 * with two decimals.
	 */
	private void validaItensSelecionados(List<EntradaDevolucaoDetalhe> itensSelecionados) {
		ListaMensagens msg = new ListaMensagens();
		
		for (EntradaDevolucaoDetalhe item : itensSelecionados) {
			if (item.getQuantidadeDevolver().compareTo(BigDecimalUtil.ZERO) <= 0) {
				msg.adicionarErro(new StringBuilder().append("Quantidade a devolver do produto \"")
						.append(item.getDescricao())
						.append("\" precisa ser maior que zero.")
						.toString());				
			}
			
			if (item.getCfopDevolucao() == null) {
				msg.adicionarErro(new StringBuilder().append("O preenchimento do campo \"CFOP\" do produto \"")
						.append(item.getDescricao())
						.append("\" é obrigatório.")
						.toString());	
			}
			
			if (item.getQuantidadeRestante().compareTo(item.getQuantidadeDevolver()) < 0) {
				msg.adicionarErro(new StringBuilder().append("A quantidade a devolver do produto \"")
						.append(item.getDescricao())
						.append("\" (").append(BigDecimalUtil.format(item.getQuantidadeDevolver(), 2)).append(") não pode ser maior que a ")
						.append("quantidade restante (").append(BigDecimalUtil.format(item.getQuantidadeRestante(), 2)).append(").")
						.toString());				
			}
		}
		ValidationUtil.trataMensagens(msg);
	}
	
	
	private void processaItensSelecionados(List<EntradaDevolucaoDetalhe> itensSelecionados) {
		// The key is itemNotaId + "_" + idGradeSerie, for example "10_3". Rows of one note item
		// that differ only in grade or serial stay separate; if two selected rows share a key, the
		// later one wins.
		HashMap<String, EntradaDevolucaoDetalhe> mapItensSelecionados = new HashMap<>();
		for (EntradaDevolucaoDetalhe item : itensSelecionados) {
			mapItensSelecionados.put(item.getItemNotaId() + "_" + item.getIdGradeSerie(), item);
		}
		
		// The note master is marked selected and expanded even if no detail matches.
		getNotaSelecionada().getMestre().setSelecionado(true);
		getNotaSelecionada().setExpandido(true);
		// Only matching details are updated. Details already selected in the note stay selected,
		// so repeated saves add to the earlier selection.
		for (EntradaDevolucaoDetalhe item : getNotaSelecionada().getDetalhes()) {
			EntradaDevolucaoDetalhe itemFiltrado = mapItensSelecionados.get(item.getItemNotaId() + "_" + item.getIdGradeSerie());
			if (itemFiltrado != null) {
				item.setSelecionado(true);
				item.setQuantidadeDevolver(itemFiltrado.getQuantidadeDevolver());
				item.setCfopDevolucao(itemFiltrado.getCfopDevolucao());
			}
		}
	}
	
	/**
	 * Returns a new list, so the caller can check it for emptiness without touching
	 * dadosFiltrados.
	 */
	private List<EntradaDevolucaoDetalhe> filtraItensSelecionados(List<EntradaDevolucaoDetalhe> dados) {
		List<EntradaDevolucaoDetalhe> selecionados = new ArrayList<EntradaDevolucaoDetalhe>();
		for (EntradaDevolucaoDetalhe item : NullUtil.collectionNotNull(dados)) {
			// Se o item esta marcado.
			if (NullUtil.booleanNotNull(item.isSelecionado())) {
				selecionados.add(item);
			}
		}
		return selecionados;
	}
	

	@Override
	public String ocultar() {		
		// Clears the filter state before the parent hides the popup, so reopening starts with an
		// empty filter and no results.
		limparFiltros();
		return super.ocultar();
	}
	
	
	
	
	/**
	 * Never returns null; the first call without results stores an empty list.
	 */
	public List<EntradaDevolucaoDetalhe> getDadosFiltrados() {
		if (dadosFiltrados == null) {
			dadosFiltrados = new ArrayList<EntradaDevolucaoDetalhe>();
		}
		return dadosFiltrados;
	}
	
	public void setDadosFiltrados(List<EntradaDevolucaoDetalhe> dadosFiltrados) {
		this.dadosFiltrados = dadosFiltrados;
	}
	
	public MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> getNotaSelecionada() {
		return notaSelecionada;
	}
	@Override
	public void setNotaSelecionada(
			MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> nota) {
		this.notaSelecionada = nota;
	}
	
	/**
	 * This getter and the ones below fail fast with ConfigurationException, so a missing
	 * collaborator shows up on first use instead of as a null later.
	 */
	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if(fachadaConfiguracao == null) {
			throw new ConfigurationException("Fachada de configuração não informada.");
		}
		return fachadaConfiguracao;
	}
	
	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}
	
	public String getNomeView() {
		if(nomeView == null) {
			throw new ConfigurationException("Nome view não configurando.");
		}
		return nomeView;
	}
	
	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}


	
	public FiltrarItensDevolverFilter getFiltro() {
		if (filtro == null) {
			throw new ConfigurationException("Filtro não configurando.");
		}
		return filtro;
	}	
	
	public void setFiltro(FiltrarItensDevolverFilter filtro) {
		this.filtro = filtro;
	}


	
	public SubGrupoBO<SubGrupo> getSubGrupoBO() {
		if (subGrupoBO == null) {
			throw new ConfigurationException("SubGrupoBO não foi configurado.");
		}
		return subGrupoBO;
	}	
	
	public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
		this.subGrupoBO = subGrupoBO;
	}


	
	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
		if (documentoEntradaBO == null) {
			throw new ConfigurationException("DocumentoEntradaBO não foi configurado.");
		}
		return documentoEntradaBO;
	}	
	
	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
		this.documentoEntradaBO = documentoEntradaBO;
	}


	
	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}
		return messageService;
	}	
	
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
}
