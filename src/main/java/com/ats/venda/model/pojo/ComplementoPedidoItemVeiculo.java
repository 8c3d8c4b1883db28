/*
 * Complement of an order line that sells a vehicle, with the kind of the sale.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.TipoOperacaoVendaVeiculo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;

/**
 * Audited and stored in its own table, joined by id to the rows of ComplementoPedidoItem and
 * Complemento. Implementing the interface lets vehicle code set and read the sale kind through
 * ComplementoPedItemVeiculo.
 */
@Audited
@Entity
public class ComplementoPedidoItemVeiculo extends ComplementoPedidoItem implements ComplementoPedItemVeiculo {

	private static final long serialVersionUID = 803389129979861686L;

	private TipoOperacaoVendaVeiculo tipoOperacaoVenda;

	/**
	 * The enum is saved by constant name in column tipoOperacaoVendaVeiculo. Renaming a constant
	 * leaves rows already saved unreadable, while reordering the constants changes nothing stored.
	 */
	@Override
	@Column(name = "tipoOperacaoVendaVeiculo")
	@Enumerated(EnumType.STRING)
	public TipoOperacaoVendaVeiculo getTipoOperacaoVenda() {
		return tipoOperacaoVenda;
	}

	public void setTipoOperacaoVenda(TipoOperacaoVendaVeiculo tipoOperacaoVenda) {
		this.tipoOperacaoVenda = tipoOperacaoVenda;
	}
}
