/*
 * Gives typed read and write access to commission rows stored as plain Object arrays, one slot per
 * field at a fixed position. Instances hold no state, because the positions are static, so one
 * instance can serve every row and every comparator that reads rows. Getters cast the slot to the
 * expected type, so a slot holding another type throws ClassCastException when it is read. Three
 * optional slots may hold an empty string, which their getters return as null. The devolucao slot
 * is the only one whose getter checks the array length.
 */
package com.ats.comissao.model.bo.consulta.impl.auxiliar;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;

import java.util.Date;

public class ModeloRegistroComissao {

	/**
	 * Slot positions 0 to 18, so a full row has 19 elements. These are shared by every instance,
	 * and each getter and setter pair must use the same constant.
	 */
	private static int IDX_ID_PEDIDO = 0;
	private static int IDX_PEDIDO = 1;
	private static int IDX_TROCA = 2;
	private static int IDX_CODIGO_PEDIDO = 3;
	private static int IDX_VENDEDOR = 4;
	private static int IDX_PESSOA = 5;
	private static int IDX_DATA_PEDIDO = 6;
	private static int IDX_DATA_FATURAMENTO = 7;
	private static int IDX_TOTAL_PEDIDO = 8;
	private static int IDX_COMISSAO_PERC = 9;
	private static int IDX_COMISSAO_VALOR = 10;
	private static int IDX_MOVIMENTO_RECEBER = 11;
	private static int IDX_DOCUMENTO_RECEBER = 12;
	private static int IDX_DATA_PAGAMENTO = 13;
	private static int IDX_DATA_VENCIMENTO = 14;
	private static int IDX_VALOR_PAGO = 15;
	private static int IDX_COMISSAO_PERC_DOCTO = 16;
	private static int IDX_COMISSAO_VALOR_DOCTO = 17;
	private static int IDX_DEVOLUCAO = 18;

