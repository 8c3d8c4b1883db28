/*
 * Drives PedidoRepresentacaoBOImpl.geraMovimentos against jMock mocks for its DAO, payment, access
 * and configuration collaborators. setUp builds a fresh Mockery, wires the mocks into the BO, and
 * backs the configuration service with a real PedidoFinanceiroConfigurationServiceImpl whose
 * parameter reads go through a real ParametroBOImpl over a mocked ParameterBO. It then builds a
 * pedido whose related objects are all empty instances and registers only allowing expectations,
 * so each collaborator call may happen any number of times. Each test adds items and calls
 * geraMovimentos, and passes as long as no exception, including an unexpected mock call, is
 * thrown.
 */
package com.ats.representacao.model.bo.test;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.bo.TipoDocumentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.bo.impl.ParametroBOImpl;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.representacao.model.bo.impl.PedidoRepresentacaoBOImpl;
import com.ats.representacao.model.dao.PedidoRepresentacaoDAO;
import com.ats.representacao.model.pojo.ItemComponente;
import com.ats.representacao.model.pojo.ItemPedidoRepresentacao;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.StatusPedido;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfiguration;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfigurationServiceImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe de teste.
 */
public class PedidoRepresentacaoBOTest extends TestCase {

    private static final Logger logger = LoggerFactory.getLogger(PedidoRepresentacaoBOTest.class);

    /**
     * Recreated in every setUp, so expectations never carry over between tests; every mock below
     * belongs to it.
     */
    private Mockery mockery;
    private FacesMockUtil.FacesContextMock facesContext;
    private FacesMockUtil.ExternalContextMock externalContext;
    private DocumentoPagamentoService<DocumentoReceber> documentoPagamentoServiceReceber;
    private AcessoService<Permissao> acessoService;
    private PedidoConfigurationService<PedidoConfiguration> configurationService;
    private PagamentoBO<Pagamento> pagamentoBO;
    private PedidoBO<Pedido> pedidoBO;
    private ParametroBOImpl<Parametro> parametroBO;
    private ParameterBO<Parametro> parameterBO;
    private TipoDocumentoBO<TipoDocumento> tipoDocumentoBO;
    /**
     * A real implementation rather than a mock, so the BO reads its financial settings through the
     * mocked parameter, document-type and cash-account collaborators wired into it.
     */
    private PedidoFinanceiroConfigurationServiceImpl<PedidoFinanceiroConfiguration> financeiro;
    /**
     * Instance under test; all of its collaborators are injected by setters in setUp.
     */
    private PedidoRepresentacaoBOImpl<PedidoRepresentacao> bo;
    /**
     * Pedido passed to geraMovimentos; the DAO expectations match this exact instance.
     */
    private PedidoRepresentacao pojo;
    private PedidoRepresentacaoDAO<PedidoRepresentacao> dao;
    private ContaCaixaBO<ContaCaixa> contaCaixaBO;
    private ParametroContasReceber parametroContasReceber;

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        mockery = new Mockery();

        facesContext = mockery.mock(FacesMockUtil.FacesContextMock.class);
        externalContext = mockery.mock(FacesMockUtil.ExternalContextMock.class);

        // Registers the FacesContext and ExternalContext expectations supplied by FacesMockUtil
        // before any other mock is created.
        mockery.checking(FacesMockUtil.expectExternalContext(facesContext, externalContext));

        bo = new PedidoRepresentacaoBOImpl<PedidoRepresentacao>();

        pagamentoBO = mockery.mock(PagamentoBO.class);
        pedidoBO = mockery.mock(PedidoBO.class);
        configurationService = mockery.mock(PedidoConfigurationService.class);
        documentoPagamentoServiceReceber = mockery.mock(DocumentoPagamentoService.class);
        acessoService = mockery.mock(AcessoService.class);

        financeiro = new PedidoFinanceiroConfigurationServiceImpl<>();

        // ParametroBOImpl is real but delegates to the mocked ParameterBO set on the next lines,
        // so every parameter read ends at lookupPorChave.
        parametroBO = new ParametroBOImpl<>();
        parameterBO = mockery.mock(ParameterBO.class);
        parametroBO.setBo(parameterBO);

        tipoDocumentoBO = mockery.mock(TipoDocumentoBO.class);

        contaCaixaBO = mockery.mock(ContaCaixaBO.class);

        parametroContasReceber = mockery.mock(ParametroContasReceber.class);

        // The financial configuration receives the same parametroBO, so its parameter reads also
        // reach the mocked lookupPorChave.
        financeiro.setBo(parametroBO);
        financeiro.setTipoDocumentoBO(tipoDocumentoBO);
        financeiro.setContaCaixaBO(contaCaixaBO);

        dao = mockery.mock(PedidoRepresentacaoDAO.class);

        bo.setDao(dao);
        bo.setDocumentoPagamentoServiceReceber(documentoPagamentoServiceReceber);
        bo.setConfigurationService(configurationService);
        bo.setAcessoService(acessoService);
        bo.setPagamentoBO(pagamentoBO);
        bo.setParametroContasReceber(parametroContasReceber);

