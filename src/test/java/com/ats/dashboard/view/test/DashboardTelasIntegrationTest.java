/*
 * The dashboard as the web start joins it (spring/modulos/dashboard.xml), driven outside JSF: the
 * session's bean is kept per test thread and the README user is logged in; the panel opens to a
 * user with access to it. A gadget placed in the layout is built from the bean named after its
 * type and gets its default settings.
 */
package com.ats.dashboard.view.test;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.dashboard.model.pojo.auxiliar.GadgetSelecionado;
import com.ats.dashboard.model.pojo.auxiliar.config.TendenciaVendasGadgetConfig;
import com.ats.dashboard.view.bean.GadgetBean;
import com.ats.dashboard.view.bean.impl.DashboardBeanImpl;
import com.ats.dashboard.view.bean.impl.PagarReceberGadgetBean;
import com.ats.dashboard.view.bean.impl.SaldoCirculanteGadgetBean;
import com.ats.dashboard.view.bean.impl.VendaHoraGadgetBean;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.TotalGeralDocumentos;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.VendaHora;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.jmock.Expectations;
import org.jmock.Mockery;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class DashboardTelasIntegrationTest extends BaseTestCase {

	/**
	 * Kept so tearDown can log off the same service that setUp logged in; the tests also use its
	 * current user to turn dashboard access on.
	 */
	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Spring has no "session" scope outside a web context, so a SimpleThreadScope is
		// registered under that name before any getBean; each test thread then gets its own
		// instance of beans in that scope.
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		// The test fails here if the credentials are refused, since every test needs a logged-in
		// user.
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		// Ends the login from setUp, so the next test starts with a fresh one.
		acessoService.logOff();
		super.tearDown();
	}

	public void testGadgetRegistradoNoLayoutDoUsuario() {
		DashboardBeanImpl painel = (DashboardBeanImpl) applicationContext.getBean("dashboardBean");
		// This is read before the flag below is set, so the user as logged in must be refused.
		assertFalse("O painel foi aberto a um usuário sem acesso a ele.", painel.isAutorizado());
		// The flag is set on the user object the service holds, and the test expects isAutorizado
		// to reflect it right away, not a value fixed when the panel was created.
		acessoService.getUsuario().setPossuiAcessoDashboard(true);
		assertTrue(painel.isAutorizado());
		assertTrue(painel.getSelecionados().isEmpty());
		// The layout comes as JSON, as the page would send it: one tendenciaVendas entry at column
		// 0, row 0, four wide and three high; registraDimensionamento turns it into the selected
		// list.
		painel.setJsonSelecionados("[{\"tipo\":\"tendenciaVendas\",\"x\":0,\"y\":0,\"largura\":4,\"altura\":3}]");
		painel.registraDimensionamento();
		assertEquals(1, painel.getSelecionados().size());
		// Gadgets are keyed by the temporary id of their selection, not by their type.
		GadgetBean<?, ?> gadget = painel.getGadgets().get(painel.getSelecionados().get(0).getIdTemporario());
		// The config class shows that the gadget's default settings were applied.
		assertTrue(gadget.getParametro() instanceof TendenciaVendasGadgetConfig);
		// A layout with a type that has no gadget bean is refused, and the stored one stays shown.
		painel.setJsonSelecionados("[{\"tipo\":\"semBean\",\"x\":0,\"y\":0,\"largura\":2,\"altura\":2}]");
		try {
			painel.registraDimensionamento();
			fail("Um gadget sem bean foi registrado.");
		} catch (NoSuchBeanDefinitionException e) {
			// The failed registration must leave the earlier selection in place, so the list is
			// not replaced before the bean lookup succeeds.
			assertEquals("tendenciaVendas", painel.getSelecionados().get(0).getTipo());
		}
	}

	/**
	 * The balance gadget placed on the user's painel shows the bank movement made today.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testSaldoCirculanteMostraOMovimentoBancario() {
		acessoService.getUsuario().setPossuiAcessoDashboard(true);
		DashboardBeanImpl painel = (DashboardBeanImpl) applicationContext.getBean("dashboardBean");
		assertTrue(painel.getSelecionados().isEmpty());
		painel.setJsonSelecionados("[{\"tipo\":\"saldoCirculante\",\"x\":0,\"y\":0,\"largura\":2,\"altura\":2}]");
		painel.registraDimensionamento();
		SaldoCirculanteGadgetBean gadget = (SaldoCirculanteGadgetBean) (Object) painel.getGadgets().get(painel.getSelecionados().get(0).getIdTemporario());
		// The balance is read before the insert, so only the difference is checked, whatever the
		// fixture data already holds.
		BigDecimal antes = gadget.getValor().getSaldoBanco();
		// A raw HibernateGenericDAO is used to insert entities of other types, which is why the
		// unchecked and raw-type warnings are suppressed.
		HibernateGenericDAO dao = (HibernateGenericDAO) applicationContext.getBean("gadgetUsuarioDAO");
		ContaBancaria conta = new ContaBancaria();
		conta.setNumero("5555");
		dao.inclui(conta);
		MovimentoBancario movimento = new MovimentoBancario();
		movimento.setFilial(((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001"));
		movimento.setContaBancaria(conta);
		movimento.setDataMovimento(DateUtil.getDataAtual());
		// A credit of 150.0 should raise the bank balance by 150.00.
		movimento.setValorMovimento(150.0);
		movimento.setDebitoCredito(TipoDebCred.CREDITO);
		dao.inclui(movimento);
		// The flush writes the inserts so the gadget's own queries can see them.
		dao.flush();
		// Without refresh, getValor would still hold the balance read before the insert.
		gadget.refresh();
		// BigDecimal.equals also compares scale, so the difference must come back as 150.00, not
		// 150.
		assertEquals(new BigDecimal("150.00"), gadget.getValor().getSaldoBanco().subtract(antes));
	}

	/**
	 * "Carregar indicadores" with a payable and a receivable due today: the gadgets of the documents and the overdue index
	 * show the open totals (the overdue plus the to-come) and the index the open share of the receivables.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testIndicadoresDosDocumentosAPagarEAReceber() {
		acessoService.getUsuario().setPossuiAcessoDashboard(true);
		DashboardBeanImpl painel = (DashboardBeanImpl) applicationContext.getBean("dashboardBean");
		assertTrue(painel.getSelecionados().isEmpty());
		// Three gadgets side by side at x 0, 2 and 4.
		painel.setJsonSelecionados("[{\"tipo\":\"documentoPagar\",\"x\":0,\"y\":0,\"largura\":2,\"altura\":2},"
				+ "{\"tipo\":\"documentoReceber\",\"x\":2,\"y\":0,\"largura\":2,\"altura\":2},"
				+ "{\"tipo\":\"indiceInadimplencia\",\"x\":4,\"y\":0,\"largura\":2,\"altura\":2}]");
		painel.registraDimensionamento();
		HibernateGenericDAO dao = (HibernateGenericDAO) applicationContext.getBean("gadgetUsuarioDAO");
		TipoDocumento tipo = new TipoDocumento();
		tipo.setTipoDocto("TDG");
		tipo.setDescricao("Tipo do painel");
		// AMBOS lets this one type serve both the payable and the receivable.
		tipo.setTipo(AmbasReceberPagar.AMBOS);
		dao.inclui(tipo);
		Pessoa pessoa = new Cliente();
		pessoa.setCodigo("PDG1");
		pessoa.setNome("Pessoa do painel");
		pessoa.setTipoPessoa(new Fisica());
		dao.inclui(pessoa);
		// One open payable of 80 and one open receivable of 120, both due today.
		dao.inclui(documento(new DocumentoPagar(), tipo, pessoa, 80d));
		dao.inclui(documento(new DocumentoReceber(), tipo, pessoa, 120d));
		dao.flush();
		// Called after the flush, so the values the gadgets load include both documents.
		painel.permiteRenderizarGadgets();
		for (GadgetSelecionado selecionado : painel.getSelecionados()) {
			Object valor = painel.getGadgets().get(selecionado.getIdTemporario()).getValor();
			// Any type other than documentoPagar or documentoReceber is taken to be the overdue
			// index.
			if ("documentoPagar".equals(selecionado.getTipo())) {
				assertEquals(new BigDecimal("80.00"), ((PagarReceberGadgetBean.Valor) valor).getDiario().getTotalAberto());
			} else if ("documentoReceber".equals(selecionado.getTipo())) {
				assertEquals(new BigDecimal("120.00"), ((PagarReceberGadgetBean.Valor) valor).getDiario().getTotalAberto());
			} else {
				// The index counts only receivables: 120.00 open of 120.00 gives 120 / 120 = 100
				// percent.
				assertEquals(new BigDecimal("120.00"), ((TotalGeralDocumentos) valor).getTotalAberto());
				// compareTo ignores scale, so 100, 100.0 and 100.00 all pass, which equals would
				// not allow.
				assertEquals(0, BigDecimal.valueOf(100).compareTo(((TotalGeralDocumentos) valor).getInadimplenciaPerc()));
			}
		}
	}

	/**
	 * The hourly sales gadget adds the receipts of an hour to its orders, and shows in its place an
	 * hour that had receipts alone.
	 */
	@SuppressWarnings("unchecked")
	public void testVendasPorHoraComCuponsDeUmaHoraSemPedidos() {
		Mockery mockery = new Mockery();
		final PedidoBO<Pedido> pedidoBO = mockery.mock(PedidoBO.class);
		final CupomFiscalBO<CupomFiscal> cupomFiscalBO = mockery.mock(CupomFiscalBO.class);
		mockery.checking(new Expectations() {{
			// allowing lets each mock be called any number of times, including none, so only the
			// merged result is checked.
			allowing(pedidoBO).vendasHora(with(any(VendaAcumuladaFilter.class)));
			// The orders have only hour 10, with 300.00.
			will(returnValue(Arrays.asList(new VendaHora(1L, 10, new BigDecimal("300.00")))));
			allowing(cupomFiscalBO).vendasHora(with(any(VendaAcumuladaFilter.class)));
			// The receipts have 50.00 at hour 9 and 120.00 at hour 10.
			will(returnValue(Arrays.asList(new VendaHora(2L, 9, new BigDecimal("50.00")), new VendaHora(3L, 10, new BigDecimal("120.00")))));
		}});
		// Built with new, outside Spring, so only the two BOs set below are wired.
		VendaHoraGadgetBean gadget = new VendaHoraGadgetBean();
		gadget.setPedidoBO(pedidoBO);
		gadget.setCupomFiscalBO(cupomFiscalBO);
		// Merging by hour, hour 10 becomes 300.00 + 120.00 = 420.00, and hour 9, found only in the
		// receipts, is kept with 50.00.
		List<VendaHora> horas = gadget.carregaValor();
		assertEquals(2, horas.size());
		// The receipt-only hour 9 comes first, before hour 10, though the orders list held only
		// hour 10.
		assertEquals(Integer.valueOf(9), horas.get(0).getHora());
		assertEquals(new BigDecimal("50.00"), horas.get(0).getTotal());
		assertEquals(new BigDecimal("420.00"), horas.get(1).getTotal());
	}

	@SuppressWarnings("unchecked")
	private Documento documento(Documento documento, TipoDocumento tipo, Pessoa pessoa, double valor) {
		documento.setFilial(((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001"));
		documento.setPessoa(pessoa);
		documento.setTipoDocumento(tipo);
		// Both documents share the code DG1; they differ only in their class.
		documento.setCodigoDocumento("DG1");
		documento.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
		documento.setDataEmissao(DateUtil.getDataAtual());
		documento.setDataVencimento(DateUtil.getDataAtual());
		documento.setValorOriginal(valor);
		// The original and net values are both set to valor, so the open totals asserted are
		// exactly 80.00 and 120.00.
		documento.setValorLiquidoDocumento(valor);
		// With nothing paid or returned, the whole value stays open, as the open totals expect.
		documento.setValorPago(0d);
		documento.setValorDevolvido(0d);
		return documento;
	}
}
