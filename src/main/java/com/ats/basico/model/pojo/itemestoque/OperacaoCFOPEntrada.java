/*
 * CFOPs and CST a product takes on an entry operation: the CFOP of the supplier's note and the one
 * of the product profile, inside the state and from other states.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class OperacaoCFOPEntrada extends PersistentImpl {

	private static final long serialVersionUID = -6148030012960425151L;

	private OperacaoEntrada operacaoEntrada;
	private CST cst;
	private CFOP mesmaUFNota;
	private CFOP distintaUFNota;
	private CFOP mesmaUFPerfil;
	private CFOP distintaUFPerfil;

	/**
	 * Lazy, so the operation and its fields must be read inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public OperacaoEntrada getOperacaoEntrada() {
		return operacaoEntrada;
	}

	public void setOperacaoEntrada(OperacaoEntrada operacaoEntrada) {
		this.operacaoEntrada = operacaoEntrada;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public CST getCst() {
		return cst;
	}

	public void setCst(CST cst) {
		this.cst = cst;
	}

	/**
	 * Each CFOP relation gets its own foreign-key column named after its property, so the four may
	 * point at the same CFOP or at different ones. None is checked against another here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public CFOP getMesmaUFNota() {
		return mesmaUFNota;
	}

	public void setMesmaUFNota(CFOP mesmaUFNota) {
		this.mesmaUFNota = mesmaUFNota;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public CFOP getDistintaUFNota() {
		return distintaUFNota;
	}

	public void setDistintaUFNota(CFOP distintaUFNota) {
		this.distintaUFNota = distintaUFNota;
	}

	/**
	 * The two profile CFOPs are stored apart from the two note CFOPs, so changing one pair leaves
	 * the other untouched.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public CFOP getMesmaUFPerfil() {
		return mesmaUFPerfil;
	}

	public void setMesmaUFPerfil(CFOP mesmaUFPerfil) {
		this.mesmaUFPerfil = mesmaUFPerfil;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public CFOP getDistintaUFPerfil() {
		return distintaUFPerfil;
	}

	public void setDistintaUFPerfil(CFOP distintaUFPerfil) {
		this.distintaUFPerfil = distintaUFPerfil;
	}
}
