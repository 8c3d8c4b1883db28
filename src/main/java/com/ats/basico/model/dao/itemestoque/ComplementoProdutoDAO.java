/*
 * Declares data access for ComplementoProduto on the same DAO base. Most methods take a Produto,
 * Filial and RelacionamentoGrade triple as the key. Some stock queries return primitive doubles
 * and others boxed Doubles or Booleans. There is also a batch lookup keyed by
 * ChaveProdutoGradeFilialData and a paged listing of changes since a Date.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.framework.model.dao.DAO;
import com.ats.resulthgestor.model.entity.EstoqueMinimoResulthGestor;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ComplementoProdutoDAO<Pojo extends ComplementoProduto> extends DAO<Pojo, Long> {

    public abstract Boolean existeRelacionamentoGradeParaFilial(final Filial filial);

    /**
     * busca and buscaParaGravacao take the identical triple, so which one is called depends only
     * on the caller's intent, as the note on buscaParaGravacao explains.
     */
    public abstract Pojo busca(final Produto produto, final Filial filial, final RelacionamentoGrade relacionamentoGrade);

    /**
     * Este método não deve ser usado para consultar um complemento e gerar uma nova entidade
     * ao invés de compor a existente.
     */
    public abstract Pojo buscaParaGravacao(final Produto produto, final Filial filial, final RelacionamentoGrade relacionamentoGrade);

    public abstract Collection<Long> listaComplementosAtuais(final Produto produto);

    public abstract Collection<Pojo> listaDadosComplementosAtuais(final Produto produto);

    public abstract Collection<Pojo> listaDadosComplementosAtuais(final Filial filial);

    public abstract Collection<Pojo> listaDadosComplementosAtuais(final Filial filial, final Collection<Item> itens);

    /**
     * estoqueTotal and estoqueReservado return primitive double, so an implementation cannot
     * answer with null and callers always get a number for the triple.
     */
    public abstract double estoqueTotal(final Produto produto, final Filial filial, final RelacionamentoGrade relacionamentoGrade);

    public abstract double estoqueReservado(final Produto produto, final Filial filial, final RelacionamentoGrade relacionamentoGrade);

    public abstract double estoqueTotalFiliais(final Produto produto, final Collection<Filial> filiais);

    /**
     * inicio and fim bound a slice of the rows changed since dataEspecifica, so a large change set
     * can be read in parts instead of all at once.
     */
    public abstract Collection<TotalEstoqueProduto> estoquesModificadosDesde(final Filial filial, final Date dataEspecifica, final int inicio, final int fim);

    public abstract EstoqueProduto informacoesEstoque(final Produto produto
            , final Filial filial
            , final RelacionamentoGrade relacionamentoGrade);

    /**
     * Batch form of informacoesEstoque that maps each ChaveProdutoGradeFilialData key to its
     * EstoqueProduto, so many positions can be read in one call instead of looping over the
     * single-triple overload.
     */
    public abstract Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(final Iterable<ChaveProdutoGradeFilialData> chaves);

    Collection<Pojo> buscaComplementos(Produto produto, RelacionamentoGrade grade);

    /**
     * contemEstoqueEmOutrasFiliais and both estoqueOutrasFiliais overloads return boxed types,
     * unlike the double methods above, so the type allows null and callers should guard for it.
     */
    public abstract Boolean contemEstoqueEmOutrasFiliais(final Produto produto, final Filial filial, final RelacionamentoGrade relacionamentoGrade);

    public abstract Double estoqueOutrasFiliais(final Produto produto, final Filial filial, final RelacionamentoGrade relacionamentoGrade);

    /**
     * Unlike the overload above, this one receives a filialOriginal and the Filial records to
     * consider as an explicit List.
     */
    public abstract Double estoqueOutrasFiliais(final Produto produto, final RelacionamentoGrade relacionamentoGrade, final Filial filialOriginal, final List<Filial> filiaisFornecimento);

    public List<EstoqueMinimoResulthGestor> buscaEstoqueMinimoResulthGestor();

}
