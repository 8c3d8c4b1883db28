/*
 * Checks that RelatorioLivroFiscalEntradaServiceImpl.montaDataSource turns one incoming goods note
 * into a single report row whose accounting value equals the note total. Both BOs are jMock mocks
 * injected in setUp. The test records their answers through Expectations before it calls the
 * service, so the order is mock, then expect, then call. criaNotaEntradaMercadoria builds the note
 * by hand with two identical items whose amounts add up to the note total. The own-documents BO
 * answers null, so the run also covers an absent list.
 */
package com.ats.venda.service.relatorio.impl.test;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.RateioItemNota;
import com.ats.documentofiscal.model.pojo.TotalNF;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.util.JRDataSourceUtil;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalEntrada;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.service.relatorio.impl.RelatorioLivroFiscalEntradaServiceImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class RelatorioLivroFiscalEntradaServiceTest extends TestCase {
	
	private Mockery mockery = new Mockery();
	private RelatorioLivroFiscalEntradaServiceImpl service;
	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		// A new Mockery is made here and replaces the one from the field initializer; both mocks
		// are created from this instance, so their expectations belong to it.
		mockery = new Mockery();
		
		// Mocking the raw generic interface is an unchecked conversion to the typed field.
		documentoEntradaBO = mockery.mock(DocumentoEntradaBO.class);
		documentoProprioEntradaBO = mockery.mock(DocumentoProprioEntradaBO.class);

		service = new RelatorioLivroFiscalEntradaServiceImpl();
		
		// fixando bos
		service.setDocumentoEntradaBO(documentoEntradaBO);
		service.setDocumentoProprioEntradaBO(documentoProprioEntradaBO);
	}
	
	// rodando teste
	public void testMontaDataSource() {
		
		// criando entrada
		NotaEntradaMercadoria nota = criaNotaEntradaMercadoria();
		
		// criando filtro
		RelatorioLivroFiscalFilter filtro = new RelatorioLivroFiscalFilter();
		
		// criando CFOP
		CFOP cfop = new CFOP();
		cfop.setCfop("1102");
		
		filtro.setPeriodo(PeriodoUtil.mes());
		// The filter's single CFOP, 1102, matches the CFOP on both items of the note.
		filtro.setCfops(CollectionUtil.listOf(cfop));
		
		// fixando retorno de notas de entrada
		mockery.checking(new Expectations(){
			{
				// jMock matches this call on the filtro argument by equality, so the service has
				// to pass on the filter it was given, or an equal one, for the note to be
				// returned.
				exactly(1).of(documentoEntradaBO).buscaDocumentosEntrada(filtro);
				will(returnValue(new ArrayList<NotaEntradaMercadoria>(CollectionUtil.listOf(nota))));
				
				// documentosProprio retorna nulo
				exactly(1).of(documentoProprioEntradaBO).buscaDocumentosProprioEntrada(with(any(RelatorioLivroFiscalFilter.class)));
				// Null rather than an empty list, so montaDataSource has to cope with a missing
				// own-document result for this test to pass.
				will(returnValue(null));
			}
		});
		
		// gera DataSource
		DadosRelatorioSimples dados = service.montaDataSource(null, filtro);
		// The data source is drained into a collection so that its rows can be counted and
		// inspected.
		Collection<Object> dadosRel = JRDataSourceUtil.dataSourceToCollection(dados.getDataSource());
		// Two items that share CFOP 1102 and CST 000 are still expected to yield exactly one row.
		assertEquals(1, dadosRel.size());
		
		assertTrue(dadosRel.iterator().next() instanceof RelatorioLivroFiscalEntrada);
		
		RelatorioLivroFiscalEntrada registro = (RelatorioLivroFiscalEntrada) dadosRel.iterator().next();
		// new BigDecimal(double) gives an inexact binary value, so both sides go through
		// BigDecimalUtil.currency before they are compared.
		assertEquals(BigDecimalUtil.currency(new BigDecimal(3348.28)), BigDecimalUtil.currency(registro.getValorContabil()));
	}
	
	/**
	 * Builds a note whose figures agree: items 1674.14 + 1674.14 = 3348.28, discounts 84.02 +
	 * 84.02 = 168.04 at note level, and products 3516.32 − 168.04 = 3348.28, the note total.
	 */
	private NotaEntradaMercadoria criaNotaEntradaMercadoria() {
		
		// criando nota
		NotaEntradaMercadoria nota = new NotaEntradaMercadoria();
		nota.setOperacao(new OperacaoEntrada());
		// geraLivros is set true on the operation, while the rest of the operation and the Pessoa
		// keep their defaults.
		nota.getOperacao().setGeraLivros(true);
		nota.setPessoa(new Pessoa());
		nota.setValorNF(new ValorNF());
		nota.getValorNF().setTotalNF(new TotalNF());
		nota.getValorNF().getTotalNF().setValorTotalNota(new BigDecimal(3348.28));
		nota.getValorNF().getTotalNF().setValorTotalProdutos(new BigDecimal(3516.32));
		nota.getValorNF().setDesconto(new DescontoNF());
		nota.getValorNF().getDesconto().setValor(new BigDecimal(168.04));
		
		// itens
		Collection<ItemNota> itens = new ArrayList<ItemNota>();
		
		// CFOP
		CFOP cfop = new CFOP();
		// One CFOP instance and one CST instance are shared by both items.
		cfop.setCfop("1102");
		
		// CST
		CST cst = new CST();
		cst.setCodigoCST("000");
		
		// item 1
		ItemNota item1 = new ItemNota();
		item1.setRateio(new RateioItemNota());
		item1.setTotalRateado(new BigDecimal(1674.14));
		item1.setDescontoItem(new DescontoItem());
		item1.getDescontoItem().setDescontoRateado(new BigDecimal(84.02));
		item1.setCfop(cfop);
		item1.setCst(cst);
		item1.setIcm(new IcmsItem());
		// Only item 1 carries ICMS, with base 1000 and tax 180, and no exempt or other amounts.
		item1.getIcm().setBaseValor(BigDecimalUtil.currency(1000));
		item1.getIcm().setValor(BigDecimalUtil.currency(180));
		item1.getIcm().setValorIsento(BigDecimalUtil.ZERO);
		item1.getIcm().setValorOutras(BigDecimalUtil.ZERO);
		item1.setQuantidade(new BigDecimal(1));
		item1.setQuantidadeConvertida(new BigDecimal(1));
		item1.setPreco(new BigDecimal(1674.14));
		item1.setPrecoConvertido(new BigDecimal(1674.14));
		item1.setTotalItem(new BigDecimal(1674.14));

		itens.add(item1);
		
		// item 2
		ItemNota item2 = new ItemNota();
		item2.setRateio(new RateioItemNota());
		item2.setTotalRateado(new BigDecimal(1674.14));
		item2.setDescontoItem(new DescontoItem());
		item2.getDescontoItem().setDescontoRateado(new BigDecimal(84.02));
		item2.setCfop(cfop);
		item2.setCst(cst);
		item2.setIcm(new IcmsItem());
		// Item 2 has zero ICMS and no base set, while its other amounts mirror item 1.
		item2.getIcm().setValor(BigDecimalUtil.ZERO);
		item2.getIcm().setValorIsento(BigDecimalUtil.ZERO);
		item2.getIcm().setValorOutras(BigDecimalUtil.ZERO);
		item2.setQuantidade(new BigDecimal(1));
		item2.setQuantidadeConvertida(new BigDecimal(1));
		item2.setPreco(new BigDecimal(1674.14));
		item2.setPrecoConvertido(new BigDecimal(1674.14));
		item2.setTotalItem(new BigDecimal(1674.14));
		
		itens.add(item2);

		nota.setItens(itens);
		
		return nota;
	}

	/**
	 * Both items fall in one row (same CFOP, type and rate); the second, with CST 060, credits no
	 * ICMS, so the row keeps the first item's 180 as its ICMS and as its credited tax.
	 */
	public void testItemSemCreditoNaLinhaMantemOIcmsDosAnteriores() {
		NotaEntradaMercadoria nota = criaNotaEntradaMercadoria();
		CST semCredito = new CST();
		semCredito.setCodigoCST("060");
		((ArrayList<ItemNota>) nota.getItens()).get(1).setCst(semCredito);
		RelatorioLivroFiscalFilter filtro = new RelatorioLivroFiscalFilter();
		filtro.setPeriodo(PeriodoUtil.mes());
		filtro.setCfops(CollectionUtil.listOf(nota.getItens().iterator().next().getCfop()));
		mockery.checking(new Expectations() {
			{
				allowing(documentoEntradaBO).buscaDocumentosEntrada(filtro);
				will(returnValue(new ArrayList<NotaEntradaMercadoria>(CollectionUtil.listOf(nota))));
				allowing(documentoProprioEntradaBO).buscaDocumentosProprioEntrada(with(any(RelatorioLivroFiscalFilter.class)));
			}
		});
		RelatorioLivroFiscalEntrada registro = (RelatorioLivroFiscalEntrada) JRDataSourceUtil
				.dataSourceToCollection(service.montaDataSource(null, filtro).getDataSource()).iterator().next();
		assertEquals(BigDecimalUtil.currency(180), BigDecimalUtil.currency(registro.getValorIcm()));
		assertEquals(BigDecimalUtil.currency(180), BigDecimalUtil.currency(registro.getImpostoTotalCreditado()));
	}

}
