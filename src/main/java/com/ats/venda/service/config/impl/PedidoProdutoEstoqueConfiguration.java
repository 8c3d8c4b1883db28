/*
 * Values of the product and stock order settings, one property for each setting of
 * PedidoProdutoEstoqueConfigurationService; the service fills it on carrega and reads it back on
 * salva.
 */
package com.ats.venda.service.config.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaGradeItemEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.venda.model.pojo.enumeration.AcaoValidacaoEstoque;
import com.ats.venda.service.config.enumeration.AlteraPrecoItem;

import java.io.Serializable;

/**
 * Configuração de produtos e estoque do pedido de venda.
 */
public class PedidoProdutoEstoqueConfiguration implements Serializable {

	/**
	 * Like any serialVersionUID, changing this number, or making field changes that break
	 * compatibility, makes older serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 629453976257175233L;

	/**
	 * The Boolean, Double, Integer and enum settings below are null until set, and null is kept
	 * apart from false or zero. Code that unboxes one without a null check throws
	 * NullPointerException when the setting was never loaded.
	 */
	private Boolean baixaEstoqueAoGravar;
	private Boolean exibiFotoItem;
	private Boolean reservaProdutoNaoEntregue;
	private Boolean bloqueiaItensSemCusto;
	/**
	 * This is a three-valued enum setting that can also be null. Null is a fourth state, separate
	 * from any of its constants.
	 */
	private SimNaoDefault solicitaTabelaPrecos;
	private Boolean alertarEstoqueMinimo;
	private Boolean exibeDadosUltimaCompra;
	/**
	 * This single field backs both the current accessors and the deprecated validaEstoqueItens
	 * pair at the end. A write through either pair replaces this same value.
	 */
	private AcaoValidacaoEstoque acaoValidacaoEstoque;
	private Boolean permiteObservacaoItens;
	private Boolean permiteDescricaoAvulsa;
	private Boolean bloqueiaVendaAbaixoCusto;
	private Boolean bloqueiaVendaAbaixoVista;
	/**
	 * The value is stored as given: there is no clamp to 0–100, so values such as 150.0 or -5.0
	 * are kept unchanged. Null means no value was set.
	 */
	private Double percentualMaximoDesconto;
	private Double percentualMinimoMarkup;
	private AlteraPrecoItem alteraPrecoItem;
	/**
	 * This is a plain Integer with no check, so null, zero and negative day counts are all stored.
	 */
	private Integer quantDiasReserva;
	private Boolean priorizaPrecoGrade;
	private Boolean permiteInformarDesconto;
	private Boolean permiteGravarSemSerie;
	private Boolean desabilitaCampoQuantidade;
	private Boolean utilizaInclusaoAutomaticaCodigoBarras;
	private TipoReferenciaItemEstoque tipoReferenciaCodigoBarras;
	private TipoReferenciaGradeItemEstoque tipoReferenciaGradeCodigoBarras;
	/**
	 * This length and the start and length fields below are not checked against each other or
	 * against utilizaGradeInclusaoCodigoBarras. For example, a start of 10 with a length of 5 is
	 * kept even if the barcode is shorter.
	 */
	private Integer tamanhoReferenciaCodigoBarras;
	private Boolean utilizaGradeInclusaoCodigoBarras;
	private Integer inicioGradeCodigoBarras;
	private Integer tamanhoGradeCodigoBarras;

	/**
	 * Returns the stored Boolean, possibly null.
	 */
	public Boolean getBaixaEstoqueAoGravar() {
		return baixaEstoqueAoGravar;
	}

	/**
	 * Stores the given value, including null, with no validation.
	 */
	public void setBaixaEstoqueAoGravar(Boolean baixaEstoqueAoGravar) {
		this.baixaEstoqueAoGravar = baixaEstoqueAoGravar;
	}

	public Boolean getExibiFotoItem() {
		return exibiFotoItem;
	}

	public void setExibiFotoItem(Boolean exibiFotoItem) {
		this.exibiFotoItem = exibiFotoItem;
	}

	public Boolean getReservaProdutoNaoEntregue() {
		return reservaProdutoNaoEntregue;
	}

	public void setReservaProdutoNaoEntregue(Boolean reservaProdutoNaoEntregue) {
		this.reservaProdutoNaoEntregue = reservaProdutoNaoEntregue;
	}

	public Boolean getBloqueiaItensSemCusto() {
		return bloqueiaItensSemCusto;
	}

