/*
 * Payment in cash.
 */
package com.ats.venda.model.pojo;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

/**
 * Cash needs no data beyond what FormaPagamentoPedido maps, so this subclass exists only as a
 * distinct entity type.
 */
@Audited
@Entity
public class PagamentoPedidoDinheiro extends FormaPagamentoPedido {

	private static final long serialVersionUID = 1056877333781193223L;
}
