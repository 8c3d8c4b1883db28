/*
 * Backs a stock-position query screen. It validates and resets a ConsultaPosicaoEstoqueFilter,
 * runs the query through the parent bean, and picks the page template, grid helper and totals from
 * the grouping chosen in the filter. Results are MestreDetalhe trees. For ungrouped, branch and
 * cost-price groupings, a flat table built on first use lists each master's detail rows; other
 * groupings use the parent's table. Export methods turn the current results and a branch label
 * into a print filter for the print dialog, and the branch map and flat table are cached in
 * fields.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.enumeration.AgrupamentoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.PeriodoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.PosicaoEstoqueTipoProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoPrecoEstoque;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.estoque.model.pojo.auxiliar.DetalhePosicaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.MestrePosicaoEstoque;
import com.ats.estoque.model.pojo.filtro.PosicaoEstoqueImpressaoFilter;
import com.ats.estoque.view.helper.LocalizacaoPopupConsultaPosicaoEstoque;
import com.ats.estoque.view.helper.SeriePopupConsultaPosicaoEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.bean.impl.AbstractConsultaDetalhavelExportavelBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Filtro is the concrete query filter and Detalhamento the row type handed to the report; export
 * copies the query's MestreDetalhe masters into a list of Detalhamento.
 */
public class ConsultaPosicaoEstoqueBeanImpl<Filtro extends ConsultaPosicaoEstoqueFilter, Detalhamento extends MestreDetalhe<?, ?>> extends AbstractConsultaDetalhavelExportavelBean<Filtro, PosicaoEstoqueImpressaoFilter<Detalhamento>, Object, Object> {

	private static final long serialVersionUID = 2929854920363887516L;

	
	private AcessoService<Permissao> acessoServ;
	
	private SeriePopupConsultaPosicaoEstoque helper;
	
	private LocalizacaoPopupConsultaPosicaoEstoque helperPopupLocalizacao;
	
	/**
	 * Cached flat table for the NAO_AGRUPAR, FILIAL and PRECO_CUSTO layouts; null until
	 * getTabelaOrdenavelNaoAgrupado first builds it, and set back to null by filtraAgrupamento.
	 */
	private TabelaOrdenavelHelper<MestreDetalhe<Object, Object>> tabelaOrdenavelNaoAgrupado;
	
	/**
	 * Branch code mapped to a "code - name" label, in the order buscaTodos returned them; loaded
	 * once by getFiliais and kept until replaced through setFiliais.
	 */
	private Map<String, String> filiais;
	
	private FilialBO<Filial> filialBO;

