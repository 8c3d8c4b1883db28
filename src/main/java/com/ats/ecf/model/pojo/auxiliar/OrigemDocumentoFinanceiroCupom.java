/*
 * Origin of a receivable that a coupon's payment generated: the order data plus the coupon's COO
 * and the number of the printer that issued it.
 */
package com.ats.ecf.model.pojo.auxiliar;

import com.ats.venda.model.pojo.auxiliar.OrigemDocumentoFinanceiroPedido;

public class OrigemDocumentoFinanceiroCupom extends OrigemDocumentoFinanceiroPedido {

	private static final long serialVersionUID = 1L;

	private Integer coo;
	private Integer numeroMaquina;

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public Integer getNumeroMaquina() {
		return numeroMaquina;
	}

	public void setNumeroMaquina(Integer numeroMaquina) {
		this.numeroMaquina = numeroMaquina;
	}
}
