/*
 * Group of finished products.
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

/**
 * Rows of this kind carry the discriminator value "P" in Grupo's hierarchy. Changing it would
 * leave existing product-group rows unmapped to any subclass.
 */
@Audited
@Indexed
@Entity
@DiscriminatorValue("P")
public class GrupoProduto extends Grupo {

	private static final long serialVersionUID = -2549006420811226905L;
}
