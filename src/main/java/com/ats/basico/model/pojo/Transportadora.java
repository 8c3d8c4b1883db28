/*
 * Carrier: a supplier (Fornecedor) that transports the goods of fiscal documents; the supplier
 * lists leave carriers out.
 */
package com.ats.basico.model.pojo;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class Transportadora extends Fornecedor {

	private static final long serialVersionUID = -5049130245853917004L;
}