	public void setBloqueiaItensSemCusto(Boolean bloqueiaItensSemCusto) {
		this.bloqueiaItensSemCusto = bloqueiaItensSemCusto;
	}

	public SimNaoDefault getSolicitaTabelaPrecos() {
		return solicitaTabelaPrecos;
	}

	public void setSolicitaTabelaPrecos(SimNaoDefault solicitaTabelaPrecos) {
		this.solicitaTabelaPrecos = solicitaTabelaPrecos;
	}

	public Boolean getAlertarEstoqueMinimo() {
		return alertarEstoqueMinimo;
	}

	public void setAlertarEstoqueMinimo(Boolean alertarEstoqueMinimo) {
		this.alertarEstoqueMinimo = alertarEstoqueMinimo;
	}

	public Boolean getExibeDadosUltimaCompra() {
		return exibeDadosUltimaCompra;
	}

	public void setExibeDadosUltimaCompra(Boolean exibeDadosUltimaCompra) {
		this.exibeDadosUltimaCompra = exibeDadosUltimaCompra;
	}

	public AcaoValidacaoEstoque getAcaoValidacaoEstoque() {
		return acaoValidacaoEstoque;
	}

	public void setAcaoValidacaoEstoque(AcaoValidacaoEstoque acaoValidacaoEstoque) {
		this.acaoValidacaoEstoque = acaoValidacaoEstoque;
	}

	public Boolean getPermiteObservacaoItens() {
		return permiteObservacaoItens;
	}

	public void setPermiteObservacaoItens(Boolean permiteObservacaoItens) {
		this.permiteObservacaoItens = permiteObservacaoItens;
	}

	public Boolean getPermiteDescricaoAvulsa() {
		return permiteDescricaoAvulsa;
	}

	public void setPermiteDescricaoAvulsa(Boolean permiteDescricaoAvulsa) {
		this.permiteDescricaoAvulsa = permiteDescricaoAvulsa;
	}

	public Boolean getBloqueiaVendaAbaixoCusto() {
		return bloqueiaVendaAbaixoCusto;
	}

	public void setBloqueiaVendaAbaixoCusto(Boolean bloqueiaVendaAbaixoCusto) {
		this.bloqueiaVendaAbaixoCusto = bloqueiaVendaAbaixoCusto;
	}

	public Boolean getBloqueiaVendaAbaixoVista() {
		return bloqueiaVendaAbaixoVista;
	}

	public void setBloqueiaVendaAbaixoVista(Boolean bloqueiaVendaAbaixoVista) {
		this.bloqueiaVendaAbaixoVista = bloqueiaVendaAbaixoVista;
	}

	public Double getPercentualMaximoDesconto() {
		return percentualMaximoDesconto;
	}

	public void setPercentualMaximoDesconto(Double percentualMaximoDesconto) {
		this.percentualMaximoDesconto = percentualMaximoDesconto;
	}

	public Double getPercentualMinimoMarkup() {
		return percentualMinimoMarkup;
	}

	public void setPercentualMinimoMarkup(Double percentualMinimoMarkup) {
		this.percentualMinimoMarkup = percentualMinimoMarkup;
	}

	public AlteraPrecoItem getAlteraPrecoItem() {
		return alteraPrecoItem;
	}

	public void setAlteraPrecoItem(AlteraPrecoItem alteraPrecoItem) {
		this.alteraPrecoItem = alteraPrecoItem;
	}

	public Integer getQuantDiasReserva() {
		return quantDiasReserva;
	}

	public void setQuantDiasReserva(Integer quantDiasReserva) {
		this.quantDiasReserva = quantDiasReserva;
	}

	public Boolean getPriorizaPrecoGrade() {
		return priorizaPrecoGrade;
	}

	public void setPriorizaPrecoGrade(Boolean priorizaPrecoGrade) {
		this.priorizaPrecoGrade = priorizaPrecoGrade;
	}

	public Boolean getPermiteInformarDesconto() {
		return permiteInformarDesconto;
	}

	public void setPermiteInformarDesconto(Boolean permiteInformarDesconto) {
		this.permiteInformarDesconto = permiteInformarDesconto;
	}

	public Boolean getPermiteGravarSemSerie() {
		return permiteGravarSemSerie;
	}

	public void setPermiteGravarSemSerie(Boolean permiteGravarSemSerie) {
		this.permiteGravarSemSerie = permiteGravarSemSerie;
	}

