/*
 * Tests of the electronic collection facades with jMock business objects: the boleto of an Itaú
 * modality (nosso número given to the document, typeable line), the CNAB 400 and CNAB 240
 * remittance files, and a CNAB 400 return file whose titles are liquidated, found already
 * liquidated, with a wrong value or not found, plus the reading of a CNAB 240 return.
 */
package com.ats.cobrancaeletronica.facade.test;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.cobrancaeletronica.facade.impl.ArquivoRemessaFacadeImpl;
import com.ats.cobrancaeletronica.facade.impl.ArquivoRetornoFacadeImpl;
import com.ats.cobrancaeletronica.facade.impl.EmissaoBoletoFacadeImpl;
import com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO;
import com.ats.cobrancaeletronica.model.bo.ParametroCobrancaBO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.RelatorioTitulosProcessadosFilter;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.TituloArquivoRetorno;
import com.ats.cobrancaeletronica.model.pojo.enumeration.ModeloArquivoRetorno;
import com.ats.cobrancaeletronica.model.pojo.enumeration.TipoOcorrenciaRetorno;
import com.ats.cobrancaeletronica.model.pojo.filtro.ArquivoRetornoFilter;
import com.ats.cobrancaeletronica.model.util.ArquivoRetornoCnab;
import com.ats.cobrancaeletronica.model.util.RegistroCnab;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.impl.ExceptionTranslationServiceImpl;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Silences the unchecked assignments of the raw mocks from mockery.mock(...) to the generic BO
 * fields below and of the mocks made inside the tests.
 */
@SuppressWarnings("unchecked")
public class CobrancaEletronicaFacadeTest extends TestCase {

	/**
	 * A new Mockery is made in every setUp, so expectations never carry from one test to the next;
	 * tearDown checks that each one was met.
	 */
	private Mockery mockery;
	/**
	 * The three business objects that every facade under test gets through its setters; they are
	 * fresh mocks in each test.
	 */
	private ParametroCobrancaBO<ParametroCobranca> parametroCobrancaBO;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	private CobrancaBancariaBO<CobrancaBancaria> cobrancaBancariaBO;

	@Override
	protected void setUp() throws Exception {
		mockery = new Mockery();
		parametroCobrancaBO = mockery.mock(ParametroCobrancaBO.class);
		documentoReceberBO = mockery.mock(DocumentoReceberBO.class);
		cobrancaBancariaBO = mockery.mock(CobrancaBancariaBO.class);
	}

	@Override
	protected void tearDown() throws Exception {
		// Fails the test if any oneOf expectation was not called. A call no expectation allows
		// already fails at the moment it is made.
		mockery.assertIsSatisfied();
	}

	/**
	 * The boleto facade must look up the modality and the document, store the document's new nosso
	 * número with altera and register the collection with a date in the third argument and null in
	 * the fourth.
	 */
	public void testGerarBoletos() throws Exception {
		final ParametroCobranca modalidade = modalidade("341", "7307", "14446");
		final DocumentoReceber documento = documento(635712L, 299.0);
		// A fixed due date keeps the expected typeable line below independent of the day the test
		// runs.
		documento.setDataVencimento(new SimpleDateFormat("dd/MM/yyyy").parse("16/03/2020"));

		mockery.checking(new Expectations() {
			{
				oneOf(parametroCobrancaBO).busca(modalidade);
				will(returnValue(modalidade));
				oneOf(documentoReceberBO).busca(documento);
				will(returnValue(documento));
				oneOf(documentoReceberBO).altera(documento);
				// same() matches only the very instances handed to the facade, not equal copies.
				oneOf(cobrancaBancariaBO).registra(with(same(documento)), with(same(modalidade)), with(any(Date.class)), with(aNull(Date.class)));
			}
		});

		EmissaoBoletoFacadeImpl facade = new EmissaoBoletoFacadeImpl();
		facade.setParametroCobrancaBO(parametroCobrancaBO);
		facade.setDocumentoReceberBO(documentoReceberBO);
		facade.setCobrancaBancariaBO(cobrancaBancariaBO);
		String html = facade.gerarBoletos(Arrays.asList(documento), modalidade);

		// Carteira 109, nosso número 00635712 with its DAC 7, agência 7307, conta 14446 (DAC 4).
		assertEquals("006357127", documento.getNossoNumero());
		// The typeable line is searched as plain text in the returned HTML, so a change in its
		// spacing or grouping breaks this assertion.
		assertTrue(html.contains("34191.09008 63571.277308 71444.640008 1 81960000029900"));
	}