	public Long getIdPedido(Object[] dado) {
		return (Long) dado[IDX_ID_PEDIDO];
	}
	public void setIdPedido(Object[] dado, Long valor) {
		dado[IDX_ID_PEDIDO] = valor;
	}
	public DoctoPedidoDevolucao getPedido(Object[] dado) {
		return (DoctoPedidoDevolucao) dado[IDX_PEDIDO];
	}
	public void setPedido(Object[] dado, DoctoPedidoDevolucao valor) {
		dado[IDX_PEDIDO] = valor;
	}
	public PagamentoPedidoTroca getTroca(Object[] dado) {
		// A slot holding "" is treated as absent and returned as null, so callers only need to
		// test for null.
		Object o = dado[IDX_TROCA]; if ("".equals(o)) { o = null; } return (PagamentoPedidoTroca) o;
	}
	public void setTroca(Object[] dado, PagamentoPedidoTroca valor) {
		dado[IDX_TROCA] = valor;
	}
	public Integer getCodigoPedido(Object[] dado) {
		return (Integer) dado[IDX_CODIGO_PEDIDO];
	}
	public void setCodigoPedido(Object[] dado, Integer valor) {
		dado[IDX_CODIGO_PEDIDO] = valor;
	}
	public Vendedor getVendedor(Object[] dado) {
		return (Vendedor) dado[IDX_VENDEDOR];
	}
	public void setVendedor(Object[] dado, Vendedor valor) {
		dado[IDX_VENDEDOR] = valor;
	}
	public Pessoa getPessoa(Object[] dado) {
		return (Pessoa) dado[IDX_PESSOA];
	}
	public void setPessoa(Object[] dado, Pessoa valor) {
		dado[IDX_PESSOA] = valor;
	}
	public Date getDataPedido(Object[] dado) {
		return (Date) dado[IDX_DATA_PEDIDO];
	}
	public void setDataPedido(Object[] dado, Date valor) {
		dado[IDX_DATA_PEDIDO] = valor;
	}
	public Date getDataFaturamento(Object[] dado) {
		return (Date) dado[IDX_DATA_FATURAMENTO];
	}
	public void setDataFaturamento(Object[] dado, Date valor) {
		dado[IDX_DATA_FATURAMENTO] = valor;
	}
	public Double getTotalPedido(Object[] dado) {
		return (Double) dado[IDX_TOTAL_PEDIDO];
	}
	public void setTotalPedido(Object[] dado, Double valor) {
		dado[IDX_TOTAL_PEDIDO] = valor;
	}
	public Double getComissaoPerc(Object[] dado) {
		return (Double) dado[IDX_COMISSAO_PERC];
	}
	public void setComissaoPerc(Object[] dado, Double valor) {
		dado[IDX_COMISSAO_PERC] = valor;
	}
	public Double getComissaoValor(Object[] dado) {
		return (Double) dado[IDX_COMISSAO_VALOR];
	}
	public void setComissaoValor(Object[] dado, Double valor) {
		dado[IDX_COMISSAO_VALOR] = valor;
	}
	public MovimentoDocumento getMovimentoReceber(Object[] dado) {
		// As with troca, an empty-string slot is returned as null rather than failing the cast.
		Object o = dado[IDX_MOVIMENTO_RECEBER]; if ("".equals(o)) { o = null; } return (MovimentoDocumento) o;
	}
	public void setMovimentoReceber(Object[] dado, MovimentoDocumento valor) {
		dado[IDX_MOVIMENTO_RECEBER] = valor;
	}
	public DocumentoReceber getDocumentoReceber(Object[] dado) {
		// Same empty-string-to-null rule as troca and movimentoReceber.
		Object o = dado[IDX_DOCUMENTO_RECEBER]; if ("".equals(o)) { o = null; } return (DocumentoReceber) o;
	}
	public void setDocumentoReceber(Object[] dado, DocumentoReceber valor) {
		dado[IDX_DOCUMENTO_RECEBER] = valor;
	}
	public Date getDataPagamento(Object[] dado) {
		return (Date) dado[IDX_DATA_PAGAMENTO];
	}
	public void setDataPagamento(Object[] dado, Date valor) {
		dado[IDX_DATA_PAGAMENTO] = valor;
	}
	public Date getDataVencimento(Object[] dado) {
		return (Date) dado[IDX_DATA_VENCIMENTO];
	}
	public void setDataVencimento(Object[] dado, Date valor) {
		dado[IDX_DATA_VENCIMENTO] = valor;
	}
	public Double getValorPago(Object[] dado) {
		return (Double) dado[IDX_VALOR_PAGO];
	}
	public void setValorPago(Object[] dado, Double valor) {
		dado[IDX_VALOR_PAGO] = valor;
	}
	public Double getComissaoPercDocto(Object[] dado) {
		return (Double) dado[IDX_COMISSAO_PERC_DOCTO];
	}
	public void setComissaoPercDocto(Object[] dado, Double valor) {
		dado[IDX_COMISSAO_PERC_DOCTO] = valor;
	}
	public Double getComissaoValorDocto(Object[] dado) {
		return (Double) dado[IDX_COMISSAO_VALOR_DOCTO];
	}
	public void setComissaoValorDocto(Object[] dado, Double valor) {
		dado[IDX_COMISSAO_VALOR_DOCTO] = valor;
	}
	/**
	 * Rows may end before this slot: an 18-element array, indices 0 to 17, returns null here
	 * instead of throwing ArrayIndexOutOfBoundsException.
	 */
	public ComplementoItemNotaDocProprio getDevolucao(Object[] dado) {
		if (dado.length > IDX_DEVOLUCAO) {
			return (ComplementoItemNotaDocProprio) dado[IDX_DEVOLUCAO];
		} else {
			return null;
		}
	}
	/**
	 * Unlike the getter, there is no length check here, so the array must have at least 19
	 * elements.
	 */
	public void setDevolucao(Object[] dado, ComplementoItemNotaDocProprio valor) {
		dado[IDX_DEVOLUCAO] = valor;
	}

}
