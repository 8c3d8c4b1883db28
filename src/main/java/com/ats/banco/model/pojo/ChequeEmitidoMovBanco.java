/*
 * JPA entity for the bank movements generated when issued cheques are paid (baixa): each paid
 * ChequeEmitido points to it through chequeemitidomovbanco_id.
 */
package com.ats.banco.model.pojo;

import javax.persistence.Entity;

@Entity
public class ChequeEmitidoMovBanco extends RelacaoMovBanco {

	private static final long serialVersionUID = 7302865193368574210L;

}
