/*
 * Unit tests for GestaoNFeBeanImpl covering its boolean checks on service invoices
 * (TipoNotaEletronica.PREFEITURA) by status code, internal status and receipt, and the building of
 * a CartaCorrecaoAux for printing from a loaded document. Two instances are used: the plain bean
 * for the pure checks, and ClasseTestada, which receives a jMock DocumentoFiscalBO and exposes
 * protected methods. setUp rebuilds every fixture before each test, so no state carries over
 * between tests.
 */
package com.ats.jnfe.view.bean.test;

import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.CartaCorrecao;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.filtro.GestaoNFeFilter;
import com.ats.framework.util.DateUtil;
import com.ats.jnfe.pojo.auxiliar.CartaCorrecaoAux;
import com.ats.jnfe.view.bean.impl.GestaoNFeBeanImpl;

import java.util.HashSet;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.Before;
import org.junit.Test;

public class GestaoNFeBeanTest extends TestCase {
	
	private Mockery mockery;
	private GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter> bean;
	private NotaFiscalEletronica nfeServicoNaoEnviada;
	private NotaFiscalEletronica nfeServicoAceita;
	private NotaFiscalEletronica nfeServicoAceitaSemRecibo;
	private ClasseTestada classeTestada;
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
	
	@Before
	public void setUp()  {
		mockery = new Mockery();
		bean = new GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter>();
		classeTestada = new ClasseTestada();
		nfeServicoNaoEnviada = crianotaPrefeitura(null);
		nfeServicoAceita = crianotaPrefeitura("OK");
		// Same status code as nfeServicoAceita; only the receipt cleared on the next line tells
		// the two apart, so the tests below show the receipt alone changes the result.
		nfeServicoAceitaSemRecibo = crianotaPrefeitura("OK");
		nfeServicoAceitaSemRecibo.setRecibo(null);
		// Overrides the AUTORIZADA default that crianotaPrefeitura sets.
		nfeServicoNaoEnviada.setStatusInterno(StatusInternoNFe.REJEITADA);
		// The mock is injected only into classeTestada; bean has no BO, so any test that loads a
		// document must go through classeTestada.
		documentoFiscalBO = mockery.mock(DocumentoFiscalBO.class);
		classeTestada.setDocumentoFiscalBO(documentoFiscalBO);
	}
		
	@Test
	public void testValidaNFeHabAtualizaStatus() {
		assertTrue(bean.validaNFeHabAtualizaStatus(null));
		assertFalse(bean.validaNFeHabAtualizaStatus("OK"));
		
	}
	
	@Test
	public void testValidaNFeHabAtualizaStatusNfe() {		
		
		// Expected: no status code with REJEITADA gives true, code OK with a receipt gives false,
		// and code OK without a receipt gives true again.
		assertTrue(bean.validaNFeHabAtualizaStatusNfe(nfeServicoNaoEnviada));
		assertFalse(bean.validaNFeHabAtualizaStatusNfe(nfeServicoAceita));	
		assertTrue(bean.validaNFeHabAtualizaStatusNfe(nfeServicoAceitaSemRecibo));
		
	}
		
	@Test
	public void testValidaStatusNFeHabImpDanfe() {
		// A null status is expected to give true, like REJEITADA, while CANCELADA and AUTORIZADA
		// give false.
		assertTrue(bean.validaStatusNFeHabImpDanfe(null));
		assertFalse(bean.validaStatusNFeHabImpDanfe(StatusInternoNFe.CANCELADA));
		assertTrue(bean.validaStatusNFeHabImpDanfe(StatusInternoNFe.REJEITADA));
		assertFalse(bean.validaStatusNFeHabImpDanfe(StatusInternoNFe.AUTORIZADA));
	}
	
	@Test
	public void testValidaStatusNFeHabImpDanfeNfe(){
		
		assertTrue(bean.validaStatusNFeHabImpDanfeNfe(nfeServicoNaoEnviada));
		assertFalse(bean.validaStatusNFeHabImpDanfeNfe(nfeServicoAceita));
		// This fixture still has AUTORIZADA status, yet true is expected, so the result depends on
		// the receipt and not only on the internal status.
		assertTrue(bean.validaStatusNFeHabImpDanfeNfe(nfeServicoAceitaSemRecibo));
		
	}
	
