/*
 * Buyer of the company, a person who places purchase orders and quotations, with the settings of
 * the e-mail account the buyer sends them from.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.basico.model.pojo.Pessoa;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Entity
public class Comprador extends Pessoa {

	private static final long serialVersionUID = -34191415894232345L;

	private Double valorOCPreAprovada;

	private ConfigEnvioEmail configEnvioEmail;

	/**
	 * Value up to which a purchase order of this buyer is approved without another approval.
	 */
	public Double getValorOCPreAprovada() {
		return valorOCPreAprovada;
	}

	public void setValorOCPreAprovada(Double valorOCPreAprovada) {
		this.valorOCPreAprovada = valorOCPreAprovada;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ConfigEnvioEmail getConfigEnvioEmail() {
		return configEnvioEmail;
	}

	public void setConfigEnvioEmail(ConfigEnvioEmail configEnvioEmail) {
		this.configEnvioEmail = configEnvioEmail;
	}
}
