/*
 * Fiscal complement of a line of an NFC-e (consumer electronic invoice); it has the same taxes as
 * the invoice line, ISS included.
 */
package com.ats.venda.model.pojo;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ComplementoPedidoItemNCFe extends ComplementoPedidoItemNF {

	private static final long serialVersionUID = 191135573919160892L;
}
