/*
 * Tests the telephony PDV price helper through a subclass. It covers the null checks on the Claro
 * Sim plan of a sync parameter and a promotion price lookup. In that lookup the type-table lookup
 * facade and the promotion BO are jMock mocks that return fixed objects. setUp builds a fresh
 * mockery and helper and injects both mocks before each test. Only allowing expectations are
 * declared and nothing asserts they were satisfied, so the tests check results rather than calls.
 */
package com.ats.venda.view.helper.test;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.telefonia.model.bo.PromocaoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.venda.view.helper.telefonia.impl.PrecoPDVHelperImpl;

import java.util.Date;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe de testes do helper de executar o preço do PDV
 */
public class PrecoPDVHelperTest extends TestCase {

    /**
     * Passed straight into verificaExistePromocao, which takes the logger as a parameter.
     */
    private static final Logger logger = LoggerFactory.getLogger(PrecoPDVHelperTest.class);
	private Mockery mockery;
	private ClasseTestada precoPDVHelper;
	private SimpleLookupFacade<TipoTabelaPrecoTelefonia> tipTabPrecoTelLookup;
    private PromocaoTelefoniaBO<PromocaoTelefonia> promocaoBO;

	@Override
	protected void setUp() throws Exception {
        super.setUp();
		this.mockery = new Mockery();
		this.precoPDVHelper = new ClasseTestada();
		// Unchecked cast, since Mockery.mock returns the raw SimpleLookupFacade type.
		this.tipTabPrecoTelLookup = (SimpleLookupFacade<TipoTabelaPrecoTelefonia>) mockery.mock(SimpleLookupFacade.class);
        this.promocaoBO = (PromocaoTelefoniaBO<PromocaoTelefonia>) mockery.mock(PromocaoTelefoniaBO.class);
		// Both mocks must be injected before a test runs, because the promotion lookup goes
		// through them.
		precoPDVHelper.setTipTabPrecoTelLookup(tipTabPrecoTelLookup);
        precoPDVHelper.setPromocaoBO(promocaoBO);
	}

	
	/**
	 * Walks three states in order: a null sync, a sync with no Claro Sim plan, then one with an
	 * empty plan. Only the last is expected to pass validation.
	 */
	public void testValidaParametroTelefoniaSimClaro() {
		SincronizacaoTelefonia sinc = null;
		assertFalse("Parametro sincronização telefonia está nula.", precoPDVHelper.validaParametroTelefoniaClaroSim(sinc));
		
		sinc = new SincronizacaoTelefonia();
		assertFalse("Parametro sincronização telefonia o plano está nulo.", precoPDVHelper.validaParametroTelefoniaClaroSim(sinc));
		
		sinc.setPlanoClaroSim(new PlanoTelefonia());
		assertTrue("Parametro sincronização telefonia e plano não nulo.", precoPDVHelper.validaParametroTelefoniaClaroSim(sinc));
	}
	
	
	public void testVerificaExistePromocao() {
		final String tipoTabelaPrecoTelefonia = "";
		String promocao = "123456";
		Item it = new Item();
		PlanoTelefonia plano = new PlanoTelefonia();
		Servico sv = new Servico();
		Date date = null;
		
		// Every matcher is any(...), so the ids the helper derives from the empty Item, plan and
		// service do not affect which stub answers.
		mockery.checking(new Expectations() {{

		    //primeiro encontra o id da tabela de preço, do tipo util para executar a promoção
			allowing(tipTabPrecoTelLookup).lookupPorChave(with(any(String.class)));
			will(returnValue(new TipoTabelaPrecoTelefonia()));
            //executa a busca do objeto da promoção
			allowing(promocaoBO).buscaPeloId(with(any(Long.class)));
			will(returnValue(new PromocaoTelefonia()));
			//executa a promoção
			allowing(promocaoBO).buscaPrecoTelefoniaPromocao(with(any(Date.class)), with(any(Long.class)), with(any(Long.class)),
					with(any(Long.class)), with(any(Long.class)), with(any(Long.class)));
			// Fixed promotion price that the assertion below expects back unchanged.
			will(returnValue(0.01));
		}});

		Double preco = precoPDVHelper.verificaExistePromocao(promocao, it, date, plano, sv, logger, tipoTabelaPrecoTelefonia);
		// Comparing the Double with == unboxes it, so a null result would throw
		// NullPointerException rather than fail the assertion. A returned 0.01 matches exactly
		// because the same literal flows through.
		assertTrue(preco == 0.01);
	}

	/**
	 * Overrides verificaExistePromocao as public and only delegates to super, so the test calls
	 * the inherited logic unchanged through this type.
	 */
	private static class ClasseTestada extends PrecoPDVHelperImpl {
        @Override
        public Double verificaExistePromocao(String promocao, Item it, Date date, PlanoTelefonia plano, Servico sv, Logger logger, String tipoTabelaPrecoTelefonia) {
            return super.verificaExistePromocao(promocao, it, date, plano, sv, logger, tipoTabelaPrecoTelefonia);
        }
	}

}
