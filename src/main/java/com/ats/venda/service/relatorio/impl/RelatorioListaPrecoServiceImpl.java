/*
 * Builds the data source for a price-list report. Price rows are fetched per product and price
 * table, optionally kept only for positive or negative stock, and merged into one entry per
 * product code that holds a map of rows by table. The grouping option picks the report template,
 * and the ids and short names of the logged filial's valid price tables go in as parameters.
 * montaDataSource drives the flow, and the other methods serve it. Collaborators are injected
 * through setters, and the BO getters throw ConfigurationException when one is unset.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.DadosListaPrecoAgrupadaAux;
import com.ats.venda.model.pojo.auxiliar.DadosListaPrecosAux;
import com.ats.venda.model.pojo.filtro.ListaPrecoRelatorioFilter;
import com.ats.venda.model.pojo.filtro.enumeration.AgrupamentoListaPreco;
import com.ats.venda.model.pojo.filtro.enumeration.ListaEstoqueListaPreco;
import com.ats.venda.service.relatorio.RelatorioListaPrecoService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioListaPrecoServiceImpl extends AbstractCollectionSimplesRelatorioService<ListaPrecoRelatorioFilter, DadosListaPrecosAux> implements RelatorioListaPrecoService{
	
	private AcessoService<Permissao> acessoService;
	
	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;
	
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
	
	@Override
	protected Collection<DadosListaPrecosAux> listaDados(Relatorio relatorio, ListaPrecoRelatorioFilter filtro) {
		// Rows come from the pedido/devolução BO, one per product and price table, before any
		// stock filtering.
		Collection<DadosListaPrecosAux> lista = getDoctoPedidoDevolucaoBO().buscaDadosListaPrecos(filtro);
		// A table without a short description is named by its description, as the order's lines name it.
		for (DadosListaPrecosAux dados : lista) {
			if (NullUtil.isEmpty(dados.getTabelaPreco())) {
				dados.setTabelaPreco(getTabelaPrecoBO().buscaPeloId(dados.getTabelaId()).getDescricao());
			}
		}
		lista = verificaListaEstoque(lista,filtro);
		return lista;
	}
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio relatorio, ListaPrecoRelatorioFilter filtro) {
		
		Collection<DadosListaPrecosAux> listaDados = listaDados(relatorio, filtro);
		// Grouping runs after the stock filter, so a product whose rows were all filtered out is
		// absent from the report.
		Map<String, DadosListaPrecoAgrupadaAux> dadosOrganizados = organizaDados(listaDados);
		
		// The ids and names each come from a separate call to listaTabelasValidasFilialLogada.
		// They line up position by position only if both calls return the tables in the same
		// order.
		List<Long> idTabelas = capturaIdsTabelasPreco();
		
		List<String> nomeTabelas = nomeTabelasPreco();
		
		// A null grouping selects the ungrouped template. A grouping value matched by none of
		// these branches leaves the template name on the report unchanged.
		if (filtro.getAgrupamento() == null){
			relatorio.setNomeModelo("relatorioListaPrecosNaoAgrupado");
		}else if (filtro.getAgrupamento().equals(AgrupamentoListaPreco.FORNECEDOR)){
			relatorio.setNomeModelo("relatorioListaPrecosAgrupadoFornecedor");
		}else if (filtro.getAgrupamento().equals(AgrupamentoListaPreco.GRUPO_SUBGRUPO)){
			relatorio.setNomeModelo("relatorioListaPrecosAgrupadoGrupoSubgrupo");
		}else if (filtro.getAgrupamento().equals(AgrupamentoListaPreco.LOCALIZACAO)){
			relatorio.setNomeModelo("relatorioListaPrecosAgrupadoLocalizacao");
		}
		
		// An empty result, including one caused only by the stock filter, raises
		// ValidationException instead of producing an empty report.
		if (dadosOrganizados.size() > 0){
			return new DadosRelatorioSimples(new JRBeanCollectionDataSource(dadosOrganizados.values()),
					new MapBuilder().put("titleBottom", getAcessoService().getFilial().getNome())
									.put("empresa", "")
									.put("titleTop", "Relatório de Lista de Preços")
									.put("idTabelas",idTabelas)
									.put("nomeTabelas" , nomeTabelas)
					.getMap());
		}else{
			throw new ValidationException("Não foram encontrados dados para a filtragem informada.");
		}
		
	}

	
	/**
	 * POSITIVOS keeps rows with estoque > 0 and NEGATIVOS keeps rows with estoque < 0, so
	 * zero-stock rows are dropped by both. A null or other option returns the input collection
	 * itself, not a copy.
	 */
	private Collection<DadosListaPrecosAux> verificaListaEstoque(Collection<DadosListaPrecosAux> lista,ListaPrecoRelatorioFilter filtro) {
		
		Collection<DadosListaPrecosAux> novaLista = new ArrayList<DadosListaPrecosAux>();
		
		if(filtro.getListaEstoque() != null && filtro.getListaEstoque().equals(ListaEstoqueListaPreco.POSITIVOS)){
			for(DadosListaPrecosAux dados : lista){
				if(dados.getEstoque() > 0 ){
					novaLista.add(dados);
				}
			}
			return novaLista;
		}else if (filtro.getListaEstoque() != null && filtro.getListaEstoque().equals(ListaEstoqueListaPreco.NEGATIVOS)){
			for(DadosListaPrecosAux dados : lista){
				if(dados.getEstoque() < 0 ){
					novaLista.add(dados);
				}
			}
			return novaLista;
		}else{
			return lista;
		}
		
	}

	/**
	 * Each row replaces its product's entry with a new aggregate whose mestre is that row, but the
	 * per-table map is carried over, so it accumulates. For example, rows (P1, table 1) then (P1,
	 * table 2) give one P1 entry with mestre = second row and porTabela {1: first, 2: second}. A
	 * repeated table id for the same product overwrites the earlier row. LinkedHashMap keeps
	 * products in first-seen order.
	 */
	private Map<String, DadosListaPrecoAgrupadaAux> organizaDados(Collection<DadosListaPrecosAux> listaDados) {
		
		Map<String, DadosListaPrecoAgrupadaAux> mapaProdutos = new LinkedHashMap<String, DadosListaPrecoAgrupadaAux>();
		

		for(DadosListaPrecosAux dados : listaDados){
			
			// A fresh map is used only for a product's first row. Later rows swap in the existing
			// entry's map.
			Map<Long,DadosListaPrecosAux> dadosPorTabela = new LinkedHashMap<Long, DadosListaPrecosAux>();
			DadosListaPrecoAgrupadaAux dadosAtualizados = new DadosListaPrecoAgrupadaAux();
			
			if(mapaProdutos.containsKey(dados.getCodProduto())){
				
				dadosPorTabela = mapaProdutos.get(dados.getCodProduto()).getPorTabela();
				
				dadosAtualizados.setMestre(dados);
				
				dadosPorTabela.put(dados.getTabelaId(), dados);
				dadosAtualizados.setPorTabela(dadosPorTabela);
				
			}else{
				
				dadosAtualizados.setMestre(dados);
				dadosPorTabela.put(dados.getTabelaId(), dados);
				dadosAtualizados.setPorTabela(dadosPorTabela);
				
			}
			
			mapaProdutos.put(dados.getCodProduto(), dadosAtualizados);
			
		}
		
		return mapaProdutos;
	}
	
	/**
	 * A null result from the BO yields an empty list, so the report still gets an idTabelas
	 * parameter.
	 */
	private List<Long> capturaIdsTabelasPreco() {

		List<Long> listaIds = new ArrayList<Long>();
		Collection<TabelaPreco> tabelasPreco = new ArrayList<TabelaPreco>();
		
		tabelasPreco = getTabelaPrecoBO().listaTabelasValidasFilialLogada();
		if(tabelasPreco != null){
			for(TabelaPreco tabela : tabelasPreco){
				listaIds.add(tabela.getId());
			}
			return listaIds;
		}else{
			return listaIds;
		}
}
	
	/**
	 * Like capturaIdsTabelasPreco, but collects getDescricaoAbreviada, and null also yields an
	 * empty list.
	 */
	private List<String> nomeTabelasPreco() {
		
		List<String> listaNomes = new ArrayList<String>();
		Collection<TabelaPreco> tabelasPreco = new ArrayList<TabelaPreco>();

		tabelasPreco = getTabelaPrecoBO().listaTabelasValidasFilialLogada();
		if(tabelasPreco != null){
			for(TabelaPreco tabela : tabelasPreco){
				listaNomes.add(tabela.getDescricaoAbreviada());
			}
			return listaNomes;
		}else{
			return listaNomes;
		}
		
	}

	
	/**
	 * Unlike the BO getters, this returns the field without checking for null. montaDataSource
	 * calls getFilial on the result.
	 */
	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Fails fast with ConfigurationException when the BO was not injected, before any query runs.
	 */
	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
		if (doctoPedidoDevolucaoBO == null) {
			throw new ConfigurationException("BO de DoctoPedidoDevolucao não configurado.");
		}
		return doctoPedidoDevolucaoBO;
	}

	public void setDoctoPedidoDevolucaoBO(	DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}

	
	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}

	/**
	 * Called twice per report, once by each table helper, and throws ConfigurationException if no
	 * BO was set.
	 */
	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		
		if(tabelaPrecoBO == null){
			throw new ConfigurationException("BO de tabela de preço não foi configurado corretamente.");
		}
		return tabelaPrecoBO;
	}

	
}
