/*
 * Builds the pedido configuration services that the tests exercise, replacing their persistence
 * and access collaborators with MockBO instances, a ParametroMockBO and jMock mocks.
 * criaConfiguration composes the general, seller/customer, financial and product/stock services,
 * each made by its own factory here. Every factory that uses jMock creates its own Mockery, so
 * expectations never cross between services. The Filial with id 1 returned by getFilial is the key
 * all parameter expectations are written against. Some parameters are backed by a map shared
 * between the mocked setter and getter, while others are pinned to one value, and a call matched
 * by no expectation fails under jMock.
 */
package com.ats.venda.service.config.test.util;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.service.OperacaoSaidaConfigurationService;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.bo.mock.MockBO;
import com.ats.framework.model.bo.mock.ParametroMockBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.venda.model.pojo.RelatorioSalvoPedido;
import com.ats.venda.model.pojo.enumeration.AcaoValidacaoEstoque;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.service.config.PedidoGeralConfigurationService;
import com.ats.venda.service.config.PedidoProdutoEstoqueConfigurationService;
import com.ats.venda.service.config.PedidoVendedorClienteConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.config.impl.PedidoConfigurationServiceImpl;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfiguration;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfigurationServiceImpl;
import com.ats.venda.service.config.impl.PedidoGeralConfiguration;
import com.ats.venda.service.config.impl.PedidoGeralConfigurationServiceImpl;
import com.ats.venda.service.config.impl.PedidoProdutoEstoqueConfiguration;
import com.ats.venda.service.config.impl.PedidoProdutoEstoqueConfigurationServiceImpl;
import com.ats.venda.service.config.impl.PedidoVendedorClienteConfiguration;
import com.ats.venda.service.config.impl.PedidoVendedorClienteConfigurationServiceImpl;