	/**
	 * Retorna os agrupamentos possiveis do estoque,  dependendo do agrupamento escolhido.
	 * @return Quantidade de agrupamento da consulta posicao de estoque
	 */
	public int getQtdeAgrupamentos() {
		// getAgrupamentoEstoque must not be null, since equals is called on it. Single-level
		// groupings give 2 (GRUPO gives 2), GRUPO_FABRICANTE gives 3, and
		// FABRICANTE_GRUPO_SUBGRP_FAMILIA gives 5. Any other value, such as NAO_AGRUPAR, FILIAL or
		// PRECO_CUSTO, leaves 0.
		int total = 0;
		if (((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.GRUPO)
		|| ((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FABRICANTE)
		|| ((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FAMILIA)
		|| ((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FORNECEDOR)
		|| ((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.MARCA)) {
			total = 2;
		}else if (((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.GRUPO_FABRICANTE)) {
			total = 3;
		}else if (((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.GRUPO_FABRICANTE_SUBGRUPO)) {
			total = 4;
		}else if (((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FABRICANTE_GRUPO_SUBGRP_FAMILIA)) {
			total = 5;
		}
		return total;
	}

	@Override
	protected PosicaoEstoqueImpressaoFilter<Detalhamento> montaFiltroExportacao() {
		// The condition given to falso must be false for valida to pass, so a null or empty result
		// list stops the export with this message before any report data is built.
		new ValidationDSL()
			.falso("Não existem dados consultados a serem exportados. Será necessário informar uma consulta válida para possibilitar a exportação."
					, NullUtil.isEmpty(getDadosConsulta()))
			.valida();

		// Each master is cast to Detalhamento without a runtime check because of erasure, so a row
		// of another type passes through here unnoticed.
		List<Detalhamento> dadosRelatorio = new ArrayList<>();
		for (MestreDetalhe<Object, Object> obj : getDadosConsulta()) {
			dadosRelatorio.add((Detalhamento) obj);
		}
		PosicaoEstoqueImpressaoFilter<Detalhamento> filtroRelatorio = new PosicaoEstoqueImpressaoFilter<>();

		filtroRelatorio.setDados(dadosRelatorio);
		filtroRelatorio.setFormato(getFiltro().getFormato());

		filtroRelatorio.setFiltro(getFiltro());

		// Two strings are built from the same branch array. filtroFiliais holds only codes, and
		// the empresa label adds names. For branches 01 Matriz and 02 Loja this gives "01, 02" and
		// "Filiais: 01 - Matriz, 02 - Loja". With a single branch the prefix becomes "Filial: ".
		filtroRelatorio.setFiltroFiliais("");
		String filtrosFilial = "";
		if(NullUtil.length(getFiltro().getFiliais()) > 1){
			filtrosFilial += "Filiais: ";
		}else{
			filtrosFilial += "Filial: ";
		}
		for(int i = 0; i<NullUtil.length(getFiltro().getFiliais()); i++){
			// The last branch is appended without the ", " separator, so neither string ends with
			// a trailing comma.
			if(i == getFiltro().getFiliais().length - 1){
				filtroRelatorio.setFiltroFiliais(filtroRelatorio.getFiltroFiliais()+getFiltro().getFiliais()[i].getCodigoFilial());
				filtrosFilial+= getFiltro().getFiliais()[i].getCodigoFilial() + " - " + getFiltro().getFiliais()[i].getNome();
			}else{
				filtroRelatorio.setFiltroFiliais(filtroRelatorio.getFiltroFiliais()+getFiltro().getFiliais()[i].getCodigoFilial()+", ");
				filtrosFilial+=getFiltro().getFiliais()[i].getCodigoFilial() + " - " + getFiltro().getFiliais()[i].getNome() + ", ";
			}
		}
		filtroRelatorio.setEmpresa(filtrosFilial);
		return filtroRelatorio;
	}

	public void pdf() {
		// setFormato runs before montaFiltroExportacao is evaluated as the argument to exportar,
		// so the dialog's format is already changed when validation rejects an empty result.
		getDialogoImpressaoBean().setFormato("PDF");
		getDialogoImpressaoBean().exportar(FormatoExportacao.PDF, montaFiltroExportacao());
	}

	public void word() {
		getDialogoImpressaoBean().setFormato("RTF");
		getDialogoImpressaoBean().exportar(FormatoExportacao.WORD, montaFiltroExportacao());
	}

	public void excel() {
		getDialogoImpressaoBean().setFormato("XLS");
		getDialogoImpressaoBean().exportar(FormatoExportacao.EXCEL, montaFiltroExportacao());
	}

	
	@Override
	protected void efetuaFiltragem() {
		// Any exception from validation or from the parent query is reported through the message
		// service instead of propagating to the page.
		try {
			if(validaFiltros()){
				// This only warns. The query still runs over every selected branch, and the
				// 11-branch limit applies to printing the branch and cost-price layouts.
				if((	((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FILIAL) 
						|| ((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.PRECO_CUSTO)	) 
						&& ( ((ConsultaPosicaoEstoqueFilter) getFiltro()).getFiliais().length>11)){
					getMsgService().warn("A impressão desta consulta suporta somente as 11 primeiras filiais listadas no grid, a posição de estoque dos itens nas demais filiais será desprezada ao imprimir.");
				}
				super.efetuaFiltragem();
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	public void filtraAgrupamento(){
		// Discarding the cached flat table makes the next getTabelaOrdenavelNaoAgrupado call build
		// a new helper, so no table state carries over from the previous grouping.
		tabelaOrdenavelNaoAgrupado = null;
		// The query is rerun only when one has already been made; before the first query, changing
		// the grouping only changes the layout.
		if(getConsultou()){
			efetuaFiltragem();
		}		
		// This repeats the branch-limit check from efetuaFiltragem, so the warning is also shown
		// when no query was rerun.
		if((((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FILIAL) 
		|| ((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.PRECO_CUSTO)	) 
		&& ( ((ConsultaPosicaoEstoqueFilter) getFiltro()).getFiliais().length>11)){
			getMsgService().warn("A impressão desta consulta suporta somente as 11 primeiras filiais listadas no grid, a posição de estoque dos itens nas demais filiais será desprezada ao imprimir.");
		}		
		// Resetting the flag means the next comutaTodosDetalhes call expands the tree.
		setExpandeTodos(false);
	}
	
	public boolean validaFiltros(){
		// Errors are collected first and passed to trataMensagens together, so the user sees every
		// failed rule at once. The return value reflects both checks.
		ListaMensagens msg = new ListaMensagens();
		boolean validou = true;
		// A null branch array passes this check; only an array that is present but empty is
		// rejected.
		if(getFiltro().getFiliais() != null){
			if(NullUtil.isEmpty(getFiltro().getFiliais())){
				msg.adicionarErro("O preenchimento do campo \"Filial\" é obrigatório.");
				validou = false;
			}
		}
		if(PeriodoPosicaoEstoque.POR_DATA.equals(getFiltro().getPeriodoEstoque()) && getFiltro().getDataEstoque() == null){
			msg.adicionarErro("Para o periodo de estoque por data e necessario informar data.");
			validou = false;
		}
		ValidationUtil.trataMensagens(msg);
		
		return validou;
	}

	/**
	 * Pelo filtro de agrupamento indica se devera ser inserido o totalizador da consulta
	 * @return true caso precise inserir o totalizador da consulta. false caso contrario.
	 */
	public boolean isInsereTotalConsulta() {
		// Returns false for FILIAL and PRECO_CUSTO and true for every other grouping. Because
		// equals runs before the null checks, getAgrupamentoEstoque must already be set.
		if((((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FILIAL) 
		|| ((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.PRECO_CUSTO)	) 
		&& getFiltro()!= null && ((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque()!= null){
			return false;
		}
		return true;
	}
	
	@Override
	public String reiniciaConsulta() {
		// The default filter covers only the user's current branch, current cost price, current
		// period and no grouping, with every product attribute filter cleared.
		getFiltro().setFiliais(new Filial[]{getAcessoServ().getFilial()});
		getFiltro().setTipoPreco(TipoPrecoEstoque.CUSTO_ATUAL);
		getFiltro().setEstoqueConsiderado(TipoPosicaoEstoque.GERAL);
		getFiltro().setPeriodoEstoque(PeriodoPosicaoEstoque.ATUAL);
		getFiltro().setAgrupamentoEstoque(AgrupamentoPosicaoEstoque.NAO_AGRUPAR);
		getFiltro().setDataEstoque(null);
		getFiltro().setFabricante(null);
		getFiltro().setFamilia(null);
		getFiltro().setFornecedor(null);
		getFiltro().setGrupo(null);
		getFiltro().setListarBloqueados(SimNaoDefault.DEFAULT);
		getFiltro().setListarDesativados(null);
		getFiltro().setMarca(null);
		getFiltro().setOrdem(null);
		getFiltro().setRankings(null);
		getFiltro().setSubGrupo(null);
		getFiltro().setTipoProduto(PosicaoEstoqueTipoProduto.TODOS);
		getFiltro().setProduto(null);
		getFiltro().setExibeEstoqueTransito(true);
		
		// The filter is fully populated and the branch map loaded before the parent reset runs.
		iniciaFiltrosConsultaPosicaoEstoque (getFiltro());
		return super.reiniciaConsulta();
	}
	
	/** Indica se o periodo de estoque e o atual, limpando a data de estoque nesse caso.
	 * 
	 * @return true se o periodo de estoque for o atual.
	 */
	public boolean isPeriodoEstoqueAtual(){
		// This getter has a side effect: while the period is ATUAL, every call clears dataEstoque,
		// so a date entered under another period is dropped once the page reads this back.
		if(getFiltro().getPeriodoEstoque() != null && getFiltro().getPeriodoEstoque().equals(PeriodoPosicaoEstoque.ATUAL)) {
			getFiltro().setDataEstoque(null);
			return true;
		}
		return false;
	}

	/** Inicializa os filtros da consulta posicao de estoque.
	 * 
	 * @return string vazia.
	 */
	public String iniciaFiltrosConsultaPosicaoEstoque(Filtro filtro){
		// Reads and writes getFiltro(); the filtro argument is not consulted. The branch list is
		// replaced with the user's branch only when it is null or empty, so a restored selection
		// is kept.
		if(getFiltro().getFiliais() == null || NullUtil.isEmpty(getFiltro().getFiliais())){
			getFiltro().setFiliais(new Filial[]{getAcessoServ().getFilial()});		
		}
		// Called for its side effect of loading the branch map cache; the returned map is not used
		// here.
		getFiliais();
		getFiltro().setExibeEstoqueTransito(true);
		return "";
	}
	
	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filter) {
		iniciaFiltrosConsultaPosicaoEstoque (filter);
	}
	
	@Override
	public Filtro getFiltroParaSalvar() {
		// All properties except "cache" are copied into a fresh ConsultaPosicaoEstoqueFilter. The
		// result is then cast to Filtro without a runtime check.
		ConsultaPosicaoEstoqueFilter filtroParaSalvar= new ConsultaPosicaoEstoqueFilter();
		ClassUtil.copiaPropriedadesExceto(getFiltro(),filtroParaSalvar,new String[]{"cache"});
		return (Filtro) filtroParaSalvar;
	}

	public int getDefaultMaximoLinhasGrid() {
		return 16;
	}
	
	@Override
	public TabelaOrdenavelHelper<MestreDetalhe<Object, Object>> getTabelaOrdenavel() {
		if(((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.NAO_AGRUPAR)
		|| ((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FILIAL)
		|| ((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.PRECO_CUSTO)
		){
			return getTabelaOrdenavelNaoAgrupado();
		}
		return super.getTabelaOrdenavel();
	}
	
	public TabelaOrdenavelHelper<MestreDetalhe<Object, Object>> getTabelaOrdenavelNaoAgrupado() {
		if (tabelaOrdenavelNaoAgrupado == null) {
			// The facade and view name are captured at build time, so the helper keeps these
			// values until it is discarded and rebuilt.
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = getNomeView();
			tabelaOrdenavelNaoAgrupado = new AbstractTabelaOrdenavelHelper<MestreDetalhe<Object, Object>>() {

				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					// A sort change updates the bean's ordering and reruns the whole query, so
					// sorting is done by the query rather than in memory.
					ConsultaPosicaoEstoqueBeanImpl.this.atualizaOrdem(colunas);
					ConsultaPosicaoEstoqueBeanImpl.this.efetuaFiltragem();
				}

				protected List<MestreDetalhe<Object, Object>> getListaDados() {
					List<MestreDetalhe<Object, Object>> dados = new ArrayList<>();
					// Flattens one level: each master's detalhes become the rows, and the masters
					// themselves are left out. Masters with 3 and 2 details give 5 rows. A null
					// result gives an empty list.
					for (MestreDetalhe<Object, Object> mestre : NullUtil.listNotNull(ConsultaPosicaoEstoqueBeanImpl.this.getDadosConsulta())) {
						for (Object obj : mestre.getDetalhes()) {
							dados.add((MestreDetalhe<Object, Object>) obj);
						}
					}
					return dados;
				}

				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				protected String getNomeView() {
					return nomeView;
				}
				
				public int getDefaultMaximoLinhas() {
					// Delegated so the page size follows the grouping in force at each call, not
					// the one in force when the helper was built.
					return ConsultaPosicaoEstoqueBeanImpl.this.getDefaultMaximoLinhasPosicao();
				}
			};
		}
		return tabelaOrdenavelNaoAgrupado;
	}
	
	protected int getDefaultMaximoLinhasPosicao() {
		// The ungrouped layout shows 13 rows per page and the branch and cost-price layouts show
		// 7.
		if(((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.NAO_AGRUPAR)){
			return 13;
		}
		return 7;
	}
	
	public void setTabelaOrdenavelNaoAgrupado(TabelaOrdenavelHelper<MestreDetalhe<Object, Object>> tabelaOrdenavelNaoAgrupado) {
		this.tabelaOrdenavelNaoAgrupado = tabelaOrdenavelNaoAgrupado;
	}
	
	public void comutaTodosDetalhes() {
		// With no results nothing changes, not even the expand flag.
		if(getDadosConsulta() == null || getDadosConsulta().size() <= 0){
			return;
		}
		for (MestreDetalhe<Object, Object> mdp : getDadosConsulta()) {
			for (Object md : mdp.getDetalhes()) {		
				// The flag is only flipped after both loops, so every node moves in the same
				// direction. Collapsing closes masters and their children. Expanding opens every
				// master that has children, but opens a child only if it has its own details. A
				// master with no detalhes is never touched.
				if(getExpandeTodos()) {
					mdp.setExpandido(false);
					((MestreDetalhe<?, ?>) md).setExpandido(false);
				}else{ 
					mdp.setExpandido(true);
					if(!NullUtil.isEmpty(((MestreDetalhe<?, ?>) md).getDetalhes())){
						((MestreDetalhe<?, ?>) md).setExpandido(true);
					}
				}
			}
		}
		setExpandeTodos(!getExpandeTodos());
	}
	
	public String template(){
		// The template depends only on the grouping: one page each for ungrouped, branch and
		// cost-price, and a shared multi-level page for all other groupings.
		if(((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.NAO_AGRUPAR)){
			return "consultaPosicaoEstoqueNaoAgrupado.xhtml";
		}
		if(((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FILIAL)){
			return "consultaPosicaoEstoqueMultiplaFiliais.xhtml";
		}
		if(((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.PRECO_CUSTO)){
			return "consultaPosicaoEstoquePrecoCusto.xhtml";
		}		
		return"consultaPosicaoEstoqueAgrupadoMultiNiveis.xhtml";
	}

	/**
	 * Realiza a totalizacao do estoque, preços da consulta da posicao de estoque.
	 * 
	 * @return preço total do estoque.
	 */
	public Double totalizacaoEstoque(){
		// Returns 0 for FILIAL and PRECO_CUSTO. Otherwise it sums only the second level of the
		// tree: precoTotal for a DetalhePosicaoEstoque child and valorEstoque for a
		// MestrePosicaoEstoque child. Children of any other type are skipped.
		Double total = 0.0;
		Double quantidade = 0.0;
		if(((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FILIAL) ||
		   ((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.PRECO_CUSTO)){
			return total;
		}
		for (MestreDetalhe<Object, Object> mdp : NullUtil.collectionNotNull(getDadosConsulta())) {
			for (Object md : mdp.getDetalhes()) {
				if(((MestreDetalhe<?, ?>) md).getMestre() instanceof DetalhePosicaoEstoque ){
					total += ((DetalhePosicaoEstoque) ((MestreDetalhe<?, ?>) md).getMestre()).getPrecoTotal();
					quantidade+=NullUtil.doubleNotNull(((DetalhePosicaoEstoque) ((MestreDetalhe<?, ?>) md).getMestre()).getQuantidade());
				}else if(((MestreDetalhe<?, ?>) md).getMestre() instanceof MestrePosicaoEstoque){
					total += ((MestrePosicaoEstoque) ((MestreDetalhe<?, ?>) md).getMestre()).getValorEstoque().doubleValue();
					quantidade+=NullUtil.doubleNotNull(((MestrePosicaoEstoque) ((MestreDetalhe<?, ?>) md).getMestre()).getQuantidadeEstoque().doubleValue());
				}
			}
		}
		return total;
	}

	public Boolean isEstoqueFilial(){
		// Unlike the other grouping checks, this one tolerates a missing filter or grouping and
		// returns false for them.
		if(getFiltro()!= null && getFiltro().getAgrupamentoEstoque()!= null &&
				getFiltro().getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FILIAL)){
					return true;
		}
		return false;
	}

	public Double totalizacaoQtdeEstoque(){
		// Walks the same two-level path as totalizacaoEstoque but sums quantities, counting a null
		// as zero through doubleNotNull. Children with quantities 3, null and 2.5 give 5.5.
		// Returns 0 for FILIAL and PRECO_CUSTO.
		Double quantidade = 0.0;
		if(((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.FILIAL) ||
				   ((ConsultaPosicaoEstoqueFilter) getFiltro()).getAgrupamentoEstoque().equals(AgrupamentoPosicaoEstoque.PRECO_CUSTO)){
			return quantidade;
		}
		for (MestreDetalhe<Object, Object> mdp : NullUtil.collectionNotNull(getDadosConsulta())) {
			for (Object md : mdp.getDetalhes()) {
				if(((MestreDetalhe<?, ?>) md).getMestre() instanceof DetalhePosicaoEstoque ){
					quantidade+=NullUtil.doubleNotNull(((DetalhePosicaoEstoque) ((MestreDetalhe<?, ?>) md).getMestre()).getQuantidade());
				}else if(((MestreDetalhe<?, ?>) md).getMestre() instanceof MestrePosicaoEstoque){
					quantidade+=NullUtil.doubleNotNull(((MestrePosicaoEstoque) ((MestreDetalhe<?, ?>) md).getMestre()).getQuantidadeEstoque().doubleValue());
				}
			}
		}
		return quantidade;
	}
	
	
	public AcessoService<Permissao> getAcessoServ() {
		return acessoServ;
	}

	
	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	
	public SeriePopupConsultaPosicaoEstoque getHelper() {
		// Throws ConfigurationException instead of returning null, so a missing serial helper
		// shows up on first use.
		if(helper == null){
			throw new ConfigurationException("O Helper de Popup do Serial não foi configurado.");
		}
		return helper;
	}

	
	public void setHelper(SeriePopupConsultaPosicaoEstoque helper) {
		this.helper = helper;
	}
	
	
	public LocalizacaoPopupConsultaPosicaoEstoque getHelperPopupLocalizacao() {
		// Same fail-fast rule as getHelper, for the location popup helper.
		if(helperPopupLocalizacao == null){
			throw new ConfigurationException("O Helper de Popup da Localização não foi configurado.");
		}
		return helperPopupLocalizacao;
	}

	
	public void setHelperPopupLocalizacao(LocalizacaoPopupConsultaPosicaoEstoque helperPopupLocalizacao) {
		this.helperPopupLocalizacao = helperPopupLocalizacao;
	}
	

	public FilialBO<Filial> getFilialBO() {
		// Fails fast so getFiliais cannot load branches without a BO.
		if(filialBO == null){
			throw new ConfigurationException("BO de filial não informado");
		}
		return filialBO;
	}
	
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public Map<String,String> getFiliais(){
		if(filiais==null){
			filiais = new LinkedHashMap<>();
			// buscaTodos is cast to a raw List. If two branches share a code, the later label
			// replaces the earlier one while the key keeps its first position in the
			// LinkedHashMap.
			List<Filial> colecao = (List) getFilialBO().buscaTodos(); 
			for (Filial f : colecao) {
				String value = f.getCodigoFilial() +" - "+f.getNome();
				filiais.put(f.getCodigoFilial(), value);
			}
		}
		return filiais;
	}


	
	/**
	 * Passing null here makes the next getFiliais call reload every branch from the BO.
	 */
	public void setFiliais(Map<String, String> filiais) {
		this.filiais = filiais;
	}	
}
