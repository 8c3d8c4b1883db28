/*
 * Supply for use and consumption: a Produto that is not resold.
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class UsoConsumo extends Produto {

	private static final long serialVersionUID = -256485783637695513L;
}
