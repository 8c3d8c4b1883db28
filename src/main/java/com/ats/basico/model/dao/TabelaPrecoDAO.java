/*
 * Persistence contract for price tables and promotional price tables, typed by a TabelaPreco
 * subtype with Long keys. It handles the branch's default table, usage and duplicate-name checks,
 * and listings of active tables. It also supports counted-and-paged promotion search, promotion
 * overlap checks, promotional price resolution for an item, and ECF synchronization of promotion
 * items by date, last id and id lists.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.auxiliar.DadosPesquisaTabelaPrecoPromocao;
import com.ats.basico.model.pojo.auxiliar.DadosPromocaoJavaSincronizacaoECF;
import com.ats.basico.model.pojo.auxiliar.DetalheItemPromocao;
import com.ats.basico.model.pojo.auxiliar.ItemPromocaoTabelaPrecoAux;
import com.ats.basico.model.pojo.filtro.ItensTabelaPrecoPromocaoFilter;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The Pojo bound types most returns, but several methods return the base TabelaPreco instead.
 */
public interface TabelaPrecoDAO<Pojo extends TabelaPreco> extends DAO<Pojo, Long> {

    /**
     * Returns the base TabelaPreco for the given Filial, not the Pojo type.
     */
    TabelaPreco getTabelaPadrao(Filial filial);

    /**
     * Returns a String rather than a boolean, so the caller inspects the value to decide whether
     * the default name is repeated within the Filial.
     */
    String nomeTabelaPrecoPadraoRepetida(Pojo pojo, Filial filial);

    /**
     * Reports whether the table is already referenced.
     */
    boolean tabelaPrecoJaUtilizada(Pojo pojo);

    /**
     * Scoped to one Filial, unlike the no-argument listaTabelasAtivas.
     */
    Collection<Pojo> listaTabelasValidasFilial(Filial filial);

    /**
     * Pairs with listaDadosTabelaPrecoPromocao: the same filter gives the total here, and that
     * method returns one page.
     */
    Long totalItensDadosTabelaPrecoPromocao(ItensTabelaPrecoPromocaoFilter filtro);

    /**
     * inicio is the row offset and quantidade is the page size. The filter should match the one
     * given to totalItensDadosTabelaPrecoPromocao so that the total and the pages agree.
     */
    List<DadosPesquisaTabelaPrecoPromocao> listaDadosTabelaPrecoPromocao(ItensTabelaPrecoPromocaoFilter filtro, int inicio,
            int quantidade);

    /**
     * Takes only the Item.
     */
    DetalheItemPromocao buscaDetalheItemPromocao(Item item);

    /**
     * Procura se a tabela contém uma tabela fora de data ou é sem data
     *
     * @param tabelaPrecoPromocao
     * @return
     */
    Boolean contemTabelaPromocaoDentroPeriodo(Pojo tabelaPrecoPromocao);

    /**
     * Procura um item perecente a tabela promoocionai atual está incluso em
     * outra promoção, e se esta na mesma data
     *
     * @param tabelaPrecoPromocao
     * @return
     */
    List<ItemPromocaoTabelaPrecoAux> itensContidosEmOutraPromocao(Pojo tabelaPrecoPromocao);

    /**
     * Traz o id da tabela de preço promocional
     *
     * @param item
     * @param unidade
     * @param relacionamento
     * @param filial
     * @param emissao
     * @return
     */
    Long buscaTabelaPrecoPromocao(Item item, Unidade unidade, RelacionamentoGrade relacionamento, Filial filial, Date emissao);

    /**
     * Takes the same item, unit, grid relation, branch and emission date as
     * buscaTabelaPrecoPromocao. That method returns the table id, and this one returns the price.
     */
    BigDecimal buscaPrecoPromocial(Item item, Unidade unidade, RelacionamentoGrade relacionamento, Filial filial, Date emissao);

    /**
     * The boolean chooses active or inactive tables for the Filial. The overload below also keeps
     * a given table in the result.
     */
    Collection<Pojo> listaTabelasAtivas(Filial filial, boolean ativo);

    /**
     * Retorna a lista de tabelas ativas, mantendo a tabela de preço que está
     * selecionada, assim evitando de ficar sumindo em telas de visualisar/editar
     *
     * @param filial
     * @param ativo
     * @param tabela
     * @return
     */
    Collection<Pojo> listaTabelasAtivas(Filial filial, boolean ativo, TabelaPreco tabela);

    /**
     * Traz todas as TabelaPreco ativas.
     *
     * @return
     */
    Collection<Pojo> listaTabelasAtivas();

    /**
     * Takes the base TabelaPreco and returns its promotional item entities.
     */
    List<ItemPromocaoTabelaPreco> recarregaItensPromocionalTabela(TabelaPreco tabelaPreco);

    /**
     * Date plus last id let the caller continue from the last promotion item already processed.
     */
    List<DadosPromocaoJavaSincronizacaoECF> getItensPromocaoParaSincronizacaoECF(Date dataSincronizacao, Long ultimoId);

    /**
     * Returns a single flag covering either ECF or NFCE integration.
     */
    boolean existeIntegracaoECFouNFCE();

    /**
     * Looks up by the official code string and returns the base TabelaPreco.
     */
    public TabelaPreco buscaTabelaPeloCodigoOficial(String codigo);

    /**
     * Reloads promotion sync data for an id array, returning the same type as
     * getItensPromocaoParaSincronizacaoECF.
     */
    public List<DadosPromocaoJavaSincronizacaoECF> buscaTabelaPromocaoPeloIds(Long[] ids);

    /**
     * Retorna as tabelas de preço ativas da filial informada.
     *
     * @return chave e valor das tabelas de preço, somente da filial enviada.
     */
    public Collection<ChaveValor<Long, String>> buscaTabelasPrecoAtivoFilial(Filial filial);

    /**
     * Takes the ids of records already sent so they are marked synchronized.
     */
    public void marcaComoSincronizadoECF(Collection<Long> ids);
}
