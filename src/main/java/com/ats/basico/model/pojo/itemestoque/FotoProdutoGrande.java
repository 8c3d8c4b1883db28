/*
 * Large product photo: a FotoProduto subtype whose rows carry discriminator value G.
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("G")
public class FotoProdutoGrande extends FotoProduto {

	private static final long serialVersionUID = 2996402081875622059L;

}
