/*
 * CFOPs and CST a product takes on an exit operation, inside the state and to other states.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class OperacaoCFOPSaida extends PersistentImpl {

	private static final long serialVersionUID = -591329130807459178L;

	private OperacaoSaida operacaoSaida;
	private CST cst;
	private CFOP mesmaUF;
	private CFOP distintaUF;

	@ManyToOne(fetch = FetchType.LAZY)
	public OperacaoSaida getOperacaoSaida() {
		return operacaoSaida;
	}

	public void setOperacaoSaida(OperacaoSaida operacaoSaida) {
		this.operacaoSaida = operacaoSaida;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public CST getCst() {
		return cst;
	}

	public void setCst(CST cst) {
		this.cst = cst;
	}

	/**
	 * The two CFOPs sit in separate foreign-key columns named after their properties and may point
	 * at the same CFOP; nothing here checks one against the other.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public CFOP getMesmaUF() {
		return mesmaUF;
	}

	public void setMesmaUF(CFOP mesmaUF) {
		this.mesmaUF = mesmaUF;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public CFOP getDistintaUF() {
		return distintaUF;
	}

	public void setDistintaUF(CFOP distintaUF) {
		this.distintaUF = distintaUF;
	}
}
