/*
 * Tests the financial section of the pedido configuration by giving the generic POJO configuration
 * test base a service built by PedidoConfigurationTestUtil, together with the names of the
 * properties to exercise. Properties that hold entities also carry an array fetched from the
 * matching BO of that service. One extra test checks that the receivables date always reads back
 * as the billing date.
 */
package com.ats.venda.service.config.test;

import com.ats.framework.model.bo.test.ParametroTestUtil.TestePropriedade;
import com.ats.framework.service.config.test.AbstractPojoConfigurationServiceTest;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfiguration;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfigurationServiceImpl;
import com.ats.venda.service.config.test.util.PedidoConfigurationTestUtil;

import java.util.ArrayList;
import java.util.Collection;

public class PedidoFinanceiroConfigurationServiceTest extends
        AbstractPojoConfigurationServiceTest<PedidoFinanceiroConfiguration, PedidoFinanceiroConfigurationServiceImpl<PedidoFinanceiroConfiguration>> {

    @Override
    protected PedidoFinanceiroConfigurationServiceImpl<PedidoFinanceiroConfiguration> criaServicoTeste() {
        // The factory declares the interface type. The cast to the implementation holds because
        // criaFinanceiroConfiguration always constructs a
        // PedidoFinanceiroConfigurationServiceImpl, and the cast is needed for the BO getters used
        // in getTestesValidos.
        return (PedidoFinanceiroConfigurationServiceImpl<PedidoFinanceiroConfiguration>) PedidoConfigurationTestUtil
                .criaFinanceiroConfiguration();
    }

    @Override
    protected Collection<TestePropriedade> getTestesValidos() {
        final Collection<TestePropriedade> colTestes = new ArrayList<TestePropriedade>();
        colTestes.add(new TestePropriedade("encerramentoRapido"));
        colTestes.add(new TestePropriedade("requerAutorizacaoEncerramento"));
        colTestes.add(new TestePropriedade("autorizacaoCartao"));
        colTestes.add(new TestePropriedade("permiteTroca"));
        // The arrays come from the service's BOs, which criaFinanceiroConfiguration seeds with ten
        // blank entities each. The same contaCaixa BO supplies the array for every conta caixa
        // property below.
        colTestes.add(new TestePropriedade("operacaoTroca", getServicoTeste().getOperacaoSaidaBO().buscaTodos().toArray()));
        colTestes.add(new TestePropriedade("geraCaixaTroca"));
        colTestes.add(new TestePropriedade("contaCaixaTroca", getServicoTeste().getContaCaixaBO().buscaTodos().toArray()));
        colTestes.add(new TestePropriedade("imprimeCarne"));
        colTestes.add(new TestePropriedade("imprimePromissorias"));
        colTestes.add(new TestePropriedade("imprimeTodasParcelasPromissoria"));
        colTestes.add(new TestePropriedade("geraCaixaVenda"));
        colTestes.add(new TestePropriedade("geraCaixaVista"));
        colTestes.add(new TestePropriedade("geraCaixaCheques"));
        colTestes.add(new TestePropriedade("contaCaixaVenda", getServicoTeste().getContaCaixaBO().buscaTodos().toArray()));
        colTestes.add(new TestePropriedade("contaCaixaVista", getServicoTeste().getContaCaixaBO().buscaTodos().toArray()));
        colTestes.add(new TestePropriedade("contaCaixaCheques", getServicoTeste().getContaCaixaBO().buscaTodos().toArray()));
        colTestes.add(new TestePropriedade("tipoDocumentoReceber", getServicoTeste().getTipoDocumentoBO().buscaTodos().toArray()));
        return colTestes;
    }

    public void testFinanceiroDataContasReceber() {
        final PedidoFinanceiroConfigurationServiceImpl<PedidoFinanceiroConfiguration> service = getServicoTeste();

        // Whatever enum value is set, the getter is expected to report DATA_FATURAMENTO. Adding a
        // constant to DataPedidoFaturamentoEntrega therefore adds one more pass that must still
        // read back DATA_FATURAMENTO.
        for (DataPedidoFaturamentoEntrega valorSetado : DataPedidoFaturamentoEntrega.values()) {
            service.setDataContasReceber(valorSetado);
            assertEquals(DataPedidoFaturamentoEntrega.DATA_FATURAMENTO, service.getDataContasReceber());
        }
    }

    @Override
    protected Collection<TestePropriedade> getTestesInvalidos() {
        // An empty list means no invalid-value cases are run for this section.
        return new ArrayList<TestePropriedade>();
    }
}