	public void testGerarRemessaCnab400() throws Exception {
		final ParametroCobranca modalidade = modalidade("237", "1234", "765432");
		final DocumentoReceber documento = documento(55L, 150.5);
		documento.setNossoNumero("00000000055");

		// Runs the remittance through remessa(), which sets the lookups and the registration this
		// layout needs.
		String remessa = remessa(modalidade, documento, "CNAB400");
		// split drops trailing empty strings, so a final CRLF after the trailer does not add a
		// fourth element.
		String[] linhas = remessa.split("\r\n");

		// Header, one detail for the single document and trailer.
		assertEquals(3, linhas.length);
		for (String linha : linhas) {
			assertEquals(400, linha.length());
		}
		assertTrue(linhas[0].startsWith("01REMESSA01COBRANCA"));
		// substring is zero-based and end-exclusive: (76, 79) reads positions 77 to 79 of the
		// layout's one-based numbering.
		assertEquals("237", linhas[0].substring(76, 79));
		// Company's field with the document id, nosso número 00000000055 with its DV 0 (carteira
		// 09), issued by the company, value in cents, sequence 2.
		assertEquals("55", linhas[1].substring(37, 62).trim());
		assertEquals("000000000550", linhas[1].substring(70, 82));
		assertEquals("2", linhas[1].substring(92, 93));
		// 150.5 becomes 15050 cents, zero-padded to 13 digits.
		assertEquals("0000000015050", linhas[1].substring(126, 139));
		// substring(394) is positions 395 to 400, the record's sequence number.
		assertEquals("000002", linhas[1].substring(394));
		// The trailer starts with record type 9 and carries sequence 3, after the header's 1 and
		// the detail's 2.
		assertTrue(linhas[2].startsWith("9") && linhas[2].endsWith("000003"));
	}

	public void testGerarRemessaCnab240() throws Exception {
		final ParametroCobranca modalidade = modalidade("341", "7307", "14446");
		String[] linhas = remessa(modalidade, documento(9L, 10.0), "CNAB240").split("\r\n");

		// File header, batch header, segments P and Q for the one title, batch trailer and file
		// trailer.
		assertEquals(6, linhas.length);
		// Position 14 holds the detail's segment code.
		assertEquals("P", linhas[2].substring(13, 14));
		assertEquals("Q", linhas[3].substring(13, 14));
		// Batch trailer: 4 records in the batch, 1 title of R$ 10,00; file trailer: 6 records.
		assertEquals("000004000001", linhas[4].substring(17, 29));
		// R$ 10,00 is 1000 cents in a 17-digit field.
		assertEquals("00000000000001000", linhas[4].substring(29, 46));
		assertEquals("000006", linhas[5].substring(23, 29));
	}

	/**
	 * No altera is expected here, so under jMock the remittance facade fails the test if it saves
	 * the document. The registration's date arguments are the reverse of the boleto's: null third,
	 * a date fourth.
	 */
	private String remessa(final ParametroCobranca modalidade, final DocumentoReceber documento, String layout) {
		mockery.checking(new Expectations() {
			{
				oneOf(parametroCobrancaBO).busca(modalidade);
				will(returnValue(modalidade));
				oneOf(documentoReceberBO).busca(documento);
				will(returnValue(documento));
				oneOf(cobrancaBancariaBO).registra(with(same(documento)), with(same(modalidade)), with(aNull(Date.class)), with(any(Date.class)));
			}
		});
		ArquivoRemessaFacadeImpl facade = new ArquivoRemessaFacadeImpl();
		facade.setParametroCobrancaBO(parametroCobrancaBO);
		facade.setDocumentoReceberBO(documentoReceberBO);
		facade.setCobrancaBancariaBO(cobrancaBancariaBO);
		return facade.gerarRemessa(Arrays.asList(documento), modalidade, layout);
	}

