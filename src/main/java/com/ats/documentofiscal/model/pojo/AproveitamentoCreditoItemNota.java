/*
 * ICMS credit that a Simples Nacional issuer passes on to the buyer for an item. It holds only the common tax fields.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Embeddable;

@Embeddable
public class AproveitamentoCreditoItemNota extends ImpostoItemNota {

	private static final long serialVersionUID = -202451620828568630L;
}
