/*
 * Checks how the digitized-invoice form helper picks a template name from the note type and the
 * output operation. The backing bean is a jMock mock whose getPojo always returns one fresh
 * DigitacaoEmissaoNF. Each case sets both inputs on the same helper and compares getNomeTemplate,
 * and tearDown verifies the mock expectations afterwards.
 */
package com.ats.venda.view.helper.test;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;
import com.ats.venda.view.helper.impl.DigitacaoEmissaoNfFormHelperImpl;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DigitacaoEmissaoNfFormHelperTest {

	private Mockery mockery;
	private DigitacaoEmissaoNfFormHelperImpl helper;
	private StandardDialogoManutencaoBean<DigitacaoEmissaoNF, ?> backingBean;
	private OperacaoSaida operacao;
	
	@Before
	public void setUp() throws Exception {
		this.mockery = new Mockery();
		this.helper = new DigitacaoEmissaoNfFormHelperImpl();
		// Mockery.mock returns the raw class type, so the cast to the generic bean type is
		// unchecked.
		this.backingBean = (StandardDialogoManutencaoBean<DigitacaoEmissaoNF, ?>) mockery.mock(StandardDialogoManutencaoBean.class);

		this.helper.setBean(backingBean);
		this.operacao = new OperacaoSaida();
	}

	
	@After
	public void tearDown() throws Exception {
		mockery.assertIsSatisfied();
	}

	
	@Test
	public void test() {
		final DigitacaoEmissaoNF pojo = new DigitacaoEmissaoNF();
		
		mockery.checking(new Expectations() {{
			// allowing accepts any number of getPojo calls, including none, so the helper may read
			// the pojo freely without failing tearDown.
			allowing(backingBean).getPojo(); will(returnValue(pojo));
		}});
		
		assertNomeTemplate("vazio", null, null);
		assertNomeTemplate("notaCupom", TipoNfSaidaDigitada.CUPOM, null);
		assertNomeTemplate("notaDigitada", TipoNfSaidaDigitada.DIGITADA, null);
		// DEVOLUCAO_COMPRA alone yields "vazio"; the next case shows that it takes a non-null
		// operation to get "notaDevolucaoCompra".
		assertNomeTemplate("vazio", TipoNfSaidaDigitada.DEVOLUCAO_COMPRA, null);
		assertNomeTemplate("notaDevolucaoCompra", TipoNfSaidaDigitada.DEVOLUCAO_COMPRA, operacao);
	}
	
	
	/**
	 * Sets both type and operation on every call, because the helper keeps state between cases and
	 * a leftover operation would change the next result.
	 */
	private void assertNomeTemplate(String nomeTemplate, TipoNfSaidaDigitada tipo, OperacaoSaida operacao) {
		helper.setTipoNota(tipo);
		helper.setOperacao(operacao);
		Assert.assertEquals(nomeTemplate, helper.getNomeTemplate());
	}

}