	public Boolean getDesabilitaCampoQuantidade() {
		return desabilitaCampoQuantidade;
	}

	public void setDesabilitaCampoQuantidade(Boolean desabilitaCampoQuantidade) {
		this.desabilitaCampoQuantidade = desabilitaCampoQuantidade;
	}

	public Boolean getUtilizaInclusaoAutomaticaCodigoBarras() {
		return utilizaInclusaoAutomaticaCodigoBarras;
	}

	public void setUtilizaInclusaoAutomaticaCodigoBarras(Boolean utilizaInclusaoAutomaticaCodigoBarras) {
		this.utilizaInclusaoAutomaticaCodigoBarras = utilizaInclusaoAutomaticaCodigoBarras;
	}

	public TipoReferenciaItemEstoque getTipoReferenciaCodigoBarras() {
		return tipoReferenciaCodigoBarras;
	}

	public void setTipoReferenciaCodigoBarras(TipoReferenciaItemEstoque tipoReferenciaCodigoBarras) {
		this.tipoReferenciaCodigoBarras = tipoReferenciaCodigoBarras;
	}

	public TipoReferenciaGradeItemEstoque getTipoReferenciaGradeCodigoBarras() {
		return tipoReferenciaGradeCodigoBarras;
	}

	public void setTipoReferenciaGradeCodigoBarras(TipoReferenciaGradeItemEstoque tipoReferenciaGradeCodigoBarras) {
		this.tipoReferenciaGradeCodigoBarras = tipoReferenciaGradeCodigoBarras;
	}

	public Integer getTamanhoReferenciaCodigoBarras() {
		return tamanhoReferenciaCodigoBarras;
	}

	public void setTamanhoReferenciaCodigoBarras(Integer tamanhoReferenciaCodigoBarras) {
		this.tamanhoReferenciaCodigoBarras = tamanhoReferenciaCodigoBarras;
	}

	public Boolean getUtilizaGradeInclusaoCodigoBarras() {
		return utilizaGradeInclusaoCodigoBarras;
	}

	public void setUtilizaGradeInclusaoCodigoBarras(Boolean utilizaGradeInclusaoCodigoBarras) {
		this.utilizaGradeInclusaoCodigoBarras = utilizaGradeInclusaoCodigoBarras;
	}

	public Integer getInicioGradeCodigoBarras() {
		return inicioGradeCodigoBarras;
	}

	public void setInicioGradeCodigoBarras(Integer inicioGradeCodigoBarras) {
		this.inicioGradeCodigoBarras = inicioGradeCodigoBarras;
	}

	public Integer getTamanhoGradeCodigoBarras() {
		return tamanhoGradeCodigoBarras;
	}

	public void setTamanhoGradeCodigoBarras(Integer tamanhoGradeCodigoBarras) {
		// Stores the grid length as given; it is not compared with inicioGradeCodigoBarras or
		// tamanhoReferenciaCodigoBarras.
		this.tamanhoGradeCodigoBarras = tamanhoGradeCodigoBarras;
	}

	/**
	 * @deprecated Substituir por {@link #getAcaoValidacaoEstoque()}, de que este valor deriva.
	 */
	@Deprecated
	public PermiteBloqueiaAvisaPedeSenha getValidaEstoqueItens() {
		// A null action yields null. Otherwise, the result is whatever
		// AcaoValidacaoEstoque.getPermiteBloqueiaAvisaPedeSenha maps the stored constant to, so
		// reading after setValidaEstoqueItens returns that mapped value.
		return acaoValidacaoEstoque == null ? null : acaoValidacaoEstoque.getPermiteBloqueiaAvisaPedeSenha();
	}

	/**
	 * @deprecated Substituir por {@link #setAcaoValidacaoEstoque(AcaoValidacaoEstoque)}; grava a
	 *             ação de mesmo nome.
	 */
	@Deprecated
	public void setValidaEstoqueItens(PermiteBloqueiaAvisaPedeSenha validaEstoqueItens) {
		// The match is made by constant name through Enum.valueOf. For example, a
		// PermiteBloqueiaAvisaPedeSenha constant named X is stored as AcaoValidacaoEstoque.X. If
		// AcaoValidacaoEstoque has no constant of that name, valueOf throws
		// IllegalArgumentException before the assignment, so the previous action is kept. Passing
		// null clears the action.
		this.acaoValidacaoEstoque = validaEstoqueItens == null ? null : AcaoValidacaoEstoque.valueOf(validaEstoqueItens.name());
	}

}
