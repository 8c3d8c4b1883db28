/*
 * Position of a product in a sales ranking: the ranking kind (curve) and the sequence inside it.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoRankingProduto;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Entity
public class RankingProduto extends PersistentImpl {

	private static final long serialVersionUID = -3973159217279095621L;

	private TipoRankingProduto tipo;
	private Integer sequencia;

	@Enumerated(EnumType.STRING)
	@Column(length = 10)
	public TipoRankingProduto getTipo() {
		return tipo;
	}

	public void setTipo(TipoRankingProduto tipo) {
		this.tipo = tipo;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}
}