	public void testProcessarRetornoCnab400() throws Exception {
		final DocumentoReceber aberto = documento(10L, 100.0);
		final DocumentoReceber liquidado = documento(11L, 100.0);
		liquidado.setSituacaoDocumento(TipoSituacaoDocumento.LIQUIDADO);
		final DocumentoReceber outroValor = documento(12L, 80.0);
		// Made on the same mockery, so tearDown verifies these mocks too.
		final LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoBO = mockery.mock(LiquidacaoDocumentoBO.class);
		final ParametroContasReceber parametros = mockery.mock(ParametroContasReceber.class);
		final AcessoService<?> acessoService = mockery.mock(AcessoService.class);
		final Filial filial = new Filial();
		final FormaPagamento forma = new FormaPagamento();
		// Collects the liquidation the facade builds itself, so its movements can be checked after
		// processing.
		final java.util.List<LiquidacaoDocumento> liquidacoes = new java.util.ArrayList<LiquidacaoDocumento>();

		mockery.checking(new Expectations() {
			{
				oneOf(documentoReceberBO).buscaPeloId(10L);
				will(returnValue(aberto));
				oneOf(documentoReceberBO).buscaPeloId(11L);
				will(returnValue(liquidado));
				oneOf(documentoReceberBO).buscaPeloId(12L);
				will(returnValue(outroValor));
				// Id 99 has no document: the fourth title must land in the not-found list.
				oneOf(documentoReceberBO).buscaPeloId(99L);
				will(returnValue(null));
				// Only the open document's collection is looked up, and a null answer must not
				// stop its liquidation.
				oneOf(cobrancaBancariaBO).buscaCobrancaBancaria(aberto);
				will(returnValue(null));
				// allowing permits any number of calls, none included.
				allowing(acessoService).getFilial();
				will(returnValue(filial));
				allowing(acessoService).getUsuario();
				will(returnValue(new Usuario()));
				oneOf(parametros).getLiqCobSemIntegBanc(filial);
				will(returnValue(forma));
				// Exactly one liquidation may be stored: only the open title is liquidated.
				oneOf(liquidacaoBO).inclui(with(any(LiquidacaoDocumento.class)));
				will(new org.jmock.lib.action.CustomAction("guarda a liquidação") {
					public Object invoke(org.jmock.api.Invocation invocacao) {
						liquidacoes.add((LiquidacaoDocumento) invocacao.getParameter(0));
						return null;
					}
				});
				// Only the open document is saved; the already liquidated one and the one of
				// another value must stay untouched.
				oneOf(documentoReceberBO).altera(aberto);
			}
		});

		// RegistroCnab takes one-based, inclusive positions as the layout prints them: "02RETORNO"
		// fills 1 to 9, bank 237 fills 77 to 79, sequence 1 fills 395 to 400.
		StringBuilder arquivo = new StringBuilder(new RegistroCnab(400).num(1, 9, "02RETORNO").num(77, 79, "237").num(395, 400, 1) + "\r\n");
		// Title 10 pays 102 on 100; 11 is already liquidated; 12 says 100 while the document holds
		// 80; 99 is not in the program.
		arquivo.append(detalhe(10, 100.0, 102.0)).append(detalhe(11, 100.0, 100.0)).append(detalhe(12, 100.0, 100.0)).append(detalhe(99, 5.0, 5.0));
		ArquivoRetornoFilter filtro = new ArquivoRetornoFilter();
		// Only the bank of this throwaway modality goes into the filter.
		filtro.setBanco(modalidade("237", "1", "1").getBanco());
		filtro.setModeloArquivo(ModeloArquivoRetorno.CNAB400);
		filtro.setArquivoRetorno(arquivo.toString().getBytes());

		ArquivoRetornoFacadeImpl facade = new ArquivoRetornoFacadeImpl();
		facade.setTranslator(new ExceptionTranslationServiceImpl());
		facade.setDocumentoReceberBO(documentoReceberBO);
		facade.setCobrancaBancariaBO(cobrancaBancariaBO);
		facade.setLiquidacaoDocumentoBO(liquidacaoBO);
		facade.setParametroContasReceber(parametros);
		facade.setAcessoService((AcessoService) acessoService);
		// The liquidation number is fixed at 41 instead of being drawn from a sequence.
		facade.setGeradorNumeroLiquidacao(() -> 41L);
		assertTrue(facade.processarArquivo(filtro));

		RelatorioTitulosProcessadosFilter relatorio = facade.getTitulosProcessados();
		assertEquals(1, relatorio.getLiquidacoes().size());
		assertEquals(1, relatorio.getNaoProcessadosJaLiquidados().size());
		assertEquals(1, relatorio.getNaoProcessadosValorIncorreto().size());
		assertEquals(1, relatorio.getNaoProcessadosNaoEncontrados().size());
		// R$ 102,00 paid on R$ 100,00 open: liquidated in full, the R$ 2,00 over it being interest.
		assertEquals(TipoSituacaoDocumento.LIQUIDADO, aberto.getSituacaoDocumento());
		assertEquals(100.0, aberto.getValorPago(), 0.001);
		// Its movement is stored as the pages' liquidations are: no discount, fine or other addition (the liquidations query adds them).
		com.ats.financeiro.model.pojo.MovimentoDocumento movimento = liquidacoes.get(0).getMovimentos().iterator().next();
		// Interest 2.0 is the R$ 102,00 paid less the R$ 100,00 open; fine, discount and other
		// additions stay zero.
		assertEquals(java.util.Arrays.asList(2.0, 0d, 0d, 0d), java.util.Arrays.asList(movimento.getValorJuros(), movimento.getValorMulta(), movimento.getValorDesconto(), movimento.getValorOutrosAcrescimos()));
	}

