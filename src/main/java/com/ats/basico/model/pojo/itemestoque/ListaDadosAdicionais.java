/*
 * Additional data of an item, one entry per kind (vehicle, Protheus, furniture).
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;

/**
 * Envers keeps a revision of each change to this holder. It owns the list of DadosAdicionais
 * entries, which point back to it through the listaDadosAdicionais_id column.
 */
@Audited
@Entity
public class ListaDadosAdicionais extends PersistentImpl {

	private static final long serialVersionUID = -3087734592166219005L;

	private List<DadosAdicionais> dados;

	/**
	 * Unidirectional one-to-many, so Hibernate writes the foreign key in the DadosAdicionais
	 * table. Saving or deleting the holder cascades to every entry, and an entry taken out of the
	 * list is deleted. Edit the loaded list in place: Hibernate rejects a managed entity whose
	 * orphan-removal collection was swapped for a new instance.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "listaDadosAdicionais_id")
	public List<DadosAdicionais> getDados() {
		return dados;
	}

	public void setDados(List<DadosAdicionais> dados) {
		this.dados = dados;
	}
}
