/*
 * Stands in for the product business object by implementing ProdutoBO for any Pojo that extends
 * Produto, on top of MockBO. Nearly every operation throws at once: AssertionError for some,
 * UnsupportedOperationException for others. A test that reaches one of these calls stops there
 * instead of getting a made-up answer. A few methods do return something: a fixed 1000.0 for stock
 * and reserved stock, null, false, or nothing at all for some void methods, so code that only
 * needs those answers can run. Every method ignores its arguments and the class declares no field
 * besides serialVersionUID, so call order does not matter and repeated calls give the same
 * outcome.
 */
package com.ats.basico.model.bo.itemestoque.mock;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.filtro.ItemFilter;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConfigCodigoBarras;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConsultaPosicaoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosPlanilhaContagemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueMinMaxAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ModeloAplicabilidadeAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ProdutoValidacaoAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupDescricao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.basico.model.pojo.itemestoque.auxiliar.SugestaoCompraAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoRankingProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.ValorConsideradoRanking;
import com.ats.basico.model.pojo.itemestoque.filtro.AtualizarDadosProdutosFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ExportacaoArquivoColetorFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemSearchFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.PesquisaPrecoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;
import com.ats.etiqueta.model.pojo.filtro.EtiquetaProdutoFilter;
import com.ats.framework.model.bo.mock.MockBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.collection.Paginator;
import com.ats.magentosync.config.ParametroSincronizacaoMagento;
import com.ats.magentosync.config.pojo.ParametroSincronizacaoMagentoPojoConfiguracao;
import com.ats.magentosync.model.entity.RelacionamentoGradeMagentoSync;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * BO mock de {@link Produto}.
 *
 * @param <Pojo> Tipo do bean de produtos.
 *
 * @see MockBO
 * @see ProdutoBO
 */
