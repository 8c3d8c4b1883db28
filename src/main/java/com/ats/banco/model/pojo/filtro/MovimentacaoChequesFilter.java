/*
 * Filter of the cheque movement query: filiais, issued or received cheques, issue and
 * payment periods, kind, situation, value range and number. dados carries the consulted rows to
 * the report.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.banco.model.pojo.auxiliar.DetalheCheques;
import com.ats.banco.model.pojo.auxiliar.MestreCheques;
import com.ats.banco.model.pojo.enumeration.EmitidoRecebido;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.enumeration.TipoCheque;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.List;

/**
 * Plain holder. Every setter stores its argument unchanged, null included.
 */
public class MovimentacaoChequesFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 2904972175611557838L;

	/**
	 * filiais is null until set and is held by reference.
	 */
	private Filial[] filiais;
	/**
	 * Received cheques are the default side. The setter accepts null.
	 */
	private EmitidoRecebido emitidoRecebido = EmitidoRecebido.RECEBIDO;
	/**
	 * Issue and payment periods each get their own new Periodo(), not PeriodoUtil.mes(), so they
	 * start with whatever the no-arg constructor sets. Because they are separate instances,
	 * editing one leaves the other intact.
	 */
	private Periodo dataEmissao = new Periodo();
	private Periodo dataBaixa = new Periodo();
	/**
	 * tipoCheque and situacaoCheque start null. situacaoCheque holds one stored SituacaoCheque
	 * value, not a SituacaoChequeRecebido choice.
	 */
	private TipoCheque tipoCheque;
	private SituacaoCheque situacaoCheque;
	/**
	 * Value bounds and number are boxed and null until set. Their order is not checked here.
	 */
	private Double valorInicial;
	private Double valorFinal;
	private Integer numeroCheque;
	/**
	 * Each element is a MestreDetalhe parameterized on MestreCheques and DetalheCheques. The list
	 * is null until set and is kept by reference.
	 */
	private List<MestreDetalhe<MestreCheques, DetalheCheques>> dados;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public EmitidoRecebido getEmitidoRecebido() {
		return emitidoRecebido;
	}

	public void setEmitidoRecebido(EmitidoRecebido emitidoRecebido) {
		this.emitidoRecebido = emitidoRecebido;
	}

	public Periodo getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Periodo dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Periodo getDataBaixa() {
		return dataBaixa;
	}

	public void setDataBaixa(Periodo dataBaixa) {
		this.dataBaixa = dataBaixa;
	}

	public TipoCheque getTipoCheque() {
		return tipoCheque;
	}

	public void setTipoCheque(TipoCheque tipoCheque) {
		this.tipoCheque = tipoCheque;
	}

	public SituacaoCheque getSituacaoCheque() {
		return situacaoCheque;
	}

	public void setSituacaoCheque(SituacaoCheque situacaoCheque) {
		this.situacaoCheque = situacaoCheque;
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

	public List<MestreDetalhe<MestreCheques, DetalheCheques>> getDados() {
		return dados;
	}

	public void setDados(List<MestreDetalhe<MestreCheques, DetalheCheques>> dados) {
		this.dados = dados;
	}
}
