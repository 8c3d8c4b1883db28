/*
 * Record 1500 of the EFD Contribuições: control of the COFINS credits of a period of assessment: the
 * credit found, what was used before and in this file, and the balance left for later periods.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.OrigemCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.framework.model.pojo.AnoMes;

import java.math.BigDecimal;

/**
 * Value holder for a 1500 line, the COFINS counterpart of 1100, with the same seventeen annotated
 * getters at positions 2 to 18. It covers the credit period, origin, assigning CNPJ and credit
 * type, then the credit found, uses in earlier periods, the available balance, uses in the current
 * period, and what remains. No method computes or checks any amount; each setter stores what it
 * receives.
 */
public class Registro1500RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	/**
	 * The serial version is pinned so earlier serialized instances still load; a new value would
	 * refuse them.
	 */
	private static final long serialVersionUID = -3890865515864417533L;

	/**
	 * The credit period is an AnoMes annotated with size 6 at position 2.
	 */
	private AnoMes periodoApuracaoCredito;
	/**
	 * The origin enum is annotated with size 2. Turning the constant into those characters is left
	 * to whatever reads the annotation.
	 */
	private OrigemCreditoEFDContribuicao origemCredito;
	/**
	 * Kept as a String of size 14 so a CNPJ starting with zero keeps its full fourteen digits.
	 */
	private String cnpjPessoaCedenteCredito;
	/**
	 * The credit type code is a String sized 3, so leading zeros are kept as entered.
	 */
	private String codigoTipoCredito;
	/**
	 * The amounts below are BigDecimal with 2 annotated decimals each; 80 corresponds to 80.00.
	 */
	private BigDecimal valorCreditoApuradoAnterior;
	private BigDecimal valorCreditoExtemporaneoApuradoAnterior;
	private BigDecimal valorTotalCreditoApurado;
	/**
	 * Positions 9 to 11 hold earlier-period uses of the credit, and positions 13 to 17 hold uses
	 * in the current period.
	 */
	private BigDecimal creditoDescontoPeriodoAnterior;
	private BigDecimal creditoUtilizadoRessacimentoAnterior;
	private BigDecimal creditoUtilizadoCompensacaoIntermediariaAnterior;
	/**
	 * The available balance is not derived. Setting a total of 900.00 and earlier uses of 300.00
	 * leaves this field unchanged until the caller sets 600.00 or any other value.
	 */
	private BigDecimal saldoCreditoDisponivelAtual;
	private BigDecimal valorCreditoDescontadoAtual;
	private BigDecimal creditoPedidoRessacimentoAtual;
	private BigDecimal creditoUtilizadoCompensacaoIntermediariaAtual;
	private BigDecimal creditoTransferido;
	private BigDecimal creditoUtilizadoOutrasFormas;
	/**
	 * The remainder for later periods is stored exactly as passed. With 600.00 available and
	 * 250.00 used now, it holds whatever was set rather than 350.00.
	 */
	private BigDecimal creditoAutilizarPeriodoFuturo;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_1500;
	}

	/**
	 * Positions 2 through 18 are contiguous here; adding a field in between means renumbering
	 * every later getter.
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 2)
	public AnoMes getPeriodoApuracaoCredito() {
		return periodoApuracaoCredito;
	}

	public void setPeriodoApuracaoCredito(final AnoMes periodoApuracaoCredito) {
		this.periodoApuracaoCredito = periodoApuracaoCredito;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 3)
	public OrigemCreditoEFDContribuicao getOrigemCredito() {
		return origemCredito;
	}

	public void setOrigemCredito(final OrigemCreditoEFDContribuicao origemCredito) {
		this.origemCredito = origemCredito;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 4)
	public String getCnpjPessoaCedenteCredito() {
		return cnpjPessoaCedenteCredito;
	}

	public void setCnpjPessoaCedenteCredito(final String cnpjPessoaCedenteCredito) {
		this.cnpjPessoaCedenteCredito = cnpjPessoaCedenteCredito;
	}

	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 5)
	public String getCodigoTipoCredito() {
		return codigoTipoCredito;
	}

	public void setCodigoTipoCredito(final String codigoTipoCredito) {
		this.codigoTipoCredito = codigoTipoCredito;
	}

	/**
	 * Setters accept null and store the given BigDecimal, which is immutable, so the caller cannot
	 * alter the stored amount afterwards.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorCreditoApuradoAnterior() {
		return valorCreditoApuradoAnterior;
	}

	public void setValorCreditoApuradoAnterior(final BigDecimal valorCreditoApuradoAnterior) {
		this.valorCreditoApuradoAnterior = valorCreditoApuradoAnterior;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorCreditoExtemporaneoApuradoAnterior() {
		return valorCreditoExtemporaneoApuradoAnterior;
	}

	public void setValorCreditoExtemporaneoApuradoAnterior(final BigDecimal valorCreditoExtemporaneoApuradoAnterior) {
		this.valorCreditoExtemporaneoApuradoAnterior = valorCreditoExtemporaneoApuradoAnterior;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorTotalCreditoApurado() {
		return valorTotalCreditoApurado;
	}

	public void setValorTotalCreditoApurado(final BigDecimal valorTotalCreditoApurado) {
		this.valorTotalCreditoApurado = valorTotalCreditoApurado;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getCreditoDescontoPeriodoAnterior() {
		return creditoDescontoPeriodoAnterior;
	}

	public void setCreditoDescontoPeriodoAnterior(final BigDecimal creditoDescontoPeriodoAnterior) {
		this.creditoDescontoPeriodoAnterior = creditoDescontoPeriodoAnterior;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getCreditoUtilizadoRessacimentoAnterior() {
		return creditoUtilizadoRessacimentoAnterior;
	}

	public void setCreditoUtilizadoRessacimentoAnterior(final BigDecimal creditoUtilizadoRessacimentoAnterior) {
		this.creditoUtilizadoRessacimentoAnterior = creditoUtilizadoRessacimentoAnterior;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 11)
	public BigDecimal getCreditoUtilizadoCompensacaoIntermediariaAnterior() {
		return creditoUtilizadoCompensacaoIntermediariaAnterior;
	}

	public void setCreditoUtilizadoCompensacaoIntermediariaAnterior(final BigDecimal creditoUtilizadoCompensacaoIntermediariaAnterior) {
		this.creditoUtilizadoCompensacaoIntermediariaAnterior = creditoUtilizadoCompensacaoIntermediariaAnterior;
	}

	/**
	 * Position 12 separates the earlier-use amounts at 9 to 11 from the current-use amounts at 13
	 * to 17; reordering would move both groups.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getSaldoCreditoDisponivelAtual() {
		return saldoCreditoDisponivelAtual;
	}

	public void setSaldoCreditoDisponivelAtual(final BigDecimal saldoCreditoDisponivelAtual) {
		this.saldoCreditoDisponivelAtual = saldoCreditoDisponivelAtual;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public BigDecimal getValorCreditoDescontadoAtual() {
		return valorCreditoDescontadoAtual;
	}

	public void setValorCreditoDescontadoAtual(final BigDecimal valorCreditoDescontadoAtual) {
		this.valorCreditoDescontadoAtual = valorCreditoDescontadoAtual;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public BigDecimal getCreditoPedidoRessacimentoAtual() {
		return creditoPedidoRessacimentoAtual;
	}

	public void setCreditoPedidoRessacimentoAtual(final BigDecimal creditoPedidoRessacimentoAtual) {
		this.creditoPedidoRessacimentoAtual = creditoPedidoRessacimentoAtual;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public BigDecimal getCreditoUtilizadoCompensacaoIntermediariaAtual() {
		return creditoUtilizadoCompensacaoIntermediariaAtual;
	}

	public void setCreditoUtilizadoCompensacaoIntermediariaAtual(final BigDecimal creditoUtilizadoCompensacaoIntermediariaAtual) {
		this.creditoUtilizadoCompensacaoIntermediariaAtual = creditoUtilizadoCompensacaoIntermediariaAtual;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public BigDecimal getCreditoTransferido() {
		return creditoTransferido;
	}

	public void setCreditoTransferido(final BigDecimal creditoTransferido) {
		this.creditoTransferido = creditoTransferido;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 17)
	public BigDecimal getCreditoUtilizadoOutrasFormas() {
		return creditoUtilizadoOutrasFormas;
	}

	public void setCreditoUtilizadoOutrasFormas(final BigDecimal creditoUtilizadoOutrasFormas) {
		this.creditoUtilizadoOutrasFormas = creditoUtilizadoOutrasFormas;
	}

	/**
	 * This is the final annotated position, 18, which closes the layout of this record.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
	public BigDecimal getCreditoAutilizarPeriodoFuturo() {
		return creditoAutilizarPeriodoFuturo;
	}

	public void setCreditoAutilizarPeriodoFuturo(final BigDecimal creditoAutilizarPeriodoFuturo) {
		this.creditoAutilizarPeriodoFuturo = creditoAutilizarPeriodoFuturo;
	}
}
