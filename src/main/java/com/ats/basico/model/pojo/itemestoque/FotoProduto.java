/*
 * Photo of a product. The sizes (small, large, extra large, zoom) are subclasses told apart by the
 * discriminator of the image table.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.Imagem;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("N")
public class FotoProduto extends Imagem {

	private static final long serialVersionUID = 1559428036438334373L;
}
