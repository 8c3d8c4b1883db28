/*
 * Ticks for reversal a settlement paid through a card intermediary, whose receivable for the
 * intermediary is already partly settled, on the reversal dialog with mocked BOs.
 */
package com.ats.financeiro.view.bean.test;

import com.ats.financeiro.model.bo.FormaLiquidacaoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.auxiliar.EstornoLiquidacaoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.view.bean.impl.EstornoLiquidacaoDocumentoDialogoBeanImpl;

import java.util.Collections;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class EstornoLiquidacaoDocumentoDialogoBeanTest extends TestCase {

	/**
	 * The partly settled receivable of the intermediary refuses the tick with its message.
	 */
	@SuppressWarnings("unchecked")
	public void testRecebivelDoIntermediadorParcialmenteLiquidadoImpedeEstorno() {
		// The receivable starts as PARCIALMENTE_LIQUIDADO, which is the state the test expects to
		// block the reversal.
		DocumentoReceber recebivel = new DocumentoReceber();
		recebivel.setSituacaoDocumento(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
		// The bean can reach the receivable only through the chain form, financing, generated
		// payment, origin document, receivable, so it must walk that whole chain to find it.
		NumDocOrig origem = new NumDocOrig();
		origem.setDocumentos(Collections.<Documento>singleton(recebivel));
		Pagamento pagamento = new Pagamento();
		pagamento.setDocumentosOrigem(Collections.singletonList(origem));
		final FormaLiquidacao forma = new FormaLiquidacao();
		forma.setFormaPagamento(new FormaPagamento());
		// The card integration flag on the payment form puts the settlement on the intermediary
		// path this test exercises.
		forma.getFormaPagamento().setIntegraCartaoFinanceira(true);
		forma.setFinanciamento(new Financiamento());
		forma.getFinanciamento().setPagamentoGerado(pagamento);
		final LiquidacaoDocumento liquidacao = new LiquidacaoDocumento();
		liquidacao.setFormasLiquidacao(Collections.singletonList(forma));
		EstornoLiquidacaoDocumento estorno = new EstornoLiquidacaoDocumento();
		estorno.setLiquidacao(liquidacao);

		Mockery mockery = new Mockery();
		final LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoBO = mockery.mock(LiquidacaoDocumentoBO.class);
		final FormaLiquidacaoBO<FormaLiquidacao> formaBO = mockery.mock(FormaLiquidacaoBO.class);
		mockery.checking(new Expectations() {
			{
				// These are allowing expectations, not oneOf: each lookup is answered if it is
				// made, but none is required, so only the message decides the test.
				allowing(liquidacaoBO).busca(liquidacao);
				will(returnValue(liquidacao));
				// Every form lookup returns the same prepared form, whatever argument is passed,
				// so a reload keeps the chain built above.
				allowing(formaBO).busca(with(any(FormaLiquidacao.class)));
				will(returnValue(forma));
				allowing(liquidacaoBO).buscaIdLiquidacaoPosterior(liquidacao);
				will(returnValue(null));
			}
		});
		// The bean is built by hand, with only the two mocked BOs set on it.
		EstornoLiquidacaoDocumentoDialogoBeanImpl bean = new EstornoLiquidacaoDocumentoDialogoBeanImpl();
		bean.setLiquidacaoDocumentoBO(liquidacaoBO);
		bean.setFormaLiquidacaoBO(formaBO);

		// The validation reports through the bean's message rather than by throwing, so the result
		// is read from getMensagem afterwards.
		bean.validaSelecaoLiquidacao(estorno);

		// The message is also the failure text, so a wrong answer shows what the bean said, and
		// only a fragment of it is matched.
		assertTrue(bean.getMensagem(), bean.getMensagem().contains("parcial ou totalmente"));
	}
}
