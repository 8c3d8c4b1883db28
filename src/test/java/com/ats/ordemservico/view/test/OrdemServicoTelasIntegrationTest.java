/*
 * Screens of the module ordemservico as the web start joins them (spring/modulos/ordemservico.xml),
 * driven outside JSF: the beans of the HTTP session are kept per test thread, the README user is
 * logged in and the session gets the branch of the first load directly, as the login does after a
 * valid licence. A maintenance dialog clears its record for the next one once it is saved, so the
 * dialog is driven, as in a request, with no transaction of the test around it: the facade's
 * transaction saves the record, and the test removes it afterwards.
 */
package com.ats.ordemservico.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.ordemservico.model.bo.CategoriaBO;
import com.ats.ordemservico.model.config.ParametroOrdemServicoService;
import com.ats.ordemservico.model.pojo.Categoria;
import com.ats.ordemservico.model.pojo.FichaVistoria;
import com.ats.ordemservico.model.pojo.ObjetoCliente;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.ParametroOrdemServico;
import com.ats.ordemservico.model.pojo.StatusCheckList;
import com.ats.ordemservico.model.pojo.Veiculo;
import com.ats.ordemservico.model.pojo.auxiliar.EstatisticaAberturaOSAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.ImpressaoFichaVistoria;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.TipoSistemaOrdemServico;
import com.ats.ordemservico.model.pojo.filtro.EstatisticaAberturaOSFilter;
import com.ats.ordemservico.model.pojo.filtro.RelatorioOrdemServicoFilter;
import com.ats.ordemservico.view.bean.impl.CategoriaDialogoManutencaoBeanImpl;
import com.ats.ordemservico.view.bean.impl.ConsultaRevisaoPeriodicaBeanImpl;
import com.ats.ordemservico.view.bean.impl.MovimentacaoDiariaVendasBeanImpl;
import com.ats.ordemservico.view.bean.impl.OrdemServicoDialogoManutencaoBeanImpl;
import com.ats.ordemservico.view.bean.impl.OrdemServicoPesquisaBeanImpl;
import com.ats.ordemservico.view.bean.impl.ParametroOrdemServicoBeanImpl;
import com.ats.ordemservico.view.helper.impl.ItensOrdemServicoMestreDetalheImpl;
import com.ats.ordemservico.view.helper.impl.OrdemServicoFormHelperImpl;
import com.ats.framework.exception.FacadeException;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.pojo.PedidoItem;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class OrdemServicoTelasIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	private Filial filial;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
		filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
	}

	@Override
	protected void tearDown() throws Exception {
		acessoService.logOff();
		super.tearDown();
	}

	@SuppressWarnings("unchecked")
	public void testCategoriaIncluidaPelaTela() {
		final CategoriaDialogoManutencaoBeanImpl<Categoria> tela = (CategoriaDialogoManutencaoBeanImpl<Categoria>) applicationContext
				.getBean("categoriaDialogoManutencaoBean");
		Categoria categoria = new Categoria();
		categoria.setNome("Revisão de testes");
		categoria.setAtivo(true);
		tela.setPojo(categoria);
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				return tela.confirmar();
			}
		});
		final Categoria gravada = tela.getUltimoPojo();
		assertNotNull("A categoria não foi gravada pela tela.", gravada);
		assertNotNull(gravada.getId());
		assertNull("O formulário não foi limpo para a próxima categoria.", tela.getPojo().getId());
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				CategoriaBO<Categoria> bo = (CategoriaBO<Categoria>) applicationContext.getBean("categoriaBO");
				return bo.exclui(bo.buscaPeloId(gravada.getId()));
			}
		});
	}

	@SuppressWarnings("unchecked")
	/**
	 * Read and saved as the page's requests do, outside the test's transaction (the parameters keep a cache of their
	 * rows), then put back as they were.
	 */
	public void testParametrosGravadosPelaTela() {
		final ParametroOrdemServicoBeanImpl tela = (ParametroOrdemServicoBeanImpl) applicationContext.getBean("parametroOrdemServicoBean");
		final ParametroOrdemServicoService servico = (ParametroOrdemServicoService) applicationContext.getBean("parametroOrdemServicoService");
		final ParametroOrdemServico anteriores = (ParametroOrdemServico) semTransacao(status -> servico.carrega());
		tela.getPojo().setMarkupVendCasada(12.5);
		tela.getPojo().setPermiteReimpressaoOs(true);
		try {
			semTransacao(status -> tela.confirmar());
			ParametroOrdemServico gravados = (ParametroOrdemServico) semTransacao(status -> servico.carrega());
			assertEquals(12.5, gravados.getMarkupVendCasada(), 0.0001);
			assertTrue(gravados.getPermiteReimpressaoOs());
		} finally {
			semTransacao(status -> { servico.salva(anteriores); return null; });
		}
	}

	/**
	 * In a vehicle shop "Novo" opens a vehicle's order; its plate (a vehicle registered with the order), a product line
	 * with its seller, the order's price table, the unit and the grade: the order is saved by the dialog, each step in a
	 * request of its own.
	 */
	@SuppressWarnings("unchecked")
	public void testOrdemDeVeiculoComUmaLinhaGravadaPelaTela() {
		final ParametroOrdemServicoService parametros = (ParametroOrdemServicoService) applicationContext.getBean("parametroOrdemServicoService");
		final ParametroOrdemServico anteriores = (ParametroOrdemServico) semTransacao(status -> parametros.carrega());
		final OrdemServicoDialogoManutencaoBeanImpl<OrdemServico> tela = (OrdemServicoDialogoManutencaoBeanImpl<OrdemServico>) applicationContext
				.getBean("ordemServicoDialogoManutencaoBean");
		final List<Object[]> dados = new ArrayList<Object[]>();
		String codigo = Long.toString(System.currentTimeMillis() % 100000000L);
		try {
			Vendedor vendedor = (Vendedor) PessoaBuilder.pessoaPreenchida(Vendedor.class).constroi();
			vendedor.setCodigo("V" + codigo);
			inclui(dados, "vendedorBO", vendedor);
			Unidade unidade = new Unidade();
			unidade.setUnidade("OS" + codigo.substring(0, 3));
			unidade.setDescricao("Unidade da OS");
			TabelaPreco tabela = new TabelaPreco();
			tabela.setDescricao("Tabela da OS");
			tabela.setAtivo(true);
			tabela.setPadrao(false);
			tabela.setFiliais(new HashSet<Filial>(Collections.singletonList(filial)));
			inclui(dados, "tabelaPrecoBO", tabela);
			Produto produto = (Produto) ProdutoBuilder.produtoPreenchido(Produto.class).comUnidade((Unidade) inclui(dados, "unidadeBO", unidade)).constroi();
			produto.setCodigo("P" + codigo);
			produto.setPermiteEstoqueNegativo(true);
			TabelaPrecoItem preco = new TabelaPrecoItem();
			preco.setTabelaPreco(tabela);
			preco.setItem(produto);
			preco.setPreco(40.0);
			produto.setPrecos(new ArrayList<TabelaPrecoItem>(Collections.singletonList(preco)));
			inclui(dados, "produtoBO", produto);
			RelacionamentoGrade grade = new RelacionamentoGrade();
			grade.setProduto(produto);
			grade.setAtivo(true);
			grade.setDescricao("PADRÃO");
			inclui(dados, "relacionamentoGradeBO", grade);
			final ParametroOrdemServico novos = (ParametroOrdemServico) semTransacao(status -> parametros.carrega());
			novos.setTipoOrdemServico(TipoSistemaOrdemServico.VEICULO);
			semTransacao(status -> { parametros.salva(novos); return null; });

			tela.setModo("consulta");
			semTransacao(status -> tela.incluir());
			assertTrue("O diálogo não abriu uma ordem de veículo: " + tela.getModo(), tela.getPojo() instanceof OrdemServicoVeiculo);
			tela.getPojo().setPessoa(filial);
			final Veiculo veiculo = ((OrdemServicoVeiculo) tela.getPojo()).getVeiculo();
			veiculo.setPlaca("OS" + codigo.substring(0, 5));
			semTransacao(status -> { ((OrdemServicoFormHelperImpl<?, ?>) tela.getHelper()).buscaVeiculo(); return null; });
			tela.getPojo().setTabelaPreco(tabela);
			semTransacao(status -> { tela.setaDadosMestreDetalhe(); return null; });
			final ItensOrdemServicoMestreDetalheImpl<?, ?, PedidoItem> itens = (ItensOrdemServicoMestreDetalheImpl<?, ?, PedidoItem>) tela.getItensOsMestreDetalhe();
			itens.setVendedor(vendedor);
			itens.getPojoTabela().setItem(produto);
			semTransacao(status -> { itens.processaSelecaoItem(); return null; });
			assertEquals(40.0, itens.getPojoTabela().getPreco(), 0.001);
			assertEquals(unidade, itens.getPojoTabela().getUnidade());
			itens.getPojoTabela().setGrade(grade);
			itens.getPojoTabela().setQuantidade(2.0);
			semTransacao(status -> itens.incluir());
			assertEquals(1, itens.getItens().size());
			semTransacao(status -> tela.confirmar());
			OrdemServico gravada = tela.getUltimoPojo();
			assertNotNull("A ordem de serviço não foi gravada pela tela.", gravada);
			dados.add(0, new Object[] { "veiculoBO", veiculo });
			dados.add(0, new Object[] { "ordemServicoBO", gravada });
			semTransacao(status -> {
				OrdemServicoVeiculo lida = (OrdemServicoVeiculo) ((BO<OrdemServico>) applicationContext.getBean("ordemServicoBO")).buscaPeloId(gravada.getId());
				assertEquals("O veículo não foi cadastrado com a ordem.", veiculo.getPlaca(), lida.getVeiculo().getPlaca());
				assertEquals(80.0, ((PedidoItem) lida.getItens().iterator().next()).getTotalItem(), 0.001);
				return null;
			});
		} finally {
			semTransacao(status -> { parametros.salva(anteriores); return null; });
			for (Object[] dado : dados) {
				exclui((String) dado[0], dado[1]);
			}
		}
	}

	public void testPesquisaDeOrdensComecaNasAbertasDaFilial() {
		OrdemServicoPesquisaBeanImpl<?, ?> tela = (OrdemServicoPesquisaBeanImpl<?, ?>) applicationContext.getBean("ordemServicoPesquisaBean");
		tela.reiniciaConsulta();
		assertEquals(StatusOrdemSevico.ABERTO, tela.getFiltro().getStatus());
		assertSame(filial, tela.getFiltro().getFilial());
		assertNotNull(tela.getFiltro().getPeriodo().getDataInicio());
	}

	public void testMovimentacaoDiariaConsultada() {
		MovimentacaoDiariaVendasBeanImpl<?, ?> tela = (MovimentacaoDiariaVendasBeanImpl<?, ?>) applicationContext.getBean("movimentacaoDiariaVendasBean");
		tela.reiniciaConsulta();
		assertNull(tela.filtrar());
		assertTrue("A consulta da movimentação diária não correu.", tela.getConsultou());
		assertTrue(tela.getDadosPesquisa().isEmpty());
	}

	/**
	 * A vehicle whose last revision was made a year ago is due this month, with that revision.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testRevisaoPeriodicaDoVeiculoRevisadoHaUmAno() {
		HibernateGenericDAO dao = (HibernateGenericDAO) applicationContext.getBean("consultaOrdemServicoDAO");
		Veiculo veiculo = new Veiculo();
		veiculo.setPlaca("TST1A23");
		dao.inclui(veiculo);
		OrdemServicoVeiculo revisao = new OrdemServicoVeiculo();
		revisao.setFilial(filial);
		revisao.setVeiculo(veiculo);
		revisao.setTipoOrdemServico(TipoOrdemServico.REVISAO);
		revisao.setDataPedido(DateUtil.incrementaMes(DateUtil.getDataAtual(), -12));
		dao.inclui(revisao);
		ConsultaRevisaoPeriodicaBeanImpl<?> tela = (ConsultaRevisaoPeriodicaBeanImpl<?>) applicationContext.getBean("consultaRevisaoPeriodicaBean");
		tela.getFiltro().setApenasFaturado(false);
		tela.filtrar();
		assertEquals(1, tela.getDadosConsulta().size());
		assertEquals("TST1A23", tela.getDadosConsulta().get(0).getMestre().getVeiculo().getPlaca());
		assertSame(revisao, tela.getDadosConsulta().get(0).getMestre().getUltimaRevisao());
	}

	@SuppressWarnings("unchecked")
	public void testFichaDeVistoriaImpressa() {
		StatusCheckList avaria = new StatusCheckList();
		avaria.setNome("Risco na lataria");
		avaria.setAtivo(true);
		((BO<StatusCheckList>) applicationContext.getBean("statusCheckListBO")).inclui(avaria);
		ObjetoCliente objeto = new ObjetoCliente();
		objeto.setNome("Estepe");
		objeto.setAtivo(true);
		((BO<ObjetoCliente>) applicationContext.getBean("objetoClienteBO")).inclui(objeto);
		FichaVistoria ficha = new FichaVistoria();
		ficha.setDescricao("Ficha de testes");
		ficha.setAtivo(true);
		ficha.setTiposAvarias(new ArrayList<StatusCheckList>(Collections.singletonList(avaria)));
		ficha.setItensDeixados(new ArrayList<ObjetoCliente>(Collections.singletonList(objeto)));
		((BO<FichaVistoria>) applicationContext.getBean("fichaVistoriaBO")).inclui(ficha);

		GenericDialogoImpressaoBean<ImpressaoFichaVistoria> impressao = (GenericDialogoImpressaoBean<ImpressaoFichaVistoria>) applicationContext
				.getBean("fichaVistoriaDialogoImpressaoBean");
		ImpressaoFichaVistoria filtro = new ImpressaoFichaVistoria();
		filtro.setFicha(ficha);
		assertPdf(impressao, filtro);
	}

	@SuppressWarnings("unchecked")
	public void testOrdemDeServicoInexistenteNaoImpressa() {
		GenericDialogoImpressaoBean<RelatorioOrdemServicoFilter> impressao = (GenericDialogoImpressaoBean<RelatorioOrdemServicoFilter>) applicationContext
				.getBean("ordemServicoImpressaoBean");
		RelatorioOrdemServicoFilter filtro = new RelatorioOrdemServicoFilter();
		filtro.setIdPedido(-1L);
		try {
			impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), new ByteArrayOutputStream());
			fail("Uma ordem de serviço que não existe foi impressa.");
		} catch (FacadeException e) {
			assertTrue(e.getMessage(), String.valueOf(e.getMessage()).contains("Não há dados"));
		}
	}

	@SuppressWarnings("unchecked")
	public void testEstatisticaDeAberturaImpressaDasLinhasConsultadas() {
		EstatisticaAberturaOSAuxiliar linha = new EstatisticaAberturaOSAuxiliar();
		linha.setTipoOrdemServico(TipoOrdemServico.GARANTIA);
		linha.setQuantidade(3L);
		linha.setPercentual(new BigDecimal("75"));
		linha.setValorTotal(new BigDecimal("450.00"));
		EstatisticaAberturaOSFilter filtro = new EstatisticaAberturaOSFilter();
		filtro.setPeriodo(new Periodo());
		List<EstatisticaAberturaOSAuxiliar> dados = Collections.singletonList(linha);
		filtro.setDados(dados);
		assertPdf((GenericDialogoImpressaoBean<EstatisticaAberturaOSFilter>) applicationContext.getBean("consultaEstatisticaAberturaOSImpressaoBean"), filtro);
	}

	private <F extends java.io.Serializable> void assertPdf(GenericDialogoImpressaoBean<F> impressao, F filtro) {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 4).startsWith("%PDF"));
	}

	@SuppressWarnings("unchecked")
	private Object inclui(List<Object[]> dados, final String nomeBO, final Object pojo) {
		semTransacao(status -> {
			((BO<Object>) applicationContext.getBean(nomeBO)).inclui(pojo);
			return null;
		});
		dados.add(0, new Object[] { nomeBO, pojo });
		return pojo;
	}

	/**
	 * Removes, in a transaction of its own and through its BO, what a test saved outside the test's transaction.
	 */
	@SuppressWarnings("unchecked")
	private void exclui(final String nomeBO, final Object pojo) {
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		modelo.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		modelo.execute(status -> {
			BO<Object> bo = (BO<Object>) applicationContext.getBean(nomeBO);
			return bo.exclui(bo.buscaPeloId(((PersistentImpl) pojo).getId()));
		});
	}

	private Object semTransacao(TransactionCallback<Object> acao) {
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		modelo.setPropagationBehavior(TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
		return modelo.execute(acao);
	}
}