	/**
	 * Builds one CNAB 400 detail: the id in the company field at 38-62 and as nosso número at
	 * 71-82, occurrence code 6, occurrence date, title value, paid value, credit date, and the id
	 * again as sequence, so sequences 10, 11, 12 and 99 are not consecutive.
	 */
	private static String detalhe(long id, double valorTitulo, double valorPago) {
		return new RegistroCnab(400).num(1, 1, 1).alfa(38, 62, String.valueOf(id)).num(71, 82, id).num(109, 110, 6).num(111, 116, "150320")
				.valor(153, 165, valorTitulo).valor(254, 266, valorPago).num(296, 301, "160320").num(395, 400, id) + "\r\n";
	}

	public void testLeRetornoCnab240() throws Exception {
		// Segment T: bank 341, record type 3, occurrence 06, nosso número, due date, title value
		// 50.0 and company use "77".
		String t = new RegistroCnab(240).num(1, 3, "341").num(8, 8, 3).alfa(14, 14, "T").num(16, 17, 6).alfa(38, 57, "12345678")
				.num(74, 81, "16032020").valor(82, 96, 50.0).alfa(106, 130, "77").toString();
		// Segment U of the same title: paid value 51.5 and two dates, of which the test expects
		// the second, 18/03/2020, as the credit date.
		String u = new RegistroCnab(240).num(1, 3, "341").num(8, 8, 3).alfa(14, 14, "U").num(16, 17, 6).valor(78, 92, 51.5)
				.num(138, 145, "17032020").num(146, 153, "18032020").toString();

		List<TituloArquivoRetorno> titulos = ArquivoRetornoCnab.le((t + "\r\n" + u + "\r\n").getBytes(), ModeloArquivoRetorno.CNAB240, "341");

		// The T and U pair is joined into one title.
		assertEquals(1, titulos.size());
		TituloArquivoRetorno titulo = titulos.get(0);
		assertEquals(TipoOcorrenciaRetorno.LIQUIDACAO, titulo.getTipoOcorrencia());
		assertEquals("77", titulo.getUsoEmpresa());
		assertEquals(50.0, titulo.getValorTitulo(), 0.001);
		assertEquals(51.5, titulo.getValorPago(), 0.001);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("18/03/2020"), titulo.getDataCredito());
	}

	/**
	 * Builds an unsaved modality with only bank, agency, account, branch and description filled.
	 */
	private static ParametroCobranca modalidade(String codigoBanco, String agencia, String conta) {
		Banco banco = new Banco();
		banco.setCodigo(codigoBanco);
		banco.setNome("BANCO " + codigoBanco);
		AgenciaBancaria agenciaBancaria = new AgenciaBancaria();
		agenciaBancaria.setCodigo(agencia);
		ContaBancaria contaBancaria = new ContaBancaria();
		contaBancaria.setNumero(conta);
		Filial filial = new Filial();
		filial.setNome("LOJA 1");

		ParametroCobranca modalidade = new ParametroCobranca();
		modalidade.setDescricao("COBRANCA " + codigoBanco);
		modalidade.setBanco(banco);
		modalidade.setAgenciaBancaria(agenciaBancaria);
		modalidade.setContaBancaria(contaBancaria);
		modalidade.setFilial(filial);
		return modalidade;
	}

	/**
	 * Builds an open document whose original and net values are equal and whose issue and due
	 * dates are today.
	 */
	private static DocumentoReceber documento(long id, double valor) {
		Cliente cliente = new Cliente();
		cliente.setNome("CLIENTE " + id);
		DocumentoReceber documento = new DocumentoReceber();
		documento.setId(id);
		documento.setCodigoDocumento("DOC" + id);
		documento.setPessoa(cliente);
		documento.setValorOriginal(valor);
		documento.setValorLiquidoDocumento(valor);
		documento.setDataEmissao(new Date());
		documento.setDataVencimento(new Date());
		documento.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
		return documento;
	}
}
