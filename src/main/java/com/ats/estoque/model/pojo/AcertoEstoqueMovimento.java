/*
 * Stock movement made by a stock adjustment.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * This record links one stock movement, held by the parent RelacaoMovimentoEstoque, to the
 * adjustment line that made it.
 */
@Entity
public class AcertoEstoqueMovimento extends RelacaoMovimentoEstoque {

	private static final long serialVersionUID = 153198671956546453L;

	private AcertoEstoque acerto;

	/**
	 * The mapping is many-to-one and lazy, so one adjustment line may have several movement rows.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public AcertoEstoque getAcerto() {
		return acerto;
	}

	public void setAcerto(AcertoEstoque acerto) {
		this.acerto = acerto;
	}

}
