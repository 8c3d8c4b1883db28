/*
 * Range of times of day with a start and an end hour, either of which may be missing.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;
import java.util.Date;

public class PeriodoHora implements Serializable {

	private static final long serialVersionUID = -5930364873914580122L;

	private Date horaInicio;

	private Date horaFinal;

	public Date getHoraInicio() {
		return horaInicio;
	}

	public void setHoraInicio(final Date horaInicio) {
		this.horaInicio = horaInicio;
	}

	public Date getHoraFinal() {
		return horaFinal;
	}

	public void setHoraFinal(final Date horaFinal) {
		this.horaFinal = horaFinal;
	}

}
