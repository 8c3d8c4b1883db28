/*
 * Verifies that the cheque payment wrapper bean refuses to save an empty cheque collection. The
 * test calls atualizaColecao through a nested subclass and expects a ValidationException whose
 * message names the missing cheque.
 */
package com.ats.venda.view.bean.test;

import com.ats.framework.exception.ValidationException;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.view.bean.impl.PagamentoPedidoChequeWrapperBean;
import com.ats.venda.view.helper.impl.FormaPagamentoWrapper;

import java.util.ArrayList;
import java.util.Collection;

import junit.framework.TestCase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PagamentoPedidoChequeWrapperBeanTest extends TestCase {

	private static final Logger logger = LoggerFactory.getLogger(PagamentoPedidoChequeWrapperBeanTest.class);

	private ClasseTestada classeTestada;

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		classeTestada = new ClasseTestada();
	}

	public void testAtualizaColecao() {
		try {
			classeTestada.atualizaColecao(new ArrayList<PagamentoPedidoCheque>());
			// Reaching this line means the empty list was accepted.
			fail("Aceitou salvar sem informar cheques.");
		} catch (ValidationException e) {
			logger.debug("Conforme esperado, deu erro de validação.", e);
			// matches needs the whole message to fit, and "ó*" lets the text be "obrigatóri"
			// followed later by "cheque". Because "." skips line breaks, the message must be on a
			// single line.
			assertTrue("Não deu a mensagem de erro esperada. Deu: " + e.getMessage(), e.getMessage().matches(".*obrigatório*.*cheque.*"));
		}
	}

	// Exposes the protected method of the bean to the test
	private static class ClasseTestada extends PagamentoPedidoChequeWrapperBean<FormaPagamentoWrapper, PagamentoPedidoCheque> {

		@Override
		protected void atualizaColecao(Collection<PagamentoPedidoCheque> formas) {
			// Delegates unchanged, so the behaviour under test is the bean's own.
			super.atualizaColecao(formas);
		}
	}
}
