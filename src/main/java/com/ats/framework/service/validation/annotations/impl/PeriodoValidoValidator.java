/*
 * Checks the @PeriodoValido constraint: a non-null Periodo needs both dates, with the start not
 * after the end (the same day is accepted). A null value passes.
 */
package com.ats.framework.service.validation.annotations.impl;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.service.validation.annotations.PeriodoValido;

import java.io.Serializable;

import org.hibernate.validator.Validator;

public class PeriodoValidoValidator implements Validator<PeriodoValido>, Serializable {

	private static final long serialVersionUID = -1403416525066651263L;

	@Override
	public void initialize(PeriodoValido parameters) {
	}

	@Override
	public boolean isValid(Object value) {
		if (value == null) {
			return true;
		}
		Periodo periodo = (Periodo) value;
		if (periodo.getDataInicio() == null || periodo.getDataFinal() == null) {
			return false;
		}
		return !periodo.getDataInicio().after(periodo.getDataFinal());
	}

}
