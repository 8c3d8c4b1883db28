/*
 * Release to print an order again.
 */
package com.ats.basico.model.pojo.liberacao;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class LiberacaoImpressao extends DadosLiberacao {

	private static final long serialVersionUID = 19006441338L;
}
