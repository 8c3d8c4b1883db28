/*
 * Raw material: a Produto used to make other products.
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class MateriaPrima extends Produto {

	private static final long serialVersionUID = -2291758930574003741L;
}
