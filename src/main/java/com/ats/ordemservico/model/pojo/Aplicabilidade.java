/*
 * Applicability of an item (part): the brands and models, with their years, it fits.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

/**
 * Audited entity linking one required item to the vehicle models it fits.
 */
@Audited
@Entity
public class Aplicabilidade extends PersistentImpl {

	private static final long serialVersionUID = 504674526502127326L;

	private Item item;
	private List<ModeloAplicado> modelos;

	@ManyToOne(fetch = FetchType.LAZY)
	@NotNull
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * The models belong to this applicability. With cascade ALL and orphan removal, saving it
	 * saves them, and a model taken out of the list is deleted. mappedBy puts the foreign key on
	 * ModeloAplicado's aplicabilidade, so each model added must point back here.
	 */
	@OneToMany(mappedBy = "aplicabilidade", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public List<ModeloAplicado> getModelos() {
		return modelos;
	}

	public void setModelos(List<ModeloAplicado> modelos) {
		this.modelos = modelos;
	}

}
