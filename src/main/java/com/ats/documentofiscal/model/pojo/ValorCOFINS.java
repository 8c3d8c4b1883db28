/*
 * Document-level COFINS of a fiscal document, with the amount withheld at source.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Entity;

@Entity
public class ValorCOFINS extends ImpostoNF {

	private static final long serialVersionUID = -74978535649772209L;
}
