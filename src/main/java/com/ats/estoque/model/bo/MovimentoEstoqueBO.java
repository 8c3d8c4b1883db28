/*
 * Declares the business-object contract for stock movement records of type Pojo. Most lookups take
 * the same group of inputs, a Filial, an Item and a RelacionamentoGrade plus a Date, and return a
 * single movement, a list or a total. The two reprocessaEstoque overloads take either one movement
 * or that same group and return nothing. Totals come back as TotalEstoque or
 * TotalMovimentacaoEstoque objects, or as maps keyed by String or ChaveProdutoGradeFilialData,
 * while several Boolean queries report whether any movement exists.
 */
package com.ats.estoque.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DadosLevProdPorFilialAux;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalMovimentacaoEstoque;
import com.ats.estoque.model.pojo.filtro.ConsultaLevProdPorFilialFilter;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.framework.model.bo.BO;
import com.ats.magentosync.model.entity.EstoqueMagentoSync;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Pojo is bounded by MovimentoEstoque, so an implementation for a subtype inherits the BO<Pojo>
 * operations and gets its own subtype back from every Pojo-returning lookup below.
 */
public interface MovimentoEstoqueBO<Pojo extends MovimentoEstoque> extends BO<Pojo> {

    // Método chamado quando é necessário refazer o movimento do estoque.
    void reprocessaEstoque(Pojo movimentoEstoque);

    // Método chamado quando é necessário refazer o movimento do estoque.
    void reprocessaEstoque(Filial filial, Item produto, RelacionamentoGrade grade, Date data, boolean reprocessaMovimentoAcerto);

    // Busca último movimento pelo produto_id
    Pojo buscaUltimoMovimentoPeloProdutoId(Long produtoId);

    /**
     * Takes two dates, data and dataInicio, for one filial, item and grade, and returns every
     * matching movement as a List rather than one record.
     */
    List<Pojo> buscaMovimentos(Filial filial, Item item, RelacionamentoGrade grade, Date data, Date dataInicio);

    /**
     * Returns a single Pojo for one date, and buscaMovimentoAnterior below takes exactly the same
     * parameters, so callers tell the two apart only by which method they call.
     */
    Pojo buscaMovimentoDia(Filial filial, Item produto, RelacionamentoGrade grade, Date data);

    Pojo buscaMovimentoAnterior(Filial filial, Item produto, RelacionamentoGrade grade, Date data);

    // Encontra a quantidade total de estoque antes do acerto de estoque ocorrido em determinada data.
    Double buscaEstoqueAntesAcerto(Filial filial, Item produto, RelacionamentoGrade grade, Date data);

    // Verifica se o produto já foi movimentado ou não
    Boolean existeMovimentoItem(Item item);

    // Traz o total movimentado.
    TotalMovimentacaoEstoque calculaTotal(MovimentoEstoqueFilter filtro);

    // Traz o total das entradas e saídas de estoque para o produto na data especificada.
    TotalEstoque calculaTotalDia(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade, Date dataInicial);

    // Traz o total das entradas e saídas de estoque para o produto antes da data especificada.
    TotalEstoque calculaTotalAnterior(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade, Date data);

    // Verifica se o produto já foi na tela de inicio de estoque
    Boolean existeMovimentoItemInicioEstoque(Item item);

    // Verifica se o produto já foi movimentado DEPOIS de um inicio de movimento específico
    Boolean existeMovimentoItemInicioEstoque(Item item, InicioEstoqueMovimento estoqueMovimento);

    // Verifica se existem movimentos após a data do inventário contagem informada.
    Collection<Pojo> existeMovimentoPosteriorItemInventario(Filial filial, Item item, RelacionamentoGrade grade, Date data, Long contagemId);

    // Busca os produtos, o preço e a data do último movimento no estoque.
    Map<String, TotalEstoque> buscaPrecoEstoqueProdutosSintegra(SintegraFilter filtro);

    // Busca o total de todos os produtos em estoque para a data informada.
    Map<String, Double> buscaEstoqueTotalProdutosSintegra(Filial filial, Date data, Collection<String> produtos);

    /**
     * Accepts any Iterable of keys and returns a Map from each ChaveProdutoGradeFilialData to its
     * EstoqueProduto, so reading the result back depends on the key type's equals and hashCode.
     */
    Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(Iterable<ChaveProdutoGradeFilialData> chaves);

    List<DadosLevProdPorFilialAux> buscaDadosLevProdPorFilial(ConsultaLevProdPorFilialFilter filtro);

    /**
     * Takes an Integer id, while the other ids in this interface are Long, so a caller holding a
     * Long must convert it.
     */
    Boolean verificaDigitacaoPossuiMovimentacaoEstoque(Integer digitacaoPedidoId);

    List<EstoqueMagentoSync> listaEstoqueMagento(Date dataHora);

    /**
     * Unlike listaEstoqueMagento, this one also narrows the result by a list of Filial ids and one
     * company id, and both return EstoqueMagentoSync entries for the given date-time.
     */
    List<EstoqueMagentoSync> listaEstoqueSincronizacaoMagento(Date dataHora, List<Long> idsFiliais, Long idEmpresa);

}
