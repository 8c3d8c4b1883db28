/*
 * Declares data access for Item and its subtypes on the same DAO base. ProdutoDAO extends it, so
 * every method here also serves products. Lookups take codes, EAN, references or supplier
 * references and return the entity, an auxiliary row or a map keyed by the searched String.
 * Listings take filter objects, with a count, a paged variant and an unpaged variant of the price
 * and stock query.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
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
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConfigCodigoBarras;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ProdutoValidacaoAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupDescricao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemSearchFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.collection.Paginator;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ItemDAO<Pojo extends Item> extends DAO<Pojo, Long> {

    public abstract boolean codigoExiste(String codigo);

    public abstract Pojo buscaPeloCodigo(String codigo);

    /**
     * The seven criteria are separate entity parameters with no overload, so every argument must
     * be supplied even when only one criterion is wanted.
     */
    public abstract Collection<Pojo> lista(final Fornecedor fornecedor
            , final Fabricante fabricante
            , final Grupo grupo
            , final SubGrupo subgrupo
            , final Familia familia
            , final Marca marca
            , final ColecaoProduto colecao);

    public abstract Collection<Pojo> listaPelosCodigos(Collection<String> referencias);

    /**
     * Returns a Map keyed by String, unlike listaPelosCodigos, so callers can tell which given
     * code or reference each item was found by.
     */
    public abstract Map<String, Pojo> listaPelosCodigosOuReferencias(Collection<String> referencias);

    /**
     * Takes a match-mode flag, a row limit and a services flag alongside the user's Filial, and
     * returns RetornoLookupReferencia rows rather than entities.
     */
    List<RetornoLookupReferencia> listaCodigoReferencia(String filtro, boolean buscaExata, int limite, boolean incluirServicos, Filial filialUsuario);

    public abstract Collection<Pojo> listaItensSintegra(SintegraFilter sintegraFilter);

    /**
     * Gives the row count for the same filter that the paged listaConsultaPrecoEstoque below
     * reads, so callers can size pages before fetching.
     */
    public abstract int contaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter sintegraFilter);

    /**
     * inicio and fim bound one page; the single-argument overload further down returns the whole
     * result for the filter.
     */
    public abstract Collection<Pojo> listaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter consultaPrecoEstoqueFilter, int inicio, int fim);

    public abstract Pojo buscaPeloCodigoOficial(final String codigoOficial);

    public abstract Pojo buscaEAN(String ean);

    public abstract Pojo buscaReferencia(String referencia);

    public abstract Pojo buscaReferenciaFabricanteFornecedor(String referencia, Fornecedor fornecedor);

    public abstract Boolean verificaItemJaUtilizado(final Pojo item);

    /**
     * Declared to return the concrete HashMap of Long to Double, so implementations must build
     * exactly that class; ProdutoDAO has two methods with the same shape.
     */
    public abstract HashMap<Long, Double> listaTabelasPrecoItemAntesAlteracao(final Pojo item);

    /**
     * Unlike listaCodigoReferencia, this matches by similarity and returns RetornoLookupDescricao
     * values in a Map keyed by String, with its own limit and access flag.
     */
    Map<String, RetornoLookupDescricao> lookupPorSemelhanca(final String filtro, final boolean acessoIrrestritoProduto, final int limite);

    ImpostoServicoLocal retornaItemListaServico(Servico servico, final Cidade cidade);

    public abstract Date versionItem(final Long limit);

    /**
     * Takes a raw Class so one query can serve any Item subtype; the declared result is Item, so
     * callers must cast to the subtype they asked for.
     */
    public abstract Item primeiroItem(final Class itemClass);

    /**
     * getItensParaSincronizacaoECF and quantidadeASincronizarECF both take a Date, the Long ultimo
     * and the subtype Class, so the count and the batch can be matched per subtype.
     * marcaComoSincronizadoECF takes only the ids.
     */
    List<Item> getItensParaSincronizacaoECF(Date dataBase, Long ultimo, Class classe);

    public Item buscaItemPelaReferenciaAntiga(final String referenciaAntiga);

    Collection<Pojo> listaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filter);

    Collection<String> buscaSeriesItem(Item item, Filial filial);

    Map<String, Pojo> buscaCodProd(List<String> codigos);

    List<String> codigosProdutosEmPromocao(Filial filialAtiva);

    String descricaoLookUpPorChave(String cod);

    Map<String, Map<String, Double>> codItensPromocaoPrecoGrade(Filial filial);

    /**
     * Returns a Paginator instead of a plain List, so the paging state travels with the rows
     * selected by ItemSearchFilter.
     */
    Paginator<Pojo> listaDadosPopUpSelecaoItens(ItemSearchFilter filter);

    Long buscaIdPelaRefFabricanteFornecedor(String refFabricante, Fornecedor fornecedor);

    String descricaoLookUpPorReferencia(String refFabricante);

    List<Pojo> buscaItemPeloIds(Long[] ids);

    /**
     * buscaReferenciaExistente and buscaPelaRefFabFornecedor return ProdutoValidacaoAuxiliar,
     * while buscaReferencia and buscaReferenciaFabricanteFornecedor above return the Pojo itself.
     */
    ProdutoValidacaoAuxiliar buscaReferenciaExistente(final String referencia);

    ProdutoValidacaoAuxiliar buscaPelaRefFabFornecedor(final String referencia, final Fornecedor fornecedor);

    Produto buscaProdutoPeloCodigoItemFornecedor(final String codigoItemFornecedor, final Fornecedor fornecedor);

    ProdutoValidacaoAuxiliar buscaProdutoPeloCodigoItemFornecedorValidacao(final String codigoItemFornecedor, final Fornecedor fornecedor);

    /**
     * Returns a ChaveValor pairing the found Pojo with a RelacionamentoGrade, so one barcode
     * lookup yields both the item and a grade.
     */
    ChaveValor<Pojo, RelacionamentoGrade> buscaPeloCodigoBarras(final String filtro, String eanInterno, ConfigCodigoBarras configCodigoBarras);

    void marcaComoSincronizadoECF(Collection<Long> ids);

    Integer quantidadeASincronizarECF(Date dataBase, Long ultimo, final Class classe);

}
