/*
 * Business object for holidays.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Feriado;
import com.ats.framework.model.bo.BO;

import java.util.Date;

/**
 * Extends the generic BO with one yes-or-no query on a date.
 */
public interface FeriadoBO<Pojo extends Feriado> extends BO<Pojo> {

	boolean existeFeriado(Date data);

}
