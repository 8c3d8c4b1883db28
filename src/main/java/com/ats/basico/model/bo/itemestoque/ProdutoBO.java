/*
 * Extends ItemBO for the Produto type, adding product-specific operations. These cover filial
 * complements and minimum and maximum stock, locations, photos, supplier links and codes, grade
 * (RelacionamentoGrade) references and perfis, and stock reports and purchase suggestions. It also
 * covers serial-number adjustment paging and Magento synchronization data. Several ItemBO methods
 * are redeclared with identical signatures, so implementations satisfy both interfaces with one
 * method.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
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
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.collection.Paginator;
import com.ats.magentosync.config.ParametroSincronizacaoMagento;
import com.ats.magentosync.config.pojo.ParametroSincronizacaoMagentoPojoConfiguracao;
import com.ats.magentosync.model.entity.RelacionamentoGradeMagentoSync;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * ExibicaoBO is already inherited through ItemBO; listing it again has no effect on the contract.
 */
public interface ProdutoBO<Pojo extends Produto> extends ItemBO<Pojo>, ExibicaoBO<Pojo> {

    List<LocalizacaoProduto> atualizaLocalizacoes(Collection<LocalizacaoProduto> localizacoesProduto, Collection<Localizacao> localizacoes);

    boolean completaComplementos(Pojo item);

    /**
     * Redeclares the two ItemBO getEstoque overloads with the same signatures; one implementation
     * satisfies both declarations.
     */
    Double getEstoque(Pojo item, RelacionamentoGrade relacionamentoGrade);

    Double getEstoque(Filial filial, Pojo item, RelacionamentoGrade relacionamentoGrade);


    ComplementoProduto getComplementoFilialAtual(Pojo item);

    /**
     * The order is maximum first, then minimum; swapping the two Double arguments compiles without
     * error.
     */
    void setEstoqueMaximoMinimoFilialAtual(Pojo item, Double estoqueMaximo, Double estoqueMinimo);

    Date ultimaModificacaoFoto(String referencia);

    /**
     * These three flags take no item, so they do not depend on any particular product.
     */
    Boolean getControlaSerial();

    Boolean getControlaLote();

    Boolean getBaixarProduto();

    @Override
    void executaFlush();

    List<TotalEstoqueProduto> listaEstoqueAbaixoMinimo(Filial filial, Integer diasPeriodo);

    Boolean existeMovimentoParaProdutoUnidade(Pojo produto, Unidade unidade);

    Boolean existeMovimentoEstoque(Pojo produto);

    /**
     * Returns a Map with String keys for the codes given, scoped to one Fornecedor.
     */
    Map<String, Pojo> buscaCodigoFornecedor(Fornecedor fornecedor, List<String> codigos);

    RelacionamentoFornecedor relacaoFornecedor(Pojo model, Fornecedor fornecedor);

    List<DadosPlanilhaContagemAuxiliar> listaPlanilhaContagemEstoque(PlanilhaContagemEstoqueFilter filtro);

    boolean existeProdutoGrade();

    Collection<Pojo> listaProdutosAtivos();

    Collection<Produto> buscaListaProduto(EtiquetaProdutoFilter filtro);

    Boolean jaExisteReferencia(Pojo item);

    void inicializaComplementos(Pojo item);

    void inicializaFotos(Pojo item);

    void inicializaDadosProduto(Pojo item);

    List<ConsultaPosicaoEstoqueAux> listaConsultaPosicaoEstoque(ConsultaPosicaoEstoqueFilter filtro);

    List<EstoqueMinMaxAuxiliar> listaResultadosEstoqueMinMax(ConsultaSugestaoCompraFilter filtro);

    List<SugestaoCompraAuxiliar> listaResultadosSugestaoCompra(ConsultaSugestaoCompraFilter filtro);

    List<Produto> listaProdutosArquivoColetor(ExportacaoArquivoColetorFilter filtro);

    boolean isReferenciaFabricanteRepetida(Pojo produto);

    void amarraFornecedorProduto(Pojo item, Fornecedor fornecedor, String codigo);

    /**
     * Counting and paging pair: the total from this method bounds the inicio and quantidade passed
     * to retornaProdutosQueUsaSerialParaAcertoGeral for the same items.
     */
    Long retornaTotalProdutosQueUsaSerial(Collection<Item> itens);

    Paginator<Pojo> retornaProdutosQueUsaSerialParaAcertoGeral(Collection<Item> itens, int inicio, int quantidade);

    /**
     * Adds a Filial-scoped getEstoqueReservado that ItemBO does not declare.
     */
    Double getEstoqueReservado(Filial filial, Pojo item, RelacionamentoGrade relacionamentoGrade);

    List<ModeloAplicabilidadeAux> buscaModelosAplicadosProduto(Pojo item);

    List<Pojo> buscaProdutosPorPerfilGrade(PerfilGrade perfil);

    void geraReferenciasGradesPerfil(Pojo produto);

    List<DadosProduto> buscaDadosAtualizacaoProdutos(AtualizarDadosProdutosFilter filtro);

    void alteraAtualizacaoDadosProd(Pojo produto);

    List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoReferencias(String search);

    /**
     * Works with ParametroSincronizacaoMagentoPojoConfiguracao, while
     * getParametroSincronizacaoMagento returns the ParametroSincronizacaoMagento type.
     */
    List<RelacionamentoGradeMagentoSync> listaProdutosSincronizacaoMagento(Date ultimaSincronizacao, ParametroSincronizacaoMagentoPojoConfiguracao confProd);

    Produto buscaPorReferenciaRelacionamentoGrade(String sku);

    List<ChaveValor<Long, Long>> retornaProdutosImpostos(Long id);


    ParametroSincronizacaoMagento getParametroSincronizacaoMagento();
}
