/*
 * JPA entity holding the access rules of the purchase-order screens, kept as one parameter record
 * that the configuration screen edits and the order BO consults.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;

@Entity
public class ControleAcessoOrdemCompra extends PersistentImpl {

	private static final long serialVersionUID = 4727800465105834014L;

}
