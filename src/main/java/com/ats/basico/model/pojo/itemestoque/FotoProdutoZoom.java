/*
 * Zoom product photo: a FotoProduto subtype whose rows carry discriminator value Z.
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("Z")
public class FotoProdutoZoom extends FotoProduto {
	
	private static final long serialVersionUID = 2996402081875622059L;

}
