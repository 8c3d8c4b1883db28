/*
 * Drives a purchase-suggestion screen with two result sets loaded from the facade as lazy
 * paginator lists: a stock/min/max list and a suggestion tree nested as grouping node, product
 * node and product details. executaConsulta loads both sets, while processoInicial loads only the
 * stock list, from a preserved filter or from defaults. The suggestion tree feeds the sortable
 * table helper, the month column keys, expand/collapse, regrouping, printing and quote generation.
 * A generated quote goes into the temp data helper, and its key is put in the request map under
 * CHAVE_COTACAO, where getCotacaoPreparada reads it. tempDataHelper and impressaoBean must be
 * injected before the methods that use them run.
 */
package com.ats.compra.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueMinMaxAuxiliar;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraAgrupamento;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraTipoItem;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.compra.model.facade.ConsultaSugestaoCompraFacade;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.DetalheSugestaoCompra;
import com.ats.compra.model.pojo.auxiliar.MestreAgrupadoSugestaoCompra;
import com.ats.compra.model.pojo.auxiliar.MestreProdutoSugestaoCompra;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.TempDataHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.senha.pojo.enumeration.TipoSistema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.faces.model.SelectItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementação Mvc Bean de consulta da ConsultaSugestaoCompra.
 *
 * @param <Pojo> Uma classe derivada de {@link EstoqueMinMaxAuxiliar}.
 * @param <MestreAgrup> Uma classe derivada de {@link MestreAgrupadoSugestaoCompra}.
 * @param <MestreProd> Uma classe derivada de {@link MestreProdutoSugestaoCompra}.
 * @param <Detalhe> Uma classe derivada de {@link DetalheSugestaoCompra}.
 * @param <Filtro> Uma classe derivada de {@link ConsultaSugestaoCompraFilter}.
 */
@SuppressWarnings("rawtypes")
public class ConsultaSugestaoCompraBeanImpl<Pojo extends EstoqueMinMaxAuxiliar, MestreAgrup extends MestreAgrupadoSugestaoCompra, MestreProd extends MestreProdutoSugestaoCompra, Detalhe extends DetalheSugestaoCompra, Filtro extends ConsultaSugestaoCompraFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro>{

	/** Serial ID. */
	private static final long serialVersionUID = -7006573001146835605L;
	
	/** Formato de relatorio. */
	private enum Formato {
		
		/** PDF. */
		PDF,
		/** RTF. */
		RTF,
		/** XLS. */
		XLS,
	}
	
	/** Tipo de impressão. */
	private static enum TipoImpressao{
		/** Sugestão. */
		SUGESTAO,
		/** Estoque atual / mínimo. */
		ESTOQUE
	}

	/** Logger padrão. */
	private static final Logger logger = LoggerFactory.getLogger(ConsultaSugestaoCompraBeanImpl.class);
	
	/** Chave para tempo data quando for Preparar cotação de Sugestão de Compra. */
	private static final String CHAVE_COTACAO = "sugestaoCompra.cotacaoPreparado";

	/** Helper para armazenar dados temporários. */
	private TempDataHelper tempDataHelper;

	/** Diálogo para impressão. */
	private DialogoImpressaoBean<Filtro> impressaoBean;
	
	/** Helper para modelo tabela. */
	private TabelaOrdenavelHelper<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> tabelaSugestao;
	
	/** Lista com resultado da tabela de estoque/min/máx sugeridos para compra. */
	private List<Pojo> dadosEstoqueMinMax;
	
	/** Lista com resultado da sugestão de compra. */
	private List<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> dadosSugestaoCompras;
	
	/** Indica se utiliza Java Bussiness. */
	private Boolean isJavaBusiness;
	
	/** Se expande todos os detalhes. */
	private boolean expandeTodos;
	
