/*
 * What the inspection sheet print needs: the sheet model, the service order it is printed for (none
 * prints a blank sheet) and whether it is the vehicle sheet.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.ordemservico.model.pojo.FichaVistoria;
import com.ats.ordemservico.model.pojo.OrdemServico;

import java.io.Serializable;

public class ImpressaoFichaVistoria implements Serializable {

	private static final long serialVersionUID = 560331995425090975L;

	private FichaVistoria ficha;
	private OrdemServico os;
	private Boolean fichaVeiculo;

	public FichaVistoria getFicha() {
		return ficha;
	}

	public void setFicha(FichaVistoria ficha) {
		this.ficha = ficha;
	}

	public OrdemServico getOs() {
		return os;
	}

	public void setOs(OrdemServico os) {
		this.os = os;
	}

	public Boolean getFichaVeiculo() {
		return fichaVeiculo;
	}

	public void setFichaVeiculo(Boolean fichaVeiculo) {
		this.fichaVeiculo = fichaVeiculo;
	}

}
