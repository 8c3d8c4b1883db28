/*
 * Record F100 of the EFD Contribuições: another operation that generates contribution or credit,
 * with its PIS and COFINS.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroCofinsAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroPisAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.IndicadorTipoOperacaoF100EFDContribuicao;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Holds one F100 line and can also be handled as a RegistroPisAliquotaZero and a
 * RegistroCofinsAliquotaZero. Code written against either interface can read it without knowing
 * the record type. Fields start null, and setters store their argument unchanged.
 */
public class RegistroF100RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroPisAliquotaZero, RegistroCofinsAliquotaZero {

	/**
	 * Changing this number stops instances serialized under the old number from being read back.
	 */
	private static final long serialVersionUID = 586496305046943939L;

	/**
	 * The operation type is an enum, yet it is annotated with a one-character slot at position 2.
	 */
	private IndicadorTipoOperacaoF100EFDContribuicao tipoOperacao;
	private String codigoParticipante;
	private String codigoItem;
	/**
	 * The Date passes through the setter and the getter by reference, with no copy. A caller that
	 * later mutates its Date object changes this record as well.
	 */
	private Date dataOperacao;
	private BigDecimal valorOperacaoItem;
	private String cstPis;
	private BigDecimal basePis;
	private BigDecimal aliquotaPis;
	private BigDecimal valorPis;
	private String cstCofins;
	private BigDecimal baseCofins;
	private BigDecimal aliquotaCofins;
	private BigDecimal valorCofins;
	private String naturezaBaseCredito;
	private String indicadorOrigemCredito;
	private String codigoContaContabil;
	private String codigoCentroCusto;
	private String descricaoDocumentoOperacao;
	private String naturezaReceita;
	private String classificacaoFiscal;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_F100;
	}

	/**
	 * Returns the operation value field itself, the same one getValorOperacaoItem returns.
	 * setValorOperacaoItem therefore changes both results, and nothing computes this total from
	 * the tax fields.
	 */
	@Override
	public BigDecimal getValorTotalMovimento() {
		return valorOperacaoItem;
	}

	/**
	 * The annotated getters run from position 2 to 19 in field order, with no gaps or repeats.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public IndicadorTipoOperacaoF100EFDContribuicao getTipoOperacao() {
		return tipoOperacao;
	}

	public void setTipoOperacao(final IndicadorTipoOperacaoF100EFDContribuicao tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 3)
	public String getCodigoParticipante() {
		return codigoParticipante;
	}

	public void setCodigoParticipante(final String codigoParticipante) {
		this.codigoParticipante = codigoParticipante;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 4)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String codigoItem) {
		this.codigoItem = codigoItem;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 5)
	public Date getDataOperacao() {
		return dataOperacao;
	}

	public void setDataOperacao(final Date dataOperacao) {
		this.dataOperacao = dataOperacao;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorOperacaoItem() {
		return valorOperacaoItem;
	}

	public void setValorOperacaoItem(final BigDecimal valorOperacaoItem) {
		this.valorOperacaoItem = valorOperacaoItem;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 7)
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String cstPis) {
		this.cstPis = cstPis;
	}

	/**
	 * The PIS base declares four decimals, while the PIS value at position 10 declares two. The
	 * COFINS base and value at 12 and 14 repeat that split.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 8)
	public BigDecimal getBasePis() {
		return basePis;
	}

	public void setBasePis(final BigDecimal basePis) {
		this.basePis = basePis;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 9)
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valorPis) {
		this.valorPis = valorPis;
	}

	/**
	 * The COFINS block at positions 11 to 14 mirrors the PIS block at 7 to 10 field for field:
	 * CST, base, rate, value.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 11)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String cstCofins) {
		this.cstCofins = cstCofins;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 12)
	public BigDecimal getBaseCofins() {
		return baseCofins;
	}

	public void setBaseCofins(final BigDecimal baseCofins) {
		this.baseCofins = baseCofins;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 13)
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}

	/**
	 * The credit base nature is fixed at two characters and is a String, not an enum. The origin
	 * indicator at 16 is likewise a one-character String.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 15)
	public String getNaturezaBaseCredito() {
		return naturezaBaseCredito;
	}

	public void setNaturezaBaseCredito(final String naturezaBaseCredito) {
		this.naturezaBaseCredito = naturezaBaseCredito;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 16)
	public String getIndicadorOrigemCredito() {
		return indicadorOrigemCredito;
	}

	public void setIndicadorOrigemCredito(final String indicadorOrigemCredito) {
		this.indicadorOrigemCredito = indicadorOrigemCredito;
	}

	/**
	 * The ledger account and the cost centre share a maximum of 255 characters. The description at
	 * position 19 declares no size.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 17)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String codigoContaContabil) {
		this.codigoContaContabil = codigoContaContabil;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 18)
	public String getCodigoCentroCusto() {
		return codigoCentroCusto;
	}

	public void setCodigoCentroCusto(final String codigoCentroCusto) {
		this.codigoCentroCusto = codigoCentroCusto;
	}

	/**
	 * This is the last annotated position in the class.
	 */
	@CampoArquivoFiscal(posicaoInicial = 19)
	public String getDescricaoDocumentoOperacao() {
		return descricaoDocumentoOperacao;
	}

	public void setDescricaoDocumentoOperacao(final String descricaoDocumentoOperacao) {
		this.descricaoDocumentoOperacao = descricaoDocumentoOperacao;
	}

	/**
	 * A plain property with no CampoArquivoFiscal annotation, unlike every getter above it. The
	 * classification below is the same, so neither has a position in the 2 to 19 sequence.
	 */
	public String getNaturezaReceita() {
		return naturezaReceita;
	}

	public void setNaturezaReceita(final String naturezaReceita) {
		this.naturezaReceita = naturezaReceita;
	}

	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(final String classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}
}
