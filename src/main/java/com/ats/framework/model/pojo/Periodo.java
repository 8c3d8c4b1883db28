/*
 * Date range with a start and an end, either of which may be missing. Entities embed it (their
 * columns can be renamed with AttributeOverride); filters and screens use it as a plain value.
 * PeriodoUtil holds the rules that work on it.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Embeddable
public class Periodo implements Serializable {

	private static final long serialVersionUID = 5532437418930312297L;

	private Date dataInicio;

	private Date dataFinal;

	public Periodo() {
	}

	public Periodo(final Date dataInicio, final Date dataFinal) {
		this.dataInicio = dataInicio;
		this.dataFinal = dataFinal;
	}

	/**
	 * Copy of another period; a null one gives an empty period.
	 */
	public Periodo(final Periodo outro) {
		if (outro != null) {
			this.dataInicio = outro.getDataInicio();
			this.dataFinal = outro.getDataFinal();
		}
	}

	@Temporal(TemporalType.DATE)
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(final Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(final Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Override
	public String toString() {
		return "Periodo[" + dataInicio + " - " + dataFinal + "]";
	}

}
