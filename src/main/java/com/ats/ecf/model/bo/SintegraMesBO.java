/*
 * Business object of the Sintegra records sent by the fiscal printers, kept per month and printer.
 */
package com.ats.ecf.model.bo;

import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SintegraMesBO<Pojo extends SintegraMes> extends BO<Pojo> {

	/**
	 * Grava os registros do mês da impressora, substituindo os que ela já tinha enviado para o
	 * mesmo mês.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void grava(AnoMes anoMes, String numeroSerieImpressora, Collection<? extends RegistroSintegra> registros);

}
