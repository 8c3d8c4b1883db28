/*
 * Telephony screens as the web start joins them (spring/modulos/telefoniavisao.xml, venda-telefonia.xml,
 * verba.xml, comissao.xml), driven outside JSF: the beans of the HTTP session are kept per test thread,
 * the README user is logged in and the session gets the branch of the first load directly, as the login
 * does after a valid licence. A maintenance dialog clears its record for the next one once it is saved,
 * so such a dialog is driven, as in a request, with no transaction of the test around it, and the test
 * removes what it saved; the other jobs run in the test's transaction, rolled back at its end.
 */
package com.ats.telefoniavisao.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.operadora.model.pojo.ColunaConfigPlanilhaVerba;
import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;
import com.ats.operadora.model.pojo.ItemConfigPlanilhaVerba;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.operadora.model.pojo.enumeration.SubstituiAcrescenta;
import com.ats.telefonia.model.bo.ComissaoTelefoniaFaturamentoBO;
import com.ats.telefonia.model.bo.ComissaoTelefoniaOperacaoPlanoBO;
import com.ats.telefoniapojo.enumeration.TipoColaborador;
import com.ats.telefoniapojo.model.pojo.ComissaoPercFaturamento;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaPlano;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PrecoChipOperadoraRegional;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.VinculoOperacaoExtrato;
import com.ats.telefoniavisao.view.bean.ComissaoTelefoniaFaturamentoDialogoBean;
import com.ats.telefoniavisao.view.bean.ComissaoTelefoniaOperacaoPlanoDialogoBean;
import com.ats.telefoniavisao.view.bean.impl.CadastroPromocaoDialogoManutencaoBeanImpl;
import com.ats.telefoniavisao.view.bean.impl.PrecoChipOperadoraRegDialogoManutencaoBeanImpl;
import com.ats.telefoniavisao.view.bean.impl.PromocaoTelefoniaPesquisaBeanImpl;
import com.ats.telefoniavisao.view.bean.impl.VinculoOperacaoExtratoManutencaoBeanImpl;
import com.ats.verba.model.bo.ValorVerbaTelefoniaBO;
import com.ats.verba.model.pojo.ValorVerbaTelefonia;
import com.ats.verba.view.bean.impl.ImportacaoPlanilhaVerbaDialogoBeanImpl;
import com.ats.framework.view.helper.impl.PlanilhaUploadFormHelperImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import javax.faces.component.UIInput;
import javax.faces.event.ValueChangeEvent;

