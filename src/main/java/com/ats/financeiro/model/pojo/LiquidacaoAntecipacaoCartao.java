/*
 * Entity of a prepayment of card receivables: the branch, the liquidation it generated and the card
 * return records prepaid by it.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

/**
 * Id and common persistence behaviour come from PersistentImpl; this class adds only the three
 * links.
 */
@Entity
public class LiquidacaoAntecipacaoCartao extends PersistentImpl {

	private static final long serialVersionUID = 2786761512718303151L;

	private Filial filial;
	private LiquidacaoDocumento liquidacaoGerada;
	private Collection<RetornoCartao> cartoesAntecipados;

	/**
	 * Lazy references here and below stay proxies until touched, so reading them after the session
	 * closes fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * No cascade: the generated liquidation must be saved before this entity, and deleting this
	 * row leaves the liquidation in place.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public LiquidacaoDocumento getLiquidacaoGerada() {
		return liquidacaoGerada;
	}

	public void setLiquidacaoGerada(LiquidacaoDocumento liquidacaoGerada) {
		this.liquidacaoGerada = liquidacaoGerada;
	}

	/**
	 * Link rows live in the named join table; without cascade each RetornoCartao must already be
	 * persisted, and changing this collection only writes or removes join rows.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "liquidacaoAntecipacaoCartao_retornoCartao", joinColumns = @JoinColumn(name = "liquidacaoAntecipacaoCartao_id"), inverseJoinColumns = @JoinColumn(name = "retornoCartao_id"))
	public Collection<RetornoCartao> getCartoesAntecipados() {
		return cartoesAntecipados;
	}

	public void setCartoesAntecipados(Collection<RetornoCartao> cartoesAntecipados) {
		this.cartoesAntecipados = cartoesAntecipados;
	}
}