public class ProdutoMockBO<Pojo extends Produto> extends MockBO<Pojo> implements ProdutoBO<Pojo> {
	/**
	 * Java serialization compares this id with the one recorded in a stream, so changing it makes
	 * instances serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 263709118469357346L;

	/**
	 * {@inheritDoc}
	 * <p>
	 * Implementaçao mock.
	 */
	@Override
	public List<LocalizacaoProduto> atualizaLocalizacoes(Collection<LocalizacaoProduto> original, Collection<Localizacao> novosDados) {
		// AssertionError extends Error, not Exception, so a caller's catch (Exception) block does
		// not intercept it and the calling test ends here whatever collections are passed.
		throw new AssertionError("Não implementado.");
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Implementaçao mock.
	 */
	@Override
	public boolean completaComplementos(Pojo pojo) {
		// Throws before looking at pojo, so no true or false answer is ever produced and no
		// complement is filled in.
		throw new AssertionError("Não implementado.");
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Implementaçao mock.
	 */
	@Override
	public Boolean getBaixarProduto() {
		// This flag, like getControlaLote and getControlaSerial below, throws instead of returning
		// a Boolean, so code that reads it needs a different ProdutoBO.
		throw new AssertionError("Não implementado.");
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Implementaçao mock.
	 */
	@Override
	public ComplementoProduto getComplementoFilialAtual(Pojo pojo) {
		throw new AssertionError("Não implementado.");
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Implementaçao mock.
	 */
	@Override
	public Boolean getControlaLote() {
		throw new AssertionError("Não implementado.");
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Implementaçao mock.
	 */
	@Override
	public Boolean getControlaSerial() {
		throw new AssertionError("Não implementado.");
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Implementaçao mock.
	 */
	@Override
	public Double getEstoque(Pojo pojo, RelacionamentoGrade rel) {
		// Returns 1000.0 for any pojo and rel, including null ones. Every product and grade
		// therefore appears to have the same positive stock. A check of a requested 5.0 against it
		// passes, while a request for 1500.0 exceeds it.
		return 1000.0;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Implementaçao mock.
	 */
	@Override
	public Double getEstoque(Filial filial, Pojo pojo, RelacionamentoGrade rel) {
		// Only the two-argument overload above returns the fixed 1000.0; adding a Filial argument
		// leads here, where the call throws.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public void setEstoqueMaximoMinimoFilialAtual(Pojo pojo, Double estoqueMaximo, Double estoqueMinimo) {
		// Throws rather than silently ignoring the values, so neither estoqueMaximo nor
		// estoqueMinimo is recorded anywhere.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public void atualizaPrecos(AlteracaoPrecoItem alteracao) {
		// Both atualizaPrecos overloads throw before reading their arguments, so no price is
		// changed.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public void atualizaPrecos(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subgrupo, Familia familia, Marca marca, ColecaoProduto colecao, Integer estoques, ChaveValor<TabelaPreco, Double>... precos) {
		// Throws even when the precos varargs array is empty, because nothing is read before the
		// throw.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		// Single-code lookup throws; buscaPelosCodigos and buscaPelosCodigosOuReferencias below
		// throw as well, so no code lookup here yields a product.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public UnidadeItem buscaUnidade(Pojo pojo, Unidade unidade, EntradaSaida entradaSaida) {
		// Throws for every unit and direction; the overload that takes the unit as a String
		// further down throws UnsupportedOperationException instead.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public AlteracaoPrecoItem geraRegistroAlteracao(Pojo pojo) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public Double getCusto(Pojo pojo) {
		// Cost is not simulated; this overload throws, and so does the one that also takes a
		// RelacionamentoGrade.
		throw new AssertionError("Não implementado.");
	}

    @Override
    public Double getPreco(Pojo pojo, TabelaPreco tabelaPreco, Unidade unidade, Vendedor vendedor, Pessoa cliente, EntradaSaida entradaSaida) {
        // Throws for any combination of table, unit, seller, client and direction, so no price can
        // be read from this mock.
        throw new AssertionError("Não implementado.");
    }

	@Override
	public TabelaPrecoItem getPrecoPadrao(Pojo pojo) {
		// The price-table getters and setters from here to setPrecosPadrao all throw
		// AssertionError, so tests touching price tables need another implementation.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public List<TabelaPrecoItem> getPrecosPadrao(Pojo pojo) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public TabelaPreco getTabelaPadrao() {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public TabelaPrecoItem getTabelaPreco(Pojo pojo, TabelaPreco tabelaPreco) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public TabelaPrecoItem getTabelaPreco(Pojo pojo, TabelaPreco tabelaPreco, UnidadeItem unidade, Vendedor vendedor) {
		throw new AssertionError("Não implementado.");
	}

    @Override
    public TabelaPrecoItem getTabelaPreco(Pojo pojo, TabelaPreco tabelaPreco, Unidade unidade, Vendedor vendedor, EntradaSaida entradaSaida) {
        // All getTabelaPreco overloads throw, whichever unit type or grade argument is given.
        throw new AssertionError("Não implementado.");
    }

	public TabelaPrecoItem getTabelaPreco(Pojo pojo, TabelaPreco tabelaPreco, OperacaoTelefonia operacao, PrecoEspecialTelefonia audio) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public List<TabelaPreco> getTabelasPadrao() {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public void setPrecosPadrao(Pojo pojo, List<TabelaPrecoItem> lista) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public boolean usaSeriais(Pojo pojo) {
		// Throws instead of answering, unlike existeProdutoGrade further down, which returns
		// false.
		throw new AssertionError("Não implementado.");
	}

	/** {@inheritDoc} */
	@Override
	public void preencheDefaultsFiltro(ItemFilter filtro) { }

	/** {@inheritDoc} */
	@Override
	public UnidadeItem buscaUnidadeItemEntrada(Pojo pojo, Long idUnidadeItem) {
		// UnsupportedOperationException is a RuntimeException, unlike the AssertionError used
		// above. A caller's catch (RuntimeException) or catch (Exception) does intercept it. The
		// message names the method and its parameters.
		throw new UnsupportedOperationException("ProdutoMockBO.buscaUnidadeItemEntrada(pojo, idUnidadeItem) não implementado.");
	}

	/** {@inheritDoc} */
	@Override
	public UnidadeItem buscaUnidadeItemSaida(Pojo pojo, Long idUnidadeItem) {
		throw new UnsupportedOperationException("ProdutoMockBO.buscaUnidadeItemSaida(pojo, idUnidadeItem) não implementado.");
	}

	@Override
	public Collection<RelacionamentoGrade> buscaGrades(Pojo pojo) {
		// Throws, so no grade list, not even an empty one, comes back for any product.
		throw new UnsupportedOperationException("ProdutoMockBO.buscaGrades(pojo) não implementado.");
	}

	@Override
	public boolean usaGrade(Pojo pojo) {
		// Throws rather than returning false, even though existeProdutoGrade below returns false.
		throw new UnsupportedOperationException("ProdutoMockBO.usaGrade(pojo) não implementado.");
	}

	@Override
	public Collection<Pojo> buscaPelosCodigos(Collection<String> codigos) {
		throw new UnsupportedOperationException("ProdutoMockBO.buscaPelosCodigos(codigos) não implementado.");
	}

	@Override
	public Collection<Pojo> buscaItensSintegra(SintegraFilter filtro) {
		throw new UnsupportedOperationException("ProdutoMockBO.buscaItensSintegra(filtro) não implementado.");
	}

	@Override
	public void inicializaParaExibicao(Pojo t) {
		// Throws, so the product is not prepared for display.
		throw new UnsupportedOperationException("ProdutoMockBO.inicializaParaExibicao(t) não implementado.");
	}

    @Override
    public Pojo buscaCodigoReferencia(String codigo) {
    	throw new UnsupportedOperationException("ProdutoMockBO.buscaCodigoReferencia(codigo) não implementado.");
    }

    @Override
    public String obtemCodigoReferencia(TipoReferenciaItemEstoque campo, Pojo produto) {
    	throw new UnsupportedOperationException("ProdutoMockBO.obtemCodigoReferencia(tipo, pojo) não implementado.");
    }

	@Override
	public Double getEstoque(Pojo produto) {
		// The single-argument getEstoque throws, while the overload taking a RelacionamentoGrade
		// returns 1000.0; which one a caller picks decides whether it gets a value.
		throw new UnsupportedOperationException("ProdutoMockBO.getEstoque(pojo) não implementado.");
	}

	@Override
	public Map<String, Pojo> buscaPelosCodigosOuReferencias(Collection<String> codigos) {
		throw new UnsupportedOperationException("ProdutoMockBO.buscaPelosCodigosOuReferencias(codigos) não implementado.");
	}

	@Override
	public Item buscaPelaReferencia(String referencia) {
		// Returns null for every referencia, so the caller sees the same result as a lookup that
		// matched no item.
		return null;
	}

	@Override
	public void executaFlush() { }

	@Override
	public int contaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro) {
		// The count and the paged search for the price and stock query both throw, so paging logic
		// cannot run against this mock.
		throw new UnsupportedOperationException("ProdutoMockBO.contaConsultaPrecoEstoque(filtro) não implementado.");
	}

	@Override
	public Collection<Pojo> buscaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro, int posicaoInicial, int maxResults) {
		throw new UnsupportedOperationException("ProdutoMockBO.buscaConsultaPrecoEstoque(filtro, posicaoInicial, maxResults) não implementado.");
	}

	@Override
	public Date ultimaModificacaoFoto(String codigoProduto) {
		throw new UnsupportedOperationException("ProdutoMockBO.ultimaModificacaoFoto(codigoProduto) não implementado.");
	}

	@Override
	public Collection<Pojo> buscaItensFiltros(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecao) {
		throw new UnsupportedOperationException("ProdutoMockBO.buscaItensFiltros(fornecedor, fabricante, grupo, subGrupo, familia, marca, colecao) não implementado.");
	}

	@Override
	public UnidadeItem buscaUnidade(Pojo pojo, String unidade, EntradaSaida entradaSaida) {
		throw new UnsupportedOperationException("ProdutoMockBO.buscaUnidade(pojo, unidade, entradaSaida) não implementado.");
	}

	@Override
	public void preparaItemGravacao(Item it) { }

	@Override
	public Item buscaPeloCodigoOficial(String codigoOficial) {
		// Null for any codigoOficial, the same result as a lookup that finds nothing.
		return null;
	}

	@Override
	public Map<String, Pojo> buscaCodigoFornecedor(Fornecedor fornecedor, List<String> codigos) {
		throw new UnsupportedOperationException("ProdutoMockBO.buscaCodigoFornecedor(fornecedor, codigos) não implementado.");
	}

    @Override
    public Pojo buscaEAN(String referencia) {
        // Throws UnsupportedOperationException for every referencia, so no product is found by
        // EAN.
        throw new UnsupportedOperationException("ProdutoMockBO.buscaReferenciaOuRefFabricante(referencia) não implementado.");
    }

	@Override
	public RelacionamentoFornecedor relacaoFornecedor(Pojo produto, Fornecedor fornecedor) {
		throw new UnsupportedOperationException("ProdutoMockBO.relacaoFornecedor(produto, fornecedor) não implementado.");
	}

	@Override
	public Boolean existeMovimentoParaProdutoUnidade(Pojo produto, Unidade unidade) {
		// Boolean null is neither true nor false. Unboxing it into a boolean, as an if condition
		// does, throws NullPointerException.
		return null;
	}

	@Override
	public Boolean existeMovimentoEstoque(Pojo produto) {
		// Same null Boolean as above, returned for every product.
		return null;
	}

	@Override
	public boolean existeProdutoGrade() {
		// Always false, so any code that branches on whether grade products exist takes the
		// no-grade path.
		return false;
	}

	@Override
	public Item buscaPelaReferenciaFabricante(String referenciaFabricante) {
		return null;
	}

	@Override
	public Collection<Pojo> listaProdutosAtivos() {
		// Returns null rather than an empty collection, so a for-each over the result throws
		// NullPointerException, while a null check leads into the caller's no-result branch.
		return null;
	}

	@Override
	public Collection<Produto> buscaListaProduto(EtiquetaProdutoFilter filtro) {
		// The listing and lookup methods from here to listaCodigoReferencia throw AssertionError,
		// so none of those queries produce rows.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public List<DadosPlanilhaContagemAuxiliar> listaPlanilhaContagemEstoque(PlanilhaContagemEstoqueFilter filtro) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public List<RetornoLookupReferencia> listaCodigoReferencia(String filtro) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public void atualizaRanking(Pojo pItem, TipoRankingProduto tipo, Integer ranking, ValorConsideradoRanking valor, BigDecimal valorTotal, BigDecimal percentual) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public Double getEstoqueReservado(Pojo pojo, RelacionamentoGrade rel) {
		// 1000.0 regardless of arguments, the same figure getEstoque returns. Stock minus reserved
		// stock computed from this mock is therefore 1000.0 - 1000.0 = 0.0.
		return 1000.0;
	}

	@Override
	public Double getEstoqueReservado(Pojo produto) {
		// Matches the grade overload above, so reserved stock is 1000.0 with or without a grade.
		return 1000.0;
	}

	@Override
	public Boolean jaExisteReferencia(Pojo produto) {
		// Null again, so the caller learns neither that the reference exists nor that it does not.
		return null;
	}

	@Override
	public List<TotalEstoqueProduto> listaEstoqueAbaixoMinimo(Filial filial, Integer registrosPorFilial) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public void incluiManual(Pojo produto) {
		// Manual insert and manual update both throw, so no product is written through this mock.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public void alteraManual(Pojo produto) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public Map<String, RetornoLookupDescricao> lookupPorSemelhanca(String filtro, boolean retornaTodas, int maxResultadoPorSemelhanca) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public List<RetornoLookupReferencia> listaCodigoReferenciaAtivos(String filtro) {
		throw new AssertionError("Não implementado.");
	}

	/**
	 * Both complement and photo initialisation are no-ops and leave the product unchanged.
	 */
	@Override
	public void inicializaComplementos(Pojo produto) { }

	@Override
	public void inicializaFotos(Pojo produto) { }

	@Override
	public ItemDecorator.DadosLazy montaDadosLazy(Pojo produto) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public Double getCusto(Pojo produto, RelacionamentoGrade grade) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public List<ConsultaPosicaoEstoqueAux> listaConsultaPosicaoEstoque(ConsultaPosicaoEstoqueFilter filtro) {
		// Null for any filter, including a null one.
		return null;
	}

	@Override
	public ImpostoServicoLocal retornaItemListaServico(Servico servico, Cidade cidade) {
		// Null for every service and city.
		return null;
	}

	@Override
	public Date versionItem(Long idItem) {
		// Null as the version for any idItem.
		return null;
	}

	@Override
	public Item primeiroItem(Class classe) {
		// Null for any class.
		return null;
	}

	@Override
	public List<Item> getItensParaSincronizacaoECF(Date version, Long ultimoIdSincronizado, Class classe) {
		// Null for any version, last id or class.
		return null;
	}

	@Override
	public Item buscaItemPelaReferenciaAntiga(String referencia) {
		// Lookup by old reference throws, unlike buscaPelaReferencia, which returns null.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public List<EstoqueMinMaxAuxiliar> listaResultadosEstoqueMinMax(ConsultaSugestaoCompraFilter filter) {
		// The minimum/maximum stock query and the purchase suggestion query both throw for any
		// filter.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public List<SugestaoCompraAuxiliar> listaResultadosSugestaoCompra(ConsultaSugestaoCompraFilter filter) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public List<Produto> listaProdutosArquivoColetor(ExportacaoArquivoColetorFilter filtro) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public List<RetornoLookupReferencia> listaCodigoReferenciaAtivos(String filtro, int maxResults, boolean apenasCodigos) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public boolean isReferenciaFabricanteRepetida(Pojo item) {
		// Throws instead of answering true or false for the item.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public void amarraFornecedorProduto(Pojo produto, Fornecedor fornecedor, String codigoReferencia) {
		// Throws, so no link between product, supplier and code is recorded.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public Collection<Pojo> buscaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public Collection<String> listaSereisItem(Item item) {
		// Throws for any item, so no serial list is available.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public Collection<Pojo> buscaPesquisaConsultaPrecoEstoque(PesquisaPrecoEstoqueFilter filtro) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public Long retornaTotalProdutosQueUsaSerial(Collection<Item> itensADesconsiderar) {
		// Null instead of a count; unboxing it into a long throws NullPointerException.
		return null;
	}

	@Override
	public Paginator<Pojo> retornaProdutosQueUsaSerialParaAcertoGeral(Collection<Item> itensADesconsiderar, int posicaoInicial, int maxResults) {
		// Null instead of a Paginator, whatever the start position and page size.
		return null;
	}

	@Override
	public Boolean contemEstoqueEmOutrasFiliais(Produto produto, RelacionamentoGrade grade) {
		// Stock in other branches is not simulated: this method and both estoqueOutrasFiliais
		// overloads throw.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public Double getEstoqueReservado(Filial filial, Pojo produto, RelacionamentoGrade grade) {
		// The branch-specific reserved stock overload throws, while the overloads without a Filial
		// return 1000.0.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade grade) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade grade, List<Filial> filiais) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public <T> T getDadosAdicionais(Pojo produto, TipoDadosAdicionais tipoDadosAdicionais) {
		// Throws before any value is produced, so no cast to the caller's T is attempted.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public List<ModeloAplicabilidadeAux> buscaModelosAplicadosProduto(Pojo produto) {
		// Null for any product.
		return null;
	}

	@Override
	public List<Pojo> buscaProdutosPorPerfilGrade(PerfilGrade perfilGrade) {
		// Null for any profile.
		return null;
	}

	@Override
	public void geraReferenciasGradesPerfil(Pojo produto) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public Map<String, Pojo> buscaCodProdPorRef(List<String> criteriaLike) {
		// Null for any list of criteria.
		return null;
	}

	@Override
	public List<DadosProduto> buscaDadosAtualizacaoProdutos(AtualizarDadosProdutosFilter filtro) {
		// The data-update query and its matching update method both throw.
		throw new AssertionError("Não implementado.");
	}

	@Override
	public TabelaPrecoItem getTabelaPreco(Pojo produto, TabelaPreco tabela, RelacionamentoGrade grade, Unidade unidade) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public void alteraAtualizacaoDadosProd(Pojo produto) {
		throw new AssertionError("Não implementado.");
	}

	@Override
	public List<String> codigosProdutosEmPromocao(Filial filial) {
		// The promotion queries for a branch throw, both the code list here and the
		// code-to-grade-price map below.
		throw new AssertionError("Não implementado");
	}

	@Override
	public String descricaoLookUpPorChave(String valor) {
		throw new AssertionError("Não implementado");
	}

	@Override
	public Map<String, Map<String, Double>> codigosPromocaoPrecoGrade(Filial filial) {
		throw new AssertionError("Não implementado");
	}

	@Override
	public Paginator<Pojo> listaDadosPopUpSelecaoItens(ItemSearchFilter filtro) {
		// Throws, so no Paginator is ever built for the item selection pop-up.
		throw new AssertionError("Não implementado");
	}

	@Override
	public List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoReferencias(String valor) {
		throw new AssertionError("Não implementado");
	}

    @Override
    public void inicializaDadosProduto(Pojo produto) {
        throw new AssertionError("Não implementado");
    }

    @Override
    public Pojo buscaReferencia(String referencia) {
        // All reference and supplier lookups from here to
        // buscaProdutoPeloCodigoItemFornecedorValidacao throw UnsupportedOperationException.
        throw new UnsupportedOperationException("ProdutoMockBO.buscaReferenciaOuRefFabricante(referencia) não implementado.");
    }

    @Override
    public Pojo buscaReferenciaFabricanteFornecedor(String referencia, Fornecedor fornecedor) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaReferenciaFabricanteFornecedor(referencia, fornecedor) não implementado.");
    }

    @Override
    public Long buscaIdPelaRefFabricanteFornecedor(String referencia, Fornecedor fornecedor) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaIdPelaRefFabricanteFornecedor(referencia, fornecedor) não implementado.");
    }

    @Override
    public String descricaoLookUpPorReferencia(String valor) {
        throw new AssertionError("Não implementado");
    }

    @Override
    public List<Pojo> buscaItemPeloIds(Long[] ids) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public ProdutoValidacaoAuxiliar buscaReferenciaExistente(String referencia) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaReferenciaExistente(referencia) não implementado.");
    }

    @Override
    public ProdutoValidacaoAuxiliar buscaPelaRefFabFornecedor(String referencia, Fornecedor fornecedor) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaPelaRefFabFornecedor(referencia, fornecedor) não implementado.");
    }

    @Override
    public Produto buscaProdutoPeloCodigoItemFornecedor(String codigoItem, Fornecedor fornecedor) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaProdutoPeloCodigoItemFornecedor(codigoItem, fornecedor) não implementado.");
    }

    @Override
    public ProdutoValidacaoAuxiliar buscaProdutoPeloCodigoItemFornecedorValidacao(String codigoItem, Fornecedor fornecedor) {
        throw new UnsupportedOperationException("ProdutoMockBO.buscaProdutoPeloCodigoItemFornecedorValidacao(codigoItem, fornecedor) não implementado.");
    }

	@Override
    public ChaveValor<Pojo, RelacionamentoGrade> buscaPeloCodigoBarras(String codigoBarras, ConfigCodigoBarras configuracoes) {
	    // Barcode lookup throws, whatever configuration is passed.
	    throw new AssertionError("Não implementado.");
    }

	@Override
    public void marcaComoSincronizadoECF(Collection<Long> ids) {
	    // Throws, so no id is marked as synchronised.
	    throw new AssertionError("Não implementado.");
	}

	@Override
	public List<RelacionamentoGradeMagentoSync> listaProdutosSincronizacaoMagento(Date lastDate, ParametroSincronizacaoMagentoPojoConfiguracao param) {
	    // Throws UnsupportedOperationException for any date and parameter object.
	    throw new UnsupportedOperationException("ProdutoMockBO.listaProdutosSincronizacaoMagento(lastDate) não implementado.");
    }

    @Override
    public Produto buscaPorReferenciaRelacionamentoGrade(String referencia) {
        // Null for any reference, the same result as a lookup that finds nothing.
        return null;
    }

    @Override
    public List<ChaveValor<Long, Long>> retornaProdutosImpostos(Long ultimoIdSincronizado) {
        // The remaining synchronisation methods throw AssertionError, so neither tax pairs nor a
        // pending count come back.
        throw new AssertionError("Não implementado.");
    }

    @Override
    public Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado, Class classe) {
        throw new AssertionError("Não implementado.");
    }

    @Override
    public ParametroSincronizacaoMagento getParametroSincronizacaoMagento() {
        // Throws, so no synchronisation parameter object is available from this mock.
        throw new AssertionError("Não implementado.");
    }
}
