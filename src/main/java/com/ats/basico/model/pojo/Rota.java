/*
 * Delivery or visiting route a customer belongs to.
 */
package com.ats.basico.model.pojo;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class Rota extends CadastroBase {

	private static final long serialVersionUID = 2069208735492654968L;
}
