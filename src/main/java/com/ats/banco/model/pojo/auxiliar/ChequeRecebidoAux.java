/*
 * Grid row of the deposit-reversal dialog: a copy of a received cheque with the reversal data the
 * user marks on it (return reason and alínea, and the cash account, sub cash box and cost centre
 * of the reversal). It is never persisted.
 */
package com.ats.banco.model.pojo.auxiliar;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.enumeration.MotivoDevolucao;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.model.pojo.CentroCusto;

public class ChequeRecebidoAux extends ChequeRecebido {

	private static final long serialVersionUID = 6093381718046212458L;

	private MotivoDevolucao motivoDevolucaoAux;
	private Integer alinea;
	private ContaCaixa contaCaixa;
	private SubCaixa subCaixa;
	private CentroCusto centroCusto;

	public MotivoDevolucao getMotivoDevolucaoAux() {
		return motivoDevolucaoAux;
	}

	public void setMotivoDevolucaoAux(MotivoDevolucao motivoDevolucaoAux) {
		this.motivoDevolucaoAux = motivoDevolucaoAux;
	}

	public Integer getAlinea() {
		return alinea;
	}

	public void setAlinea(Integer alinea) {
		this.alinea = alinea;
	}

	public ContaCaixa getContaCaixa() {
		return contaCaixa;
	}

	public void setContaCaixa(ContaCaixa contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	public SubCaixa getSubCaixa() {
		return subCaixa;
	}

	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}
}
