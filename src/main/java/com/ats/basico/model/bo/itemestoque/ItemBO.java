/*
 * Declares the business operations for stock items, generic over a Pojo type bounded by Item and
 * combining the framework BO, FilterBO (with ItemFilter) and ExibicaoBO contracts. Its methods
 * fall into groups that share parameter types: price lookups built on TabelaPreco and
 * TabelaPrecoItem, unit lookups on UnidadeItem with an EntradaSaida direction, and stock and cost
 * figures optionally narrowed by RelacionamentoGrade and Filial. Many string-keyed searches return
 * either the Pojo type or the wider Item type. Some methods form pairs that feed each other, such
 * as a count with a paged fetch, or a generated AlteracaoPrecoItem passed back to atualizaPrecos.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.bo.itemestoque.filtro.ItemFilter;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConfigCodigoBarras;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ProdutoValidacaoAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupDescricao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoRankingProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.ValorConsideradoRanking;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemSearchFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.PesquisaPrecoEstoqueFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.FilterBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.collection.Paginator;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Pojo fixes the item type that most lookups return and accept; ProdutoBO narrows it to Produto
 * while inheriting every method here.
 */
public interface ItemBO<Pojo extends Item> extends BO<Pojo>, FilterBO<ItemFilter>,
        ExibicaoBO<Pojo>
{

    TabelaPreco getTabelaPadrao();

    TabelaPrecoItem getPrecoPadrao(Pojo item);

    List<TabelaPreco> getTabelasPadrao();

    /**
     * Returns one TabelaPrecoItem per default table, the list form of getPrecoPadrao, and is the
     * read side of setPrecosPadrao.
     */
    List<TabelaPrecoItem> getPrecosPadrao(Pojo item);

    void setPrecosPadrao(Pojo item, List<TabelaPrecoItem> precos);

    Pojo buscaPeloCodigo(String codigo);

    Pojo buscaCodigoReferencia(String referencia);

    String obtemCodigoReferencia(TipoReferenciaItemEstoque tipoReferenciaItemEstoque, Pojo item);

    Collection<Pojo> buscaPelosCodigos(Collection<String> codigos);

    /**
     * Unlike buscaPelosCodigos, which returns a plain Collection, this returns a Map with String
     * keys, so each result is reached by a string key rather than by iterating.
     */
    Map<String, Pojo> buscaPelosCodigosOuReferencias(Collection<String> codigosORefs);

    /**
     * The four getTabelaPreco overloads differ in which extra context is supplied: none;
     * UnidadeItem and Vendedor; Unidade, Vendedor and EntradaSaida; or RelacionamentoGrade and
     * Unidade.
     */
    TabelaPrecoItem getTabelaPreco(Pojo item, TabelaPreco tabelaPreco);

    /**
     * Takes a UnidadeItem, while the next overload takes the plain Unidade together with an
     * EntradaSaida.
     */
    TabelaPrecoItem getTabelaPreco(Pojo item, TabelaPreco tabelaPreco, UnidadeItem unidade,
                                   Vendedor vendedor);

    TabelaPrecoItem getTabelaPreco(Pojo item, TabelaPreco tabelaPreco, Unidade unidade,
                                   Vendedor vendedor, EntradaSaida entradaSaida);

    TabelaPrecoItem getTabelaPreco(Pojo item, TabelaPreco tabelaPreco,
                                          RelacionamentoGrade relacionamentoGrade, Unidade unidade);

    /**
     * Two overloads identify the unit either by a Unidade object or by a String code, both
     * qualified by EntradaSaida.
     */
    UnidadeItem buscaUnidade(Pojo item, Unidade unidade, EntradaSaida entrada);

    UnidadeItem buscaUnidade(Pojo item, String codigoUnidade, EntradaSaida entradaSaida);

    /**
     * The direction is fixed by the method name rather than by an EntradaSaida argument; the unit
     * is picked by its Long id.
     */
    UnidadeItem buscaUnidadeItemEntrada(Pojo item, Long id);

    UnidadeItem buscaUnidadeItemSaida(Pojo item, Long id);

    /**
     * The only price method here that also takes a Pessoa, and it returns a bare Double instead of
     * a TabelaPrecoItem.
     */
    Double getPreco(Pojo item, TabelaPreco tabelaPreco, Unidade unidade, Vendedor vendedor,
                    Pessoa pessoa, EntradaSaida entradaSaida);

    Double getCusto(Pojo item);

    Double getCusto(Pojo item, RelacionamentoGrade relacionamentoGrade);

    /**
     * The AlteracaoPrecoItem produced here has the type that atualizaPrecos(AlteracaoPrecoItem)
     * accepts, so the two can be chained.
     */
    AlteracaoPrecoItem geraRegistroAlteracao(Pojo item);

    void atualizaPrecos(AlteracaoPrecoItem alteracaoPreco);

    /**
     * Takes the same seven grouping parameters as buscaItensFiltros. The trailing generic varargs
     * of ChaveValor<TabelaPreco, Double> make callers see an unchecked generic array warning
     * unless it is suppressed.
     */
    void atualizaPrecos(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo, SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecaoProduto, Integer percentual, ChaveValor<TabelaPreco, Double>... precos);

    /**
     * getEstoque comes in four forms: the item alone, with a RelacionamentoGrade, and with both a
     * Filial and a RelacionamentoGrade; getEstoqueReservado mirrors the first two.
     */
    Double getEstoque(Pojo item, RelacionamentoGrade relacionamentoGrade);
    Double getEstoque(Filial filial, Pojo item, RelacionamentoGrade relacionamentoGrade);

    Double getEstoqueReservado(Pojo item, RelacionamentoGrade relacionamentoGrade);

    Double getEstoque(Pojo item);

    Double getEstoqueReservado(Pojo item);

    boolean usaSeriais(Pojo item);

    boolean usaGrade(Pojo item);

    Collection<RelacionamentoGrade> buscaGrades(Pojo item);

    Collection<Pojo> buscaItensSintegra(SintegraFilter sintegraFilter);

    /**
     * This and buscaPelaReferenciaFabricante return Item rather than Pojo, so a caller typed to a
     * subclass must cast the result.
     */
    Item buscaPelaReferencia(String referencia);

    Item buscaPelaReferenciaFabricante(String referencia);

    Pojo buscaEAN(String ean);

    Pojo buscaReferencia(String referencia);

    Pojo buscaReferenciaFabricanteFornecedor(String referencia, Fornecedor fornecedor);

    void executaFlush();

    /**
     * Pairs with the paged buscaConsultaPrecoEstoque on the same filter type. The count gives the
     * total, and inicio and limite select the window.
     */
    int contaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filter);

    Collection<Pojo> buscaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filter, int inicio,
                                               int limite);

    /**
     * Every argument is a grouping entity of the item, the same set that atualizaPrecos takes
     * before its percentage.
     */
    Collection<Pojo> buscaItensFiltros(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo,
                                       SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecaoProduto);

    /**
     * Takes the base Item instead of Pojo, so it accepts any item subtype regardless of this BO's
     * type parameter.
     */
    void preparaItemGravacao(Item item);

    Item buscaPeloCodigoOficial(String codigoOficial);

    List<RetornoLookupReferencia> listaCodigoReferencia(String referencia);

    List<RetornoLookupReferencia> listaCodigoReferenciaAtivos(String referencia);

    /**
     * maiorOuMenor is a plain Integer, while the threshold and the partition count are passed as
     * BigDecimal.
     */
    void atualizaRanking(Pojo item, TipoRankingProduto tipoRankingProduto, Integer maiorOuMenor, ValorConsideradoRanking quantidade, BigDecimal quantidadeMinima, BigDecimal partes);

    /**
     * Returns a Map keyed by String, capped by limit, with a flag that selects case-sensitive
     * matching.
     */
    Map<String, RetornoLookupDescricao> lookupPorSemelhanca(String search, boolean diferenciaMaiusculaMinuscula, int limit);

    void incluiManual(Pojo item);

    void alteraManual(Pojo item);

    /**
     * Returns the nested ItemDecorator.DadosLazy type for the given item.
     */
    ItemDecorator.DadosLazy montaDadosLazy(Pojo item);

    ImpostoServicoLocal retornaItemListaServico(Servico servicoFilter, Cidade cidadeMunicipio);

    Date versionItem(Long item);

    /**
     * Takes a raw Class, as do getItensParaSincronizacaoECF and quantidadeASincronizarECF.
     */
    Item primeiroItem(Class classe);

    /**
     * Shares its (Date, Long, Class) parameters with quantidadeASincronizarECF, so the same
     * arguments give both the list and its count; marcaComoSincronizadoECF then takes the Long
     * ids.
     */
    List<Item> getItensParaSincronizacaoECF(Date data, Long idItemInt, Class classe);

    Item buscaItemPelaReferenciaAntiga(String referenciaAntiga);

    /**
     * Adds a result limit and a case-sensitivity flag to the one-argument
     * listaCodigoReferenciaAtivos.
     */
    List<RetornoLookupReferencia> listaCodigoReferenciaAtivos(String referencia, int limit, boolean diferenciaMaiusculaMinuscula);

    /**
     * These filial-related stock methods take Produto rather than Pojo. The three-argument
     * estoqueOutrasFiliais adds an explicit List of Filial.
     */
    Boolean contemEstoqueEmOutrasFiliais(Produto item, RelacionamentoGrade relacionamentoGrade);

    Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade relacionamentoGrade);
    Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade relacionamentoGrade, List<Filial> filiais);

    <T> T getDadosAdicionais(Pojo item, TipoDadosAdicionais tipo);

    /**
     * This overload drops the inicio and limite window of the paged form.
     */
    Collection<Pojo> buscaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filter);

    Collection<Pojo> buscaPesquisaConsultaPrecoEstoque(PesquisaPrecoEstoqueFilter filter);

    Collection<String> listaSereisItem(Item item);

    /**
     * Takes a List of references and returns a Map with String keys whose values are of the Pojo
     * type.
     */
    Map<String, Pojo> buscaCodProdPorRef(List<String> referencias);

    List<String> codigosProdutosEmPromocao(Filial filial);

    String descricaoLookUpPorChave(String search);

    /**
     * Método que retorna um mapa de mapas, tendo como chave externa o Código do Produto
     * e chave interna o Código da Grade, obtendo o valor promocional.
     */
    Map<String, Map<String, Double>> codigosPromocaoPrecoGrade(Filial filial);

    /**
     * Returns a Paginator instead of a plain list, driven by ItemSearchFilter.
     */
    Paginator<Pojo> listaDadosPopUpSelecaoItens(ItemSearchFilter receberFiltro);

    /**
     * Returns only the Long id, whereas buscaPelaRefFabFornecedor returns a
     * ProdutoValidacaoAuxiliar for the same kind of arguments.
     */
    Long buscaIdPelaRefFabricanteFornecedor(String referenciaFabricante, Fornecedor fornecedor);

    String descricaoLookUpPorReferencia(String search);

    /**
     * Takes an array of Long rather than a Collection, and returns a List of the Pojo type.
     */
    List<Pojo> buscaItemPeloIds(Long[] ids);

    ProdutoValidacaoAuxiliar buscaReferenciaExistente(String referencia);

    ProdutoValidacaoAuxiliar buscaPelaRefFabFornecedor(String refFabricante, Fornecedor fornecedor);

    Produto buscaProdutoPeloCodigoItemFornecedor(String codigoFornecedor, Fornecedor fornecedor);

    ProdutoValidacaoAuxiliar buscaProdutoPeloCodigoItemFornecedorValidacao(String id, Fornecedor fornecedor);

    /**
     * Returns the item paired with the RelacionamentoGrade resolved from the barcode string,
     * decoded according to ConfigCodigoBarras.
     */
    ChaveValor<Pojo, RelacionamentoGrade> buscaPeloCodigoBarras(String codigoBarrasString, ConfigCodigoBarras configuracao);

    void marcaComoSincronizadoECF(Collection<Long> ids);

    Integer quantidadeASincronizarECF(Date data, Long idItemInt, Class classe);
}
