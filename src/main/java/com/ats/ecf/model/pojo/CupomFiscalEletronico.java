/*
 * An electronic fiscal coupon (CF-e) imported from the point of sale; besides the coupon data it
 * keeps the complement with its access key.
 */
package com.ats.ecf.model.pojo;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class CupomFiscalEletronico extends CupomFiscal {

	private static final long serialVersionUID = 2181768245380468434L;

	private ComplementoCFe complementoCFe;

	@OneToOne(cascade = CascadeType.ALL)
	public ComplementoCFe getComplementoCFe() {
		return complementoCFe;
	}

	public void setComplementoCFe(ComplementoCFe complementoCFe) {
		this.complementoCFe = complementoCFe;
	}
}