	/**
	 * Filter groups for which subgrupos was last built; getSubGrupos compares them with the
	 * current filter groups to decide whether to reload.
	 */
	private Grupo [] gruposSelecionados;
	/**
	 * Cached select items for the subgroups of gruposSelecionados.
	 */
	private List<SelectItem> subgrupos;
	/**
	 * Sorted month keys taken from the suggestion tree; executaConsulta sets it to null so
	 * getChavesColunas rebuilds it from the new data.
	 */
	private Set<AnoMes> chavesColunas;
	/**
	 * Set to true by prepararCotacao when a product or one of its details has a suggested quantity
	 * of zero; only setSolicitaConfirmacao sets it back.
	 */
	private boolean solicitaConfirmacao;
	
	/**
	 * Applies the default filter: grouping by brand, the logged user's branch, both item types,
	 * stock at or below minimum, a 6-month average, only items with minimum stock, and not all
	 * outputs; processoInicial and reiniciaConsulta both rely on it.
	 */
	public void inicializarFiltro(){
		// como se faz o agrupamento
		getFiltro().setAgrupamento(SugestaoCompraAgrupamento.MARCA);
		
		// filial default
		getFiltro().setFilial(getAcessoServ().getFilial());
		
		// valores default
		getFiltro().setConsiderar(SugestaoCompraTipoItem.AMBOS);
		getFiltro().setEstoque(SugestaoCompraEstoque.ABAIXO_IGUAL_MINIMO);
		getFiltro().setMediaXMeses(6);
		getFiltro().setSomenteEstoqueMinimo(true);
		getFiltro().setConsiderarTodasSaidas(false);
	}
	
	/**
	 * When saving filters is disabled, only the defaults are applied and nothing is queried;
	 * otherwise the filter preserved under the view name plus ".dadosXML" for the current user is
	 * restored, or the defaults are used when none exists.
	 */
	@SuppressWarnings("unchecked")
	public void processoInicial() {
		if(!getHabilitadoSalvarFiltros()){
			//inicializa filtro
			inicializarFiltro();
			return;
		}
		try {
			Filtro filter = (Filtro) getFiltroPreservadoFacade().getObjeto(getNomeView() + ".dadosXML", getAcessoService().getIdUsuario());
			if(filter != null) {
				setFiltro(filter);
				if(getFiltro().getColunas() != null) {
					// The preserved column order is reapplied to the sortable table before the
					// query runs.
					setOrdenacaoTabelaOrdenavel(getFiltro().getColunas());
				}
				processaAposRecuperarFiltroPreservado(getFiltro());
			}
			else {
				inicializarFiltro();
			}
			// Only the stock list is loaded at startup; the suggestion tree stays empty until
			// executaConsulta runs.
			efetuaFiltragemEstoque();
			setConsultou(true);
		}
		catch (Exception e) {
			// Any failure is logged and reported to the user; consultou stays false and the screen
			// opens with whatever filter state was set before the error.
			logger.warn( "Problema ao recuperar o filtro preservado da rotina com nome view: {}.", getNomeView(), e);
			getMsgService().exception(e);
		}
	}
	
