/*
 * Document-level CSLL of a fiscal document, with the amount withheld at source.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Entity;

@Entity
public class ValorCSLL extends ImpostoNF {

	private static final long serialVersionUID = -111804527282210814L;
}
