/*
 * Tests the import of a verba spreadsheet through ImportacaoPlanilhaVerbaFacadeImpl with a jMock
 * business object: reading a sheet by a profile (keys, two value columns, settled lines, bad
 * numbers, blank lines) and saving the rows, which add to a stored value or create a new one.
 */
package com.ats.verba.facade.test;

import com.ats.operadora.model.pojo.ColunaConfigPlanilhaVerba;
import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;
import com.ats.operadora.model.pojo.ItemConfigPlanilhaVerba;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.operadora.model.pojo.enumeration.SubstituiAcrescenta;
import com.ats.verba.facade.impl.ImportacaoPlanilhaVerbaFacadeImpl;
import com.ats.verba.model.bo.ValorVerbaTelefoniaBO;
import com.ats.verba.model.pojo.ValorVerbaTelefonia;
import com.ats.verba.model.pojo.auxiliar.DadoImportacaoPlanilhaVerba;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Parses a five-row matrix through a profile and checks the keys, line numbers, parsed values and
 * messages of the resulting entries. It then saves those entries against a jMock business object.
 * Expectations are registered only after parsing, so any business-object call made while parsing
 * would fail as an unexpected invocation. The final assertions check the calls made during saving
 * and the stored value after addition.
 */
public class ImportacaoPlanilhaVerbaFacadeTest extends TestCase {

	/**
	 * The mock is created from a raw Class, so assigning it to the generic business-object type
	 * needs an unchecked conversion.
	 */
	@SuppressWarnings("unchecked")
	public void testProcessaESalvaDadosPlanilha() {
		Mockery mockery = new Mockery();
		final ValorVerbaTelefoniaBO<ValorVerbaTelefonia> bo = mockery.mock(ValorVerbaTelefoniaBO.class);
		ImportacaoPlanilhaVerbaFacadeImpl facade = new ImportacaoPlanilhaVerbaFacadeImpl();
		facade.setValorVerbaTelefoniaBO(bo);

		final VerbaTelefonia comissao = new VerbaTelefonia();
		comissao.setCodigo("COM");
		VerbaTelefonia bonus = new VerbaTelefonia();
		bonus.setCodigo("BON");
		ConfigPlanilhaVerbasTelefonia perfil = new ConfigPlanilhaVerbasTelefonia();
		perfil.setLinhaInicial(2);
		// Key columns are taken in this order, B before A, which gives keys of the form
		// "01/2020;1199990000".
		perfil.setItens(Arrays.asList(item("B"), item("A")));
		// The commission column adds to the stored value; the bonus column replaces it.
		perfil.setColunasVerba(Arrays.asList(coluna("C", comissao, SubstituiAcrescenta.ACRESCENTA), coluna("D", bonus, SubstituiAcrescenta.SUBSTITUI)));
		// A non-empty column E marks a row as settled.
		perfil.setColunasStringQuitacao(Arrays.asList("E"));

		String[][] matriz = {
				{ "Linha", "Mês", "Comissão", "Bônus", "Pago" },
				{ "1199990000", "01/2020", "R$ 1.234,56", "", "" },
				{ "", "", "", "", "" },
				{ "1188880000", "01/2020", "10.5", "abc", "" },
				{ "1177770000", "01/2020", "7,00", "", "QUITADO" } };

		// Copying into an ArrayList allows indexed access in iteration order.
		List<DadoImportacaoPlanilhaVerba> dados = new ArrayList<DadoImportacaoPlanilhaVerba>(facade.processaDadosPlanilha(perfil, matriz));

		assertEquals(4, dados.size());
		assertEquals("01/2020;1199990000", dados.get(0).getChave());
		assertEquals(Integer.valueOf(2), dados.get(0).getLinha());
		// "R$ 1.234,56" uses dot thousands and comma decimals, so it parses to 1234.56, while
		// "10.5" below keeps its dot.
		assertEquals(new BigDecimal("1234.56"), dados.get(0).getValor());
		assertEquals(new BigDecimal("10.5"), dados.get(1).getValor());
		// The last two entries carry messages instead of saved values.
		assertNotNull(dados.get(2).getMensagem());
		assertNotNull(dados.get(3).getMensagem());

		// The first row adds to the value already stored for its key; the second finds none.
		final ValorVerbaTelefonia gravado = new ValorVerbaTelefonia();
		gravado.setValor(new BigDecimal("100.00"));
		mockery.checking(new Expectations() {
			{
				// Only two commission lookups are expected, so the entries with messages must not
				// reach the business object.
				oneOf(bo).busca("01/2020;1199990000", comissao);
				will(returnValue(gravado));
				oneOf(bo).altera(gravado);
				oneOf(bo).busca("01/2020;1188880000", comissao);
				will(returnValue(null));
				oneOf(bo).inclui(with(any(ValorVerbaTelefonia.class)));
			}
		});
		facade.salvaDadosPlanilha(dados);

		mockery.assertIsSatisfied();
		// Addition rather than replacement: 100.00 + 1234.56 = 1334.56.
		assertEquals(new BigDecimal("1334.56"), gravado.getValor());
	}

	private static ItemConfigPlanilhaVerba item(String coluna) {
		ItemConfigPlanilhaVerba item = new ItemConfigPlanilhaVerba();
		item.setColuna(coluna);
		return item;
	}

	private static ColunaConfigPlanilhaVerba coluna(String letra, VerbaTelefonia verba, SubstituiAcrescenta substituiAcrescenta) {
		ColunaConfigPlanilhaVerba coluna = new ColunaConfigPlanilhaVerba();
		coluna.setColunaVerba(letra);
		coluna.setVerba(verba);
		coluna.setSubstituiAcrescenta(substituiAcrescenta);
		return coluna;
	}
}
