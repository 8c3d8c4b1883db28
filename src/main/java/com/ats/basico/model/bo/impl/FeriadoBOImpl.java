/*
 * Business object for holidays: tells whether a day is a registered holiday.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.FeriadoBO;
import com.ats.basico.model.pojo.Feriado;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.DateUtil;

import java.util.Date;

public class FeriadoBOImpl<Pojo extends Feriado> extends GenericBO<Pojo, Long> implements FeriadoBO<Pojo> {

	private static final long serialVersionUID = -8037812252480386420L;

	public FeriadoBOImpl() {
		setCampoLookupValor("data");
	}

	/**
	 * The time of the day informed is ignored.
	 */
	@Override
	public boolean existeFeriado(Date data) {
		return data != null && !buscaPorCampo("data", DateUtil.somenteData(data)).isEmpty();
	}

}
