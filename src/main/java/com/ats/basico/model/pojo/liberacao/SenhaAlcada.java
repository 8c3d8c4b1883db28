/*
 * Release given on the spot by the password of a user with enough authority.
 */
package com.ats.basico.model.pojo.liberacao;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class SenhaAlcada extends TipoLiberacao {

	private static final long serialVersionUID = -1287396502271835104L;
}