import org.apache.myfaces.custom.fileupload.StorageStrategy;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class TelefoniaTelasIntegrationTest extends BaseTestCase {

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

	// ----------------------------------------------------------------------------------------------
	// Promoções e preços do chip
	// ----------------------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public void testPromocaoIncluidaPelaTelaEEncontradaNaPesquisa() {
		final CadastroPromocaoDialogoManutencaoBeanImpl<PromocaoTelefonia> tela = (CadastroPromocaoDialogoManutencaoBeanImpl<PromocaoTelefonia>) applicationContext
				.getBean("cadastroPromocaoDialogoManutencaoBean");
		PromocaoTelefonia promocao = new PromocaoTelefonia();
		promocao.setNome("Promoção de testes Natal");
		promocao.setAtivo(true);
		tela.setPojo(promocao);
		tela.setModo("inclusao");
		tela.getFiliais().add(filial);
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				return tela.confirmar();
			}
		});
		PromocaoTelefonia gravada = (PromocaoTelefonia) tela.getUltimoPojo();
		assertNotNull("A promoção não foi gravada pela tela.", gravada);
		try {
			PromocaoTelefoniaPesquisaBeanImpl<PromocaoTelefonia> pesquisa = (PromocaoTelefoniaPesquisaBeanImpl<PromocaoTelefonia>) applicationContext
					.getBean("promocaoTelefoniaPesquisaBean");
			pesquisa.getFiltro().setStringPesquisa("Natal");
			assertNull(pesquisa.executaConsulta());
			assertTrue(pesquisa.getConsultou());
			boolean encontrada = false;
			for (PromocaoTelefonia p : pesquisa.getTabelaOrdenavel().getDados()) {
				encontrada |= gravada.getId().equals(p.getId());
			}
			assertTrue("A promoção gravada não foi encontrada na pesquisa.", encontrada);
			assertEquals(Collections.singletonList(filial), ((BO<PromocaoTelefonia>) applicationContext.getBean("promocaoTelefoniaBO"))
					.buscaPeloId(gravada.getId()).getFiliaisParticipantes());
		} finally {
			exclui("promocaoTelefoniaBO", gravada);
		}
	}

	@SuppressWarnings("unchecked")
	public void testPrecoDoChipRepetidoNaVigenciaERecusado() {
		final Fornecedor operadora = semTransacaoInclui("fornecedorBO", fornecedor("Operadora de testes"));
		final PrecoChipOperadoraRegDialogoManutencaoBeanImpl<PrecoChipOperadoraRegional> tela = (PrecoChipOperadoraRegDialogoManutencaoBeanImpl<PrecoChipOperadoraRegional>) applicationContext
				.getBean("precoChipOperadoraRegDialogoManutencaoBean");
		final Date vigencia = new Date();
		final PrecoChipOperadoraRegional[] gravados = new PrecoChipOperadoraRegional[2];
		try {
			for (int i = 0; i < 2; i++) {
				PrecoChipOperadoraRegional preco = new PrecoChipOperadoraRegional();
				preco.setDataVigencia(vigencia);
				preco.setOperadora(operadora);
				preco.setRegionalTelefonia(RegionalTelefonia.values()[0]);
				preco.setPreco(new BigDecimal("9.90"));
				tela.setPojo(preco);
				tela.setModo("inclusao");
				semTransacao(new TransactionCallback<Object>() {
					@Override
					public Object doInTransaction(TransactionStatus status) {
						return tela.confirmar();
					}
				});
				gravados[i] = (PrecoChipOperadoraRegional) tela.getUltimoPojo();
			}
			assertNotNull("O preço do chip não foi gravado pela tela.", gravados[0]);
			assertSame("O preço repetido foi gravado.", gravados[0], gravados[1]);

			GenericPesquisaSemLuceneManutencaoBean<PrecoChipOperadoraRegional, ?> pesquisa = (GenericPesquisaSemLuceneManutencaoBean<PrecoChipOperadoraRegional, ?>) applicationContext
					.getBean("precoChipOperadoraRegionalPesquisaBean");
			assertNull(pesquisa.executaConsulta());
			assertTrue(pesquisa.getTabelaOrdenavel().getDados().contains(gravados[0]));
		} finally {
			exclui("precoChipOperadoraRegionalBO", gravados[0]);
			exclui("fornecedorBO", operadora);
		}
	}

	// ----------------------------------------------------------------------------------------------
	// Comissões de telefonia
	// ----------------------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public void testComissaoPorFaturamentoGravadaPelaTela() {
		ComissaoTelefoniaFaturamentoDialogoBean tela = (ComissaoTelefoniaFaturamentoDialogoBean) applicationContext.getBean("comissaoTelefoniaFaturamentoDialogoBean");
		tela.getPojo();
		tela.setPercVendedor(new BigDecimal("2.50"));
		tela.setPercGerente(new BigDecimal("1.00"));
		tela.setPercSupervisor(null);
		tela.confirmar();
		ComissaoTelefoniaFaturamentoBO<ComissaoPercFaturamento> bo = (ComissaoTelefoniaFaturamentoBO<ComissaoPercFaturamento>) applicationContext
				.getBean("comissaoTelefoniaFaturamentoBO");
		BigDecimal vendedor = null;
		for (ComissaoPercFaturamento c : bo.RetornaComissaoTelefoniaFaturamento()) {
			assertFalse("O supervisor sem percentual ficou gravado.", c.getColaborador() == TipoColaborador.SUPERVISOR);
			if (c.getColaborador() == TipoColaborador.VENDEDOR) {
				vendedor = c.getPercentualComissao();
			}
		}
		assertEquals(0, new BigDecimal("2.50").compareTo(vendedor));
	}

	@SuppressWarnings("unchecked")
	public void testComissaoPorOperacaoEPlanoGravadaPelaTela() {
		PlanoTelefonia plano = plano("PL1", "Plano controle de testes");
		OperacaoTelefonia operacao = operacao("OP1", "Ativação de testes", plano);
		ComissaoTelefoniaOperacaoPlanoDialogoBean tela = (ComissaoTelefoniaOperacaoPlanoDialogoBean) applicationContext
				.getBean("comissaoTelefoniaOperacaoPlanoDialogoBean");
		tela.carregaPlanosOperacaoTelefonia(new ValueChangeEvent(new UIInput(), null, operacao));
		assertEquals("O plano ativo da operação não foi listado.", 1, tela.getPlanosExibicao().size());
		tela.getPlanosExibicao().iterator().next().setComisVendedor(new BigDecimal("15.00"));
		tela.confirmar();
		ComissaoTelefoniaOperacaoPlanoBO<ComissaoTelefoniaPlano, ?> bo = (ComissaoTelefoniaOperacaoPlanoBO<ComissaoTelefoniaPlano, ?>) applicationContext
				.getBean("comissaoTelefoniaOperacaoPlanoBO");
		ComissaoTelefoniaPlano gravada = bo.RetornaComissaoTelefoniaOperacaoPlano(operacao, plano).iterator().next();
		assertEquals(TipoColaborador.VENDEDOR, gravada.getColaborador());
		assertEquals(0, new BigDecimal("15.00").compareTo(gravada.getValorComissao()));
	}

	// ----------------------------------------------------------------------------------------------
	// Vínculos do extrato
	// ----------------------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public void testVinculoDeOperacaoDoExtratoRepetidoERecusado() {
		final OperacaoTelefonia operacao = semTransacaoInclui("operacaoTelefoniaBO", novaOperacao("OP2", "Migração de testes"));
		final VinculoOperacaoExtratoManutencaoBeanImpl<VinculoOperacaoExtrato> tela = (VinculoOperacaoExtratoManutencaoBeanImpl<VinculoOperacaoExtrato>) applicationContext
				.getBean("vinculoOperacaoExtratoManutencaoBean");
		final VinculoOperacaoExtrato[] gravados = new VinculoOperacaoExtrato[2];
		try {
			for (int i = 0; i < 2; i++) {
				VinculoOperacaoExtrato vinculo = new VinculoOperacaoExtrato();
				vinculo.setTexto("MIGRACAO PRE POS TESTES");
				tela.setPojo(vinculo);
				tela.setModo("inclusao");
				tela.setOperacoes(new String[] { operacao.getId().toString() });
				semTransacao(new TransactionCallback<Object>() {
					@Override
					public Object doInTransaction(TransactionStatus status) {
						return tela.confirmar();
					}
				});
				gravados[i] = (VinculoOperacaoExtrato) tela.getUltimoPojo();
			}
			assertNotNull("O vínculo não foi gravado pela tela.", gravados[0]);
			assertSame("O vínculo repetido foi gravado.", gravados[0], gravados[1]);
		} finally {
			exclui("vinculoOperacaoExtratoBO", gravados[0]);
			exclui("operacaoTelefoniaBO", operacao);
		}
	}

	// ----------------------------------------------------------------------------------------------
	// Verbas
	// ----------------------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public void testPlanilhaDeVerbasImportadaSomaOsValoresDaChave() throws IOException {
		VerbaTelefonia verba = new VerbaTelefonia();
		verba.setCodigo("VB1");
		verba.setDescricao("Verba de ativação");
		inclui("verbaTelefoniaBO", verba);
		ConfigPlanilhaVerbasTelefonia perfil = new ConfigPlanilhaVerbasTelefonia();
		perfil.setCodigo("PERFIL1");
		perfil.setDescricao("Perfil de testes");
		perfil.setGuiaPlanilha("Verbas");
		perfil.setLinhaInicial(2);
		ItemConfigPlanilhaVerba chave = new ItemConfigPlanilhaVerba();
		chave.setOrdem(1);
		chave.setColuna("A");
		perfil.getItens().add(chave);
		ColunaConfigPlanilhaVerba valor = new ColunaConfigPlanilhaVerba();
		valor.setColunaVerba("B");
		valor.setVerba(verba);
		valor.setSubstituiAcrescenta(SubstituiAcrescenta.ACRESCENTA);
		perfil.setColunasVerba(new ArrayList<ColunaConfigPlanilhaVerba>(Collections.singletonList(valor)));
		inclui("configPlanilhaVerbasTelefoniaBO", perfil);

		ImportacaoPlanilhaVerbaDialogoBeanImpl tela = (ImportacaoPlanilhaVerbaDialogoBeanImpl) applicationContext.getBean("importacaoPlanilhaVerbaDialogoBean");
		tela.setPerfilImportacao(perfil);
		((PlanilhaUploadFormHelperImpl<?, ?>) tela.getPlanilhaHelper()).setArquivo(arquivo("verbas.xls",
				planilha("Verbas", new String[] { "Loja", "Valor" }, new String[] { "L01", "10,50" }, new String[] { "L01", "4,50" }, new String[] { "", "1" })));
		assertEquals("confirmar", tela.processarPlanilha());
		assertEquals(3, tela.getDadosImportacao().size());
		assertTrue(tela.getGravacaoDadosEnabled());
		tela.confirmar();
		ValorVerbaTelefonia gravado = ((ValorVerbaTelefoniaBO<ValorVerbaTelefonia>) applicationContext.getBean("valorVerbaTelefoniaBO")).busca("L01", verba);
		assertEquals("Os valores da mesma chave não foram somados.", 0, new BigDecimal("15.00").compareTo(gravado.getValor()));
	}

	// ----------------------------------------------------------------------------------------------
	// Auxiliares
	// ----------------------------------------------------------------------------------------------

	private Fornecedor fornecedor(String nome) {
		Fornecedor fornecedor = new Fornecedor();
		fornecedor.setNome(nome);
		return fornecedor;
	}

	private PlanoTelefonia plano(String codigo, String descricao) {
		PlanoTelefonia plano = new PlanoTelefonia();
		plano.setCodigoOficial(codigo);
		plano.setDescricao(descricao);
		plano.setAtivo(true);
		return inclui("planoTelefoniaBO", plano);
	}

	private OperacaoTelefonia novaOperacao(String codigo, String descricao) {
		OperacaoTelefonia operacao = new OperacaoTelefonia();
		operacao.setCodigoOficial(codigo);
		operacao.setDescricao(descricao);
		operacao.setAtivo(true);
		return operacao;
	}

	private OperacaoTelefonia operacao(String codigo, String descricao, PlanoTelefonia... planos) {
		OperacaoTelefonia operacao = novaOperacao(codigo, descricao);
		operacao.setPlanos(new ArrayList<PlanoTelefonia>(Arrays.asList(planos)));
		return inclui("operacaoTelefoniaBO", operacao);
	}

	@SuppressWarnings("unchecked")
	private <T> T inclui(String nomeBO, T pojo) {
		((BO<T>) applicationContext.getBean(nomeBO)).inclui(pojo);
		return pojo;
	}

	private <T> T semTransacaoInclui(final String nomeBO, final T pojo) {
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				return inclui(nomeBO, pojo);
			}
		});
		return pojo;
	}

	/**
	 * Removes, in a transaction of its own, what a test saved outside the test's transaction.
	 */
	@SuppressWarnings("unchecked")
	private void exclui(final String nomeBO, final Object pojo) {
		if (pojo == null || ((PersistentImpl) pojo).getId() == null) {
			return;
		}
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				BO<Object> bo = (BO<Object>) applicationContext.getBean(nomeBO);
				return bo.exclui(bo.buscaPeloId(((PersistentImpl) pojo).getId()));
			}
		});
	}

	private Object semTransacao(TransactionCallback<Object> acao) {
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		modelo.setPropagationBehavior(TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
		return modelo.execute(acao);
	}

	/**
	 * An .xls of one sheet with the rows given (texts).
	 */
	static byte[] planilha(String guia, String[]... linhas) throws IOException {
		HSSFWorkbook livro = new HSSFWorkbook();
		HSSFSheet folha = livro.createSheet(guia);
		for (int l = 0; l < linhas.length; l++) {
			HSSFRow linha = folha.createRow(l);
			for (int c = 0; c < linhas[l].length; c++) {
				linha.createCell(c).setCellValue(linhas[l][c]);
			}
		}
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		livro.write(saida);
		livro.close();
		return saida.toByteArray();
	}

	/**
	 * A file as the page's upload hands it over.
	 */
	static UploadedFile arquivo(final String nome, final byte[] conteudo) {
		return new UploadedFile() {
			private static final long serialVersionUID = 1L;

			@Override
			public byte[] getBytes() {
				return conteudo;
			}

			@Override
			public InputStream getInputStream() {
				return new ByteArrayInputStream(conteudo);
			}

			@Override
			public long getSize() {
				return conteudo.length;
			}

			@Override
			public StorageStrategy getStorageStrategy() {
				return null;
			}

			@Override
			public String getContentType() {
				return "application/vnd.ms-excel";
			}

			@Override
			public String getName() {
				return nome;
			}
		};
	}
}
