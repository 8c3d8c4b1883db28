/*
 * Screens of the order flow of the module venda as the web start joins them (spring/modulos/venda.xml),
 * driven outside JSF: the beans of the HTTP session are kept per test thread, the conversation that holds
 * the order being edited is MyFaces Orchestra's local one, the README user is logged in and the session
 * gets the branch of the first load directly, as the login does after a valid licence. The data each
 * test needs (customer, seller, products, price table, operation) is stored in the test's transaction,
 * which is rolled back.
 */
package com.ats.venda.view.test;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.util.MessageService;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.enumeration.AcaoValidacaoEstoque;
import com.ats.venda.service.config.PedidoProdutoEstoqueConfigurationService;
import com.ats.venda.service.config.impl.PedidoProdutoEstoqueConfiguration;
import com.ats.venda.view.bean.impl.FormaPagamentoWrapperBean;
import com.ats.venda.view.bean.impl.PedidoDialogoManutencaoBeanImpl;
import com.ats.venda.view.dwr.PedidoItemMestreDetalhe;
import com.ats.venda.view.helper.impl.FormaPagamentoWrapper;
import com.ats.venda.view.helper.impl.PedidoFormHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.view.bean.impl.PedidoPesquisaManutencaoBean;

import org.apache.myfaces.orchestra.conversation.basic.LogConversationMessager;
import org.apache.myfaces.orchestra.frameworkAdapter.FrameworkAdapter;
import org.apache.myfaces.orchestra.frameworkAdapter.local.LocalFrameworkAdapter;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class VendaTelasIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	private Filial filial;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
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
	public void testPesquisaDePedidosComecaNaFilial() {
		PedidoPesquisaManutencaoBean<Pedido, VendaFilter> tela = (PedidoPesquisaManutencaoBean<Pedido, VendaFilter>) applicationContext
				.getBean("pedidoPesquisaManutencaoBean");
		tela.reiniciaConsulta();
		assertSame(filial, tela.getFiltro().getFilial());
		assertNull(tela.executaConsulta());
		assertTrue(tela.getConsultou());
	}

	/**
	 * An order for a customer with two items and a cash payment: the items go in through the order's
	 * DWR grid, the payment through its dialog, the order is finished (billed) by its dialog and found
	 * again by the order search.
	 */
	@SuppressWarnings("unchecked")
	public void testPedidoIncluidoComDoisItensEPagamento() {
		Pedido pedido = incluiPedidoPelaTela();
		assertNotNull("O pedido não foi gravado pela tela.", pedido.getId());
		assertTrue("O pedido finalizado não ficou faturado.", pedido.getFaturado());
		assertEquals(2, pedido.getItens().size());
		assertEquals(35.0, pedido.getTotalPedido(), 0.001);

		PedidoPesquisaManutencaoBean<Pedido, VendaFilter> pesquisa = (PedidoPesquisaManutencaoBean<Pedido, VendaFilter>) applicationContext
				.getBean("pedidoPesquisaManutencaoBean");
		pesquisa.reiniciaConsulta();
		pesquisa.getFiltro().setCodigoPedido(pedido.getCodigoPedido());
		pesquisa.executaConsulta();
		assertEquals(1, pesquisa.getDadosPesquisa().size());
		assertEquals(pedido.getId(), pesquisa.getDadosPesquisa().get(0).getId());
	}

	/**
	 * Fills and finishes an order through the order dialog, as the search screen's "incluir" hands it over.
	 */
	@SuppressWarnings("unchecked")
	private Pedido incluiPedidoPelaTela() {
		// The branch issues no NF-e, so the customer needs no full address for it.
		((ParametroNFe) applicationContext.getBean("parametroNFe")).setUtilizaNFe(false, filial);
		Cliente cliente = (Cliente) PessoaBuilder.pessoaPreenchida(Cliente.class).constroi();
		cliente.setEndereco(new Endereco());
		cliente.getEndereco().setLogradouro("Rua das Vendas");
		cliente.setEnderecoCobranca(new Endereco());
		cliente.setEnderecoEntrega(new Endereco());
		bo("clienteBO").inclui(cliente);
		Vendedor vendedor = (Vendedor) PessoaBuilder.pessoaPreenchida(Vendedor.class).constroi();
		bo("vendedorBO").inclui(vendedor);
		Unidade unidade = new Unidade();
		unidade.setUnidade("UNT");
		unidade.setDescricao("Unidade de teste");
		unidade.setAtivo(true);
		bo("unidadeBO").inclui(unidade);
		TabelaPreco tabela = new TabelaPreco();
		tabela.setDescricao("Tabela de teste");
		tabela.setAtivo(true);
		tabela.setPadrao(true);
		tabela.setFiliais(new HashSet<Filial>(Collections.singletonList(filial)));
		bo("tabelaPrecoBO").inclui(tabela);
		Produto caneta = produto(unidade, tabela, 2.5);
		Produto caderno = produto(unidade, tabela, 15.0);
		OperacaoSaida operacao = new OperacaoSaida();
		operacao.setDescricao("Venda de teste");
		operacao.setAtivo(true);
		bo("operacaoSaidaBO").inclui(operacao);

		// Stock short of the order is only warned of.
		PedidoProdutoEstoqueConfigurationService<PedidoProdutoEstoqueConfiguration> estoque = (PedidoProdutoEstoqueConfigurationService<PedidoProdutoEstoqueConfiguration>) applicationContext
				.getBean("pedidoProdutoEstoqueConfigurationService");
		PedidoProdutoEstoqueConfiguration configuracaoEstoque = estoque.carrega();
		configuracaoEstoque.setAcaoValidacaoEstoque(AcaoValidacaoEstoque.AVISA);
		estoque.salva(configuracaoEstoque);

		PedidoCadastroFacade<Pedido> facade = (PedidoCadastroFacade<Pedido>) applicationContext.getBean("pedidoCadastroFacade");
		PedidoDialogoManutencaoBeanImpl<Pedido> tela = (PedidoDialogoManutencaoBeanImpl<Pedido>) applicationContext.getBean("pedidoDialogoManutencaoBean");
		Pedido pedido = facade.criaPedido();
		pedido.setPessoa(cliente);
		pedido.setVendedor(vendedor);
		pedido.setOperacao(operacao);
		pedido.setTabelaPreco(tabela);
		tela.setPojo(pedido);
		tela.setModo("inclusao");

		incluiItem(caneta, unidade, tabela, "2", "2,50");
		incluiItem(caderno, unidade, tabela, "2", "15,00");

		FormaPagamentoWrapperBean<FormaPagamentoWrapper, PagamentoPedidoDinheiro> pagamento = (FormaPagamentoWrapperBean<FormaPagamentoWrapper, PagamentoPedidoDinheiro>) applicationContext
				.getBean("pagamentoPedidoDinheiroBean");
		PedidoFormHelper<?, ?> formulario = (PedidoFormHelper<?, ?>) tela.getHelper();
		pagamento.setColecaoSerializada(formulario.getFormasSerializadas());
		pagamento.setModo("inclusao");
		pagamento.getPojo().getForma().setValor(35.0);
		assertNotNull(pagamento.confirmar());
		formulario.setFormasSerializadas(pagamento.getColecaoSerializada());

		assertNotNull("O pedido não foi finalizado: " + mensagens(), tela.finalizar());
		return (Pedido) tela.getUltimoPojo();
	}

	private void incluiItem(Produto produto, Unidade unidade, TabelaPreco tabela, String quantidade, String preco) {
		PedidoItemMestreDetalhe<?, ?> grade = (PedidoItemMestreDetalhe<?, ?>) applicationContext.getBean("pedidoItemMestreDetalhe");
		grade.efetuaOperacao("inclusao", new ArrayList<String>(Arrays.asList("item", "unidadeItem", "tabelaPreco", "quantidade", "preco")),
				new ArrayList<String>(Arrays.asList(produto.getCodigo(), unidade.getId().toString(), tabela.getId().toString(), quantidade, preco)), "", "itens", "");
	}

	@SuppressWarnings("unchecked")
	private Produto produto(Unidade unidade, TabelaPreco tabela, double valor) {
		Produto produto = (Produto) ProdutoBuilder.produtoPreenchido(Produto.class).comUnidade(unidade).constroi();
		TabelaPrecoItem preco = new TabelaPrecoItem();
		preco.setTabelaPreco(tabela);
		preco.setItem(produto);
		preco.setPreco(valor);
		produto.setPrecos(new ArrayList<TabelaPrecoItem>(Collections.singletonList(preco)));
		bo("produtoBO").inclui(produto);
		return produto;
	}

	private String mensagens() {
		return String.valueOf(((MessageService) applicationContext.getBean("messageService")).getErrors());
	}

	@SuppressWarnings("unchecked")
	private <T> BO<T> bo(String nome) {
		return (BO<T>) applicationContext.getBean(nome);
	}
}
