/*
 * Filter of the received cheques offered for a deposit: open or temporarily returned cheques of
 * the logged filial or of the chosen filiais, by entry period, value range and bank, in the
 * chosen order. Missing value bounds read as zero.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.banco.model.pojo.enumeration.OrdemChequeDeposito;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.NullUtil;

public class DepositoChequeFilter implements Filter {

	private static final long serialVersionUID = 4756321054394176329L;

	private Boolean somenteFilialAtiva = Boolean.TRUE;
	private Filial[] filiais;
	private Periodo periodoEntrada = PeriodoUtil.mes();
	private Banco banco;
	private OrdemChequeDeposito ordemCheque = OrdemChequeDeposito.DATA_ENTRADA;
	private Boolean incluirDevolvidos;

	public Boolean getSomenteFilialAtiva() {
		return somenteFilialAtiva;
	}

	public void setSomenteFilialAtiva(Boolean somenteFilialAtiva) {
		this.somenteFilialAtiva = somenteFilialAtiva;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodoEntrada() {
		return periodoEntrada;
	}

	public void setPeriodoEntrada(Periodo periodoEntrada) {
		this.periodoEntrada = periodoEntrada;
	}

	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	public OrdemChequeDeposito getOrdemCheque() {
		return ordemCheque;
	}

	public void setOrdemCheque(OrdemChequeDeposito ordemCheque) {
		this.ordemCheque = ordemCheque;
	}

	public Boolean getIncluirDevolvidos() {
		return incluirDevolvidos;
	}

	public void setIncluirDevolvidos(Boolean incluirDevolvidos) {
		this.incluirDevolvidos = incluirDevolvidos;
	}

	private Double valorInicial;
	private Double valorFinal;

	/**
	 * Lower value bound; 0 when unset.
	 */
	public Double getValorInicial() {
		return NullUtil.doubleNotNull(valorInicial);
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}

	/**
	 * Upper value bound; 0 when unset.
	 */
	public Double getValorFinal() {
		return NullUtil.doubleNotNull(valorFinal);
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

}