import java.util.HashMap;
import java.util.Map;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class PedidoConfigurationTestUtil {

    /**
     * Each sub-service is built by a separate factory call, so the composed service holds four
     * independent sets of mocks and BOs. Calling this method twice yields two unrelated object
     * graphs.
     */
    public static PedidoConfigurationService<PedidoConfiguration> criaConfiguration() {
        final PedidoConfigurationServiceImpl<PedidoConfiguration> service = new PedidoConfigurationServiceImpl<PedidoConfiguration>();

        final PedidoGeralConfigurationService<PedidoGeralConfiguration> geral = criaGeralConfiguration();
        final PedidoVendedorClienteConfigurationService<PedidoVendedorClienteConfiguration> vendedorCliente = criaVendedorClienteConfiguration();
        final PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> financeiro = criaFinanceiroConfiguration();
        final PedidoProdutoEstoqueConfigurationService<PedidoProdutoEstoqueConfiguration> produtoEstoque = criaProdutoEstoqueConfiguration();

        service.setGeral(geral);
        service.setVendedorCliente(vendedorCliente);
        service.setFinanceiro(financeiro);
        service.setProdutoEstoque(produtoEstoque);

        return service;
    }

    public static PedidoVendedorClienteConfigurationService<PedidoVendedorClienteConfiguration> criaVendedorClienteConfiguration() {
        final PedidoVendedorClienteConfigurationServiceImpl<PedidoVendedorClienteConfiguration> servico = new PedidoVendedorClienteConfigurationServiceImpl<PedidoVendedorClienteConfiguration>();

        // The cast to ParametroBO matches the setter's parameter type. Every factory here gives
        // its service a fresh ParametroMockBO.
        servico.setBo((ParametroBO) new ParametroMockBO());

        final MockBO<Cliente> clienteBO = new MockBO<Cliente>();
        // The condition i != 10 adds exactly ten blank Cliente objects, so the customer BO is
        // never empty. The vendedor loop below does the same for Vendedor.
        for (int i = 0; i != 10; i++) {
            clienteBO.inclui(new Cliente());
        }
        servico.setClienteBO(clienteBO);

        final MockBO<Vendedor> vendedorBO = new MockBO<Vendedor>();
        for (int i = 0; i != 10; i++) {
            vendedorBO.inclui(new Vendedor());
        }
        servico.setVendedorBO(vendedorBO);

        return servico;
    }

    public static PedidoProdutoEstoqueConfigurationService<PedidoProdutoEstoqueConfiguration> criaProdutoEstoqueConfiguration() {
        final PedidoProdutoEstoqueConfigurationServiceImpl<PedidoProdutoEstoqueConfiguration> servico = new PedidoProdutoEstoqueConfigurationServiceImpl<PedidoProdutoEstoqueConfiguration>();
        final Mockery mockery = new Mockery();
        // The tenant id is set to the method name before any wiring. Only this factory sets it, so
        // services from the other factories run under whatever tenant is already current.
        TenantUtil.setTenantId("criaProdutoEstoqueConfiguration");

        final AcessoService<Permissao> acessoService = mockery.mock(AcessoService.class);

        servico.setBo((ParametroBO) new ParametroMockBO());
        final ParameterBO<Parametro> parameterBO = mockery.mock(ParameterBO.class);
        servico.setParameterBO(parameterBO);
        servico.setAcessoService(acessoService);

        // informacoes uteis para os BOs
        final Filial filial = new Filial();
        // Id 1 is the filial key every parameter expectation below matches. A service that reads
        // parameters for another filial id hits no expectation, and the mock rejects the call.
        filial.setId(1L);

        // valoresParametros is handed to both the setParametroEnum action and the getParametroEnum
        // action below, linking the write and the read of validaEstq.
        final Map<String, Object> valoresParametros = new HashMap<String, Object>();
        // Expectativas
        mockery.checking(new Expectations() {
            {
                allowing(acessoService).getFilial();
                will(returnValue(filial));

                // para inicializar com valores padroes
                allowing(parameterBO).setParametroInteiro("pedido.estoque.quantDiasReserva", filial.getId(), 0);
                // jMock needs matchers on every argument once one is used, which is why with wraps
                // the name and the filial id. Any AcaoValidacaoEstoque is accepted, and
                // putParameterOnMap receives argument positions 0 and 2, which are the name and
                // the enum value.
                allowing(parameterBO).setParametroEnum(with("pedido.estoque.validaEstq"), with(filial.getId()),
                        with(any(AcaoValidacaoEstoque.class)));
                will(MockUtil.putParameterOnMap(valoresParametros, 0, 2));
                // para retornar os valores
                allowing(parameterBO).getParametroInteiro("pedido.estoque.quantDiasReserva", filial.getId());
                will(returnValue(0));
                // atLeast(1), unlike the allowing clauses around it, expects the enum getter to be
                // called at least once. Its answer is looked up in valoresParametros, the map
                // handed to the setter action above.
                atLeast(1).of(parameterBO).getParametroEnum("pedido.estoque.validaEstq", filial.getId(),
                        AcaoValidacaoEstoque.class);
                will(MockUtil.lookItUpOn(valoresParametros));

            }
        });

        return servico;
    }

    public static PedidoGeralConfigurationService<PedidoGeralConfiguration> criaGeralConfiguration() {

        final PedidoGeralConfigurationServiceImpl<PedidoGeralConfiguration> servico = new PedidoGeralConfigurationServiceImpl<PedidoGeralConfiguration>();

        servico.setBo((ParametroBO) new ParametroMockBO());

        // operacaoVenda is the single instance that getOperacaoVenda returns below. It is also
        // added as the eleventh entry of operacaoBO, after the ten blank ones.
        final OperacaoSaida operacaoVenda = new OperacaoSaida();

        final MockBO<OperacaoSaida> operacaoBO = new MockBO<OperacaoSaida>();
        for (int i = 0; i != 10; i++) {
            operacaoBO.inclui(new OperacaoSaida());
        }
        operacaoBO.inclui(operacaoVenda);

        final Mockery mockery = new Mockery();
        final OperacaoSaidaConfigurationService operacaoService = mockery.mock(OperacaoSaidaConfigurationService.class);
        final ParameterBO<Parametro> parameterBO = mockery.mock(ParameterBO.class);
        final AcessoService<Permissao> acessoService = mockery.mock(AcessoService.class);
        // The explicit name identifies this BO mock in jMock messages. No expectation is declared
        // for it, so any call on it fails.
        final BO<RelatorioSalvoPedido> relatorioSalvoPedidoBO = mockery.mock(BO.class, "relatorioSalvoPedidoBO");

        // informacoes uteis para os BOs
        final Filial filial = new Filial();
        filial.setId(1L);

        servico.setOperacaoSaidaConfigurationService(operacaoService);
        servico.setParameterBO(parameterBO);
        servico.setAcessoService(acessoService);
        servico.setRelatorioSalvoPedidoBO(relatorioSalvoPedidoBO);

        // Expectativas
        mockery.checking(new Expectations() {
            {
                allowing(operacaoService).getOperacaoVenda();
                will(returnValue(operacaoVenda));
                // setOperacaoVenda accepts any OperacaoSaida but stores nothing, so
                // getOperacaoVenda keeps returning operacaoVenda afterwards.
                allowing(operacaoService).setOperacaoVenda(with(any(OperacaoSaida.class)));

                allowing(acessoService).getFilial();
                will(returnValue(filial));

                // utilizaEntregas is pinned: the getter always answers false and the setter is
                // allowed only with false, so setting it to true is an unexpected call.
                allowing(parameterBO).getParametroLogico("pedido.geral.utilizaEntregas", 1L);
                will(returnValue(false));
                allowing(parameterBO).setParametroLogico("pedido.geral.utilizaEntregas", 1L, false);

            }
        });

        return servico;
    }

    public static PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> criaFinanceiroConfiguration() {
        final PedidoFinanceiroConfigurationServiceImpl<PedidoFinanceiroConfiguration> servico = new PedidoFinanceiroConfigurationServiceImpl<PedidoFinanceiroConfiguration>();

        servico.setBo((ParametroBO) new ParametroMockBO());

        // Each of the five BOs gets ten blank entities. operacaoSaidaBO, contaCaixaBO and
        // tipoDocumentoBO supply the arrays that PedidoFinanceiroConfigurationServiceTest passes
        // for its entity properties.
        final MockBO<OperacaoSaida> operacaoBO = new MockBO<OperacaoSaida>();
        for (int i = 0; i != 10; i++) {
            operacaoBO.inclui(new OperacaoSaida());
        }
        servico.setOperacaoSaidaBO(operacaoBO);

        final MockBO<ContaCaixa> caixaBO = new MockBO<ContaCaixa>();
        for (int i = 0; i != 10; i++) {
            caixaBO.inclui(new ContaCaixa());
        }
        servico.setContaCaixaBO(caixaBO);

        final MockBO<SubCaixa> subCaixaBO = new MockBO<SubCaixa>();
        for (int i = 0; i != 10; i++) {
            subCaixaBO.inclui(new SubCaixa());
        }
        servico.setSubCaixaBO(subCaixaBO);

        final MockBO<TipoDocumento> tipoDocumentoBO = new MockBO<TipoDocumento>();
        for (int i = 0; i != 10; i++) {
            tipoDocumentoBO.inclui(new TipoDocumento());
        }
        servico.setTipoDocumentoBO(tipoDocumentoBO);

        final MockBO<TipoLancamentoBanco> tipoLancamentoBancoBO = new MockBO<TipoLancamentoBanco>();
        for (int i = 0; i != 10; i++) {
            tipoLancamentoBancoBO.inclui(new TipoLancamentoBanco());
        }
        servico.setTipoLancamentoBancoBO(tipoLancamentoBancoBO);

        final Mockery mockery = new Mockery();
        final AcessoService<Permissao> acessoService = mockery.mock(AcessoService.class);
        final ParameterBO<Parametro> parameterBO = mockery.mock(ParameterBO.class);
        servico.setParameterBO(parameterBO);
        servico.setAcessoService(acessoService);

        // informacoes uteis para os BOs
        final Filial filial = new Filial();
        filial.setId(1L);

        // The setter and getter actions for all three writable boolean parameters below receive
        // this one map. On writes they are given argument positions 0 and 2, which are the
        // parameter name and the Boolean value.
        final Map<String, Object> mapaParametros = new HashMap<String, Object>();
        // Expectativas
        mockery.checking(new Expectations() {
            {
                allowing(acessoService).getFilial();
                will(returnValue(filial));

                // Any Boolean is accepted for autCartao here and for the two parameters below, so
                // their setters take true or false without failing.
                allowing(parameterBO).setParametroLogico(with("pedido.finan.autCartao"), with(filial.getId()), with(any(Boolean.class)));
                will(MockUtil.putParameterOnMap(mapaParametros, 0, 2));
                allowing(parameterBO).getParametroLogico("pedido.finan.autCartao", filial.getId());
                will(MockUtil.lookItUpOn(mapaParametros));

                allowing(parameterBO).setParametroLogico(with("pedido.finan.altVlrItemTroca"), with(filial.getId()), with(any(Boolean.class)));
                will(MockUtil.putParameterOnMap(mapaParametros, 0, 2));
                allowing(parameterBO).getParametroLogico("pedido.finan.altVlrItemTroca", filial.getId());
                will(MockUtil.lookItUpOn(mapaParametros));

                allowing(parameterBO).setParametroLogico(with("pedido.finan.permTrocaSemPedido"), with(filial.getId()), with(any(Boolean.class)));
                will(MockUtil.putParameterOnMap(mapaParametros, 0, 2));
                allowing(parameterBO).getParametroLogico("pedido.finan.permTrocaSemPedido", filial.getId());
                will(MockUtil.lookItUpOn(mapaParametros));

                // habilitLibCheqReceb is pinned like utilizaEntregas in the general factory: reads
                // always give false, and only a write of false is allowed.
                allowing(parameterBO).setParametroLogico("pedido.finan.habilitLibCheqReceb", filial.getId(), false);
                allowing(parameterBO).getParametroLogico("pedido.finan.habilitLibCheqReceb", filial.getId());
                will(returnValue(false));
            }
        });

        return servico;
    }
}
