/*
 * Screens of the module ordemservico as the web start joins them (spring/modulos/ordemservico.xml),
 * driven outside JSF: the beans of the HTTP session are kept per test thread, the README user is
 * logged in and the session gets the branch of the first load directly, as the login does after a
 * valid licence. A maintenance dialog clears its record for the next one once it is saved, so the
 * dialog is driven, as in a request, with no transaction of the test around it: the facade's
 * transaction saves the record, and the test removes it afterwards. The service orders' dialog and
 * search take each step as a page request (pagina): a Hibernate session of its own and the faces
 * context of the request, whose error messages fail the test.
 */
package com.ats.ordemservico.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.comissao.view.bean.impl.ConsultaComissaoBeanImpl;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;
import com.ats.protheus.sync.config.ParametroSyncProtheusPojo;
import com.ats.protheus.sync.service.ProcessaSyncProtheusService;
import com.ats.framework.service.util.tenant.TenantSchedulingConfigurer;
import integracoes.Protheus;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.documentofiscal.model.decorator.ConjuntoNotaSaidaDecorator;
import com.ats.documentofiscal.view.bean.impl.NotaFiscalPedidoDialogoBeanImpl;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.util.builder.ItemBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.framework.view.mock.PaginaMockUtil;
import com.ats.ordemservico.model.bo.CategoriaBO;
import com.ats.ordemservico.model.config.ParametroOrdemServicoService;
import com.ats.ordemservico.model.pojo.Aplicabilidade;
import com.ats.ordemservico.model.pojo.Categoria;
import com.ats.ordemservico.model.pojo.Causa;
import com.ats.ordemservico.model.pojo.CheckList;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.ItemControleExpedicao;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;
import com.ats.ordemservico.model.pojo.FichaVistoria;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.ModeloAplicado;
import com.ats.ordemservico.model.pojo.ObjetoCliente;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.ParametroOrdemServico;
import com.ats.ordemservico.model.pojo.StatusCheckList;
import com.ats.ordemservico.model.pojo.Veiculo;
import com.ats.ordemservico.model.pojo.auxiliar.EstatisticaAberturaOSAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.ImpressaoFichaVistoria;
import com.ats.ordemservico.model.pojo.auxiliar.ModeloMarcaAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.StatusCheckListAux;
import com.ats.ordemservico.model.pojo.enumeration.StatusItemOs;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.TipoRegistroExpedicao;
import com.ats.ordemservico.model.pojo.enumeration.TipoSistemaOrdemServico;
import com.ats.ordemservico.model.pojo.filtro.AtendimentoMarcaModeloFilter;
import com.ats.ordemservico.model.pojo.filtro.ConsultaProdutividadeIndividualFilter;
import com.ats.ordemservico.model.pojo.filtro.EstatisticaAberturaOSFilter;
import com.ats.ordemservico.model.pojo.filtro.HistoricoVeiculoFilter;
import com.ats.ordemservico.model.pojo.filtro.RelatorioOrdemServicoFilter;
import com.ats.ordemservico.view.bean.impl.CategoriaDialogoManutencaoBeanImpl;
import com.ats.ordemservico.view.bean.impl.ConsultaAtendimentoMarcaModeloBeanImpl;
import com.ats.ordemservico.view.bean.impl.ConsultaHistoricoVeiculoBeanImpl;
import com.ats.ordemservico.view.bean.impl.ConsultaProdutividadeIndividualBean;
import com.ats.ordemservico.view.bean.impl.ConsultaRevisaoPeriodicaBeanImpl;
import com.ats.ordemservico.view.bean.impl.MovimentacaoDiariaVendasBeanImpl;
import com.ats.ordemservico.view.bean.impl.OrdemServicoDialogoManutencaoBeanImpl;
import com.ats.ordemservico.view.bean.impl.OrdemServicoImpressaoBeanImpl;
import com.ats.ordemservico.view.bean.impl.OrdemServicoPesquisaBeanImpl;
import com.ats.ordemservico.view.bean.impl.ParametroOrdemServicoBeanImpl;
import com.ats.ordemservico.view.converter.ModeloConverter;
import com.ats.ordemservico.view.helper.impl.AplicabilidadeMestreDetalheImpl;
import com.ats.ordemservico.view.helper.impl.CheckListMestreDetalheHelperImpl;
import com.ats.ordemservico.view.helper.impl.ControleExpedicaoDevolucaoFormHelperImpl;
import com.ats.ordemservico.view.helper.impl.DefeitoFormHelperImpl;
import com.ats.ordemservico.view.helper.impl.ItensControleExpedicaoMestreDetalheHelperImpl;
import com.ats.ordemservico.view.helper.impl.ItensOrdemServicoMestreDetalheImpl;
import com.ats.ordemservico.view.helper.impl.OrdemServicoFormHelperImpl;
import com.ats.ordemservico.view.helper.impl.PopupCausaSolucaoHelperImpl;
import com.ats.ordemservico.view.helper.impl.VeiculoFormHelperImpl;
import com.ats.framework.exception.FacadeException;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.InformacaoUtilizadaComissao;
import com.ats.venda.model.pojo.filtro.enumeration.OrigemComissao;
import com.ats.venda.view.bean.impl.FormaPagamentoWrapperBean;
import com.ats.venda.view.bean.impl.PedidoDialogoManutencaoBeanImpl;
import com.ats.venda.view.bean.impl.PedidoPesquisaManutencaoBean;
import com.ats.venda.view.helper.impl.FormaPagamentoWrapper;
import com.ats.venda.view.helper.impl.PedidoFormHelper;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.framework.util.NullUtil;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.BeanELResolver;
import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.FunctionMapper;
import javax.el.VariableMapper;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.apache.myfaces.orchestra.conversation.basic.LogConversationMessager;
import org.apache.myfaces.orchestra.frameworkAdapter.FrameworkAdapter;
import org.apache.myfaces.orchestra.frameworkAdapter.local.LocalFrameworkAdapter;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.support.PeriodicTrigger;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.w3c.dom.Document;

