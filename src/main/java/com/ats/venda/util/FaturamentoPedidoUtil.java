/*
 * Static helpers of the billing of orders: the outgoing fiscal document that a closing billed
 * (the first one when the closing billed several) and the description of a payment of an order
 * (the payment form's own description, or the kind of payment), and the person and the number of
 * the document that a closing billed, which the financial documents of its payments take.
 */
package com.ats.venda.util;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.model.pojo.auxiliar.ReferenciaDocumentoSaida;
import com.ats.venda.model.pojo.auxiliar.ReferenciaMultiplosDocumentosSaida;

import java.util.Collection;
import java.util.Iterator;

public final class FaturamentoPedidoUtil {

	private FaturamentoPedidoUtil() {
	}

	/**
	 * @return o documento de saída faturado pelo encerramento (o primeiro, quando ele faturou
	 *         vários), ou null
	 */
	@SuppressWarnings("unchecked")
	public static DocumentoEncerramentoSaida documentoSaida(Encerramento encerramento) {
		Object real = PersistentUtil.deproxy(encerramento, Encerramento.class);
		if (real instanceof ReferenciaMultiplosDocumentosSaida) {
			Object documentos = ((ReferenciaMultiplosDocumentosSaida<?>) real).getDocumentos();
			if (documentos instanceof Collection) {
				Iterator<Object> it = ((Collection<Object>) documentos).iterator();
				return it.hasNext() ? (DocumentoEncerramentoSaida) PersistentUtil.deproxy(it.next(), Object.class) : null;
			}
			return null;
		}
		if (real instanceof ReferenciaDocumentoSaida) {
			return ((ReferenciaDocumentoSaida) real).getDocumento();
		}
		return null;
	}

	/**
	 * @return a descrição da forma de pagamento do pagamento, ou a do tipo de pagamento quando
	 *         ele não tem forma
	 */
	public static String descricaoForma(FormaPagamentoPedido pagamento) {
		if (pagamento.getFormaPagamento() != null && !NullUtil.isEmpty(pagamento.getFormaPagamento().getDescricao())) {
			return pagamento.getFormaPagamento().getDescricao();
		}
		Object real = PersistentUtil.deproxy(pagamento, FormaPagamentoPedido.class);
		if (real instanceof PagamentoPedidoDinheiro) {
			return "Dinheiro";
		} else if (real instanceof PagamentoPedidoCheque) {
			return "Cheque";
		} else if (real instanceof PagamentoPedidoCartao) {
			return "Cartão";
		} else if (real instanceof PagamentoPedidoConvenio) {
			return "Convênio";
		} else if (real instanceof PagamentoPedidoCredito) {
			return "Crédito";
		} else if (real instanceof PagamentoPedidoDeposito) {
			return "Depósito";
		} else if (real instanceof PagamentoPedidoFinanciamento) {
			return "Financiamento";
		} else if (real instanceof PagamentoPedidoReceber) {
			return "A receber";
		} else if (real instanceof PagamentoPedidoTroca) {
			return "Troca";
		}
		return "";
	}

	/**
	 * @return o pedido do encerramento de pedido, ou null para os outros encerramentos
	 */
	public static DoctoPedidoDevolucao pedidoEncerrado(Encerramento encerramento) {
		Object real = PersistentUtil.deproxy(encerramento, Encerramento.class);
		return real instanceof EncerramentoPedido ? ((EncerramentoPedido) real).getDocumento() : null;
	}

	/**
	 * @return o cliente (ou fornecedor) do documento faturado pelo encerramento, ou null
	 */
	public static Pessoa pessoaDocumento(Encerramento encerramento) {
		DoctoPedidoDevolucao pedido = pedidoEncerrado(encerramento);
		if (pedido != null) {
			return pedido.getPessoa();
		}
		Object documento = documentoSaida(encerramento);
		return documento instanceof DocumentoFiscal ? ((DocumentoFiscal) documento).getPessoa() : null;
	}

	/**
	 * @return o número do documento faturado pelo encerramento: o código do pedido ou o número da
	 *         nota; o número do encerramento quando não há nenhum
	 */
	public static String numeroDocumento(Encerramento encerramento) {
		DoctoPedidoDevolucao pedido = pedidoEncerrado(encerramento);
		if (pedido != null && pedido.getCodigoPedido() != null) {
			return pedido.getCodigoPedido().toString();
		}
		Object documento = documentoSaida(encerramento);
		if (documento instanceof DocumentoFiscal && !NullUtil.isEmpty(((DocumentoFiscal) documento).getNumero())) {
			return ((DocumentoFiscal) documento).getNumero();
		}
		return encerramento == null ? "" : NullUtil.stringNotNull(encerramento.getNumeroEncerramento());
	}

}
