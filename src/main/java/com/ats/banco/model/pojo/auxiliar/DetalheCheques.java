/*
 * Detail row of the cheque movement query: one event in the cheque's life (PDV sale, liquidation,
 * entry or deposit) with its date and the cheque's current history, situation and return data.
 */
package com.ats.banco.model.pojo.auxiliar;

import com.ats.banco.model.pojo.enumeration.SituacaoCheque;

import java.io.Serializable;
import java.util.Date;

public class DetalheCheques implements Serializable {

	private static final long serialVersionUID = 1581964925331000785L;

	private Date data;
	private String historico;
	private SituacaoCheque situacaoCheque;
	private String tipoMovimento;
	private boolean devolvido;
	private String motivoDevolucao;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public SituacaoCheque getSituacaoCheque() {
		return situacaoCheque;
	}

	public void setSituacaoCheque(SituacaoCheque situacaoCheque) {
		this.situacaoCheque = situacaoCheque;
	}

	public String getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(String tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	public boolean isDevolvido() {
		return devolvido;
	}

	public void setDevolvido(boolean devolvido) {
		this.devolvido = devolvido;
	}

	public String getMotivoDevolucao() {
		return motivoDevolucao;
	}

	public void setMotivoDevolucao(String motivoDevolucao) {
		this.motivoDevolucao = motivoDevolucao;
	}
}
