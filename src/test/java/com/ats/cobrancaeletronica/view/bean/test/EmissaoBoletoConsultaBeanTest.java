/*
 * Unit test for the boleto query bean's filter validation. setUp builds a fresh bean and filter
 * and wires a jMock AcessoService into the bean. The test then fills every filter field and runs
 * validaFiltros against that filter. Each test gets its own Mockery, so expectations never carry
 * over from one test to the next.
 */
package com.ats.cobrancaeletronica.view.bean.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.EmissaoBoleto;
import com.ats.cobrancaeletronica.view.bean.impl.EmissaoBoletoConsultaBeanImpl;
import com.ats.financeiro.model.pojo.filtro.EmissaoBoletoFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class EmissaoBoletoConsultaBeanTest extends TestCase  {
	
	private Mockery mockery;
	private EmissaoBoletoConsultaBeanImpl<EmissaoBoleto, EmissaoBoletoFilter> bean;
	private AcessoService<Permissao> acessoService;
	private EmissaoBoletoFilter filtro;
	
	@Override
	public void setUp(){
		this.mockery = new Mockery();
		this.bean = new EmissaoBoletoConsultaBeanImpl<EmissaoBoleto, EmissaoBoletoFilter>();
		this.filtro = new EmissaoBoletoFilter();		
		// Unchecked mock of the raw AcessoService type; any call not allowed in the test's
		// expectations fails.
		this.acessoService = this.mockery.mock(AcessoService.class);
		this.bean.setFiltro(this.filtro);
		this.bean.setAcessoServ(this.acessoService);
	}
	
	public void testValidaFiltros(){
		final ListaMensagens msg = new ListaMensagens();
		this.filtro.setModalidade(new ParametroCobranca());
		// Both periods start ten days before today and end at the month's end. For example, on the
		// 15th the range runs from the 5th to the last day of the month.
		this.filtro.setPeriodoEmissao(new Periodo(DateUtil.decrementaDia(DateUtil.getDataAtual(), 10), DateUtil.getFinalMes()));
		this.filtro.setPeriodoVencimento(new Periodo(DateUtil.decrementaDia(DateUtil.getDataAtual(), 10), DateUtil.getFinalMes()));
		this.filtro.setValorInicial(Double.valueOf(0));
		this.filtro.setValorFinal(Double.valueOf(0));
		
		// allowing lets validaFiltros ask for the logged-in branch any number of times, including
		// none, and it always gets an empty Filial.
		this.mockery.checking(new Expectations(){
			{
				allowing(acessoService).getFilial();
				will(returnValue(new Filial()));
			}
		});
				
		this.bean.validaFiltros(filtro, msg);
		// A complete, consistent filter must produce no validation messages.
		assertTrue(NullUtil.isEmpty(msg.getMensagens()));
		// Checks that validation leaves the start date of the due-date period unchanged.
		assertEquals(DateUtil.decrementaDia(DateUtil.getDataAtual(), 10), this.filtro.getPeriodoVencimento().getDataInicio());
	}

}
