/*
 * Record C170 of the SPED fiscal file: an item of a C100 document, with its ICMS, ST, IPI, PIS
 * and COFINS. The ICMS, ST and IPI amounts are doubles, adjusted by the generation.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.PeriodoApuracaoIpiEFD;
import com.ats.efd.model.pojo.enumeration.SimNaoEFD;

import java.math.BigDecimal;

/**
 * Holds one C170 line as plain mutable properties. codigoRegistro fixes the record code, and each
 * getter's CampoArquivoFiscal gives its field a posicaoInicial. These run from 2 to 37 with no gap
 * or repeat, so a new field needs its own position and the later ones must shift. Setters store
 * values exactly as given, with no rounding, checks or totals, so any consistency between base,
 * rate and amount is up to the caller.
 */
public class RegistroC170RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 1659430277409502837L;

	/**
	 * The boxed Integer fields, numeroItem and cfop, stay null until set, unlike the primitive
	 * double fields below.
	 */
	private Integer numeroItem;
	private String codigoItem;
	private String descricaoComplementar;
	/**
	 * Quantity, totals and the ICMS, ST and IPI amounts are primitive doubles, so an unset one
	 * reads as 0.0 and never as null. The PIS and COFINS amounts further down are BigDecimal and
	 * stay null until set.
	 */
	private double quantidade;
	private String unidade;
	private double totalItem;
	private double valorDesconto;
	/**
	 * Holds a SimNaoEFD, whose SIM writes "0" and NAO writes "1". A true movement is therefore
	 * "0", not "1".
	 */
	private SimNaoEFD movimentacaoFisica;
	private String cstIcms;
	private Integer cfop;
	private String codigoNatureza;
	private double valorBaseIcms;
	private double aliquotaIcms;
	private double valorIcms;
	private double valorBaseST;
	private double aliquotaST;
	private double valorST;
	/**
	 * Holds a PeriodoApuracaoIpiEFD, where MENSAL writes "0" and DECENDIAL writes "1". It stays
	 * null when the item has no IPI period set.
	 */
	private PeriodoApuracaoIpiEFD indicadorApuracaoIpi;
	private String cstIpi;
	private String codigoEnquadramentoIpi;
	private double valorBaseIpi;
	private double aliquotaIpi;
	private double valorIpi;
	/**
	 * Both PIS and COFINS carry the same five values after the CST: a value base with a percentage
	 * rate, a quantity base with a rate per quantity, and the amount. As BigDecimal they keep
	 * decimal amounts exact, unlike the doubles above.
	 */
	private String cstPis;
	private BigDecimal valorBasePis;
	private BigDecimal aliquotaPis;
	private BigDecimal quantidadeBasePis;
	private BigDecimal aliquotaPisQuantidade;
	private BigDecimal valorPis;
	private String cstCofins;
	private BigDecimal valorBaseCofins;
	private BigDecimal aliquotaCofins;
	private BigDecimal quantidadeBaseCofins;
	private BigDecimal aliquotaCofinsQuantidade;
	private BigDecimal valorCofins;
	private String codigoContaContabil;

	/**
	 * Constant code of this record type, overriding the AbstractRegistroEFD method. It does not
	 * depend on any field.
	 */
	@Override
	public String codigoRegistro() {
		return "C170";
	}

	/**
	 * Position 2 is the lowest one used here, and no getter claims position 1.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 2)
	public Integer getNumeroItem() {
		return numeroItem;
	}

	public void setNumeroItem(final Integer numeroItem) {
		this.numeroItem = numeroItem;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 3)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String codigoItem) {
		this.codigoItem = codigoItem;
	}

	/**
	 * Only posicaoInicial is declared here, with no tamanho, tamanhoMaximo or decimais.
	 * codigoContaContabil at position 37 is declared the same way.
	 */
	@CampoArquivoFiscal(posicaoInicial = 4)
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(final String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}

	/**
	 * quantidade is the only field declared with 5 decimals, while the money amounts and ICMS, ST
	 * and IPI rates use 2.
	 */
	@CampoArquivoFiscal(decimais = 5, posicaoInicial = 5)
	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final double quantidade) {
		this.quantidade = quantidade;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 6)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(final String unidade) {
		this.unidade = unidade;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public double getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(final double totalItem) {
		this.totalItem = totalItem;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(final double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	/**
	 * tamanho 1 matches the one-character values "0" and "1" of SimNaoEFD.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 9)
	public SimNaoEFD getMovimentacaoFisica() {
		return movimentacaoFisica;
	}

	public void setMovimentacaoFisica(final SimNaoEFD movimentacaoFisica) {
		this.movimentacaoFisica = movimentacaoFisica;
	}

	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 10)
	public String getCstIcms() {
		return cstIcms;
	}

	public void setCstIcms(final String cstIcms) {
		this.cstIcms = cstIcms;
	}

	/**
	 * cfop is an Integer here, declared with tamanho 4, while D190 keeps its CFOP as a String with
	 * the same tamanho. A value moved between them needs converting.
	 */
	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 11)
	public Integer getCfop() {
		return cfop;
	}

	public void setCfop(final Integer cfop) {
		this.cfop = cfop;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 10, posicaoInicial = 12)
	public String getCodigoNatureza() {
		return codigoNatureza;
	}

	public void setCodigoNatureza(final String codigoNatureza) {
		this.codigoNatureza = codigoNatureza;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public double getValorBaseIcms() {
		return valorBaseIcms;
	}

	public void setValorBaseIcms(final double valorBaseIcms) {
		this.valorBaseIcms = valorBaseIcms;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(final double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(final double valorIcms) {
		this.valorIcms = valorIcms;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public double getValorBaseST() {
		return valorBaseST;
	}

	public void setValorBaseST(final double valorBaseST) {
		this.valorBaseST = valorBaseST;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 17)
	public double getAliquotaST() {
		return aliquotaST;
	}

	public void setAliquotaST(final double aliquotaST) {
		this.aliquotaST = aliquotaST;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
	public double getValorST() {
		return valorST;
	}

	public void setValorST(final double valorST) {
		this.valorST = valorST;
	}

	/**
	 * tamanho 1 fits both PeriodoApuracaoIpiEFD values, "0" and "1".
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 19)
	public PeriodoApuracaoIpiEFD getIndicadorApuracaoIpi() {
		return indicadorApuracaoIpi;
	}

	public void setIndicadorApuracaoIpi(final PeriodoApuracaoIpiEFD indicadorApuracaoIpi) {
		this.indicadorApuracaoIpi = indicadorApuracaoIpi;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 20)
	public String getCstIpi() {
		return cstIpi;
	}

	public void setCstIpi(final String cstIpi) {
		this.cstIpi = cstIpi;
	}

	/**
	 * Declared with a fixed tamanho of 3, unlike codigoNatureza, which uses tamanhoMaximo 10.
	 */
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 21)
	public String getCodigoEnquadramentoIpi() {
		return codigoEnquadramentoIpi;
	}

	public void setCodigoEnquadramentoIpi(final String codigoEnquadramentoIpi) {
		this.codigoEnquadramentoIpi = codigoEnquadramentoIpi;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 22)
	public double getValorBaseIpi() {
		return valorBaseIpi;
	}

	public void setValorBaseIpi(final double valorBaseIpi) {
		this.valorBaseIpi = valorBaseIpi;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 23)
	public double getAliquotaIpi() {
		return aliquotaIpi;
	}

	public void setAliquotaIpi(final double aliquotaIpi) {
		this.aliquotaIpi = aliquotaIpi;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 24)
	public double getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(final double valorIpi) {
		this.valorIpi = valorIpi;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 25)
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String cstPis) {
		this.cstPis = cstPis;
	}

	/**
	 * PIS fields take positions 25 to 30 and COFINS fields 31 to 36 in the same order, so a change
	 * to one group usually needs the same change in the other.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 26)
	public BigDecimal getValorBasePis() {
		return valorBasePis;
	}

	public void setValorBasePis(final BigDecimal valorBasePis) {
		this.valorBasePis = valorBasePis;
	}

	/**
	 * Percentage rates of PIS and COFINS are declared with 4 decimals and their quantity bases
	 * with 3. The ICMS, ST and IPI rates use 2.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 27)
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 28)
	public BigDecimal getQuantidadeBasePis() {
		return quantidadeBasePis;
	}

	public void setQuantidadeBasePis(final BigDecimal quantidadeBasePis) {
		this.quantidadeBasePis = quantidadeBasePis;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 29)
	public BigDecimal getAliquotaPisQuantidade() {
		return aliquotaPisQuantidade;
	}

	public void setAliquotaPisQuantidade(final BigDecimal aliquotaPisQuantidade) {
		this.aliquotaPisQuantidade = aliquotaPisQuantidade;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 30)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valorPis) {
		this.valorPis = valorPis;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 31)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String cstCofins) {
		this.cstCofins = cstCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 32)
	public BigDecimal getValorBaseCofins() {
		return valorBaseCofins;
	}

	public void setValorBaseCofins(final BigDecimal valorBaseCofins) {
		this.valorBaseCofins = valorBaseCofins;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 33)
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 34)
	public BigDecimal getQuantidadeBaseCofins() {
		return quantidadeBaseCofins;
	}

	public void setQuantidadeBaseCofins(final BigDecimal quantidadeBaseCofins) {
		this.quantidadeBaseCofins = quantidadeBaseCofins;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 35)
	public BigDecimal getAliquotaCofinsQuantidade() {
		return aliquotaCofinsQuantidade;
	}

	public void setAliquotaCofinsQuantidade(final BigDecimal aliquotaCofinsQuantidade) {
		this.aliquotaCofinsQuantidade = aliquotaCofinsQuantidade;
	}

	/**
	 * Last amount field. The only field after it is codigoContaContabil at position 37.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 36)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}

	@CampoArquivoFiscal(posicaoInicial = 37)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String codigoContaContabil) {
		this.codigoContaContabil = codigoContaContabil;
	}
}
