/*
 * The service order settings edited on the parameters screen, read from and written back to the
 * stored parameters by ParametroOrdemServicoService.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.enumeration.TipoSistemaOrdemServico;

import java.io.Serializable;

/**
 * A plain Serializable holder with no JPA annotations, so nothing here loads or saves it. Every
 * flag is a Boolean wrapper: a setting never filled reads as null, and unboxing it in a condition
 * throws NullPointerException.
 */
public class ParametroOrdemServico implements Serializable {

	/**
	 * Must stay fixed for serialized copies of these settings to remain readable.
	 */
	private static final long serialVersionUID = 611790249752800220L;

	/**
	 * Two different enums: the kind of order system, and the vehicle kind used by default.
	 */
	private TipoSistemaOrdemServico tipoOrdemServico;
	private TipoOrdemServicoVeiculo tipoVeiculoPadrao;
	/**
	 * These flags all default to null rather than false until a caller sets them.
	 */
	private Boolean usaControleExpedicao;
	private Boolean permiteReimpressaoOs;
	private Boolean permiteAlterarOSNoPDV;
	private Boolean permiteDescontoFaturOSNoPDV;
	private Boolean bloqueiaAlteracaoItemServ;
	private Boolean verLimiteCredNaAbertura;
	private Boolean permiteAbrirOsComDtDifDaAtual;
	private Boolean permiteAbrirOsComOsEmAberto;
	private Boolean obgInformarKmTanque;
	/**
	 * A binary double, so a markup such as 0.1 is not held exactly. Converting it with new
	 * BigDecimal(double) keeps that binary error, while BigDecimal.valueOf goes through the
	 * decimal string and gives 0.1.
	 */
	private Double markupVendCasada;
	/**
	 * Held as whole objects rather than ids; this class keeps whatever instances it was given.
	 */
	private Grupo grupo;
	private Familia familia;
	private Unidade unidade;
	/**
	 * Three settings of the same type; nothing here stops one operation from being set in more
	 * than one of them.
	 */
	private OperacaoSaida opSdBxEstoqueGeraFinanc;
	private OperacaoSaida opSdBxEstoqueNaoGeraFinanc;
	private OperacaoSaida opSdNaoBxEstoqueNaoGeraFinc;

	public TipoSistemaOrdemServico getTipoOrdemServico() {
		return tipoOrdemServico;
	}

	public void setTipoOrdemServico(TipoSistemaOrdemServico tipoOrdemServico) {
		this.tipoOrdemServico = tipoOrdemServico;
	}

	public TipoOrdemServicoVeiculo getTipoVeiculoPadrao() {
		return tipoVeiculoPadrao;
	}

	public void setTipoVeiculoPadrao(TipoOrdemServicoVeiculo tipoVeiculoPadrao) {
		this.tipoVeiculoPadrao = tipoVeiculoPadrao;
	}

	/**
	 * Named get, not is: JavaBeans accepts an is-getter only for primitive boolean, so a Boolean
	 * property needs this form to be read by name.
	 */
	public Boolean getUsaControleExpedicao() {
		return usaControleExpedicao;
	}

	public void setUsaControleExpedicao(Boolean usaControleExpedicao) {
		this.usaControleExpedicao = usaControleExpedicao;
	}

	public Boolean getPermiteReimpressaoOs() {
		return permiteReimpressaoOs;
	}

	public void setPermiteReimpressaoOs(Boolean permiteReimpressaoOs) {
		this.permiteReimpressaoOs = permiteReimpressaoOs;
	}

	public Boolean getPermiteAlterarOSNoPDV() {
		return permiteAlterarOSNoPDV;
	}

	public void setPermiteAlterarOSNoPDV(Boolean permiteAlterarOSNoPDV) {
		this.permiteAlterarOSNoPDV = permiteAlterarOSNoPDV;
	}

	public Boolean getPermiteDescontoFaturOSNoPDV() {
		return permiteDescontoFaturOSNoPDV;
	}

	public void setPermiteDescontoFaturOSNoPDV(Boolean permiteDescontoFaturOSNoPDV) {
		this.permiteDescontoFaturOSNoPDV = permiteDescontoFaturOSNoPDV;
	}

	public Boolean getBloqueiaAlteracaoItemServ() {
		return bloqueiaAlteracaoItemServ;
	}

	public void setBloqueiaAlteracaoItemServ(Boolean bloqueiaAlteracaoItemServ) {
		this.bloqueiaAlteracaoItemServ = bloqueiaAlteracaoItemServ;
	}

	public Boolean getVerLimiteCredNaAbertura() {
		return verLimiteCredNaAbertura;
	}

	public void setVerLimiteCredNaAbertura(Boolean verLimiteCredNaAbertura) {
		this.verLimiteCredNaAbertura = verLimiteCredNaAbertura;
	}

	public Boolean getPermiteAbrirOsComDtDifDaAtual() {
		return permiteAbrirOsComDtDifDaAtual;
	}

	public void setPermiteAbrirOsComDtDifDaAtual(Boolean permiteAbrirOsComDtDifDaAtual) {
		this.permiteAbrirOsComDtDifDaAtual = permiteAbrirOsComDtDifDaAtual;
	}

	public Boolean getPermiteAbrirOsComOsEmAberto() {
		return permiteAbrirOsComOsEmAberto;
	}

	public void setPermiteAbrirOsComOsEmAberto(Boolean permiteAbrirOsComOsEmAberto) {
		this.permiteAbrirOsComOsEmAberto = permiteAbrirOsComOsEmAberto;
	}

	public Boolean getObgInformarKmTanque() {
		return obgInformarKmTanque;
	}

	public void setObgInformarKmTanque(Boolean obgInformarKmTanque) {
		this.obgInformarKmTanque = obgInformarKmTanque;
	}

	/**
	 * Returns the stored Double as is, including null when no markup was set.
	 */
	public Double getMarkupVendCasada() {
		return markupVendCasada;
	}

	public void setMarkupVendCasada(Double markupVendCasada) {
		this.markupVendCasada = markupVendCasada;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public Familia getFamilia() {
		return familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	/**
	 * Each operation getter returns the reference it was given, so callers share that instance.
	 */
	public OperacaoSaida getOpSdBxEstoqueGeraFinanc() {
		return opSdBxEstoqueGeraFinanc;
	}

	public void setOpSdBxEstoqueGeraFinanc(OperacaoSaida opSdBxEstoqueGeraFinanc) {
		this.opSdBxEstoqueGeraFinanc = opSdBxEstoqueGeraFinanc;
	}

	public OperacaoSaida getOpSdBxEstoqueNaoGeraFinanc() {
		return opSdBxEstoqueNaoGeraFinanc;
	}

	public void setOpSdBxEstoqueNaoGeraFinanc(OperacaoSaida opSdBxEstoqueNaoGeraFinanc) {
		this.opSdBxEstoqueNaoGeraFinanc = opSdBxEstoqueNaoGeraFinanc;
	}

	public OperacaoSaida getOpSdNaoBxEstoqueNaoGeraFinc() {
		return opSdNaoBxEstoqueNaoGeraFinc;
	}

	public void setOpSdNaoBxEstoqueNaoGeraFinc(OperacaoSaida opSdNaoBxEstoqueNaoGeraFinc) {
		this.opSdNaoBxEstoqueNaoGeraFinc = opSdNaoBxEstoqueNaoGeraFinc;
	}

}
