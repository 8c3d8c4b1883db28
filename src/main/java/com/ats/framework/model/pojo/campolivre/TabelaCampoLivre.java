/*
 * JPA entity for a kind of record, such as customers or products, that can carry free fields; it
 * lists the fields defined for it.
 */
package com.ats.framework.model.pojo.campolivre;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.OneToMany;

@Entity
public class TabelaCampoLivre extends PersistentImpl {

	private static final long serialVersionUID = 7207373950419311646L;

	private List<CampoLivre> camposLivres;

	@OneToMany(mappedBy = "tabelaCampoLivre")
	public List<CampoLivre> getCamposLivres() {
		return camposLivres;
	}

	public void setCamposLivres(final List<CampoLivre> camposLivres) {
		this.camposLivres = camposLivres;
	}

}
