/*
 * Data of an item for the Protheus integration: its code there and the entry and exit operation
 * types (TES).
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DadosAdicionaisProtheus extends DadosAdicionais {

	private static final long serialVersionUID = -3921501670738061442L;

	private String codigoProtheus;
	private String tipoEntrada;
	private String tipoSaida;

	@Column(length = 30)
	public String getCodigoProtheus() {
		return codigoProtheus;
	}

	public void setCodigoProtheus(String codigoProtheus) {
		this.codigoProtheus = codigoProtheus;
	}

	@Column(length = 3)
	public String getTipoEntrada() {
		return tipoEntrada;
	}

	public void setTipoEntrada(String tipoEntrada) {
		this.tipoEntrada = tipoEntrada;
	}

	@Column(length = 3)
	public String getTipoSaida() {
		return tipoSaida;
	}

	public void setTipoSaida(String tipoSaida) {
		this.tipoSaida = tipoSaida;
	}
}
