/*
 * Filter of the issued-cheque baixa dialog: open issued cheques of the filiais by entry period,
 * value range and number, in the chosen order.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.banco.model.pojo.enumeration.OrdemChequeDeposito;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;

/**
 * Plain holder. No setter here alters its argument, so null can replace any default.
 */
public class DepositoChequeEmitidoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 4519168077547806900L;

	/**
	 * filiais is null until set. The array is kept by reference, not copied.
	 */
	private Filial[] filiais;
	/**
	 * somenteFilialAtiva starts FALSE here, while DepositoChequeFilter starts it TRUE. The setter
	 * accepts null.
	 */
	private Boolean somenteFilialAtiva = Boolean.FALSE;
	/**
	 * The entry period comes from PeriodoUtil.mes(), evaluated once when the filter is built.
	 */
	private Periodo periodoEntrada = PeriodoUtil.mes();
	/**
	 * The value bounds stay null when unset. DepositoChequeFilter instead returns 0 from its
	 * getters for unset bounds.
	 */
	private Double valorInicial;
	private Double valorFinal;
	private Integer numeroCheque;
	/**
	 * The default order is by entry date. setOrdemCheque stores null as given.
	 */
	private OrdemChequeDeposito ordemCheque = OrdemChequeDeposito.DATA_ENTRADA;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Boolean getSomenteFilialAtiva() {
		return somenteFilialAtiva;
	}

	public void setSomenteFilialAtiva(Boolean somenteFilialAtiva) {
		this.somenteFilialAtiva = somenteFilialAtiva;
	}

	public Periodo getPeriodoEntrada() {
		return periodoEntrada;
	}

	public void setPeriodoEntrada(Periodo periodoEntrada) {
		this.periodoEntrada = periodoEntrada;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public Integer getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Integer numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public OrdemChequeDeposito getOrdemCheque() {
		return ordemCheque;
	}

	public void setOrdemCheque(OrdemChequeDeposito ordemCheque) {
		this.ordemCheque = ordemCheque;
	}
}
