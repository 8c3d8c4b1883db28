/*
 * Document-level PIS of a fiscal document, with the amount withheld at source.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Entity;

@Entity
public class ValorPIS extends ImpostoNF {

	private static final long serialVersionUID = 519485979683950901L;
}
