/*
 * Screens of the module representacao as the web start joins them (spring/modulos/representacao.xml),
 * driven outside JSF: the beans of the HTTP session are kept per test thread, the README user is
 * logged in and the session gets the branch of the first load directly, as the login does after a
 * valid licence. A maintenance dialog clears its record for the next one once it is saved, so the
 * dialog is driven, as in a request, with no transaction of the test around it.
 */
package com.ats.representacao.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.util.builder.ItemBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.representacao.model.pojo.auxiliar.PedidoItemComponenteAux;
import com.ats.representacao.model.pojo.auxiliar.PedidoMestreAux;
import com.ats.representacao.model.pojo.filtro.GestaoPedidoFilter;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.basico.config.ParametroNFe;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.Projeto;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.StatusProposta;
import com.ats.representacao.view.helper.impl.LancamentoPedidoFormHelperImpl;
import com.ats.representacao.view.helper.impl.PropostaFormHelperImpl;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.representacao.model.bo.PedidoRepresentacaoBO;
import com.ats.representacao.model.bo.StatusPedidoBO;
import com.ats.representacao.model.pojo.StatusPedido;
import com.ats.representacao.model.pojo.filtro.LancamentoPedidoFilter;
import com.ats.representacao.view.bean.impl.GestaoPedidoConsultaBeanImpl;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;

