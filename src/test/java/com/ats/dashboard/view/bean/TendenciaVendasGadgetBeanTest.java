/*
 * Unit test for TendenciaVendasGadgetBean that replaces every injected collaborator with a jMock
 * mock and checks which period the computed value covers for each period type in the settings. The
 * settings come from a mocked gadget facade, and each loaded value's period dates are compared
 * against the matching PeriodoUtil period. One config object is changed between loads to switch
 * the period type: weekly, then daily, then monthly.
 */
package com.ats.dashboard.view.bean;

import com.ats.basico.model.pojo.Filial;
import com.ats.dashboard.facade.GadgetFacade;
import com.ats.dashboard.model.pojo.auxiliar.config.TendenciaVendasGadgetConfig;
import com.ats.dashboard.view.bean.impl.TendenciaVendasGadgetBean;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.enumeration.TipoPeriodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;

import java.math.BigDecimal;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class TendenciaVendasGadgetBeanTest extends TestCase {

    private Mockery mockery;
    
    private TendenciaVendasGadgetBean bean;
    
    private GadgetFacade gadgetFacade;
    
    private PedidoBO<Pedido> pedidoBO;
    
    private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
    
    private AcessoService<Permissao> acessoService;
    
    private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;
    
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        
        // A fresh Mockery per test keeps expectations from one test out of the next.
        mockery = new Mockery();
        bean = new TendenciaVendasGadgetBean();
        gadgetFacade = mockery.mock(GadgetFacade.class);
        pedidoBO = mockery.mock(PedidoBO.class);
        documentoEntradaBO = mockery.mock(DocumentoEntradaBO.class);
        doctoPedidoDevolucaoBO = mockery.mock(DoctoPedidoDevolucaoBO.class);
        acessoService = mockery.mock(AcessoService.class);
        
        // All five collaborators are injected through setters, so the bean needs no container for
        // this test.
        bean.setGadgetFacade(gadgetFacade);
        bean.setPedidoBO(pedidoBO);
        bean.setDocumentoEntradaBO(documentoEntradaBO);
        bean.setDoctoPedidoDevolucaoBO(doctoPedidoDevolucaoBO);
        bean.setAcessoService(acessoService);
    }
    
    public void testCarregaValor() {
        
        // The mock hands back this same instance on every call, so changing its period type below
        // is seen by the next carregaValor, whether or not the bean keeps the parameter between
        // loads.
        final TendenciaVendasGadgetConfig config = new TendenciaVendasGadgetConfig();
        config.setTipoPeriodo(TipoPeriodo.SEMANAL);
        
        // Each expectation uses atLeast(1), so the bean may call any collaborator repeatedly
        // across the three loads; a call with no expectation fails at once.
        mockery.checking(new Expectations() {{
            // The second argument is null because the test never calls setGadgetId, so the bean
            // looks up its settings with a null id.
            atLeast(1).of(gadgetFacade).carregaParametro(TendenciaVendasGadgetConfig.class, null); will(returnValue(config));
            // The sales amount and the two zero return amounts are not asserted; only the period
            // dates are checked.
            atLeast(1).of(pedidoBO).totalVendas(with(any(VendaAcumuladaFilter.class))); will(returnValue(new BigDecimal(1000)));
            atLeast(1).of(documentoEntradaBO).totalDevolucao(with(any(VendaAcumuladaFilter.class))); will(returnValue(BigDecimalUtil.ZERO));
            atLeast(1).of(doctoPedidoDevolucaoBO).vendasDevolucao(with(any(VendaAcumuladaFilter.class))); will(returnValue(BigDecimalUtil.ZERO));
            // Returns an empty Filial, so the bean gets a branch object with none of its fields
            // set.
            atLeast(1).of(acessoService).getFilial(); will(returnValue(new Filial()));
        }});
        
        // Calls carregaValor directly rather than getValor, so the base class's value cache plays
        // no part and every call recomputes.
        TendenciaVendasGadgetBean.Valor valor = bean.carregaValor();

        // The expected period is computed after the bean's own load, so both are based on the
        // current date.
        Periodo periodoSemana = PeriodoUtil.semana();
        assertEquals(periodoSemana.getDataInicio(), valor.getPeriodo().getDataInicio());
        assertEquals(periodoSemana.getDataFinal(), valor.getPeriodo().getDataFinal());
        
        // Switching to DIARIO should give the single-day period of the current date.
        config.setTipoPeriodo(TipoPeriodo.DIARIO);
        
        valor = bean.carregaValor();
        
        Periodo periodoDiario = PeriodoUtil.dia(DateUtil.getDataAtual());
        assertEquals(periodoDiario.getDataInicio(), valor.getPeriodo().getDataInicio());
        assertEquals(periodoDiario.getDataFinal(), valor.getPeriodo().getDataFinal());
        
        // MENSAL is checked last against PeriodoUtil.mes.
        config.setTipoPeriodo(TipoPeriodo.MENSAL);
        
        valor = bean.carregaValor();
        
        Periodo periodoMes = PeriodoUtil.mes();
        assertEquals(periodoMes.getDataInicio(), valor.getPeriodo().getDataInicio());
        assertEquals(periodoMes.getDataFinal(), valor.getPeriodo().getDataFinal());
    }
    
    
}
