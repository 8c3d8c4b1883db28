/*
 * Complement of a product line of a service order.
 */
package com.ats.ordemservico.model.pojo;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ComplementoProdutoOs extends ComplementoItemOs {

	private static final long serialVersionUID = 776628209777962411L;

}
