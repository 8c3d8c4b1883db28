/*
 * Screens and lookups of the modules entrega and entregavisao as the web start joins them
 * (spring/modulos/entrega.xml), driven through their actions outside JSF: the beans that live in
 * the HTTP session are kept per test thread and the README user is logged in.
 */
package com.ats.entrega.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.entrega.model.facade.DefinicaoEntregaFacade;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaFilter;
import com.ats.entregapojo.model.pojo.filtro.relatorio.RelatorioMontagemCargaRomaneioFilter;
import com.ats.entregapojo.model.pojo.filtro.relatorio.RelatorioOrdemMontagemFilter;
import com.ats.entregavisao.view.bean.impl.MontagemCargaPesquisaBeanImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.faces.lookup.util.BaseLookupService;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class EntregaTelasIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		acessoService.logOff();
		super.tearDown();
	}

	@SuppressWarnings("unchecked")
	public void testMontagemDeCargaComPeriodoInvertidoRecusada() {
		MontagemCargaPesquisaBeanImpl<?, ?, MontagemCargaFilter> tela = (MontagemCargaPesquisaBeanImpl<?, ?, MontagemCargaFilter>) applicationContext
				.getBean("montagemCargaPesquisaBean");
		tela.getFiltro().getPeriodo().setDataInicio(DateUtil.incrementaDia(DateUtil.getDataAtual(), 2));
		tela.getFiltro().getPeriodo().setDataFinal(DateUtil.getDataAtual());
		try {
			tela.validaFiltro();
			fail("O período invertido foi aceito.");
		} catch (ValidationException e) {
			assertTrue(e.getMessage().contains("período final maior que o inicial"));
		}
	}

	/**
	 * Behind the licence: a delivery confirmed on the definition screen takes the session's user and branch and the
	 * time before it is validated, so what is refused is only what the user left out (the order, the items).
	 */
	@SuppressWarnings("unchecked")
	public void testEntregaRecebeUsuarioFilialEHoraAntesDaValidacao() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		PedidoEntrega entrega = new PedidoEntrega();
		try {
			((DefinicaoEntregaFacade<PedidoEntrega>) applicationContext.getBean("definicaoEntregaFacade")).incluir(entrega);
			fail("A entrega sem pedido foi gravada.");
		} catch (ValidationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Pedido"));
			assertFalse(e.getMessage(), e.getMessage().contains("Usuário") || e.getMessage().contains("Filial") || e.getMessage().contains("Data/Hora"));
		}
		assertEquals(filial.getId(), entrega.getFilial().getId());
		assertEquals("ADMIN", entrega.getUsuario().getLogin());
		assertNotNull(entrega.getDataHoraEntrega());
	}

	public void testVeiculoNaoEncontradoPeloLookup() {
		BaseLookupService<?> lookup = (BaseLookupService<?>) applicationContext.getBean("veiculoLookup");
		assertTrue(lookup.buscaPeloValor("ZZZ9Z99").isEmpty());
	}

	/**
	 * The assembly order and the delivery manifest of a load print one block per client, order
	 * and address of its lines.
	 */
	@SuppressWarnings("unchecked")
	public void testOrdemDeMontagemERomaneioImpressos() {
		MontagemCargaDetalhe detalhe = new MontagemCargaDetalhe();
		detalhe.setCodCliente("C1");
		detalhe.setCliente("Cliente dos testes");
		detalhe.setCodigoPedido(7);
		detalhe.setCodProduto("P1");
		detalhe.setProduto("Sofá");
		detalhe.setQuantidade(1);
		MontagemCargaMestre mestre = new MontagemCargaMestre();
		mestre.setDetalhes(new ArrayList<MontagemCargaDetalhe>(Collections.singletonList(detalhe)));
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		MontagemCargaPesquisaBeanImpl<?, ?, ?> tela = (MontagemCargaPesquisaBeanImpl<?, ?, ?>) applicationContext.getBean("montagemCargaPesquisaBean");
		assertPdf((GenericDialogoImpressaoBean<RelatorioOrdemMontagemFilter>) tela.getRelatorioOrdemMontagemBean(),
				new RelatorioOrdemMontagemFilter(mestre, filial, acessoService.getUsuario()));
		assertPdf((GenericDialogoImpressaoBean<RelatorioMontagemCargaRomaneioFilter>) tela.getRelatorioRomaneioBean(),
				new RelatorioMontagemCargaRomaneioFilter(mestre, filial, acessoService.getUsuario()));
	}

	private <F extends Serializable> void assertPdf(GenericDialogoImpressaoBean<F> impressao, F filtro) {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 4).startsWith("%PDF"));
	}
}
