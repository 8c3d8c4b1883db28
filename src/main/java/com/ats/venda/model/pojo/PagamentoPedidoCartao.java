/*
 * Payment by credit or debit card; the financing records the card administrator and plan.
 */
package com.ats.venda.model.pojo;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class PagamentoPedidoCartao extends AbstractPagamentoPedidoFinanciamento {

	private static final long serialVersionUID = 508957732190959572L;
}
