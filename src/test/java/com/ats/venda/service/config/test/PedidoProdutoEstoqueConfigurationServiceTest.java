/*
 * Tests the product and stock section of the pedido configuration in the same way as the financial
 * test. The service comes from PedidoConfigurationTestUtil.criaProdutoEstoqueConfiguration, which
 * wires jMock collaborators keyed to a filial with id 1, and the base test is given the property
 * names to exercise.
 */
package com.ats.venda.service.config.test;

import com.ats.framework.model.bo.test.ParametroTestUtil.TestePropriedade;
import com.ats.framework.service.config.test.AbstractPojoConfigurationServiceTest;
import com.ats.venda.service.config.impl.PedidoProdutoEstoqueConfiguration;
import com.ats.venda.service.config.impl.PedidoProdutoEstoqueConfigurationServiceImpl;
import com.ats.venda.service.config.test.util.PedidoConfigurationTestUtil;

import java.util.ArrayList;
import java.util.Collection;

public class PedidoProdutoEstoqueConfigurationServiceTest extends
        AbstractPojoConfigurationServiceTest<PedidoProdutoEstoqueConfiguration, PedidoProdutoEstoqueConfigurationServiceImpl<PedidoProdutoEstoqueConfiguration>> {

    @Override
    protected PedidoProdutoEstoqueConfigurationServiceImpl<PedidoProdutoEstoqueConfiguration> criaServicoTeste() {
        // The cast holds because the factory always constructs a
        // PedidoProdutoEstoqueConfigurationServiceImpl. Each call builds a new service with its
        // own Mockery and sets the TenantUtil tenant id.
        return (PedidoProdutoEstoqueConfigurationServiceImpl<PedidoProdutoEstoqueConfiguration>) PedidoConfigurationTestUtil
                .criaProdutoEstoqueConfiguration();
    }

    @Override
    protected Collection<TestePropriedade> getTestesValidos() {
        final Collection<TestePropriedade> colTestes = new ArrayList<TestePropriedade>();
        colTestes.add(new TestePropriedade("baixaEstoqueAoGravar"));
        colTestes.add(new TestePropriedade("reservaProdutoNaoEntregue"));
        colTestes.add(new TestePropriedade("exibiFotoItem"));
        // This entry and exibeDadosUltimaCompra pass false as a second argument, unlike the rest,
        // which give only the property name.
        colTestes.add(new TestePropriedade("bloqueiaItensSemCusto", false));
        colTestes.add(new TestePropriedade("solicitaTabelaPrecos"));
        colTestes.add(new TestePropriedade("alertarEstoqueMinimo"));
        colTestes.add(new TestePropriedade("exibeDadosUltimaCompra", false));
        // acaoValidacaoEstoque is backed by mocked setParametroEnum and getParametroEnum calls
        // that share one map in the factory, and the getter expectation there is declared
        // atLeast(1).
        colTestes.add(new TestePropriedade("acaoValidacaoEstoque"));
        colTestes.add(new TestePropriedade("permiteObservacaoItens"));
        colTestes.add(new TestePropriedade("permiteDescricaoAvulsa"));
        colTestes.add(new TestePropriedade("bloqueiaVendaAbaixoCusto"));
        colTestes.add(new TestePropriedade("bloqueiaVendaAbaixoVista"));
        colTestes.add(new TestePropriedade("percentualMaximoDesconto"));
        colTestes.add(new TestePropriedade("percentualMinimoMarkup"));
        colTestes.add(new TestePropriedade("alteraPrecoItem"));
        colTestes.add(new TestePropriedade("utilizaInclusaoAutomaticaCodigoBarras"));
        colTestes.add(new TestePropriedade("tipoReferenciaCodigoBarras"));
        colTestes.add(new TestePropriedade("tamanhoReferenciaCodigoBarras"));
        colTestes.add(new TestePropriedade("utilizaGradeInclusaoCodigoBarras"));
        colTestes.add(new TestePropriedade("inicioGradeCodigoBarras"));
        colTestes.add(new TestePropriedade("tamanhoGradeCodigoBarras"));
        return colTestes;
    }

    @Override
    protected Collection<TestePropriedade> getTestesInvalidos() {
        // No invalid-value cases are defined for this section.
        return new ArrayList<TestePropriedade>();
    }
}
