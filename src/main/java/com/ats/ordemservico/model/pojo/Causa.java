/*
 * A possible cause of a defect, with the solutions known for it. The solutions are kept as a raw
 * list, since the screens fill it both with Solucao rows and with the generic rows of the grid.
 */
package com.ats.ordemservico.model.pojo;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class Causa extends CausaSolucaoBase {

	private static final long serialVersionUID = 905939148737738806L;

	private DefeitoModeloMarca defeito;

	@SuppressWarnings("rawtypes")
	private List solucoes;

	@SuppressWarnings("rawtypes")
	@OneToMany(mappedBy = "causa", targetEntity = Solucao.class, fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public List getSolucoes() {
		return solucoes;
	}

	@SuppressWarnings("rawtypes")
	public void setSolucoes(List solucoes) {
		this.solucoes = solucoes;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public DefeitoModeloMarca getDefeito() {
		return defeito;
	}

	public void setDefeito(DefeitoModeloMarca defeito) {
		this.defeito = defeito;
	}

}
