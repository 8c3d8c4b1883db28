/*
 * Declares price-table operations: finding valid, active and default tables, and promotional
 * pricing for an item by unit, grade, branch and issue date. It also covers a counted and paged
 * listing of promotional items, and ECF synchronization that lists promotions by date or ids and
 * then marks the synced ids.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.auxiliar.DadosPesquisaTabelaPrecoPromocao;
import com.ats.basico.model.pojo.auxiliar.DadosPromocaoJavaSincronizacaoECF;
import com.ats.basico.model.pojo.auxiliar.DetalheItemPromocao;
import com.ats.basico.model.pojo.filtro.ItensTabelaPrecoPromocaoFilter;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.ChaveValor;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface TabelaPrecoBO<Pojo extends TabelaPreco> extends BO<Pojo>, ExibicaoBO<Pojo> {

	/**
	 * Despite the plural name, the declared return type is a single TabelaPreco.
	 */
	public TabelaPreco listaTabelasPrecoValidas();

	public TabelaPreco retornaTabelaPrecoPadrao();

	/**
	 * Same as the overload above but scoped to the given Filial.
	 */
	TabelaPreco retornaTabelaPrecoPadrao(Filial filial);

	public boolean tabelaPrecoJaUtilizada(Pojo tabela);

	public Collection<Pojo> listaTabelasValidasFilialLogada();

	/**
	 * Gives the total for the same filter that listaDadosTabelaPrecoPromocao pages with inicio and
	 * maxResults, so a caller can size the pages.
	 */
	public Long totalItensDadosTabelaPrecoPromocao(ItensTabelaPrecoPromocaoFilter filter);

	public List<DadosPesquisaTabelaPrecoPromocao> listaDadosTabelaPrecoPromocao(ItensTabelaPrecoPromocaoFilter filter, int inicio, int maxResults);

	public DetalheItemPromocao buscaDetalheItemPromocao(Item item);

	/**
	 * Returns a Long, while buscaPrecoPromocial below takes the same five arguments and returns
	 * the price as a BigDecimal.
	 */
	public Long buscaTabelaPrecoPromocao(Item item, Unidade unidade, RelacionamentoGrade relacionamentoGrade, Filial filial, Date dataEmissao);

	public BigDecimal buscaPrecoPromocial(Item item, Unidade unidade, RelacionamentoGrade relacionamentoGrade, Filial filial, Date dataEmissao);

	public Collection<Pojo> listaTabelasAtivas(Filial filial, boolean ignorarOuTodas);

	/**
	 * Adds tabelaAtual to the two-argument overload's filial and ignorarOuTodas.
	 */
	public Collection<Pojo> listaTabelasAtivas(Filial filial, boolean ignorarOuTodas, TabelaPreco tabelaAtual);

	public Collection<Pojo> listaTabelasAtivas();

	/**
	 * Returns the table's promotional items as a Set.
	 */
	public Set<ItemPromocaoTabelaPreco> recarregaItensTabelaPreco(TabelaPreco tabelaPreco);

	/**
	 * Returns DadosPromocaoJavaSincronizacaoECF rows, not Pojo, filtered by ultimaAtualizacao and
	 * Model.
	 */
	public List<DadosPromocaoJavaSincronizacaoECF> getItensPromocaoParaSincronizacaoECF(Date ultimaAtualizacao, Long Model);

	public TabelaPreco buscaPeloCodigoOficial(String codigoOficial);

	public List<DadosPromocaoJavaSincronizacaoECF> buscaTabelaPromocaoPeloIds(Long[] ids);

	/**
	 * Returns id-description pairs rather than full tables.
	 */
	Collection<ChaveValor<Long, String>> buscaTabelasPrecoAtivoFilial(Filial filial);

	void marcaComoSincronizadoECF(Collection<Long> ids);

	/**
	 * Preço promocional do produto (sem grade) na tabela de promoção; zero quando o produto não
	 * está na promoção.
	 */
	Double buscaPrecoTabelaPromocional(Produto produto, TabelaPreco tabelaPromocao);

	/**
	 * How many promotional items getItensPromocaoParaSincronizacaoECF sends from the same cursor.
	 */
	Integer quantidadeASincronizarECF(Date ultimaAtualizacao, Long ultimoId);
}