        pojo = new PedidoRepresentacao();
        pojo.setCodigo("0000001");
        pojo.setClienteFinal(new Cliente());
        pojo.setCondicaoPagamento(new CondicaoPagamento());
        pojo.setData(new Date());
        pojo.setFilial(new Filial());
        pojo.setFornecedor(new Fornecedor());
        pojo.setMoeda(new Moeda());
        pojo.setProposta(new Proposta());
        pojo.setServicoNFSE(new Servico());
        pojo.setStatus(new StatusPedido());
       
        // Every expectation uses allowing, which accepts zero or more calls; the tests therefore
        // check only that geraMovimentos completes, not which collaborators it used or how often.
        mockery.checking(new Expectations() {

            {
                // Matches only this pojo instance, so buscaPeloPojo called with a different object
                // would be an unexpected call and fail the test.
                allowing(dao).buscaPeloPojo(pojo);
                will(returnValue(pojo));

                allowing(dao).altera(pojo);

                allowing(acessoService).getFilial();
                will(returnValue(new Filial()));

                allowing(configurationService).getFinanceiro();
                will(returnValue(financeiro));

                // Any key yields a new, empty Parametro, so every configured parameter read sees
                // the same blank value.
                allowing(parameterBO).lookupPorChave(with(any(String.class)));
                will(returnValue(new Parametro()));

                // No will clause follows, so the mock answers with jMock's default result for the
                // return type whatever arguments are passed.
                allowing(documentoPagamentoServiceReceber).geraDocumentos(with(any(Pagamento.class)),
                        with(any(Filial.class)), with(any(Pessoa.class)), with(any(TipoDocumento.class)),
                        with(any(ContaCaixa.class)), with(any(String.class)), with(any(Double.class)),
                        with(any(NumDocOrig.class)), with(any(Boolean.class)));


                // Reports success for any Pagamento deletion, which the second test's item
                // carrying an existing Pagamento may reach.
                allowing(pagamentoBO).exclui(with(any(Pagamento.class)));
                will(returnValue(true));

                allowing(dao).flush();

                allowing(parametroContasReceber).getOperacaoDefault();
                will(returnValue(new OperacaoDocumentoReceber()));
            }
        });
    }

    /**
     * One item with unit value 1000, quantity 1, total 1000, 10 percent commission and a
     * commission margin of 100 (10% of 1000), with no PDV, payment or delivery day set.
     */
    public void testGeraMovimentos() {
        ItemPedidoRepresentacao item = new ItemPedidoRepresentacao();
        item.setItem(new Item());
        item.setQuantidade(1D);
        item.setDataEntrega(new Date());
        item.setPercentualComissao(10D);
        item.setValorUnitario(new BigDecimal(1000));
        item.setTotalItem(new BigDecimal(1000));
        item.setValorMargemComissao(new BigDecimal(100));
        item.setUnidade(new Unidade());

        // setUp assigns no items, so they must be set here before geraMovimentos runs.
        pojo.setItens(CollectionUtil.listOf(item));

        bo.geraMovimentos(pojo);
    }

    /**
     * Two items with the same values as testGeraMovimentos and both with a delivery day; only the
     * second is billing-authorized and already carries a Pagamento and a PDV Pedido, so one pedido
     * mixes an item with a PDV and one without.
     */
    public void testGeraMovimentosComPDVEmUmItem() {
        List<ItemPedidoRepresentacao> itens = new ArrayList<>();
        ItemPedidoRepresentacao item = new ItemPedidoRepresentacao();
        item.setItem(new Item());
        item.setQuantidade(1D);
        item.setDataEntrega(new Date());
        item.setPercentualComissao(10D);
        item.setValorUnitario(new BigDecimal(1000));
        item.setTotalItem(new BigDecimal(1000));
        item.setValorMargemComissao(new BigDecimal(100));
        item.setUnidade(new Unidade());
        item.setEntregueDia(new Date());
        itens.add(item);

        ItemPedidoRepresentacao item2 = new ItemPedidoRepresentacao();
        item2.setItem(new Item());
        item2.setQuantidade(1D);
        item2.setDataEntrega(new Date());
        item2.setEntregueDia(new Date());
        item2.setPercentualComissao(10D);
        item2.setValorUnitario(new BigDecimal(1000));
        item2.setTotalItem(new BigDecimal(1000));
        item2.setAutorizacaoFaturamento(true);
        item2.setPagamento(new Pagamento());

        // An empty Pedido as PDV; with no assertions the test checks only that this mixed case
        // does not throw.
        item2.setPdv(new Pedido());

        item2.setValorMargemComissao(new BigDecimal(100));
        item2.setUnidade(new Unidade());
        itens.add(item2);

        pojo.setItens(itens);

        bo.geraMovimentos(pojo);
    }

    /**
     * An item billed to a PDV whose component has none: the order has a PDV and the item keeps it.
     */
    public void testExistePDVComComponenteSemPDV() {
        ItemPedidoRepresentacao item = new ItemPedidoRepresentacao();
        Pedido pdv = new Pedido();
        item.setPdv(pdv);
        item.setComponente(CollectionUtil.listOf(new ItemComponente()));
        pojo.setItens(CollectionUtil.listOf(item));

        assertTrue(bo.existePDVAssociadoPedRepresentacao(pojo));
        assertSame(pdv, item.getPdv());
    }
}