	@Test
	public void testPreencheCartaImpressao() {
		
		DocumentoSaida doc = criaDocumentoSaidaComCartaCorrecao();
		// The set holds a single carta, so the one retornaUltimaCCe picks is that carta, which
		// supplies the expected values for the asserts below.
		CartaCorrecao carta = classeTestada.retornaUltimaCCe(doc.getNotaFiscalEletronica().getCartaCorrecao());
		
		mockery.checking(new Expectations() {{
			// Exactly one lookup is expected, whatever id is passed, and it returns the document
			// built above.
			oneOf(documentoFiscalBO).buscaPeloId(with(any(Long.class)));will(returnValue(doc));
		}});
		
		CartaCorrecaoAux cartaAux = classeTestada.preencheCartaImpressao(1L);
				
		assertEquals(carta.getDataEmissao(), cartaAux.getDataEmissao());
		assertEquals(doc.getDataEmissao(), cartaAux.getDataEmissaoNF());
		assertEquals(doc.getNumero(), cartaAux.getNumeroNota());
		assertEquals(carta.getProtocolo(), cartaAux.getProtocolo());
		assertEquals(carta.getSequencial(), cartaAux.getSequencia());
		
	}
	
	private DocumentoSaida criaDocumentoSaidaComCartaCorrecao() {
		
		DocumentoSaida doc = new DocumentoSaida();
		doc.setId(1L);
		doc.setNumero("123456");
		doc.setSerie("001");
		doc.setDataEmissao(DateUtil.stringParaData("08/03/2015"));
		doc.setNotaFiscalEletronica(new NotaFiscalEletronica());
		doc.getNotaFiscalEletronica().setChaveAcesso("31150201339695000101558030000099411553258658");
		doc.getNotaFiscalEletronica().setCartaCorrecao(new HashSet<CartaCorrecao>());
		CartaCorrecao carta = new CartaCorrecao();
		carta.setDataEmissao(DateUtil.stringParaData("10/03/2015"));
		carta.setCodigoStatus("135");
		// Links the carta to id 1, which is why setId must run before this line.
		carta.setDocumento(doc.getId());
		carta.setProtocolo("654321");
		carta.setSequencial(1);
		carta.setTextoCorrecao("Teste");
		doc.getNotaFiscalEletronica().getCartaCorrecao().add(carta);
		return doc;
		
	}
	
	/**
	 * Every fixture starts as AUTORIZADA with a receipt; callers change status or receipt
	 * afterwards.
	 */
	private NotaFiscalEletronica crianotaPrefeitura(String codigoStatus) {
		NotaFiscalEletronica nfeServicoNaoEnviada = new NotaFiscalEletronica();
		nfeServicoNaoEnviada.setTipoNotaEletronica(TipoNotaEletronica.PREFEITURA);
		nfeServicoNaoEnviada.setCodigoStatus(codigoStatus);
		nfeServicoNaoEnviada.setStatusInterno(StatusInternoNFe.AUTORIZADA);
		nfeServicoNaoEnviada.setRecibo("deadbeef");
		return nfeServicoNaoEnviada;
	}
		
	/**
	 * Redeclares protected methods in this package so the test can call them; each override only
	 * delegates to super, leaving behaviour unchanged.
	 */
	private static class ClasseTestada extends GestaoNFeBeanImpl<DocumentoFiscal, GestaoNFeFilter> {
		
		@Override
		protected void carregaCodStatusFiltro() {
			super.carregaCodStatusFiltro();
		}
		
		@Override
		protected CartaCorrecaoAux preencheCartaImpressao(Long idDoc) {
			return super.preencheCartaImpressao(idDoc);
		}
		
		private static final long serialVersionUID = -3198801934759072316L;
		
	}
	
	@Test
	public void testCarregaCodStatusFiltro() {
		GestaoNFeFilter filtro = new GestaoNFeFilter();
		filtro.setListaCodigoStatus(null);
		classeTestada.setFiltro(filtro);
		classeTestada.carregaCodStatusFiltro();
	}
}
