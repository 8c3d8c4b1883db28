/*
 * What the print of a requisition or return of items needs: the expedition control.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.ordemservico.model.pojo.ControleExpedicao;

import java.io.Serializable;

public class ImpressaoControleExpedicao implements Serializable {

	private static final long serialVersionUID = 222039185852416836L;

	private ControleExpedicao controleExpedicao;

	public ControleExpedicao getControleExpedicao() {
		return controleExpedicao;
	}

	public void setControleExpedicao(ControleExpedicao controleExpedicao) {
		this.controleExpedicao = controleExpedicao;
	}

}
