/*
 * The phone app's services and the mobile screens as the web start joins them (spring/modulos/mobile.xml):
 * a device registered on its screen's facade and activated by the app, the items read, an order posted
 * by the app and found again by the order's BO, the data exported for the app, and the authentication
 * of the end points. The README user is logged in and the session gets the branch of the first load
 * directly, as the login does after a valid licence; each test's data is rolled back.
 */
package com.ats.mobile.test;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.mobile.facade.ActivationMobileWSFacade;
import com.ats.mobile.facade.DispositivoMobileCadastroFacade;
import com.ats.mobile.facade.EntityMobileWSFacade;
import com.ats.mobile.facade.ImportaExportaDadosMobileFacade;
import com.ats.mobile.facade.PedidoWSFacade;
import com.ats.mobile.jaxrs.MobileAuthenticatorInterceptor;
import com.ats.mobile.jaxrs.MobileExceptionMapper;
import com.ats.mobile.jaxrs.MobileOnFinishingInterceptor;
import com.ats.mobile.model.pojo.DispositivoMobile;
import com.ats.mobile.model.pojo.enumeration.TipoEntidadeSync;
import com.ats.mobile.model.sync.ActivationMobile;
import com.ats.mobile.model.sync.ActivationReturnMobile;
import com.ats.mobile.model.sync.entity.item.ItemMobile;
import com.ats.mobile.model.sync.entity.pedido.PedidoMobile;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.VendaFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import javax.ws.rs.core.Response;

import org.apache.commons.io.IOUtils;
import org.apache.cxf.configuration.security.AuthorizationPolicy;
import org.apache.cxf.message.Exchange;
import org.apache.cxf.message.ExchangeImpl;
import org.apache.cxf.message.Message;
import org.apache.cxf.message.MessageImpl;