public class OrdemServicoTelasIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	private Filial filial;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		// the sales order dialog (a service order billed as an order) keeps the order in MyFaces Orchestra's local conversation
		LocalFrameworkAdapter conversa = new LocalFrameworkAdapter();
		conversa.setApplicationContext((ConfigurableApplicationContext) applicationContext);
		conversa.setConversationMessager(new LogConversationMessager());
		FrameworkAdapter.setCurrentInstance(conversa);
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
		filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
	}

	@Override
	protected void tearDown() throws Exception {
		acessoService.logOff();
		FrameworkAdapter.setCurrentInstance(null);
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
	 * In a vehicle shop the dialog, opened by the search's Incluir, takes a vehicle's order: its plate (a vehicle registered
	 * with the order), the order's price table, a product line with its seller, unit and grade and a service line; saved
	 * with its type and total, it is listed by the search, opened there for Alterar and Consultar as it was stored, and
	 * saved again unchanged, then printed with its amounts whole. A second order in the same login, its page opened on its
	 * own, takes the same plate (the vehicle registered by the first, which has no model) and is deleted by the search's
	 * Excluir; a third without a plate answers the plate's message. Each step is a page request of its own.
	 */
	@SuppressWarnings("unchecked")
	public void testOrdensDeVeiculoGravadasAlteradasEExcluidasPelasTelas() throws Exception {
		final ParametroOrdemServicoService parametros = (ParametroOrdemServicoService) applicationContext.getBean("parametroOrdemServicoService");
		final ParametroOrdemServico anteriores = (ParametroOrdemServico) semTransacao(status -> parametros.carrega());
		final OrdemServicoDialogoManutencaoBeanImpl<OrdemServico> tela = (OrdemServicoDialogoManutencaoBeanImpl<OrdemServico>) applicationContext
				.getBean("ordemServicoDialogoManutencaoBean");
		final OrdemServicoPesquisaBeanImpl<OrdemServico, ?> pesquisa = (OrdemServicoPesquisaBeanImpl<OrdemServico, ?>) applicationContext
				.getBean("ordemServicoPesquisaBean");
		final BO<OrdemServico> ordens = (BO<OrdemServico>) applicationContext.getBean("ordemServicoBO");
		final List<Object[]> dados = new ArrayList<Object[]>();
		String codigo = Long.toString(System.currentTimeMillis() % 100000000L);
		// the branch's NF-e setting and its notes' receivable document type, as they were
		final ParametroNFe nfe = (ParametroNFe) applicationContext.getBean("parametroNFe");
		final Boolean utilizaNFe = (Boolean) semTransacao(status -> nfe.getUtilizaNFe(filial));
		final ParametroDocumentoFiscalSaida saida = (ParametroDocumentoFiscalSaida) applicationContext.getBean("parametroDocumentoFiscalSaida");
		final TipoDocumento tipoAnterior = (TipoDocumento) semTransacao(status -> saida.getTipoDocumentoReceber(filial));
		final TipoDocumento tipoNFSeAnterior = (TipoDocumento) semTransacao(status -> saida.getTipoDocumentoReceberNFSe(filial));
		final TipoDocumento duplicata = new TipoDocumento();
		final Cliente[] clientes = new Cliente[1];
		final PedidoConfigurationService<PedidoConfiguration> configuracaoPedido = (PedidoConfigurationService<PedidoConfiguration>) applicationContext
				.getBean("pedidoConfigurationService");
		final PedidoConfiguration configuracaoAnterior = (PedidoConfiguration) semTransacao(status -> configuracaoPedido.carrega());
		try {
			duplicata.setTipoDocto("DOS");
			duplicata.setDescricao("Duplicata da OS");
			duplicata.setTipo(AmbasReceberPagar.RECEBER);
			inclui(dados, "tipoDocumentoBO", duplicata);
			semTransacao(status -> { nfe.setUtilizaNFe(false, filial); return null; }); // a customer typed before the branch issues NF-e
			final Cliente cliente = PessoaBuilder.pessoaPreenchida(Cliente.class).constroi();
			cliente.setCodigo("C" + codigo);
			cliente.setEndereco(new Endereco());
			cliente.getEndereco().setLogradouro("Rua da Oficina");
			cliente.setEnderecoCobranca(new Endereco());
			cliente.setEnderecoEntrega(new Endereco());
			inclui(dados, "clienteBO", cliente);
			clientes[0] = cliente;
			// The note's taxes read the state of the issuer and the customer (here the branch); the start's branch has none.
			emTransacao(status -> {
				Estado estado = new Estado();
				estado.setUf("MG");
				estado.setNome("Minas Gerais");
				estado.setAliquotaIcms(new BigDecimal("18.00"));
				Cidade bh = new Cidade();
				bh.setNome("Belo Horizonte");
				bh.setCodigoIBGE(3106200);
				bh.setEstado(estado);
				sessao().save(estado);
				sessao().save(bh);
				Endereco endereco = new Endereco();
				endereco.setLogradouro("Rua da Filial");
				endereco.setCidade(bh);
				((Filial) sessao().get(Filial.class, filial.getId())).setEndereco(endereco);
				((Cliente) sessao().get(Cliente.class, cliente.getId())).getEndereco().setCidade(bh);
				return null;
			});
			Vendedor vendedor = PessoaBuilder.pessoaPreenchida(Vendedor.class).constroi();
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
			Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).comUnidade((Unidade) inclui(dados, "unidadeBO", unidade)).constroi();
			produto.setCodigo("P" + codigo);
			produto.setPermiteEstoqueNegativo(true);
			produto.setPrecos(new ArrayList<TabelaPrecoItem>(Collections.singletonList(preco(tabela, produto, 1543.2))));
			inclui(dados, "produtoBO", produto);
			Servico servico = ItemBuilder.itemPreenchido(Servico.class).comUnidade(unidade).constroi();
			servico.setCodigo("S" + codigo);
			servico.setPrecos(new ArrayList<TabelaPrecoItem>(Collections.singletonList(preco(tabela, servico, 30.0))));
			inclui(dados, "servicoBO", servico);
			RelacionamentoGrade grade = new RelacionamentoGrade();
			grade.setProduto(produto);
			grade.setAtivo(true);
			grade.setDescricao("PADRÃO");
			inclui(dados, "relacionamentoGradeBO", grade);
			final ParametroOrdemServico novos = (ParametroOrdemServico) semTransacao(status -> parametros.carrega());
			novos.setTipoOrdemServico(TipoSistemaOrdemServico.VEICULO);
			OperacaoSaida venda = new OperacaoSaida();
			venda.setDescricao("Venda da OS");
			venda.setAtivo(true);
			venda.setNotaFiscalManual(true); // no NF-e sent from here
			venda.setGeraFinanceiro(true);
			venda.setConsideraComissao(true);
			venda.setNotaFiscalAjuste(NFAjuste.NAO_UTILIZADO); // as its page saves it (the select's first option)
			novos.setOpSdBxEstoqueGeraFinanc((OperacaoSaida) inclui(dados, "operacaoSaidaBO", venda));
			semTransacao(status -> { parametros.salva(novos); return null; });
			final String placa = "OS" + codigo.substring(0, 5);

			pagina(() -> { // the search's Incluir forwards to the dialog's page
				assertEquals("incluir", pesquisa.incluir());
				assertTrue("O diálogo não abriu uma ordem de veículo.", tela.getPojo() instanceof OrdemServicoVeiculo);
			});
			tela.getPojo().setPessoa(cliente);
			((OrdemServicoVeiculo) tela.getPojo()).getVeiculo().setPlaca(placa);
			pagina(() -> ((OrdemServicoFormHelperImpl<?, ?>) tela.getHelper()).buscaVeiculo());
			tela.getPojo().setTabelaPreco(tabela);
			pagina(() -> tela.setaDadosMestreDetalhe());
			tela.getPojo().setVendedor(vendedor); // the order's seller, which the page hands to its lines
			pagina(() -> tela.setaDadosMestreDetalhe());
			final ItensOrdemServicoMestreDetalheImpl<?, ?, PedidoItem> itens = (ItensOrdemServicoMestreDetalheImpl<?, ?, PedidoItem>) tela.getItensOsMestreDetalhe();
			final BO<Item> itensBO = (BO<Item>) applicationContext.getBean("itemBO");
			pagina(() -> { // the item field's converter reads the product by its code in the request
				itens.getPojoTabela().setItem(itensBO.lookupPorChave(produto.getCodigo()));
				itens.processaSelecaoItem();
			});
			assertEquals(1543.2, itens.getPojoTabela().getPreco(), 0.001);
			assertEquals(unidade, itens.getPojoTabela().getUnidade());
			itens.getPojoTabela().setGrade(grade);
			// each "Incluir item" posts the item field and the unit select, which JSF compares with the line's unit read in
			// an earlier request (UIInput.compareValues, a proxy not loaded there); without a quantity the line is refused
			final BO<Unidade> unidades = (BO<Unidade>) applicationContext.getBean("unidadeBO");
			final Runnable unidadePostada = () -> {
				itens.getPojoTabela().setItem(itensBO.lookupPorChave(produto.getCodigo()));
				Unidade lida = unidades.buscaPeloId(unidade.getId());
				assertTrue(itens.getPojoTabela().getUnidade().equals(lida));
				itens.getPojoTabela().setUnidade(lida);
			};
			assertFalse("A linha sem quantidade não foi recusada.", mensagens(() -> {
				unidadePostada.run();
				itens.incluir();
			}).isEmpty());
			itens.getPojoTabela().setQuantidade(2.0);
			pagina(() -> {
				unidadePostada.run();
				itens.incluir();
			});
			itens.setVendedor(vendedor);
			itens.getPojoTabela().setItem(servico);
			pagina(() -> itens.processaSelecaoItem());
			itens.setStatusServico(StatusItemOs.AGUARDANDO);
			itens.getPojoTabela().setQuantidade(1.0);
			pagina(() -> itens.incluir());
			assertEquals(2, itens.getItens().size());
			tela.getPojo().setTipoOrdemServico(TipoOrdemServico.REVISAO);
			pagina(() -> tela.confirmar());
			final OrdemServico gravada = tela.getUltimoPojo();
			assertNotNull("A ordem de serviço não foi gravada pela tela.", gravada);
			dados.add(0, new Object[] { "ordemServicoBO", gravada });
			final OrdemServicoVeiculo lida = (OrdemServicoVeiculo) semTransacao(status -> ordens.buscaPeloId(gravada.getId()));
			dados.add(1, new Object[] { "veiculoBO", lida.getVeiculo() });
			assertGravada(ordens, gravada.getId(), placa, tabela);
			// the lines numbered by the page's save, in the order typed
			assertEquals("1 " + produto.getCodigo() + ", 2 " + servico.getCodigo(), emTransacao(status -> sessao().createSQLQuery("select string_agg(l.sequencia "
					+ "|| ' ' || i.codigo, ', ' order by l.sequencia) from pedidoitem l join item i on i.id = l.item_id where l.pedido_id = :p").setParameter("p", gravada.getId()).uniqueResult()));
			// a revision takes the parameters' sale operation with stock and financial entries
			assertEquals("A ordem não tem a operação dos parâmetros.", semTransacao(status -> parametros.getOpSdBxEstoqueGeraFinanc().getId()),
					lida.getOperacao() == null ? null : lida.getOperacao().getId());

			// productivity per seller: both lines, by the seller of each line
			final ConsultaProdutividadeIndividualBean<ConsultaProdutividadeIndividualFilter, ?> produtividade = (ConsultaProdutividadeIndividualBean<ConsultaProdutividadeIndividualFilter, ?>) applicationContext
					.getBean("consultaProdutividadeIndividualBean");
			produtividade.getFiltro().setVendedor(vendedor);
			pagina(() -> produtividade.executaConsulta());
			assertEquals("A produtividade não achou as linhas do vendedor.", 2, produtividade.getDadosConsulta().size());
			assertTrue(produtividade.getVendedores().containsValue(vendedor.getNome()));

			// attendance by brand and model: the vehicle given a model, consulted in one request and printed in the next
			Marca marca = new Marca();
			marca.setCodigo("M" + codigo);
			marca.setNome("Marca da OS");
			marca.setAtivo(true);
			Modelo modelo = new Modelo();
			modelo.setNome("Modelo da OS");
			modelo.setMarca(marca);
			modelo.setAtivo(true);
			inclui(dados, "marcaBO", marca);
			inclui(dados, "modeloBO", modelo);
			dados.add(dados.remove(0));
			dados.add(dados.remove(0));
			TransactionTemplate transacao = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
			transacao.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
			transacao.execute(status -> {
				return ((SessionFactory) applicationContext.getBean("sessionFactory")).getCurrentSession()
						.createSQLQuery("update veiculo set modelo_id = :modelo where id = :veiculo").setParameter("modelo", modelo.getId())
						.setParameter("veiculo", lida.getVeiculo().getId()).executeUpdate();
			});
			final ConsultaAtendimentoMarcaModeloBeanImpl<AtendimentoMarcaModeloFilter> atendimento = (ConsultaAtendimentoMarcaModeloBeanImpl<AtendimentoMarcaModeloFilter>) applicationContext
					.getBean("consultaAtendimentoMarcaModeloBean");
			pagina(() -> atendimento.executaConsulta());
			assertEquals(1, atendimento.getDadosConsulta().size());
			pagina(() -> {
				atendimento.getFiltro().setDados(atendimento.getDadosConsulta());
				assertPdf((GenericDialogoImpressaoBean<AtendimentoMarcaModeloFilter>) atendimento.getRelatorioBean(), atendimento.getFiltro());
			});

			// the expedition of the order's lines: found in one request, its lines brought in the next, saved in a third;
			// then, in the same login, the return of one of them typed on the page
			final GenericDialogoManutencaoBean<ControleExpedicao, ?, ?> expedicao = (GenericDialogoManutencaoBean<ControleExpedicao, ?, ?>) applicationContext
					.getBean("controleExpedicaoDialogoManutencaoBean");
			final ControleExpedicaoDevolucaoFormHelperImpl<?, ?> formExpedicao = (ControleExpedicaoDevolucaoFormHelperImpl<?, ?>) expedicao.getHelper();
			final ItensControleExpedicaoMestreDetalheHelperImpl<?, ?, ItemControleExpedicao> linhas = formExpedicao.getItemMestreDetalhe();
			pagina(() -> expedicao.getPojo(), "resetarDialogo", true, "acaoManutencao", "incluir");
			expedicao.getPojo().setTipoRegistro(TipoRegistroExpedicao.REQUISICAO);
			formExpedicao.setNumeroOs(gravada.getCodigoPedido().toString());
			pagina(() -> formExpedicao.buscaOS());
			pagina(() -> linhas.adcionarItensNaoRequisitados());
			assertEquals("As linhas da ordem não vieram para a expedição.", 2, linhas.getItens().size());
			pagina(() -> expedicao.confirmar());
			assertNotNull("A expedição não foi gravada.", expedicao.getUltimoPojo());
			dados.add(0, new Object[] { "controleExpedicaoBO", expedicao.getUltimoPojo() });
			pagina(() -> expedicao.getPojo(), "resetarDialogo", true, "acaoManutencao", "incluir");
			expedicao.getPojo().setTipoRegistro(TipoRegistroExpedicao.DEVOLUCAO);
			formExpedicao.setNumeroOs(gravada.getCodigoPedido().toString());
			pagina(() -> formExpedicao.buscaOS());
			pagina(() -> linhas.adcionarItensNaoRequisitados());
			// the service line comes again, without its item: the first commit looks the lines up as products
			for (final ItemControleExpedicao linha : new ArrayList<ItemControleExpedicao>(linhas.getItens())) {
				assertNull("A linha já requisitada voltou à expedição.", linha.getItem());
				linhas.setPojoSelecionado(linha);
				pagina(() -> linhas.excluir());
			}
			produto.setUsaGrade(true); // as the product's page stores it, with its box ticked
			linhas.getPojoTabela().setItem(produto);
			linhas.getPojoTabela().setGrade(grade);
			linhas.getPojoTabela().setQuantidade(BigDecimal.ONE);
			pagina(() -> linhas.incluir());
			assertEquals(1, linhas.getItens().size());
			pagina(() -> expedicao.confirmar());
			assertNotNull("A devolução não foi gravada.", expedicao.getUltimoPojo());
			dados.add(0, new Object[] { "controleExpedicaoBO", expedicao.getUltimoPojo() });

			// the search lists it with its total, and opens it for Alterar and Consultar as it was stored
			pagina(() -> {
				pesquisa.reiniciaConsulta();
				pesquisa.executaConsulta();
			});
			final OrdemServico linha = linha(pesquisa, gravada.getId());
			assertEquals("A pesquisa não mostra o total da ordem.", 3116.4, linha.getTotalPedido(), 0.001);
			for (final String acao : new String[] { "alterar", "consultar" }) {
				pesquisa.setPojoSelecionado(linha);
				pagina(() -> {
					assertEquals(acao, "alterar".equals(acao) ? pesquisa.alterar() : pesquisa.consultar());
					assertEquals(placa, ((OrdemServicoVeiculo) tela.getPojo()).getVeiculo().getPlaca()); // the dialog forwarded to
				});
				assertEquals("alterar".equals(acao) ? "alteracao" : "consulta", tela.getModo());
				assertEquals(TipoOrdemServico.REVISAO, tela.getPojo().getTipoOrdemServico());
				assertEquals(tabela, tela.getPojo().getTabelaPreco());
				if ("alterar".equals(acao)) {
					final OrdemServicoImpressaoBeanImpl impressao = (OrdemServicoImpressaoBeanImpl) applicationContext.getBean("ordemServicoImpressaoBean");
					pagina(() -> { // an order not printed yet goes to its print page, which reads the order from the request
						assertEquals("os.impressao", tela.confirmar());
						impressao.carregaParametros();
					});
					assertGravada(ordens, gravada.getId(), placa, tabela);
					ByteArrayOutputStream pdf = new ByteArrayOutputStream();
					impressao.getFacade().imprime(impressao.getRelatorio(), impressao.getFiltro(), FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
					String impresso = new PdfTextExtractor(new PdfReader(pdf.toByteArray())).getTextFromPage(1);
					assertTrue(impresso, impresso.contains("Desconto") && impresso.contains("3.086,40") && impresso.contains("3.116,40"));
					// its lines in the order typed, "Seq." apart from "Código"
					int primeira = impresso.indexOf("1 " + produto.getCodigo());
					assertTrue(impresso, primeira >= 0 && primeira < impresso.indexOf("2 " + servico.getCodigo()));
				}
			}

			// billed as a sales order (Vendas › Pedidos lists it): Alterar, its payment (10.00 in cash and 3,106.40 to
			// receive in 30 days), "Emitir nota" with both kinds ticked, then its note page, which makes the note of the
			// product and the service lines (the service's taxes: valorNFService and its NFS-e parameters) and the receivable
			emTransacao(status -> {
				nfe.setUtilizaNFe(true, filial);
				saida.setTipoDocumentoReceber(duplicata, filial);
				// the receivable follows one of the notes, of the products or of the services (its own setting)
				saida.setTipoDocumentoReceberNFSe(duplicata, filial);
				// the document type of the receivables of the orders' payments (pedido.finan.tipoDocReceber)
				PedidoConfiguration configuracao = configuracaoPedido.carrega();
				configuracao.getFinanceiro().setTipoDocumentoReceber(duplicata);
				configuracaoPedido.salva(configuracao);
				return null;
			});
			final PedidoPesquisaManutencaoBean<Pedido, VendaFilter> pedidos = (PedidoPesquisaManutencaoBean<Pedido, VendaFilter>) applicationContext
					.getBean("pedidoPesquisaManutencaoBean");
			final PedidoDialogoManutencaoBeanImpl<Pedido> pedido = (PedidoDialogoManutencaoBeanImpl<Pedido>) applicationContext.getBean("pedidoDialogoManutencaoBean");
			pagina(() -> {
				pedidos.reiniciaConsulta();
				pedidos.getFiltro().setCodigoPedido(gravada.getCodigoPedido());
				pedidos.executaConsulta();
			});
			assertEquals("Os pedidos não listam a ordem.", gravada.getId(), pedidos.getDadosPesquisa().get(0).getId());
			pedidos.setPojoSelecionado(pedidos.getDadosPesquisa().get(0));
			pagina(() -> {
				assertEquals("alterar", pedidos.alterar());
				assertEquals("alteracao", pedido.getModo()); // the dialog's page, forwarded to
			});
			final PedidoFormHelper<?, ?> formulario = (PedidoFormHelper<?, ?>) pedido.getHelper();
			pagina(() -> {
				FormaPagamentoWrapperBean<FormaPagamentoWrapper, PagamentoPedidoDinheiro> dinheiro = (FormaPagamentoWrapperBean<FormaPagamentoWrapper, PagamentoPedidoDinheiro>) applicationContext
						.getBean("pagamentoPedidoDinheiroBean");
				dinheiro.setColecaoSerializada(formulario.getFormasSerializadas());
				dinheiro.setModo("inclusao");
				dinheiro.getPojo().getForma().setValor(10.0);
				assertNotNull(dinheiro.confirmar());
				formulario.setFormasSerializadas(dinheiro.getColecaoSerializada());
				PagamentoPedidoReceber receber = new PagamentoPedidoReceber();
				receber.setValor(3106.4);
				receber.setSequencia(2);
				receber.setPagamento(new Pagamento());
				Parcela parcela = new Parcela();
				parcela.setPagamento(receber.getPagamento());
				parcela.setDataVencimento(DateUtil.incrementaDia(DateUtil.somenteData(DateUtil.getDataAtual()), 30));
				parcela.setValorParcela(3106.4);
				receber.getPagamento().setParcelas(new ArrayList<Parcela>(Collections.singletonList(parcela)));
				formulario.getFormasPagamento().add(receber);
			});
			formulario.setEmiteNfProduto(true);
			formulario.setEmiteNfServico(true);
			pagina(() -> assertEquals(PedidoDialogoManutencaoBeanImpl.EMITIR_NOTA, pedido.emitirNota()));
			final Map<String, Object> emissao = new HashMap<String, Object>(pedido.getUltimaOperacao().getExtra());
			emissao.put("idPedido", pedido.getUltimoId());
			final NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator> nota = (NotaFiscalPedidoDialogoBeanImpl<ConjuntoNotaSaidaDecorator>) applicationContext
					.getBean("notaFiscalPedidoDialogoBean");
			pagina(() -> {
				// the note page as the order dialog's redirect opens it, rendered as Facelets renders it
				Map<String, Object> requisicao = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
				PaginaMockUtil.renderiza(applicationContext, "documentofiscal/notaFiscalPedido.xhtml", false, requisicao, requisicao, new HashMap<String, Object>());
				assertFalse("A nota da ordem não foi criada.", nota.getNotas().isEmpty());
				nota.setFormasSerializadas(nota.getFormasSerializadas()); // the payments as the page hands them on
			}, "idPedido", String.valueOf(emissao.get("idPedido")), "emiteNfProduto", String.valueOf(emissao.get("emiteNfProduto")), "emiteNfServico",
					String.valueOf(emissao.get("emiteNfServico")));
			// the exit date and time typed on the note page, which the Protheus sync sends as the note's time
			nota.getPojo().setDataSaida(DateUtil.somenteData(DateUtil.getDataAtual()));
			nota.getPojo().setHoraSaida("14:30");
			final String[] emitida = new String[1];
			for (int pergunta = 0; pergunta < 3 && emitida[0] == null; pergunta++) {
				pagina(() -> {
					emitida[0] = nota.emitirNota();
					for (MensagensConfirmacao.DescricaoMensagem dialogo : nota.getConfirmacoes().getDialogosPendentes()) {
						nota.getConfirmacoes().confirma(dialogo.getChave()); // "Sim" to each question of the page
					}
				});
			}
			assertEquals("A nota da ordem não tem a linha do produto e a do serviço.", 2, ((Number) semTransacao(status -> sessao()
					.createQuery("select count(i) from DocumentoSaida d join d.itens i join d.pedidos p where p.id = :os").setParameter("os", gravada.getId())
					.uniqueResult())).intValue());
			assertEquals("O documento a receber da ordem não foi gerado.", 1, ((Number) semTransacao(status -> sessao()
					.createQuery("select count(r) from DocumentoReceber r where r.pessoa = :cliente").setParameter("cliente", cliente).uniqueResult())).intValue());
			final OrdemServico faturada = (OrdemServico) semTransacao(status -> ordens.buscaPeloId(gravada.getId()));
			assertTrue("A ordem não foi faturada.", faturada.getFaturado());
			assertFalse("A ordem faturada segue em aberto.", StatusOrdemSevico.ABERTO.equals(faturada.getStatus()));
			assertEquals("A nota não guardou a hora de saída da página.", Collections.singletonList("14:30"), semTransacao(status -> sessao()
					.createQuery("select distinct d.horaSaida from DocumentoSaida d join d.pedidos p where p.id = :os").setParameter("os", gravada.getId()).list()));

			// the commissions of the day, with and without goals, list the billed order under the seller of the order's page
			final ConsultaComissaoBeanImpl<ConsultaComissaoFilter> comissoes = (ConsultaComissaoBeanImpl<ConsultaComissaoFilter>) applicationContext
					.getBean("consultaComissaoBean");
			for (final boolean meta : new boolean[] { false, true }) {
				pagina(() -> {
					Date hoje = DateUtil.somenteData(DateUtil.getDataAtual());
					comissoes.reiniciaConsulta();
					comissoes.getFiltro().setPeriodo(new Periodo(hoje, hoje));
					comissoes.getFiltro().setInformacaoUtilizada(InformacaoUtilizadaComissao.VENDA);
					comissoes.getFiltro().setVendedor(vendedor);
					comissoes.getFiltro().setOrigensComissao(new OrigemComissao[] { OrigemComissao.PEDIDO });
					comissoes.getFiltro().setConsiderarComissaoPorMetaAtingida(meta);
					comissoes.executaConsulta();
				});
				assertEquals("A consulta de comissões não lista a ordem sob o seu vendedor.", 1, comissoes.getDadosConsulta().size());
				assertEquals(vendedor, comissoes.getDadosConsulta().get(0).getMestre().getVendedor());
			}

			// the Protheus sync, switched on at its page and pointed at the stand-in, sends the note with its exit time
			final Protheus protheus = new Protheus();
			final Long ultimoHistorico = (Long) semTransacao(status -> sessao().createQuery("select coalesce(max(id), 0) from HistoricoSyncProtheus").uniqueResult());
			try {
				protheus.inicia(0);
				final ConfiguracaoDialogoBean<ParametroSyncProtheusPojo, ?> sync = (ConfiguracaoDialogoBean<ParametroSyncProtheusPojo, ?>) applicationContext
						.getBean("parametroSyncProtheusBean");
				pagina(() -> {
					sync.getPojo().setAtivo(true);
					sync.getPojo().setIntervalo(5);
					sync.getPojo().setEnderecoWsdl("http://localhost:" + protheus.getPorta() + "/ATS2TOTVS.apw?WSDL");
					assertEquals("confirmar", sync.confirmar());
				});
				// a pass as the scheduler runs it, on a thread of its own
				final Runnable[] passagem = new Runnable[1];
				((TenantSchedulingConfigurer) applicationContext.getBean("tenantSchedulingConfigurer")).addTriggerTask("syncProtheusDaOrdem", new ScheduledTaskRegistrar() {
					@Override
					public void addTriggerTask(Runnable tarefa, Trigger trigger) {
						passagem[0] = tarefa;
					}
				}, () -> ((ProcessaSyncProtheusService<?>) applicationContext.getBean("processaSyncProtheusService")).sincronizaDados(), new PeriodicTrigger(60000L));
				Thread agendada = new Thread(passagem[0]);
				agendada.start();
				agendada.join();
				String estado;
				try (java.io.InputStream entrada = new java.net.URL("http://localhost:" + protheus.getPorta() + "/").openStream()) {
					estado = new String(org.apache.commons.io.IOUtils.toByteArray(entrada), java.nio.charset.StandardCharsets.UTF_8);
				}
				assertTrue("A nota da ordem não chegou ao Protheus com a sua hora de saída: " + estado,
						estado.matches("(?s).*\\{[^{}]*\"F2_CLIENTE\":\"" + cliente.getCodigo().substring(cliente.getCodigo().length() - 6) + "\"[^{}]*\"F2_HORA\":\"14:30\".*"));
			} finally {
				protheus.para();
				emTransacao(status -> {
					ParameterBO<Parametro> parametrosSync = (ParameterBO<Parametro>) applicationContext.getBean("parameterBO");
					for (Parametro parametro : parametrosSync.buscaTodos()) {
						if (parametro.getChave().startsWith("syncProtheus.")) {
							parametrosSync.exclui(parametro);
						}
					}
					return sessao().createQuery("delete from HistoricoSyncProtheus where id > :id").setParameter("id", ultimoHistorico).executeUpdate();
				});
			}

			// a second order, its page opened on its own, takes the vehicle that the first registered, and is deleted by the search
			pagina(() -> tela.getPojo(), aberturaDaPagina());
			tela.getPojo().setPessoa(cliente);
			((OrdemServicoVeiculo) tela.getPojo()).getVeiculo().setPlaca(placa);
			pagina(() -> ((OrdemServicoFormHelperImpl<?, ?>) tela.getHelper()).buscaVeiculo());
			assertEquals(lida.getVeiculo().getId(), ((OrdemServicoVeiculo) tela.getPojo()).getVeiculo().getId());
			pagina(() -> tela.confirmar());
			final OrdemServico segunda = tela.getUltimoPojo();
			assertNotNull("A segunda ordem não foi gravada.", segunda);
			dados.add(0, new Object[] { "ordemServicoBO", segunda });
			pagina(() -> pesquisa.executaConsulta());
			pesquisa.setPojoSelecionado(linha(pesquisa, segunda.getId()));
			pagina(() -> assertEquals("A pesquisa abre o diálogo da ordem excluída.", "", destino("/ordemservico/ordemServicoPesquisa.xhtml", pesquisa.excluir())));
			assertNull("A pesquisa não excluiu a ordem.", semTransacao(status -> ordens.buscaPeloId(segunda.getId())));
			dados.remove(0);
			// a third, without a plate: Gravar answers the plate's message and the page stays
			pagina(() -> tela.getPojo(), aberturaDaPagina());
			tela.getPojo().setPessoa(cliente);
			final List<FacesMessage> semPlaca = mensagens(() -> assertNull(tela.confirmar()));
			assertTrue("A ordem sem placa não teve a mensagem da placa: " + semPlaca, semPlaca.size() == 1 && semPlaca.get(0).getSummary().contains("Placa"));
		} finally {
			emTransacao(status -> {
				parametros.salva(anteriores);
				configuracaoPedido.salva(configuracaoAnterior);
				nfe.setUtilizaNFe(NullUtil.booleanNotNull(utilizaNFe), filial);
				saida.setTipoDocumentoReceber(tipoAnterior, filial);
				saida.setTipoDocumentoReceberNFSe(tipoNFSeAnterior, filial);
				return null;
			});
			emTransacao(status -> {
				// the operation was granted to the user who stored it
				sessao().createSQLQuery("delete from usuario_operacao where operacoes_id in (select id from operacao where descricao = :descricao)")
						.setParameter("descricao", "Venda da OS").executeUpdate();
				// the billing: the customer's receivables, notes and orders (with their closing), as the sales orders' test removes them
				if (clientes[0] != null) {
					sessao().createSQLQuery("update cliente set enderecocobranca_id = null, enderecoentrega_id = null where id = :cliente")
							.setParameter("cliente", clientes[0].getId()).executeUpdate();
					sessao().createSQLQuery("update pessoa set endereco_id = null where id = :cliente").setParameter("cliente", clientes[0].getId()).executeUpdate();
					for (String entidade : new String[] { "DocumentoReceber", "DocumentoSaida", "Credito" }) {
						for (Object registro : sessao().createQuery("from " + entidade + " where pessoa = :cliente").setParameter("cliente", clientes[0]).list()) {
							sessao().delete(registro);
						}
						sessao().flush();
					}
					for (Object registro : sessao().createQuery("from RentabilidadeVenda where pedido.pessoa = :cliente").setParameter("cliente", clientes[0]).list()) {
						sessao().delete(registro);
					}
					for (Object registro : sessao().createQuery("from ControleExpedicao where ordemServico.pessoa = :cliente").setParameter("cliente", clientes[0]).list()) {
						sessao().delete(registro);
					}
					for (Object registro : sessao().createQuery("from DoctoPedidoDevolucao where pessoa = :cliente").setParameter("cliente", clientes[0]).list()) {
						sessao().delete(registro);
					}
					sessao().flush();
				}
				Filial registro = (Filial) sessao().get(Filial.class, filial.getId());
				if (registro.getEndereco() != null) {
					Cidade bh = registro.getEndereco().getCidade();
					sessao().delete(registro.getEndereco());
					registro.setEndereco(null);
					sessao().flush();
					sessao().createQuery("delete from Endereco where cidade = :cidade").setParameter("cidade", bh).executeUpdate();
					sessao().delete(bh);
					sessao().delete(bh.getEstado());
				}
				return null;
			});
			for (Object[] dado : dados) {
				exclui((String) dado[0], dado[1]);
			}
		}
	}

	/**
	 * The vehicle's dialog and the applicability's, opened for an inclusion, offer the models of the brand chosen on the
	 * page under the text that the page's modeloConverter writes for a model and reads back (offered under its numeric
	 * id, a model made the page answer HTTP 500 once the brand had one). Each step is a page request of its own.
	 */
	@SuppressWarnings("unchecked")
	public void testModelosDaMarcaOferecidosSobOTextoDoConversor() {
		final GenericDialogoManutencaoBean<?, ?, ?> veiculo = (GenericDialogoManutencaoBean<?, ?, ?>) applicationContext.getBean("veiculoDialogoManutencaoBean");
		final GenericDialogoManutencaoBean<?, ?, ?> aplicabilidade = (GenericDialogoManutencaoBean<?, ?, ?>) applicationContext
				.getBean("aplicabilidadeDialogoManutencaoBean");
		final List<Object[]> dados = new ArrayList<Object[]>();
		try {
			Marca marca = new Marca();
			marca.setCodigo("M" + System.currentTimeMillis() % 100000000L);
			marca.setNome("Marca dos testes");
			marca.setAtivo(true);
			inclui(dados, "marcaBO", marca);
			Modelo modelo = new Modelo();
			modelo.setNome("Modelo dos testes");
			modelo.setMarca(marca);
			modelo.setAtivo(true);
			inclui(dados, "modeloBO", modelo);
			final String escrito = new ModeloConverter<Modelo>().getAsString(null, null, modelo);

			pagina(() -> veiculo.getPojo(), "resetarDialogo", true, "acaoManutencao", "incluir");
			pagina(() -> aplicabilidade.getPojo(), "resetarDialogo", true, "acaoManutencao", "incluir");
			((VeiculoFormHelperImpl<?, ?>) veiculo.getHelper()).setMarca(marca);
			((AplicabilidadeMestreDetalheImpl<?, ?, ModeloAplicado>) aplicabilidade.getHelper()).getPojoTabela().setMarca(marca);
			pagina(() -> {
				assertOferecido(escrito, ((VeiculoFormHelperImpl<?, ?>) veiculo.getHelper()).getModelos());
				assertOferecido(escrito, ((AplicabilidadeMestreDetalheImpl<?, ?, ?>) aplicabilidade.getHelper()).getModelos());
			});
		} finally {
			for (Object[] dado : dados) {
				exclui((String) dado[0], dado[1]);
			}
		}
	}

	/**
	 * Two vehicles saved by their dialog are found on their search, each shown with its id (which no page showed, and the
	 * load's vehicle release and the vehicle history ask for); the history, given the id shown, lists the vehicle's order.
	 * Each step a page request, the pages rendered as Facelets renders them.
	 */
	@SuppressWarnings("unchecked")
	public void testVeiculosPesquisadosComOIdQueOHistoricoLe() {
		final GenericDialogoManutencaoBean<Veiculo, ?, ?> tela = (GenericDialogoManutencaoBean<Veiculo, ?, ?>) applicationContext.getBean("veiculoDialogoManutencaoBean");
		final GenericPesquisaLuceneManutencaoBean<Veiculo, ?> pesquisa = (GenericPesquisaLuceneManutencaoBean<Veiculo, ?>) applicationContext.getBean("veiculoPesquisaBean");
		final ConsultaHistoricoVeiculoBeanImpl<HistoricoVeiculoFilter> historico = (ConsultaHistoricoVeiculoBeanImpl<HistoricoVeiculoFilter>) applicationContext
				.getBean("consultaHistoricoVeiculoBean");
		final List<Object[]> dados = new ArrayList<Object[]>();
		final List<String> ids = new ArrayList<String>();
		final OrdemServicoVeiculo ordem = new OrdemServicoVeiculo();
		try {
			for (int vez = 0; vez < 2; vez++) {
				final String placa = "ID" + vez + System.currentTimeMillis() % 100000L;
				pagina(() -> tela.getPojo(), "resetarDialogo", true, "acaoManutencao", "incluir");
				tela.getPojo().setPlaca(placa);
				tela.getPojo().setAtivo(true);
				pagina(() -> tela.confirmar());
				dados.add(0, new Object[] { "veiculoBO", tela.getUltimoPojo() });
				pagina(() -> {
					pesquisa.getFiltro().setStringPesquisa(placa);
					pesquisa.executaConsulta();
					ids.add(String.valueOf(renderiza("ordemservico/veiculoPesquisa.xhtml", true).get("id")));
				});
				assertEquals("A pesquisa não mostra o id do veículo " + placa + ".", tela.getUltimoPojo().getId().toString(), ids.get(vez));
			}
			ordem.setFilial(filial);
			ordem.setVeiculo((Veiculo) dados.get(1)[1]);
			ordem.setDataPedido(DateUtil.getDataAtual());
			emTransacao(status -> sessao().save(ordem));
			pagina(() -> renderiza("ordemservico/consultaHistoricoVeiculo.xhtml", false));
			pagina(() -> {
				// the id typed, read by the page's converter (ordemservicoVeiculoConverter: veiculoBO by id)
				historico.getFiltro().setVeiculo(((BO<Veiculo>) applicationContext.getBean("veiculoBO")).buscaPeloId(Long.valueOf(ids.get(0))));
				historico.getFiltro().setPeriodo(PeriodoUtil.mes());
				historico.executaConsulta();
				renderiza("ordemservico/consultaHistoricoVeiculo.xhtml", true);
			});
			assertEquals(1, historico.getDadosConsulta().size());
			assertEquals(ordem.getId(), historico.getDadosConsulta().get(0).getMestre().getId());
		} finally {
			if (ordem.getId() != null) {
				emTransacao(status -> { sessao().delete(sessao().get(OrdemServicoVeiculo.class, ordem.getId())); return null; });
			}
			for (Object[] dado : dados) {
				exclui((String) dado[0], dado[1]);
			}
		}
	}

	private Map<String, Object> renderiza(String pagina, boolean postback) {
		Map<String, Object> requisicao = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
		return PaginaMockUtil.renderiza(applicationContext, pagina, postback, requisicao, requisicao, new HashMap<String, Object>());
	}

	/**
	 * The applicability's dialog, opened for an inclusion, saves the item with the model added to its grid and empties
	 * the grid for the next one; opened by the search's Alterar with that model, it saves a second one beside it. Each
	 * step is a page request of its own.
	 */
	@SuppressWarnings("unchecked")
	public void testAplicabilidadeGravadaComSeusModelosPelasTelas() {
		final GenericDialogoManutencaoBean<Aplicabilidade, ?, ?> tela = (GenericDialogoManutencaoBean<Aplicabilidade, ?, ?>) applicationContext
				.getBean("aplicabilidadeDialogoManutencaoBean");
		final GenericPesquisaSemLuceneManutencaoBean<Aplicabilidade, ?> pesquisa = (GenericPesquisaSemLuceneManutencaoBean<Aplicabilidade, ?>) applicationContext
				.getBean("aplicabilidadePesquisaBean");
		final AplicabilidadeMestreDetalheImpl<?, ?, ModeloAplicado> modelos = (AplicabilidadeMestreDetalheImpl<?, ?, ModeloAplicado>) tela.getHelper();
		final List<Object[]> dados = new ArrayList<Object[]>();
		String codigo = Long.toString(System.currentTimeMillis() % 100000000L);
		try {
			Marca marca = new Marca();
			marca.setCodigo("A" + codigo);
			marca.setNome("Marca da aplicabilidade");
			marca.setAtivo(true);
			inclui(dados, "marcaBO", marca);
			Modelo[] modelo = new Modelo[2];
			for (int i = 0; i < modelo.length; i++) {
				modelo[i] = new Modelo();
				modelo[i].setNome("Modelo " + i);
				modelo[i].setMarca(marca);
				modelo[i].setAtivo(true);
				inclui(dados, "modeloBO", modelo[i]);
			}
			Servico peca = new Servico();
			peca.setCodigo("A" + codigo);
			peca.setDescricao("Peça aplicada");
			inclui(dados, "servicoBO", peca);

			pagina(() -> tela.getPojo(), "resetarDialogo", true, "acaoManutencao", "incluir");
			tela.getPojo().setItem(peca);
			modelos.getPojoTabela().setMarca(marca);
			modelos.getPojoTabela().setModelo(modelo[0]);
			pagina(() -> modelos.incluir());
			pagina(() -> tela.confirmar());
			final Aplicabilidade gravada = tela.getUltimoPojo();
			dados.add(0, new Object[] { "aplicabilidadeBO", gravada });
			assertTrue("O diálogo mantém os modelos da aplicabilidade gravada.", modelos.getItens().isEmpty());

			// the search opens it for Alterar with its model, and a second model is saved beside it
			pesquisa.setPojoSelecionado(gravada);
			pagina(() -> {
				assertEquals("alterar", pesquisa.alterar());
				assertEquals("O diálogo não abriu a aplicabilidade com seu modelo.", 1, modelos.getItens().size());
				ModeloAplicado aberto = modelos.getItens().iterator().next(); // the page shows its brand and model
				assertEquals("Marca da aplicabilidade Modelo 0", aberto.getMarca().getNome() + " " + aberto.getModelo().getNome());
			});
			modelos.getPojoTabela().setMarca(marca);
			modelos.getPojoTabela().setModelo(modelo[1]);
			pagina(() -> modelos.incluir());
			pagina(() -> tela.confirmar());
			semTransacao(status -> {
				Set<Long> gravados = new HashSet<Long>();
				for (ModeloAplicado aplicado : ((BO<Aplicabilidade>) applicationContext.getBean("aplicabilidadeBO")).buscaPeloId(gravada.getId()).getModelos()) {
					gravados.add(aplicado.getModelo().getId());
				}
				assertEquals("Os modelos não foram gravados com a aplicabilidade.", new HashSet<Long>(Arrays.asList(modelo[0].getId(), modelo[1].getId())), gravados);
				return null;
			});
		} finally {
			for (Object[] dado : dados) {
				exclui((String) dado[0], dado[1]);
			}
		}
	}

	private static void assertOferecido(String valor, List<SelectItem> itens) {
		List<Object> oferecidos = new ArrayList<Object>();
		for (SelectItem item : itens) {
			oferecidos.add(item.getValue());
		}
		assertTrue("O modelo " + valor + " não é oferecido: " + oferecidos, oferecidos.contains(valor));
	}

	private void assertGravada(final BO<OrdemServico> ordens, final Long id, final String placa, final TabelaPreco tabela) {
		semTransacao(status -> {
			OrdemServicoVeiculo lida = (OrdemServicoVeiculo) ordens.buscaPeloId(id);
			assertEquals("O veículo não foi cadastrado com a ordem.", placa, lida.getVeiculo().getPlaca());
			assertEquals(TipoOrdemServico.REVISAO, lida.getTipoOrdemServico());
			assertEquals(tabela, lida.getTabelaPreco());
			assertEquals(2, lida.getItens().size());
			assertEquals("O total da ordem não foi gravado.", 3116.4, lida.getTotalPedido(), 0.001);
			return null;
		});
	}

	private static OrdemServico linha(OrdemServicoPesquisaBeanImpl<OrdemServico, ?> pesquisa, Long id) {
		for (OrdemServico linha : pesquisa.getDadosPesquisa()) {
			if (linha.getId().equals(id)) {
				return linha;
			}
		}
		fail("A pesquisa não lista a ordem " + id + ".");
		return null;
	}

	/**
	 * The view that the module's navigation (META-INF/ordemservico.faces-config.xml) opens for an outcome of a view, empty
	 * where the view stays.
	 */
	private String destino(String deView, String resultado) {
		try {
			Document navegacao = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getClass().getResourceAsStream("/META-INF/ordemservico.faces-config.xml"));
			return XPathFactory.newInstance().newXPath().evaluate("//*[local-name()='navigation-rule'][*[local-name()='from-view-id']='" + deView
					+ "']/*[local-name()='navigation-case'][*[local-name()='from-outcome']='" + resultado + "']/*[local-name()='to-view-id']", navegacao);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static TabelaPrecoItem preco(TabelaPreco tabela, Item item, double valor) {
		TabelaPrecoItem preco = new TabelaPrecoItem();
		preco.setTabelaPreco(tabela);
		preco.setItem(item);
		preco.setPreco(valor);
		return preco;
	}

	/**
	 * Before the order parameters name the kind of system, the OS page opened on its own (by its address), twice in the
	 * login, answers the parameters' message as the search's Incluir does, and its Gravar saves no order (an order saved
	 * so locked the parameters' kind of system).
	 */
	@SuppressWarnings("unchecked")
	public void testPaginaAbertaSemTipoDeSistemaNosParametros() throws Exception {
		final ParametroOrdemServicoService parametros = (ParametroOrdemServicoService) applicationContext.getBean("parametroOrdemServicoService");
		final ParametroOrdemServico anteriores = (ParametroOrdemServico) semTransacao(status -> parametros.carrega());
		final ParametroOrdemServico novos = (ParametroOrdemServico) semTransacao(status -> parametros.carrega());
		final OrdemServicoDialogoManutencaoBeanImpl<OrdemServico> tela = (OrdemServicoDialogoManutencaoBeanImpl<OrdemServico>) applicationContext
				.getBean("ordemServicoDialogoManutencaoBean");
		novos.setTipoOrdemServico(null);
		semTransacao(status -> { parametros.salva(novos); return null; });
		try {
			for (int vez = 0; vez < 2; vez++) {
				List<FacesMessage> abertura = mensagens(() -> tela.getPojo(), aberturaDaPagina());
				assertTrue("A página não respondeu a mensagem dos parâmetros.", !abertura.isEmpty() && abertura.get(0).getSummary().contains("Tipo de ordem de serviço"));
				List<FacesMessage> gravacao = mensagens(() -> assertNull(tela.confirmar()));
				assertTrue(gravacao.toString(), !gravacao.isEmpty() && gravacao.get(0).getSummary().contains("Tipo de ordem de serviço"));
			}
		} finally {
			semTransacao(status -> { parametros.salva(anteriores); return null; });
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

	/**
	 * A checklist takes two situations through its grid and keeps them, opened again by its id; each step a page
	 * request, the dialog used twice.
	 */
	@SuppressWarnings("unchecked")
	public void testCheckListComSituacoesPelaTela() {
		final List<Object[]> dados = new ArrayList<Object[]>();
		try {
			final StatusCheckList[] situacoes = new StatusCheckList[2];
			for (int i = 0; i < 2; i++) {
				situacoes[i] = new StatusCheckList();
				situacoes[i].setNome(i == 0 ? "Conforme" : "Avariado");
				situacoes[i].setAtivo(true);
				inclui(dados, "statusCheckListBO", situacoes[i]);
			}
			final GenericDialogoManutencaoBean<CheckList, ?, ?> tela = (GenericDialogoManutencaoBean<CheckList, ?, ?>) applicationContext
					.getBean("checkListDialogoManutencaoBean");
			final CheckListMestreDetalheHelperImpl<?, ?, StatusCheckListAux> situacoesDaTela = (CheckListMestreDetalheHelperImpl<?, ?, StatusCheckListAux>) tela.getHelper();
			for (int vez = 0; vez < 2; vez++) {
				pagina(() -> tela.getPojo(), "resetarDialogo", true, "acaoManutencao", "incluir");
				tela.getPojo().setNome("Check-list " + vez);
				tela.getPojo().setAtivo(true);
				for (StatusCheckList situacao : situacoes) {
					situacoesDaTela.getPojoTabela().setStatus(situacao);
					pagina(() -> situacoesDaTela.incluir());
				}
				pagina(() -> tela.confirmar());
				final CheckList gravado = tela.getUltimoPojo();
				assertNotNull("O check-list não foi gravado pela tela.", gravado);
				dados.add(0, new Object[] { "checkListBO", gravado });
				pagina(() -> tela.getPojo(), "resetarDialogo", true, "idSelecionado", gravado.getId().toString(), "acaoManutencao", "consultar");
				assertEquals(2, situacoesDaTela.getItens().size());
			}
		} finally {
			for (Object[] dado : dados) {
				exclui((String) dado[0], dado[1]);
			}
		}
	}

	/**
	 * The defect's dialog, once a model exists, lists it with the box that the page reads and ticks (the EL of the
	 * page, a Boolean "is" getter being no property to it); saved, the defect keeps the model ticked and shows it
	 * ticked again, opened by its id. A cause typed in the cause panel with two solutions is listed in the causes' grid
	 * (an empty one answers the code's message); opened again by its id, and altered in a later request and saved with
	 * no change, the defect keeps its cause and solutions (Gravar failed on the solutions, not loaded); another is
	 * deleted from its dialog. Each step a page request.
	 */
	@SuppressWarnings("unchecked")
	public void testDefeitoComOModeloMarcadoPelaTela() {
		final List<Object[]> dados = new ArrayList<Object[]>();
		try {
			Marca marca = new Marca();
			marca.setCodigo("D" + System.currentTimeMillis() % 100000000L);
			marca.setNome("Marca do defeito");
			marca.setAtivo(true);
			inclui(dados, "marcaBO", marca);
			final Modelo modelo = new Modelo();
			modelo.setNome("Modelo do defeito");
			modelo.setMarca(marca);
			modelo.setAtivo(true);
			inclui(dados, "modeloBO", modelo);
			final GenericDialogoManutencaoBean<DefeitoModeloMarca, ?, ?> tela = (GenericDialogoManutencaoBean<DefeitoModeloMarca, ?, ?>) applicationContext
					.getBean("defeitoECausaDialogoManutencaoBean");
			final DefeitoFormHelperImpl<?, ?> form = (DefeitoFormHelperImpl<?, ?>) tela.getHelper();
			final BeanELResolver el = new BeanELResolver();
			final ELContext contexto = new ELContext() {
				public ELResolver getELResolver() { return el; }
				public FunctionMapper getFunctionMapper() { return null; }
				public VariableMapper getVariableMapper() { return null; }
			};
			final PopupCausaSolucaoHelperImpl<Causa> causa = (PopupCausaSolucaoHelperImpl<Causa>) form.getPopupCausaSolucaoHelper();
			final BO<DefeitoModeloMarca> defeitos = (BO<DefeitoModeloMarca>) applicationContext.getBean("defeitoECausaBO");
			// two defects, each with a cause and two solutions typed in the cause panel
			for (final String nome : new String[] { "Não liga", "Freio chiando" }) {
				pagina(() -> tela.getPojo(), "resetarDialogo", true, "acaoManutencao", "incluir");
				tela.getPojo().setNome(nome);
				tela.getPojo().setAtivo(true);
				el.setValue(contexto, linhaDoModelo(form, modelo), "marcado", Boolean.TRUE);
				pagina(() -> form.incluirCausa());
				// an empty cause answers the code's message and the panel stays open
				List<FacesMessage> mensagens = mensagens(() -> causa.salvar());
				assertEquals("A causa vazia não teve a mensagem: " + mensagens, 1, mensagens.size());
				assertTrue(mensagens.get(0).getSummary(), mensagens.get(0).getSummary().contains("Descrição"));
				assertTrue(causa.isPopUpVisivel());
				causa.getPojo().setDescricao("Pastilha gasta");
				for (String solucao : new String[] { "Trocar pastilha", "Retificar disco" }) {
					causa.getSolucaoHelper().getPojoTabela().setDescricao(solucao);
					pagina(() -> causa.getSolucaoHelper().incluir());
				}
				pagina(() -> causa.salvar());
				assertEquals("A grade não lista a causa digitada.", 1, form.getTabelaOrdenavel().getDados().size());
				pagina(() -> tela.confirmar());
				assertNotNull("O defeito não foi gravado pela tela.", tela.getUltimoPojo());
				dados.add(0, new Object[] { "defeitoECausaBO", tela.getUltimoPojo() });
			}
			final DefeitoModeloMarca gravado = (DefeitoModeloMarca) dados.get(1)[1];
			pagina(() -> tela.getPojo(), "resetarDialogo", true, "idSelecionado", gravado.getId().toString(), "acaoManutencao", "consultar");
			assertEquals(Boolean.TRUE, el.getValue(contexto, linhaDoModelo(form, modelo), "marcado"));
			assertEquals("Pastilha gasta", form.getTabelaOrdenavel().getDados().get(0).getDescricao());
			// Alterar in a later request, then Gravar with no change: the cause keeps its two solutions
			pagina(() -> tela.getPojo(), "resetarDialogo", true, "idSelecionado", gravado.getId().toString(), "acaoManutencao", "alterar");
			assertEquals(2, form.getTabelaOrdenavel().getDados().get(0).getSolucoes().size());
			pagina(() -> tela.confirmar());
			assertEquals(2, ((Number) semTransacao(status -> ((SessionFactory) applicationContext.getBean("sessionFactory")).getCurrentSession()
					.createQuery("select count(s) from Solucao s where s.causa.defeito.id = :id").setParameter("id", gravado.getId()).uniqueResult())).intValue());
			// the other one deleted from its dialog
			final DefeitoModeloMarca outro = (DefeitoModeloMarca) dados.get(0)[1];
			pagina(() -> tela.getPojo(), "resetarDialogo", true, "idSelecionado", outro.getId().toString(), "acaoManutencao", "excluir");
			pagina(() -> tela.confirmar());
			assertNull("O defeito não foi excluído.", semTransacao(status -> defeitos.buscaPeloId(outro.getId())));
			dados.remove(0);
		} finally {
			for (Object[] dado : dados) {
				exclui((String) dado[0], dado[1]);
			}
		}
	}

	private static ModeloMarcaAuxiliar linhaDoModelo(DefeitoFormHelperImpl<?, ?> form, Modelo modelo) {
		for (ModeloMarcaAuxiliar linha : form.getModelos()) {
			if (modelo.getId().equals(linha.getModelo().getId())) {
				return linha;
			}
		}
		fail("O modelo não é oferecido no defeito.");
		return null;
	}

	@SuppressWarnings("unchecked")
	public void testFichaDeVistoriaImpressa() {
		StatusCheckList avaria = new StatusCheckList();
		avaria.setNome("Risco na lataria");
		avaria.setAtivo(true);
		final List<Object[]> dados = new ArrayList<Object[]>();
		inclui(dados, "statusCheckListBO", avaria);
		ObjetoCliente objeto = new ObjetoCliente();
		objeto.setNome("Estepe");
		objeto.setAtivo(true);
		inclui(dados, "objetoClienteBO", objeto);
		final FichaVistoria ficha = new FichaVistoria();
		ficha.setDescricao("Ficha de testes");
		ficha.setAtivo(true);
		ficha.setImagem(new byte[] { 1, 2, 3 });
		ficha.setTiposAvarias(new ArrayList<StatusCheckList>(Collections.singletonList(avaria)));
		ficha.setItensDeixados(new ArrayList<ObjetoCliente>(Collections.singletonList(objeto)));
		inclui(dados, "fichaVistoriaBO", ficha);
		try {
			// opened again by its id in a request of its own, which reads the image outside a transaction
			final GenericDialogoManutencaoBean<FichaVistoria, ?, ?> tela = (GenericDialogoManutencaoBean<FichaVistoria, ?, ?>) applicationContext
					.getBean("modeloFichaVistoriaDialogoManutencaoBean");
			pagina(() -> assertEquals(3, tela.getPojo().getImagem().length), "resetarDialogo", true, "idSelecionado", ficha.getId().toString(),
					"acaoManutencao", "consultar");
			GenericDialogoImpressaoBean<ImpressaoFichaVistoria> impressao = (GenericDialogoImpressaoBean<ImpressaoFichaVistoria>) applicationContext
					.getBean("fichaVistoriaDialogoImpressaoBean");
			final ImpressaoFichaVistoria filtro = new ImpressaoFichaVistoria();
			filtro.setFicha(tela.getPojo());
			pagina(() -> assertPdf(impressao, filtro));
		} finally {
			for (Object[] dado : dados) {
				exclui((String) dado[0], dado[1]);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void testOrdemDeServicoInexistenteNaoImpressa() {
		final OrdemServicoImpressaoBeanImpl impressao = (OrdemServicoImpressaoBeanImpl) applicationContext.getBean("ordemServicoImpressaoBean");
		// the print page reached from an order (its request attributes), then from another one, in one login
		for (long idPedido : new long[] { -2L, -1L }) {
			pagina(() -> impressao.carregaParametros(), "idPedido", idPedido, "modo", "alteracao", "liberadoPorSenhaAlcada", false);
		}
		RelatorioOrdemServicoFilter filtro = impressao.getFiltro();
		assertEquals("A impressão ficou com a ordem anterior.", Long.valueOf(-1L), filtro.getIdPedido());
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

	/**
	 * The request attributes that the OS page sets when it is opened on its own (by its address): its c:set of a value.
	 */
	private Object[] aberturaDaPagina() throws Exception {
		String pagina = new String(Files.readAllBytes(Paths.get("src/main/webapp/ordemservico/ordemServicoDialogoManutencao.xhtml")), "UTF-8");
		List<Object> atributos = new ArrayList<Object>();
		Matcher valor = Pattern.compile("<c:set var=\"(\\w+)\" value=\"([^\"#]*)\" scope=\"request\"/>").matcher(pagina);
		while (valor.find()) {
			atributos.add(valor.group(1));
			atributos.add(valor.group(2));
		}
		return atributos.toArray();
	}

	/**
	 * A page request: the faces context of the request (its attributes those given, as a search writes them for the
	 * dialog it forwards to) and a Hibernate session of its own; an error shown to the user fails the test.
	 */
	private void pagina(Runnable passo, Object... atributos) {
		for (FacesMessage mensagem : mensagens(passo, atributos)) {
			assertTrue(mensagem.getSummary(), mensagem.getSeverity().getOrdinal() < FacesMessage.SEVERITY_ERROR.getOrdinal());
		}
	}

	/**
	 * A page request whose messages are returned to the test.
	 */
	private List<FacesMessage> mensagens(Runnable passo, Object... atributos) {
		final Map<String, Object> valores = new HashMap<String, Object>();
		for (int i = 0; i < atributos.length; i += 2) {
			valores.put((String) atributos[i], atributos[i + 1]);
		}
		final List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
		FacesMockUtil.registerRequest(valores, mensagens);
		try {
			comoPagina(passo);
		} finally {
			FacesMockUtil.cleanup();
		}
		return mensagens;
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
			Object registro = bo.buscaPeloId(((PersistentImpl) pojo).getId());
			return registro == null || bo.exclui(registro); // a billed order went with its notes
		});
	}

	private Object emTransacao(TransactionCallback<Object> acao) {
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		modelo.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		return modelo.execute(acao);
	}

	private org.hibernate.Session sessao() {
		return ((SessionFactory) applicationContext.getBean("sessionFactory")).getCurrentSession();
	}

	private Object semTransacao(TransactionCallback<Object> acao) {
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		modelo.setPropagationBehavior(TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
		return modelo.execute(acao);
	}

	/**
	 * An order billed in the month and deleted since adds nothing to the daily movement: neither its total nor the cash
	 * of its closing.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testMovimentacaoDiariaSemOPedidoExcluido() {
		HibernateGenericDAO dao = (HibernateGenericDAO) applicationContext.getBean("consultaOrdemServicoDAO");
		EncerramentoPedido encerramento = new EncerramentoPedido();
		encerramento.setDataEncerramento(DateUtil.getDataAtual());
		dao.inclui(encerramento);
		Pedido pedido = new Pedido();
		pedido.setFilial(filial);
		pedido.setDataPedido(DateUtil.getDataAtual());
		pedido.setTotalPedido(100D);
		pedido.setFaturado(true);
		pedido.setExcluido(true);
		pedido.setEncerramento(encerramento);
		dao.inclui(pedido);
		PagamentoPedidoDinheiro dinheiro = new PagamentoPedidoDinheiro();
		dinheiro.setEncerramento(encerramento);
		dinheiro.setValor(100D);
		dao.inclui(dinheiro);
		MovimentacaoDiariaVendasBeanImpl<?, ?> tela = (MovimentacaoDiariaVendasBeanImpl<?, ?>) applicationContext.getBean("movimentacaoDiariaVendasBean");
		tela.reiniciaConsulta();
		tela.filtrar();
		assertTrue("O pedido excluído entrou na movimentação: " + tela.getDadosPesquisa(), tela.getDadosPesquisa().isEmpty());
	}

	/**
	 * Two causes typed one after the other in the defect's cause panel; the second, deleted from the grid, goes and the
	 * first stays. Each step a page request.
	 */
	@SuppressWarnings("unchecked")
	public void testSegundaCausaExcluidaSemAPrimeira() {
		final GenericDialogoManutencaoBean<DefeitoModeloMarca, ?, ?> tela = (GenericDialogoManutencaoBean<DefeitoModeloMarca, ?, ?>) applicationContext
				.getBean("defeitoECausaDialogoManutencaoBean");
		final DefeitoFormHelperImpl<?, ?> form = (DefeitoFormHelperImpl<?, ?>) tela.getHelper();
		final PopupCausaSolucaoHelperImpl<Causa> causa = (PopupCausaSolucaoHelperImpl<Causa>) form.getPopupCausaSolucaoHelper();
		pagina(() -> tela.getPojo(), "resetarDialogo", true, "acaoManutencao", "incluir");
		for (String descricao : new String[] { "Bateria fraca", "Cabo solto" }) {
			pagina(() -> form.incluirCausa());
			causa.getPojo().setDescricao(descricao);
			pagina(() -> causa.salvar());
		}
		form.setCausaSelecionada(tela.getPojo().getCausas().get(1));
		pagina(() -> form.excluirCausa());
		assertEquals(1, tela.getPojo().getCausas().size());
		assertEquals("Bateria fraca", tela.getPojo().getCausas().get(0).getDescricao());
	}

	/**
	 * A vehicle with a state shown in its dialog, then another one without a state opened for Alterar and saved: the
	 * second is saved with no state. Each step a page request.
	 */
	@SuppressWarnings("unchecked")
	public void testVeiculoSemEstadoGravadoSemODoAnterior() {
		final GenericDialogoManutencaoBean<Veiculo, ?, ?> tela = (GenericDialogoManutencaoBean<Veiculo, ?, ?>) applicationContext.getBean("veiculoDialogoManutencaoBean");
		final List<Object[]> dados = new ArrayList<Object[]>();
		try {
			final Veiculo[] veiculos = new Veiculo[2];
			for (int i = 0; i < 2; i++) {
				veiculos[i] = new Veiculo();
				veiculos[i].setPlaca("UF" + i + System.currentTimeMillis() % 100000L);
				veiculos[i].setAtivo(true);
			}
			veiculos[0].setEstado((Estado) semTransacao(status -> sessao().createQuery("from Estado").setMaxResults(1).uniqueResult()));
			inclui(dados, "veiculoBO", veiculos[0]);
			inclui(dados, "veiculoBO", veiculos[1]);
			pagina(() -> tela.getPojo(), "resetarDialogo", true, "idSelecionado", veiculos[0].getId().toString(), "acaoManutencao", "consultar");
			pagina(() -> tela.getPojo(), "resetarDialogo", true, "idSelecionado", veiculos[1].getId().toString(), "acaoManutencao", "alterar");
			pagina(() -> tela.confirmar());
			assertNull("O veículo foi gravado com o estado do anterior.", semTransacao(status -> ((Veiculo) sessao().get(Veiculo.class, veiculos[1].getId())).getEstado()));
		} finally {
			for (Object[] dado : dados) {
				exclui((String) dado[0], dado[1]);
			}
		}
	}

	/** An order number typed with a letter and searched: the user is told the number takes digits only. */
	@SuppressWarnings("unchecked")
	public void testNumeroDaOrdemNaoNumericoAvisadoNaExpedicao() {
		final GenericDialogoManutencaoBean<ControleExpedicao, ?, ?> expedicao = (GenericDialogoManutencaoBean<ControleExpedicao, ?, ?>) applicationContext
				.getBean("controleExpedicaoDialogoManutencaoBean");
		final ControleExpedicaoDevolucaoFormHelperImpl<?, ?> form = (ControleExpedicaoDevolucaoFormHelperImpl<?, ?>) expedicao.getHelper();
		pagina(() -> expedicao.getPojo(), "resetarDialogo", true, "acaoManutencao", "incluir");
		form.setNumeroOs("12A");
		List<FacesMessage> mensagens = mensagens(() -> form.buscaOS());
		assertEquals(1, mensagens.size());
		assertEquals("O campo \"Ordem de serviço (número)\" deve possuir apenas números.", mensagens.get(0).getSummary());
	}
}
