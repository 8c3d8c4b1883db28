/*
 * Preview of the note of an order before it is issued: the note, the order, the decorated branch and
 * customer and the bills (duplicatas) of the invoice.
 */
package com.ats.documentofiscal.view.bean;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.PojoBean;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public interface VisualizacaoNotaFiscalPedidoDialogoBean<Pojo extends DocumentoSaida> extends DialogoBean, PojoBean<Pojo> {

	DoctoPedidoDevolucao getPedido();

	void setPedido(DoctoPedidoDevolucao pedido);

	PessoaDecorator getFilialDecorator();

	PessoaDecorator getPessoaDecorator();

	List<FaturaDuplicata> getDuplicatas();

	String voltar();

	/**
	 * One bill of the invoice shown in the preview: number, kind and value.
	 */
	public static class FaturaDuplicata implements Serializable {

		private static final long serialVersionUID = 2405978265093457216L;

		private String numero;
		private String tipo;
		private BigDecimal valor;

		public String getNumero() {
			return numero;
		}

		public void setNumero(String numero) {
			this.numero = numero;
		}

		public String getTipo() {
			return tipo;
		}

		public void setTipo(String tipo) {
			this.tipo = tipo;
		}

		public BigDecimal getValor() {
			return valor;
		}

		public void setValor(BigDecimal valor) {
			this.valor = valor;
		}
	}
}
