/*
 * Classification a customer is filed under.
 */
package com.ats.basico.model.pojo;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class ClassificacaoCliente extends CadastroBase {

	private static final long serialVersionUID = -4081391693905311532L;
}
