/*
 * Declares data access for Produto by extending ItemDAO, so all item lookups, listings and ECF
 * sync methods apply with Pojo bound to Produto. It adds stock and movement checks, product grade
 * queries and report queries driven by filter objects. It also adds paging over serial-controlled
 * products and the Magento product export. Most of the new methods return auxiliary rows rather
 * than entities.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConsultaPosicaoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosPlanilhaContagemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueMinMaxAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ModeloAplicabilidadeAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.SugestaoCompraAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.filtro.AtualizarDadosProdutosFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ExportacaoArquivoColetorFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.etiqueta.model.pojo.filtro.EtiquetaProdutoFilter;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.collection.Paginator;
import com.ats.magentosync.config.pojo.ParametroSincronizacaoMagentoPojoConfiguracao;
import com.ats.magentosync.model.entity.RelacionamentoGradeMagentoSync;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ProdutoDAO<Pojo extends Produto> extends ItemDAO<Pojo> {

    /**
     * getControlaSerial, getControlaLote and getBaixarProduto take no Produto argument, so they
     * answer for the data set as a whole rather than for one product.
     */
    public abstract Boolean getControlaSerial();

    public abstract Boolean getControlaLote();

    public abstract Boolean getBaixarProduto();

    public abstract Date ultimaModificacaoFoto(String referencia);

    /**
     * Takes an Integer estoqueMinimo alongside the Filial and returns TotalEstoqueProduto rows,
     * the same row type as ComplementoProdutoDAO.estoquesModificadosDesde.
     */
    public abstract List<TotalEstoqueProduto> listaEstoqueAbaixoMinimo(final Filial filial, final Integer estoqueMinimo);

    public abstract Boolean existeMovimentoParaProdutoUnidade(final Pojo produto, final Unidade unidade);

    public abstract Boolean existeMovimentoEstoque(final Pojo produto);

    /**
     * Returns a Map keyed by String for the codes in cods, so each supplier code can be matched to
     * its product from a single call.
     */
    Map<String, Pojo> buscaCodigoFornecedor(final Fornecedor fornecedor, final List<String> cods);

    public abstract boolean existeProdutoGrade();

    public abstract Collection<Pojo> listaProdutosAtivos();

    /**
     * limitInferior and limitSuperior are int bounds that select one slice of the
     * EtiquetaProdutoFilter result.
     */
    List<Pojo> buscaListaProduto(EtiquetaProdutoFilter filtro, int limitInferior, final int limitSuperior);

    public abstract List<DadosPlanilhaContagemAuxiliar> listaPlanilhaContagemEstoque(final PlanilhaContagemEstoqueFilter planilhaContagemEstoqueFilter);

    Boolean jaExisteReferencia(final Pojo produto);

    /**
     * listaGradesItemAntesAlteracao and listaComplementosAntesAlteracao share the HashMap of Long
     * to Double shape of ItemDAO.listaTabelasPrecoItemAntesAlteracao, applied to the produto's
     * grades and complements.
     */
    HashMap<Long, Double> listaGradesItemAntesAlteracao(final Pojo produto);

    HashMap<Long, Double> listaComplementosAntesAlteracao(final Pojo produto);

    int contaGrades(final Pojo produto);

    public List<ConsultaPosicaoEstoqueAux> listaConsultaPosicaoEstoque(ConsultaPosicaoEstoqueFilter consultaPosicaoEstoqueFilter);

    List<EstoqueMinMaxAuxiliar> listaResultadosEstoqueMinMax(ConsultaSugestaoCompraFilter consultaSugestaoCompraFilter);

    List<SugestaoCompraAuxiliar> listaResultadosSugestaoCompra(ConsultaSugestaoCompraFilter consultaSugestaoCompraFilter);

    List<Produto> listaProdutosArquivoColetor(ExportacaoArquivoColetorFilter filtro);

    public abstract boolean isReferenciaFabricanteRepetida(final Pojo produto);

    /**
     * retornaTotalProdutosQueUsaSerial and retornaProdutosQueUsaSerialParaAcertoGeral take the
     * same Collection of Item. The count returns a Long, and the page is chosen by paginaAtual and
     * produtosPorPagina.
     */
    Long retornaTotalProdutosQueUsaSerial(Collection<Item> itens);

    Paginator<Pojo> retornaProdutosQueUsaSerialParaAcertoGeral(Collection<Item> itens, int paginaAtual, int produtosPorPagina);

    List<ModeloAplicabilidadeAux> buscaModelosAplicadosProduto(Produto produto);

    public List<Pojo> buscaProdutosPorPerfilGrade(final PerfilGrade perfilGrade);

    List<DadosProduto> buscaDadosAtualizacaoProdutos(AtualizarDadosProdutosFilter filtro);

    List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoReferencias(final String referencia);

    /**
     * Besides the version Date, this export takes a ParametroSincronizacaoMagentoPojoConfiguracao,
     * unlike the other Magento exports in this package, which take only a Date.
     */
    List<RelacionamentoGradeMagentoSync> listaProdutosSincronizacaoMagento(final Date versao
            , final ParametroSincronizacaoMagentoPojoConfiguracao configuracao);

    public Produto buscaPelaReferenciaRelacionamentoGrade(final String referencia);

    /**
     * Returns ChaveValor pairs of two Longs for a single Long idProduto.
     */
    public List<ChaveValor<Long, Long>> retornaProdutosImpostos(Long idProduto);

}