	/**
	 * The restored filter always takes the branch of the logged user, whatever branch was saved
	 * with it.
	 */
	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filtro) {
		filtro.setFilial(getAcessoServ().getFilial());
	}
	
	@Override
	public String executaConsulta(){
		try{
			// tentouConsultar is cleared only after both loads succeed, so it stays true when a
			// load throws and the error goes to the message service.
			setTentouConsultar(true);
			efetuaFiltragemEstoque();
			efetuaFiltragemSugestao();
			setConsultou(true);
			setTentouConsultar(false);
			
			// The screen is marked as not consulted only when both lists are empty; one non-empty
			// list keeps consultou true.
			if(NullUtil.isEmpty(dadosEstoqueMinMax) && NullUtil.isEmpty(dadosSugestaoCompras)){
				getMsgService().info("Não há resultados para os filtros informados.");
				setConsultou(false);
			}
			
			chavesColunas = null;
		}catch(Exception e){
			getMsgService().exception(e);
		}
		
		return null;
	}
	
	@Override
	public String reiniciaConsulta(){
		try{
			super.reiniciaConsulta();
			// Creates a fresh filter of the same runtime class by reflection, so the filter class
			// needs an accessible no-arg constructor; the defaults are then applied to it. The
			// loaded lists are not touched by this method.
			setFiltro((Filtro) getFiltro().getClass().newInstance());
			
			//inicializa filtro
			inicializarFiltro();
		}catch(Exception e){
			getMsgService().exception(e);
		}
		return null;
	}
	
	protected void efetuaFiltragem() {
		// Always throws; queries go through efetuaFiltragemEstoque and efetuaFiltragemSugestao
		// instead.
		throw new UnsupportedOperationException("Método não implementado, use o método especifico da consulta");
	}
	
	/**
	 * Efetua a consulta (filtragem) dos itens que vão pro estoque.
	 */
	private void efetuaFiltragemEstoque() {
		
		// se usar o preservar e não pode ser lazy deve ser chamado aqui
		if(getHabilitadoSalvarFiltros()){
			// The filter is saved before each load; executaConsulta calls both load methods, so it
			// is saved twice per query.
			gravaFiltroPreservado();
		}
		
		Paginator<Pojo> paginadorEstoque = getFacadeSugestao().listaDadosEstoque(getFiltro());
		
		// The lazy list wraps the paginator, so rows are fetched through it rather than copied
		// here.
		dadosEstoqueMinMax = new PaginatorLazyList<>(paginadorEstoque);
	}

	@Override
	public List<Pojo> getDadosPesquisa() {
		// Returns the stock list, with listNotNull applied to it so callers are spared a null
		// check before the first query.
		return NullUtil.listNotNull(dadosEstoqueMinMax);
	}

	public int getDefaultMaximoLinhas() {
		// Default row count of the inherited grid; the suggestion table returns its own 15 in
		// getTabelaSugestao.
		return 17;
	}
	
	private void efetuaFiltragemSugestao() {
		
		// se usar o preservar e não pode ser lazy deve ser chamado aqui
		if(getHabilitadoSalvarFiltros()){
			gravaFiltroPreservado();
		}
		
		Paginator<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> paginadorSugestao = getFacadeSugestao().listaDadosSugestao(getFiltro());
		dadosSugestaoCompras = new PaginatorLazyList<>(paginadorSugestao);
	}
	
	public List<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> getDadosConsulta() {
		// Before the first load this returns a new empty list on every call, so anything added to
		// it is lost.
		return dadosSugestaoCompras != null ? dadosSugestaoCompras : new ArrayList<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd,Detalhe>>>();
	}
	
	/**
	 * Retorna o helper para a tabela ordenável.
	 * 
	 * @return O helper para a tabela ordenável.
	 */
	public TabelaOrdenavelHelper<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> getTabelaSugestao() {
		// Built once; the configuration facade and the view name are captured at creation, and the
		// "-sugestaocompras" suffix gives this table a configuration key distinct from
		// getNomeView().
		if(tabelaSugestao == null) {
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = getNomeView()+"-sugestaocompras";
			tabelaSugestao = new AbstractTabelaOrdenavelHelper<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>>() {
				
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					// Column-header sorting always throws for this grid, because the filter has no
					// ordering for the suggestion tree.
					throw new UnsupportedOperationException("Precisa-se criar ordenação separada no filtro para este grid");
				}
				
				protected List<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> getListaDados() {
					// Reads the current tree on each call, so the table follows new queries and
					// refazAgrupamento.
					return ConsultaSugestaoCompraBeanImpl.this.getDadosConsulta();
				}
				
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}
				
				protected String getNomeView() {
					return nomeView;
				}

				public int getMaximoLinhas() {
					return 15;
				}
			};
		}
		return tabelaSugestao;
	}
	
	public boolean getPossuiDados(){
		// Looks only at the suggestion tree; a non-empty stock list alone still gives false.
		if(getDadosConsulta().size()>0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Sets every grouping node and every product node to the opposite of expandeTodos, then flips
	 * the flag. Example: with expandeTodos false, all nodes become expanded and the flag becomes
	 * true, overriding nodes toggled one by one. With no data, nothing changes, including the
	 * flag.
	 */
	public void comutaTodosDetalhes() {
		if(getDadosConsulta()!=null && getDadosConsulta().size()>0){
			for(MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>> md: getDadosConsulta()){
				md.setExpandido(!getExpandeTodos());
				for (MestreDetalhe<MestreProd, Detalhe> subMd: md.getDetalhes()) {
					subMd.setExpandido(!getExpandeTodos());
				}
		   	}
			setExpandeTodos(!getExpandeTodos());
		}else{
			return;
		}
	}
	
	
	/**
	 * Retorna as chaves de colunas (vendas por mês) do grid.
	 * 
	 * @return As chaves de colunas (vendas por mês) do grid.
	 */
	public Set<AnoMes> getChavesColunas() {
		// Lazily collects the month keys of vendaPeriodo from every product of every group into a
		// set ordered by AnoMes.compareTo. Duplicates collapse: one product with months A and B
		// and another with B and C give the columns A, B, C.
		if(chavesColunas == null) {
			chavesColunas = new TreeSet<AnoMes>(new Comparator<AnoMes>() {

				@Override
				public int compare(AnoMes o1, AnoMes o2) {
					return o1.compareTo(o2);
				}
			});
			for(MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>> mestreAgrup: getDadosConsulta()) {
				for(MestreDetalhe<MestreProd, Detalhe> mestreProd: mestreAgrup.getDetalhes()) {
					for(AnoMes anoMes: mestreProd.getMestre().getVendaPeriodo().keySet()) {
						chavesColunas.add(anoMes);
					}
				}
			}
		}
		return chavesColunas;
	}

	/**
	 * Executa o reagrupando dos dados de acordo com a opção selecionada.
	 */
	public void refazAgrupamento(){
		// Regroups the already loaded tree by the grouping now chosen in the filter, without
		// querying again, and replaces dadosSugestaoCompras with the result.
		Paginator<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> paginadorSugestao = getFacadeSugestao().reagrupa(getDadosConsulta(), getFiltro().getAgrupamento());
		dadosSugestaoCompras = new PaginatorLazyList<>(paginadorSugestao);
	}
	
	/**
	 * Recupera a chave da cotação preparada para ser aberta.
	 * 
	 * @return A chave da cotação preparada para ser aberta.
	 */
	public long getCotacaoPreparada() {
		// The key is present only in the request in which prepararCotacao stored it.
		Long ident = (Long) ViewUtil.getRequestMap().get(CHAVE_COTACAO);
		return NullUtil.longNotNull(ident);
	}
	
	/**
	 * Prepara uma nova cotação com base em todos os dados da consulta.
	 * 
	 * @return <code>null</code>.
	 */
	public String prepararCotacaoTodos() {
		// Flattens the product nodes of all groups into one list; the grouping nodes themselves
		// are not passed on.
		List<MestreDetalhe<MestreProd, Detalhe>> listAgrupProd = new ArrayList<MestreDetalhe<MestreProd, Detalhe>>();
		for(MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>> mestreDetalhe : getDadosConsulta()){
			listAgrupProd.addAll(mestreDetalhe.getDetalhes());
		}
		
		prepararCotacao(listAgrupProd);
		
		return null;
	}
	
	/**
	 * Prepara uma nova cotação com base nos dados passados na consulta.
	 * 
	 * @param listAgrupProd Os itens usados para gerar a cotação.
	 * @return <code>null</code>.
	 */
	public String prepararCotacao(List<MestreDetalhe<MestreProd, Detalhe>> listAgrupProd) {
		// Three outcomes: without Business system access an error is shown, an empty list gives
		// another error, and otherwise the facade generates the quote.
		if (!isJavaBusiness()){
			getMsgService().error("A funcionalidade de geração automática de cotação de compras é exclusiva do módulo ResulthWEB Business. Entre em contato com o setor comercial da Exemplo Sistemas para maiores informações.");
		} else if (NullUtil.isEmpty(listAgrupProd)) {
			getMsgService().error("Não foi encontrado nenhum item para fazer a cotação de compras.");
		}
		else {
			CotacaoCompra cotacaoCompra = getFacadeSugestao().geraCotacaoCompras(listAgrupProd);
			// When the facade returns null, nothing is stored and no message is shown.
			if(cotacaoCompra != null) {
				
				//Percorre os itens da cotação, verificando se algum possui a quantidade sugerida zerada.
				for(MestreDetalhe<MestreProd, Detalhe> md : listAgrupProd){
					if(md.getMestre().getQtdSugerida().compareTo((double)0)==0){
						//Preenche solicitação de confirmação para chamar a popup de confirmação na tela
						solicitaConfirmacao = true;

						break;
					}else{
						for(Detalhe detalhe : NullUtil.listNotNull(md.getDetalhes())){
							if(detalhe.getQtdSugerida().compareTo((double)0)==0){
								//Preenche solicitação de confirmação para chamar a popup de confirmação na tela
								solicitaConfirmacao = true;

								break;
							}
						}
					}
				}
				
				// The quote is stored even when confirmation is requested; its key goes into the
				// request map so getCotacaoPreparada finds it in the same request.
				Long ident = getTempDataHelper().put(CotacaoCompra.class, cotacaoCompra);
				ViewUtil.getRequestMap().put(CHAVE_COTACAO, ident);
				return null;
			}
		}
		
		return null;
	}

	/**
	 * Indica que utiliza o Java Business.
	 */
	private boolean isJavaBusiness() {
		// The permission is checked once and cached for the bean's lifetime, so later access
		// changes are not seen.
		if(isJavaBusiness == null) {
			isJavaBusiness = getAcessoServ().permiteAcesso(TipoSistema.JAVA_BUSINESS); 
		}
		return isJavaBusiness;
	}
	
	/**
	 * Retorna os sub-grupos.
	 * 
	 * @return Os subgrupos.
	 */
	public List<SelectItem> getSubGrupos() {
		// Reloads only on the first call or when the filter's groups differ by content
		// (Arrays.equals) from the last set; otherwise the cached items are reused.
		if(gruposSelecionados == null || !Arrays.equals(gruposSelecionados, getFiltro().getGrupos())) {
			List<SubGrupo> lista = getFacadeSugestao().getSubGrupos(getFiltro().getGrupos());
			gruposSelecionados = getFiltro().getGrupos();
			subgrupos = new ArrayList<SelectItem>();
			for(SubGrupo subGrupo: NullUtil.listNotNull(lista)) {
				// Each item has the subgroup code as its value and the subgroup name as its label.
				subgrupos.add(new SelectItem(subGrupo.getCodigo(), subGrupo.getNome()));
			}
		}
		return subgrupos;
	}

	/**
	 * Recupera se expande todos os detalhes.
	 * 
	 * @return Se expande todos os detalhes.
	 */
	public boolean getExpandeTodos() {
		return expandeTodos;
	}

	/**
	 * Altera se expande todos os detalhes.
	 * 
	 * @param expandeTodos Se expande todos os detalhes.
	 */
	public void setExpandeTodos(boolean expandeTodos) {
		this.expandeTodos = expandeTodos;
	}
	
	/**
	 * Recupera se existe algum item na cotação com quantidade zerada para emitir uma mensagem de confirmação na tela.
	 * 
	 * @return Se existe algum item na cotação com quantidade zerada.
	 */
	public boolean getSolicitaConfirmacao() {
		return solicitaConfirmacao;
	}

	/**
	 * Altera se existe algum item na cotação com quantidade zerada para emitir uma mensagem de confirmação na tela.
	 * 
	 * @param solicitaConfirmacao Se existe algum item na cotação com quantidade zerada.
	 */
	public void setSolicitaConfirmacao(boolean solicitaConfirmacao) {
		this.solicitaConfirmacao = solicitaConfirmacao;
	}

	/**
	 * Imprime o relatório.
	 * 
	 * @param format Formato do relatório.
	 * @param type Tipo de impressão.
	 */
	public void imprimir(String format, String type){
		// format and type must match the enum constant names exactly; valueOf throws
		// IllegalArgumentException otherwise, which ends in the "failed to identify print data"
		// message, as does any other IllegalArgumentException raised in this block.
		try{
			Formato formato = Formato.valueOf(format);
			TipoImpressao tipo = TipoImpressao.valueOf(type);
			List<?> lista = null;
			// ESTOQUE prints the stock list and SUGESTAO the suggestion tree; the chosen list is
			// put into the filter, and the filter goes to the print dialog as an unzipped
			// download.
			if (tipo == TipoImpressao.ESTOQUE) {
				lista = getDadosPesquisa();
			}
			else if (tipo == TipoImpressao.SUGESTAO) {
				lista = getDadosConsulta();
			}
			if(NullUtil.isEmpty(lista)) {
				getMsgService().info("Não existem dados consultados a serem impressos.");
			}
			else {
				getFiltro().setDadosImpressao(lista);
				getImpressaoBean().setFormato(formato.toString());
				getImpressaoBean().setFiltro(getFiltro());
				getImpressaoBean().baixarZipado(false);
			}
		}catch(IllegalArgumentException e){
			getMsgService().error("Falha ao identificar dados da impressão.");
		}catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	@SuppressWarnings("unchecked")
	private ConsultaSugestaoCompraFacade<Pojo, MestreAgrup, MestreProd, Detalhe, Filtro> getFacadeSugestao() {
		// Unchecked cast of the inherited facade; the bean only works with a
		// ConsultaSugestaoCompraFacade.
		return (ConsultaSugestaoCompraFacade<Pojo, MestreAgrup, MestreProd, Detalhe, Filtro>) getFacade();
	}
	
	/**
	 * @return Serviço de acesso.
	 */
	public AcessoService<?> getAcessoServ() {
		// Cast of the inherited access service so its branch and permission methods can be called.
		return (AcessoService<?>) getAcessoService();
	}

	/**
	 * Retorna o helper para armazenar dados temporários.
	 * 
	 * @return O helper para armazenar dados temporários.
	 */
	public TempDataHelper getTempDataHelper() {
		// Must be injected; prepararCotacao reaches this outside any try block, so the
		// ConfigurationException leaves that method.
		if(tempDataHelper == null) {
			throw new ConfigurationException("Helper de dados temporários não informado.");
		}
		return tempDataHelper;
	}

	/**
	 * Altera o helper para armazenar dados temporários.
	 * 
	 * @param tempDataHelper O helper para armazenar dados temporários.
	 */
	public void setTempDataHelper(TempDataHelper tempDataHelper) {
		this.tempDataHelper = tempDataHelper;
	}
	
	/**
	 * Retorna o diálogo para impressão.
	 * @return O diálogo para impressão.
	 */
	public DialogoImpressaoBean<Filtro> getImpressaoBean() {
		// Must be injected; inside imprimir the ConfigurationException ends in the generic
		// exception message.
		if(impressaoBean == null) {
			throw new ConfigurationException("DialogoImpressaoBean não foi informado.");
		}
		return impressaoBean;
	}

	/**
	 * Altera o diálogo para impressão.
	 *
	 * @param impressaoBean O diálogo para impressão.
	 */
	public void setImpressaoBean(DialogoImpressaoBean<Filtro> impressaoBean) {
		this.impressaoBean = impressaoBean;
	}
	
}
