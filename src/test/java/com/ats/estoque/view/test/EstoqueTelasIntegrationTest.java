/*
 * Screens and grids of the module estoque as the web start joins them (spring/modulos/estoque.xml),
 * driven through their actions outside JSF: the beans that live in the HTTP session are kept per
 * test thread, the README user is logged in and, where a screen works with the branch, the session
 * gets the branch of the first load directly, as the login does after a valid licence.
 */
package com.ats.estoque.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.filtro.DigitacaoInventarioFilter;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.estoque.view.bean.impl.InventarioDialogoPesquisaBeamImpl;
import com.ats.estoque.view.bean.impl.MovimentoEstoqueConsultaBeanImpl;
import com.ats.estoque.view.dwr.TransferenciaEstoqueDWR;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;

import java.util.Collections;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class EstoqueTelasIntegrationTest extends BaseTestCase {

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
	private Filial filialNaSessao() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		return filial;
	}

	@SuppressWarnings("unchecked")
	public void testMovimentacaoSemFilialRecusada() {
		MovimentoEstoqueConsultaBeanImpl<MovimentoEstoque, MovimentoEstoqueFilter> tela = (MovimentoEstoqueConsultaBeanImpl<MovimentoEstoque, MovimentoEstoqueFilter>) applicationContext
				.getBean("movimentoEstoqueConsultaBean");
		tela.getFiltro().setDataInicio(DateUtil.getDataAtual());
		tela.getFiltro().setDataFinal(DateUtil.getDataAtual());
		tela.getFiltro().setFiliais(Collections.<Filial> emptyList());
		tela.executaConsulta();
		assertFalse("A movimentação foi pesquisada sem filial.", tela.getConsultou());
	}

	@SuppressWarnings("unchecked")
	public void testDigitacoesDeInventarioDaFilial() {
		filialNaSessao();
		InventarioDialogoPesquisaBeamImpl<?, DigitacaoInventarioFilter> tela = (InventarioDialogoPesquisaBeamImpl<?, DigitacaoInventarioFilter>) applicationContext
				.getBean("inventarioDialogoPesquisaBean");
		tela.reiniciaConsulta();
		assertNotNull(tela.getFiltro().getPeriodo().getDataInicio());
		tela.executaConsulta();
		assertFalse("A pesquisa sem digitações ficou como consultada.", tela.getConsultou());
		assertTrue(tela.getDadosPesquisa().isEmpty());
	}

	public void testItensDeTransferenciaInexistente() {
		TransferenciaEstoqueDWR dwr = (TransferenciaEstoqueDWR) applicationContext.getBean("transferenciaEstoqueDWR");
		assertNull(dwr.listaItens(-1L));
	}
}
