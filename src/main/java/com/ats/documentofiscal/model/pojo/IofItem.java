/*
 * IOF of an imported item. It holds only the common tax fields.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Embeddable;

@Embeddable
public class IofItem extends ImpostoItemNota {

	private static final long serialVersionUID = 348343731640997326L;
}
