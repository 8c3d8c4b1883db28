/*
 * Complement of a note item that sells a vehicle: the kind of vehicle sale, required on the NF-e.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.TipoOperacaoVendaVeiculo;
import com.ats.venda.model.pojo.ComplementoPedItemVeiculo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Entity
public class ComplementoItemNotaVeiculo extends ComplementoItemNota implements ComplementoPedItemVeiculo {

	private static final long serialVersionUID = -60598751157889056L;

	private TipoOperacaoVendaVeiculo tipoOperacaoVenda;

	@Enumerated(EnumType.STRING)
	@Column(name = "tipoOperacaoVendaVeiculo")
	public TipoOperacaoVendaVeiculo getTipoOperacaoVenda() {
		return tipoOperacaoVenda;
	}

	public void setTipoOperacaoVenda(TipoOperacaoVendaVeiculo tipoOperacaoVenda) {
		this.tipoOperacaoVenda = tipoOperacaoVenda;
	}
}
