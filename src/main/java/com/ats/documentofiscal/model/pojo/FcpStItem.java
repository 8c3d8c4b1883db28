/*
 * Poverty fund (FCP) retained by tax substitution of a fiscal-document item. It holds only the common tax fields.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Embeddable;

@Embeddable
public class FcpStItem extends ImpostoItemNota {

	private static final long serialVersionUID = -126312821217198460L;
}
