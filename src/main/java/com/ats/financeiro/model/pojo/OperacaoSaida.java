/*
 * Outgoing operation: whether it counts as a sale and for commission, and whether its orders are
 * returns to stock.
 */
package com.ats.financeiro.model.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import org.hibernate.search.annotations.Indexed;

/**
 * Mapped as an entity subclass of OperacaoMovimentacao and indexed by Hibernate Search; the three
 * flags below are this subclass's own columns, and how its rows are laid out depends on the
 * superclass's inheritance mapping.
 */
@Indexed
@Entity
public class OperacaoSaida extends OperacaoMovimentacao {

	private static final long serialVersionUID = 4623405822649157717L;

	/**
	 * The flags are wrapper Booleans, so a stored row may hold null, and callers must treat null
	 * apart from true or false.
	 */
	private Boolean consideraVendas;
	private Boolean consideraComissao;
	private Boolean pedidoDevolucaoAoEstoque;

	@Column
	public Boolean getConsideraVendas() {
		return consideraVendas;
	}

	public void setConsideraVendas(Boolean consideraVendas) {
		this.consideraVendas = consideraVendas;
	}

	@Column
	public Boolean getConsideraComissao() {
		return consideraComissao;
	}

	public void setConsideraComissao(Boolean consideraComissao) {
		this.consideraComissao = consideraComissao;
	}

	@Column
	public Boolean getPedidoDevolucaoAoEstoque() {
		return pedidoDevolucaoAoEstoque;
	}

	public void setPedidoDevolucaoAoEstoque(Boolean pedidoDevolucaoAoEstoque) {
		this.pedidoDevolucaoAoEstoque = pedidoDevolucaoAoEstoque;
	}
}
