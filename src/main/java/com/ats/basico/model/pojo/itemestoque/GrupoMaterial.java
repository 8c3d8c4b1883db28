/*
 * Group of materials (raw materials and supplies).
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

/**
 * Rows of this kind carry the discriminator value "M" in Grupo's hierarchy, which is what tells
 * them apart from GrupoProduto rows ("P") when loading.
 */
@Audited
@Indexed
@Entity
@DiscriminatorValue("M")
public class GrupoMaterial extends Grupo {

	private static final long serialVersionUID = 117559497191463063L;
}
