/*
 * Checks that closing a total return takes off the credit only what earlier settlements paid with
 * a return-settlement form, not the whole value of a movement that mixed it with another form.
 */
package com.ats.venda.view.helper.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.bo.MovimentoDocumentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.PedidoDevolucaoEstoqueCadastroFacade;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.view.helper.impl.PedidoDevolucaoEstoqueFormHelperImpl;

import java.util.HashSet;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class PedidoDevolucaoEstoqueFormHelperTest extends TestCase {

	/**
	 * The settled document paid 150, and an earlier partial settlement of 100 mixed 50 by return
	 * with 50 in cash; the credit must be 150 − 50 = 100, not 150 − 100 = 50.
	 */
	@SuppressWarnings("unchecked")
	public void testCreditoDescontaSoAFormaDeLiquidacaoPorDevolucao() {
		Documento documento = new Documento();
		// A settled document whose paid value of 150 is what the credit is reduced from.
		documento.setSituacaoDocumento(TipoSituacaoDocumento.LIQUIDADO);
		documento.setValorPago(150D);
		NumDocOrig origem = new NumDocOrig();
		// The helper reaches the document through the receivable: PagamentoPedidoReceber, then
		// Pagamento, then its origin NumDocOrig, then that origin's documents.
		origem.setDocumentos(new HashSet<Documento>(CollectionUtil.listOf(documento)));
		Pagamento pagamento = new Pagamento();
		pagamento.setCondicaoPagamento(new CondicaoPagamento());
		pagamento.setDocumentosOrigem(CollectionUtil.listOf(origem));
		final PagamentoPedidoReceber receber = new PagamentoPedidoReceber();
		receber.setPagamento(pagamento);

		// An earlier partial settlement of 100: 50 through a return-settlement form, 50 in cash.
		FormaPagamento devolucao = new FormaPagamento();
		// Only this payment form is flagged as a return settlement; the cash form is a plain
		// FormaPagamento with the flag never set.
		devolucao.setIsLiquidacaoDevolucao(true);
		FormaLiquidacao porDevolucao = new FormaLiquidacao();
		porDevolucao.setFormaPagamento(devolucao);
		porDevolucao.setValor(50D);
		FormaLiquidacao emDinheiro = new FormaLiquidacao();
		emDinheiro.setFormaPagamento(new FormaPagamento());
		emDinheiro.setValor(50D);
		LiquidacaoDocumento liquidacao = new LiquidacaoDocumento();
		liquidacao.setFormasLiquidacao(CollectionUtil.listOf(porDevolucao, emDinheiro));
		final MovimentoDocumento movimento = new MovimentoDocumento();
		// The movement is a partial settlement whose value of 100 equals the two forms together,
		// so taking off the whole movement would give 50.
		movimento.setTipoMovimento(TipoMovimento.LIQUIDACAO_PARCIAL);
		movimento.setValorMovimento(100D);
		movimento.setLiquidacaoDocumento(liquidacao);

		Mockery mockery = new Mockery();
		final PedidoBO<Pedido> pedidoBO = mockery.mock(PedidoBO.class);
		final PedidoDevolucaoEstoqueCadastroFacade<PedidoDevolucaoEstoque> facade = mockery.mock(PedidoDevolucaoEstoqueCadastroFacade.class);
		final MovimentoDocumentoBO<MovimentoDocumento> movimentoBO = mockery.mock(MovimentoDocumentoBO.class);
		final Pedido devolvido = new Pedido();
		mockery.checking(new Expectations() {{
			// Code 7 matches the codPedidoDevolvido set on the pojo below, so this is the returned
			// order the helper finds.
			allowing(pedidoBO).buscaPeloCodigo(Integer.valueOf(7)); will(returnValue(devolvido));
			// The explicit type argument makes the list a List of FormaPagamentoPedido, since the
			// receivable is a subtype of it.
			allowing(facade).buscaFormasPagamentoPedidoDevolvido(devolvido); will(returnValue(CollectionUtil.<FormaPagamentoPedido>listOf(receber)));
			// Any document gets back the same single movement, so every document the helper looks
			// up sees this one partial settlement.
			allowing(movimentoBO).buscaMovimentosDocumento(with(any(Documento.class))); will(returnValue(CollectionUtil.listOf(movimento)));
		}});
		PedidoDevolucaoEstoqueFormHelperImpl<PedidoDevolucaoEstoque> helper = new PedidoDevolucaoEstoqueFormHelperImpl<PedidoDevolucaoEstoque>();
		helper.setPedidoBO(pedidoBO);
		helper.setPedidoDevolucaoEstoqueCadastroFacade(facade);
		helper.setMovimentoDocumentoBO(movimentoBO);
		PedidoDevolucaoEstoque pojo = new PedidoDevolucaoEstoque();
		pojo.setCodPedidoDevolvido(7);
		// A total return, the case that closes with a credit; its branch is a blank Filial.
		pojo.setDevolucaoTotal(true);
		pojo.setFilial(new Filial());

		// Traced: 150 paid minus the 50 settled by the return form gives the 100 expected, within
		// 0.001.
		assertEquals(100D, helper.preparaEncerramentoPedidoDevolucao(pojo).getCredito().getValorCredito(), 0.001);
	}
}