import org.apache.myfaces.custom.fileupload.UploadedFile;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class RepresentacaoTelasIntegrationTest extends BaseTestCase {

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
	public void testStatusDePedidoIncluidoPelaTela() {
		final GenericDialogoManutencaoBean<StatusPedido, ?, ?> tela = (GenericDialogoManutencaoBean<StatusPedido, ?, ?>) applicationContext
				.getBean("statusPedidoDialogoManutencaoBean");
		StatusPedido status = new StatusPedido();
		status.setDescricao("Aguardando entrega");
		status.setAtivo(true);
		tela.setPojo(status);
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus s) {
				return tela.confirmar();
			}
		});
		final StatusPedido gravado = tela.getUltimoPojo();
		assertNotNull("O status não foi gravado pela tela.", gravado);
		assertNotNull(gravado.getId());
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus s) {
				StatusPedidoBO<StatusPedido> bo = (StatusPedidoBO<StatusPedido>) applicationContext.getBean("statusPedidoBO");
				return bo.exclui(bo.buscaPeloId(gravado.getId()));
			}
		});
	}

	public void testGestaoDePedidosConsultadaNoMes() {
		GestaoPedidoConsultaBeanImpl<?, ?, ?> tela = (GestaoPedidoConsultaBeanImpl<?, ?, ?>) applicationContext.getBean("gestaoPedidoConsultaBean");
		tela.reiniciaConsulta();
		assertSame(filial, tela.getFiltro().getFiliais()[0]);
		assertNull(tela.filtrar());
		assertTrue(tela.getConsultou());
		assertTrue(tela.getDadosConsulta().isEmpty());
	}

	@SuppressWarnings("unchecked")
	public void testLancamentoInexistenteNaoImpresso() {
		GenericDialogoImpressaoBean<LancamentoPedidoFilter> impressao = (GenericDialogoImpressaoBean<LancamentoPedidoFilter>) applicationContext
				.getBean("lancamentoPedidoDialogoImpressaoBean");
		impressao.getFiltro().setNumeroPedido("99999999");
		try {
			impressao.getFacade().imprime(impressao.getRelatorio(), impressao.getFiltro(), FormatoRelatorio.PDF, impressao.getOpcao(), new ByteArrayOutputStream());
			fail("Um lançamento que não existe foi impresso.");
		} catch (FacadeException e) {
			assertTrue(e.getMessage(), String.valueOf(e.getMessage()).contains("Lancamento do pedido"));
		}
	}

	/**
	 * A proposal saved by its page with an attachment sent by the upload field, opened again by its id in a request of
	 * its own; then a represented order taken from it ("Buscar proposta" in one request, Gravar in the next) with its
	 * supplier, currency, payment condition, NFS-e service and an item line, saved through the helper's checks with the
	 * branch and its total, opened again by its id for Alterar and saved again, then opened again with its line
	 * delivered and authorized and billed: its receivable and its sale. Three orders, one after the other on the same
	 * screen, two of them billed from order management, one per use of that screen. Each step is a page request.
	 */
	@SuppressWarnings("unchecked")
	public void testPropostaComAnexoEPedidoRepresentadoPelasTelas() throws Exception {
		final List<Object[]> dados = new ArrayList<Object[]>();
		String codigo = String.format("%08d", System.currentTimeMillis() % 100000000L);
		final String numero = "P" + codigo.substring(codigo.length() - 7);
		final PedidoFinanceiroConfigurationService<?> financeiro = ((PedidoConfigurationService<?>) applicationContext.getBean("pedidoConfigurationService")).getFinanceiro();
		final TipoDocumento tipoAnterior = (TipoDocumento) semTransacao(status -> financeiro.getTipoDocumentoReceber());
		try {
			Cliente cliente = PessoaBuilder.pessoaPreenchida(Cliente.class).constroi();
			cliente.setCodigo("C" + codigo);
			cliente.setEndereco(new Endereco());
			cliente.setEnderecoCobranca(new Endereco());
			cliente.setEnderecoEntrega(new Endereco());
			// the branch's NF-e, which would ask for the client's full address, off while the client is stored
			final ParametroNFe nfe = (ParametroNFe) applicationContext.getBean("parametroNFe");
			final Boolean utilizaNFe = (Boolean) semTransacao(status -> nfe.getUtilizaNFe(filial));
			semTransacao(status -> { nfe.setUtilizaNFe(false, filial); return null; });
			try {
				inclui(dados, "clienteBO", cliente);
			} finally {
				semTransacao(status -> { nfe.setUtilizaNFe(utilizaNFe, filial); return null; });
			}
			Vendedor vendedor = PessoaBuilder.pessoaPreenchida(Vendedor.class).constroi();
			vendedor.setCodigo("V" + codigo);
			inclui(dados, "vendedorBO", vendedor);
			Fornecedor fornecedor = PessoaBuilder.pessoaPreenchida(Fornecedor.class).constroi();
			fornecedor.setCodigo("F" + codigo);
			inclui(dados, "fornecedorBO", fornecedor);
			Projeto projeto = new Projeto();
			projeto.setDescricao("Projeto " + codigo);
			projeto.setAtivo(true);
			inclui(dados, "projetoBO", projeto);
			StatusProposta finalizada = new StatusProposta();
			finalizada.setDescricao("Finalizada " + codigo);
			finalizada.setAtivo(true);
			finalizada.setPropostaFinalizada(true);
			inclui(dados, "statusPropostaBO", finalizada);
			StatusPedido aberto = new StatusPedido();
			aberto.setDescricao("Em aberto " + codigo);
			aberto.setAtivo(true);
			aberto.setSolicitaData(false);
			inclui(dados, "statusPedidoBO", aberto);
			Moeda moeda = new Moeda();
			moeda.setNome("Real " + codigo);
			inclui(dados, "moedaBO", moeda);
			CondicaoPagamento condicao = new CondicaoPagamento();
			condicao.setCodigo(Integer.valueOf(codigo.substring(codigo.length() - 6)));
			condicao.setDescricao("À vista " + codigo);
			condicao.setTipoPrazoCondPag(TipoPrazoCondPag.A_VISTA);
			condicao.setTipoCondicao(AmbasReceberPagar.RECEBER);
			condicao.setAtivo(true);
			inclui(dados, "condicaoPagamentoBO", condicao);
			TipoDocumento duplicata = new TipoDocumento();
			duplicata.setTipoDocto("R" + codigo.substring(codigo.length() - 2));
			duplicata.setDescricao("Duplicata " + codigo);
			duplicata.setTipo(AmbasReceberPagar.RECEBER);
			inclui(dados, "tipoDocumentoBO", duplicata);
			// the document type of the receivables of the orders (the sales order settings)
			semTransacao(status -> { financeiro.setTipoDocumentoReceber(duplicata); return null; });
			Unidade unidade = new Unidade();
			unidade.setUnidade("RP" + codigo.substring(0, 3));
			unidade.setDescricao("Unidade da representação");
			unidade.setAtivo(true);
			inclui(dados, "unidadeBO", unidade);
			Servico servico = ItemBuilder.itemPreenchido(Servico.class).comUnidade(unidade).constroi();
			servico.setCodigo("S" + codigo);
			inclui(dados, "servicoBO", servico);

			// the proposal, its attachment sent by the page's upload field
			final GenericDialogoManutencaoBean<Proposta, ?, ?> proposta = (GenericDialogoManutencaoBean<Proposta, ?, ?>) applicationContext
					.getBean("propostaCadastroBean");
			final PropostaFormHelperImpl<?, ?> formProposta = (PropostaFormHelperImpl<?, ?>) proposta.getHelper();
			pagina(() -> proposta.getPojo(), "resetarDialogo", true, "acaoManutencao", "incluir");
			proposta.getPojo().setNumeroProposta(numero);
			proposta.getPojo().setData(new Date());
			proposta.getPojo().setCliente(cliente);
			proposta.getPojo().setVendedor(vendedor);
			proposta.getPojo().setProjeto(projeto);
			proposta.getPojo().setProjetoExterno("PX-" + codigo);
			proposta.getPojo().setStatus(finalizada);
			proposta.getPojo().setValor(new BigDecimal("1500.00"));
			formProposta.getPropostaAnexos().setArquivo(arquivo("C:\\propostas\\proposta.pdf", "%PDF-1.4 proposta".getBytes("UTF-8")));
			pagina(() -> formProposta.getPropostaAnexos().incluir());
			pagina(() -> proposta.confirmar());
			final Proposta gravada = proposta.getUltimoPojo();
			assertNotNull("A proposta não foi gravada pela tela.", gravada);
			dados.add(0, new Object[] { "propostaDAO", gravada }); // a finished proposal is not deleted through its BO
			pagina(() -> proposta.getPojo(), "resetarDialogo", true, "idSelecionado", gravada.getId().toString(), "acaoManutencao", "consultar");
			assertEquals("proposta.pdf", formProposta.getPropostaAnexos().getItens().iterator().next().getName());

			// the represented order: the proposal found in one request, the order saved in the next
			final GenericDialogoManutencaoBean<PedidoRepresentacao, ?, ?> lancamento = (GenericDialogoManutencaoBean<PedidoRepresentacao, ?, ?>) applicationContext
					.getBean("lancamentoPedidoCadastroBean");
			final LancamentoPedidoFormHelperImpl<?, PedidoRepresentacao> form = (LancamentoPedidoFormHelperImpl<?, PedidoRepresentacao>) lancamento.getHelper();
			// three orders, one after the other on the same screen (their lines with no commission or margin percentage,
			// which the page accepts); the first billed by its page, the other two from order management
			final List<PedidoRepresentacao> aFaturar = new ArrayList<PedidoRepresentacao>();
			for (int n = 0; n < 3; n++) {
				pagina(() -> lancamento.getPojo(), "resetarDialogo", true, "acaoManutencao", "incluir");
				pagina(() -> assertNull(form.gravar()));
				assertNotNull("Um pedido vazio foi gravado.", form.getMensagem());
				form.setNumeroProposta(numero);
				pagina(() -> form.buscaProposta());
				assertEquals(vendedor, lancamento.getPojo().getVendedor());
				lancamento.getPojo().setFornecedor(fornecedor);
				lancamento.getPojo().setMoeda(moeda);
				lancamento.getPojo().setCondicaoPagamento(condicao);
				lancamento.getPojo().setServicoNFSE(servico);
				lancamento.getPojo().setStatus(aberto);
				form.getPojoAgrupado().setItem(servico);
				form.getPojoAgrupado().setUnidade(unidade);
				form.getPojoAgrupado().setQuantidade(2.0);
				form.getPojoAgrupado().setValorUnitario(new BigDecimal("250.00"));
				form.getPojoAgrupado().setDataEntrega(new Date());
				pagina(() -> form.calculaTotalItem());
				pagina(() -> form.adcionaItemGrid());
				pagina(() -> form.gravar());
				assertNull(form.getMensagem(), form.getMensagem());
				final PedidoRepresentacao pedido = lancamento.getUltimoPojo();
				assertNotNull("O pedido não foi gravado pela tela.", pedido);
				dados.add(0, new Object[] { "pedidoRepresentacaoBO", pedido });
				assertEquals(filial, pedido.getFilial());
				assertEquals(0, new BigDecimal("500.00").compareTo(pedido.getValorTotalPedido()));

				// opened again by its id for Alterar, in a request of its own, and saved again
				for (int vez = 0; vez < 2; vez++) {
					pagina(() -> lancamento.getPojo(), "resetarDialogo", true, "idSelecionado", pedido.getId().toString(), "acaoManutencao", "alterar");
					assertEquals("S" + codigo, form.getDados().get(0).getMestre().getItem().getCodigo());
					pagina(() -> form.gravar());
					assertNull(form.getMensagem(), form.getMensagem());
				}

				if (n > 0) {
					aFaturar.add(pedido);
					continue;
				}
				// opened again, its line delivered today and authorized, and billed ("Faturar") in a request of its own
				pagina(() -> lancamento.getPojo(), "resetarDialogo", true, "idSelecionado", pedido.getId().toString(), "acaoManutencao", "alterar");
				form.getDados().get(0).getMestre().setEntregueDia(new Date());
				form.getDados().get(0).getMestre().setAutorizacaoFaturamento(true);
				pagina(() -> form.faturar());
				assertNull(form.getMensagem(), form.getMensagem());
				assertFaturado(pedido, condicao);
			}

			// order management ("Gestão de pedidos"), used twice: the orders of the proposal searched (Pesquisar), an
			// order's line delivered today and authorized and the order marked to bill on its row, and Faturar, each step
			// a request of its own
			final GestaoPedidoConsultaBeanImpl<GestaoPedidoFilter, PedidoMestreAux, MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>> gestao = (GestaoPedidoConsultaBeanImpl<GestaoPedidoFilter, PedidoMestreAux, MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>>) applicationContext
					.getBean("gestaoPedidoConsultaBean");
			for (final PedidoRepresentacao pedido : aFaturar) {
				pagina(() -> gestao.reiniciaConsulta());
				gestao.getFiltro().setNumeroProposta(numero);
				pagina(() -> gestao.executaConsulta());
				assertEquals(3, gestao.getDadosConsulta().size());
				for (MestreDetalhe<PedidoMestreAux, MestreDetalhe<PedidoItemComponenteAux, PedidoItemComponenteAux>> linha : gestao.getDadosConsulta()) {
					if (linha.getMestre().getId().equals(pedido.getId())) {
						linha.getDetalhes().get(0).getMestre().setEntregueDia(new Date());
						linha.getDetalhes().get(0).getMestre().setAutorizaFaturamento(true);
						linha.getMestre().setFaturar(true);
					}
				}
				pagina(() -> gestao.faturar());
				assertFaturado(pedido, condicao);
			}
		} finally {
			semTransacao(status -> { financeiro.setTipoDocumentoReceber(tipoAnterior); return null; });
			for (Object[] dado : dados) {
				exclui((String) dado[0], dado[1]);
			}
		}
	}

	/**
	 * The order's receivable (its payment condition, no loose installments) and its sale, of the line's 500.00.
	 */
	@SuppressWarnings("unchecked")
	private void assertFaturado(final PedidoRepresentacao pedido, CondicaoPagamento condicao) {
		List<Object[]> faturado = (List<Object[]>) new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"))
				.execute(status -> SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false).createSQLQuery(
						"select d.valororiginal, p.totalpedido, g.condicaopagamento_id, (select count(*) from parcela a where a.pagamento_id = g.id)"
						+ " from itempedidorepresentacao i join dadositens t on t.id = i.id join pagamento g on g.id = t.pagamento_id"
						+ " join numdocorig n on n.pagamento_id = g.id join documento d on d.numdocorig_id = n.id"
						+ " join doctopedidodevolucao p on p.id = t.pdv_id where i.pedido_id = :pedido").setParameter("pedido", pedido.getId()).list());
		assertEquals("O pedido " + pedido.getId() + " não foi faturado.", 1, faturado.size());
		assertEquals(500.0, ((Number) faturado.get(0)[0]).doubleValue());
		assertEquals(500.0, ((Number) faturado.get(0)[1]).doubleValue());
		assertEquals(condicao.getId().longValue(), ((Number) faturado.get(0)[2]).longValue());
		assertEquals(0, ((Number) faturado.get(0)[3]).intValue());
	}

	/**
	 * A file as the page's upload field hands it on.
	 */
	private static UploadedFile arquivo(final String nome, final byte[] bytes) {
		return (UploadedFile) Proxy.newProxyInstance(UploadedFile.class.getClassLoader(), new Class<?>[] { UploadedFile.class },
				(proxy, metodo, argumentos) -> {
					switch (metodo.getName()) {
					case "getName": return nome;
					case "getBytes": return bytes;
					case "getContentType": return "application/pdf";
					case "getSize": return (long) bytes.length;
					default: return null;
					}
				});
	}

	/**
	 * A page request: the faces context of the request (its attributes those given) and a Hibernate session of its
	 * own; an error shown to the user fails the test.
	 */
	private void pagina(Runnable passo, Object... atributos) {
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
		for (FacesMessage mensagem : mensagens) {
			assertTrue(mensagem.getSummary(), mensagem.getSeverity().getOrdinal() < FacesMessage.SEVERITY_ERROR.getOrdinal());
		}
	}

	@SuppressWarnings("unchecked")
	private void inclui(List<Object[]> dados, final String nomeBO, final Object pojo) {
		semTransacao(status -> {
			((BO<Object>) applicationContext.getBean(nomeBO)).inclui(pojo);
			return null;
		});
		dados.add(0, new Object[] { nomeBO, pojo });
	}

	@SuppressWarnings("unchecked")
	private void exclui(final String nomeBO, final Object pojo) {
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		modelo.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		modelo.execute(status -> {
			if (nomeBO.endsWith("DAO")) {
				HibernateGenericDAO<Object, Long> dao = (HibernateGenericDAO<Object, Long>) applicationContext.getBean(nomeBO);
				dao.exclui(dao.buscaPelaChave(((PersistentImpl) pojo).getId()));
				return null;
			}
			BO<Object> bo = (BO<Object>) applicationContext.getBean(nomeBO);
			Object registro = bo.buscaPeloId(((PersistentImpl) pojo).getId());
			if (bo instanceof PedidoRepresentacaoBO) {
				// a billed order lets its sales orders go first
				((PedidoRepresentacaoBO<PedidoRepresentacao>) (Object) bo).cancelarFaturamento((PedidoRepresentacao) registro, new ListaMensagens());
			}
			return bo.exclui(registro);
		});
	}

	private Object semTransacao(TransactionCallback<Object> acao) {
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		modelo.setPropagationBehavior(TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
		return modelo.execute(acao);
	}
}
