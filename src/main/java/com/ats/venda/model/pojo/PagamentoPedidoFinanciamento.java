/*
 * Payment financed by a finance company.
 */
package com.ats.venda.model.pojo;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class PagamentoPedidoFinanciamento extends AbstractPagamentoPedidoFinanciamento {

	private static final long serialVersionUID = 850164282379595200L;
}
