/*
 * Stock movement made by a line of a stock transfer (the exit at the origin or the entry at the
 * destination).
 */
package com.ats.estoque.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class TransferenciaRelacaoEstoque extends RelacaoMovimentoEstoque {

	private static final long serialVersionUID = 141290026171146456L;

	private TransferenciaEstoqueItem transferenciaEstoqueItem;

	@ManyToOne(fetch = FetchType.LAZY)
	public TransferenciaEstoqueItem getTransferenciaEstoqueItem() {
		return transferenciaEstoqueItem;
	}

	public void setTransferenciaEstoqueItem(TransferenciaEstoqueItem transferenciaEstoqueItem) {
		this.transferenciaEstoqueItem = transferenciaEstoqueItem;
	}

}