public class MobileIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	private Filial filial;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();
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
	private <T> T bean(String nome) {
		return (T) applicationContext.getBean(nome);
	}

	@SuppressWarnings("unchecked")
	private Acabado produto() {
		Unidade unidade = new Unidade();
		unidade.setUnidade("MT" + (System.currentTimeMillis() % 1000));
		unidade.setDescricao("Unidade do mobile");
		unidade.setAtivo(true);
		this.<BO<Unidade>> bean("unidadeBO").inclui(unidade);
		Acabado produto = ProdutoBuilder.produtoPreenchido(Acabado.class).comUnidade(unidade).constroi();
		produto.setPermiteEstoqueNegativo(true);
		produto.setCodigo("MB" + (System.nanoTime() % 100000000L));
		RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setProduto(produto);
		grade.setAtivo(true);
		grade.setDescricao("Única");
		produto.setRelacionamentosGrade(new ArrayList<RelacionamentoGrade>(Collections.singletonList(grade)));
		this.<BO<Acabado>> bean("produtoBO").inclui(produto);
		return produto;
	}

	/** A device registered on its screen's facade as a new record is activated by the app with its token and is then authorized. */
	@SuppressWarnings("unchecked")
	public void testDispositivoRegistradoEAtivado() {
		DispositivoMobileCadastroFacade<DispositivoMobile> cadastro = bean("dispositivoMobileCadastroFacade");
		// A new device as its dialog's inclusion makes it: the token, active, the session's branch.
		DispositivoMobile dispositivo = cadastro.preencheDefaults(cadastro.limpa(new DispositivoMobile()));
		dispositivo.setApelido("Tablet de teste");
		cadastro.inclui(dispositivo);

		ActivationMobile ativacao = new ActivationMobile();
		ativacao.setToken(dispositivo.getToken());
		ativacao.setDevice("device-teste-1");
		ativacao.setNome("Aparelho de teste");
		ActivationReturnMobile retorno = this.<ActivationMobileWSFacade> bean("activationMobileWSFacade").ativarDispositivo(ativacao);
		assertFalse(retorno.getFiliais().isEmpty());
		assertTrue(this.<com.ats.mobile.bo.DispositivoMobileBO<DispositivoMobile>> bean("dispositivoMobileBO").dispositivoAutorizado("device-teste-1"));

		ativacao.setToken("NAOEXISTE");
		try {
			this.<ActivationMobileWSFacade> bean("activationMobileWSFacade").ativarDispositivo(ativacao);
			fail("Um token desconhecido foi ativado.");
		} catch (ValidationException e) {
			assertTrue(e.getMessage().contains("token"));
		}
	}

	/** The app reads the products changed since its version. */
	@SuppressWarnings("unchecked")
	public void testItensLidos() throws Exception {
		Acabado produto = produto();
		EntityMobileWSFacade<ItemMobile> itens = bean("itemMobileWSFacade");
		ItemMobile lido = null;
		for (ItemMobile item : itens.getListaEntities(1L, null, 0)) {
			if (produto.getId().equals(item.getId())) {
				lido = item;
			}
		}
		assertNotNull("O produto não foi lido pelo aplicativo.", lido);
		assertEquals(produto.getDescricao(), lido.getDescricao());
	}

	/** The app posts an order, which the order's BO finds with its customer, items, note and total in cents. */
	@SuppressWarnings("unchecked")
	public void testPedidoPostado() throws Exception {
		Acabado produto = produto();

		// The branch issues NF-e, which would require the customer's full address: switched off here.
		this.<ParametroNFe> bean("parametroNFe").setUtilizaNFe(false, filial);
		Cliente cliente = PessoaBuilder.pessoaPreenchida(Cliente.class).constroi();
		cliente.setEndereco(new Endereco());
		cliente.getEndereco().setLogradouro("Rua do Mobile");
		cliente.setEnderecoCobranca(new Endereco());
		cliente.setEnderecoEntrega(new Endereco());
		this.<BO<Cliente>> bean("clienteBO").inclui(cliente);
		Vendedor vendedor = PessoaBuilder.pessoaPreenchida(Vendedor.class).constroi();
		this.<BO<Vendedor>> bean("vendedorBO").inclui(vendedor);

		String linha = "{\"item\":" + produto.getId() + ",\"unidade\":" + produto.getUnidade().getUnidade().getId() + ",\"grade\":"
				+ produto.getRelacionamentosGrade().get(0).getId() + ",\"descontoPerc\":0,";
		String json = "{\"cliente\":" + cliente.getId() + ",\"vendedor\":" + vendedor.getId() + ",\"data\":" + System.currentTimeMillis()
				+ ",\"observacao\":\"Pedido do aplicativo\",\"itens\":[" + linha + "\"quantidade\":6,\"preco\":33.45,\"totalItem\":200.7}," + linha
				+ "\"quantidade\":2,\"preco\":71.8,\"totalItem\":143.6}],\"pagamentosDinheiro\":[{\"valor\":344.3}]}";
		PedidoMobile postado = this.<PedidoWSFacade<PedidoMobile>> bean("pedidoWSFacade").addEntity(json);
		assertNotNull(postado.getId());

		Pedido pedido = this.<PedidoBO<Pedido>> bean("pedidoBO").buscaPeloId(postado.getId());
		assertNotNull("O pedido do aplicativo não foi gravado.", pedido);
		assertEquals(cliente.getId(), pedido.getPessoa().getId());
		assertEquals(2, pedido.getItens().size());
		assertEquals("Pedido do aplicativo", pedido.getObservacao().getObservacao());
		// 200,70 + 143,60, in cents as stored
		assertEquals(Arrays.asList(344.3, 344.3), Arrays.asList(pedido.getTotalItens(), pedido.getTotalPedido()));

		// The order search of the order screens finds it by its code in the branch.
		VendaFilter filtro = new VendaFilter();
		filtro.setFilial(filial);
		filtro.setCodigoPedido(pedido.getCodigoPedido());
		List<Pedido> encontrados = new ArrayList<Pedido>();
		for (Pedido encontrado : PaginatorUtil.iterable(this.<PesquisaSemLuceneFacade<Pedido, VendaFilter>> bean("pedidoPesquisaFacade").listaDados(filtro))) {
			encontrados.add(encontrado);
		}
		assertEquals(1, encontrados.size());
		assertEquals(pedido.getId(), encontrados.get(0).getId());
	}

	/** The export for the app holds the kinds chosen and their dependencies. */
	public void testExportacaoDosDados() throws Exception {
		Acabado produto = produto();
		InformacaoDownload download = this.<ImportaExportaDadosMobileFacade> bean("importaExportaDadosMobileFacade")
				.geraExportacao(EnumSet.of(TipoEntidadeSync.UNIDADE));
		String conteudo = IOUtils.toString(download.getConteudo().getInputStream(), "ISO8859-1");
		assertTrue(conteudo, conteudo.contains(produto.getUnidade().getUnidade().getUnidade()));
	}

	/**
	 * A call without the device's key, or from a branch whose licence refuses the app, is refused with 403; a call
	 * with access data, on a thread of the server as CXF runs it (the authenticator, then the finishing interceptor),
	 * leaves no session context on that thread, so the next request it serves reads its own HTTP session.
	 */
	public void testChamadaSemChaveOuLicencaRecusada() throws Exception {
		MobileAuthenticatorInterceptor autenticador = bean("mobileAuthenticatorInterceptor");
		Message mensagem = new MessageImpl();
		Exchange troca = new ExchangeImpl();
		mensagem.setExchange(troca);
		mensagem.put(Message.QUERY_STRING, "version=1");
		autenticador.handleMessage(mensagem);
		assertEquals(Response.Status.FORBIDDEN.getStatusCode(), troca.get(Response.class).getStatus());

		mensagem.put(Message.QUERY_STRING, "version=1&key=device-teste-1");
		troca.remove(Response.class);
		autenticador.handleMessage(mensagem);
		assertEquals("A licência desta filial não dá acesso ao aplicativo: nada foi autorizado.", Response.Status.FORBIDDEN.getStatusCode(), troca.get(Response.class).getStatus());

		Response erro = new MobileExceptionMapper().toResponse(new ValidationException("Cliente inválido"));
		assertEquals(Response.Status.BAD_REQUEST.getStatusCode(), erro.getStatus());

		Object[] depois = new Object[2];
		Thread servidor = new Thread(TenantUtil.bind(() -> {
			Message chamada = new MessageImpl();
			chamada.setExchange(new ExchangeImpl());
			chamada.put(Message.QUERY_STRING, "version=1&key=device-teste-1");
			AuthorizationPolicy acesso = new AuthorizationPolicy();
			acesso.setUserName("%7B%22login%22%3A%22ADMIN%22%2C%22senha%22%3A%22admin%22%2C%22filial%22%3A" + filial.getId() + "%7D");
			chamada.put(AuthorizationPolicy.class, acesso);
			autenticador.handleMessage(chamada);
			depois[0] = chamada.getExchange().get(Response.class).getStatus();
			this.<MobileOnFinishingInterceptor> bean("mobileOnFinishingInterceptor").handleMessage(chamada);
			try {
				this.<SessaoService> bean("sessaoService").setAtributo("chamadaSeguinte", true);
			} catch (ConfigurationException e) {
				depois[1] = e; // no context and no HTTP session on this thread
			}
		}));
		servidor.start();
		servidor.join();
		assertEquals(Response.Status.FORBIDDEN.getStatusCode(), depois[0]);
		assertNotNull("A chamada deixou um contexto de sessão na thread do servidor.", depois[1]);
	}

}
