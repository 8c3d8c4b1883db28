/*
 * Record C170 of the EFD Contribuições: an item of a C100 document, with its ICMS, IPI, PIS and
 * COFINS. Its parent record is the C100.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroCofinsAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroPisAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.PeriodoApuracaoIpiEFD;
import com.ats.efd.model.pojo.enumeration.SimNaoEFD;

import java.math.BigDecimal;

/**
 * Holds one C170 item line and, like F100, can be handled as a RegistroPisAliquotaZero and a
 * RegistroCofinsAliquotaZero. Its 36 annotated getters cover positions 2 to 37, and the two
 * properties at the end carry no annotation.
 */
public class RegistroC170RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroPisAliquotaZero, RegistroCofinsAliquotaZero {

	/**
	 * Changing this number stops instances serialized under the old number from being read back.
	 */
	private static final long serialVersionUID = -1182174660006510258L;

	/**
	 * The item number is a boxed Integer, null until set, with a declared maximum of three.
	 */
	private Integer numeroItem;
	private String codigoItem;
	private String descricaoComplementar;
	private BigDecimal quantidade;
	private String unidade;
	/**
	 * Also returned by getValorTotalMovimento, so this one field feeds two getters.
	 */
	private BigDecimal totalItem;
	private BigDecimal valorDesconto;
	private SimNaoEFD movimentacaoFisica;
	/**
	 * A primitive int, so it reads 0 when never set. A code written with leading zeros, such as
	 * 060, is held as 60, even though the annotation declares three positions.
	 */
	private int cstIcms;
	/**
	 * Also a primitive int defaulting to 0, unlike the boxed Integer CFOP of F550, which stays
	 * null when unset.
	 */
	private int cfop;
	private String codigoNatureza;
	private BigDecimal valorBaseIcms;
	private BigDecimal aliquotaIcms;
	private BigDecimal valorIcms;
	private BigDecimal valorBaseST;
	private BigDecimal aliquotaST;
	private BigDecimal valorST;
	private PeriodoApuracaoIpiEFD indicadorApuracaoIpi;
	private String cstIpi;
	private String codigoEnquadramentoIpi;
	private BigDecimal valorBaseIpi;
	private BigDecimal aliquotaIpi;
	private BigDecimal valorIpi;
	private String cstPis;
	/**
	 * The PIS and COFINS bases and values are primitive doubles: they read 0.0 when never set and
	 * hold binary floating point. Their rates stay BigDecimal.
	 */
	private double valorBasePis;
	private BigDecimal aliquotaPis;
	/**
	 * The boxed Double base quantities can be null. Each one pairs with a BigDecimal rate per
	 * quantity at the next position.
	 */
	private Double quantidadeBasePis;
	private BigDecimal aliquotaPisQuantidade;
	private double valorPis;
	private String cstCofins;
	private double valorBaseCofins;
	private BigDecimal aliquotaCofins;
	private Double quantidadeBaseCofins;
	private BigDecimal aliquotaCofinsQuantidade;
	private double valorCofins;
	private String codContaContabil;
	private String naturezaReceita;
	private String classificacaoFiscal;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C170;
	}

	/**
	 * Returns the item total as stored, not a sum of base or tax fields. setTotalItem changes both
	 * this result and getTotalItem.
	 */
	@Override
	public BigDecimal getValorTotalMovimento() {
		return totalItem;
	}

	/**
	 * The annotated getters run in field order from position 2 to 37 with no gaps or repeats.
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

	@CampoArquivoFiscal(posicaoInicial = 4)
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(final String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}

	/**
	 * The quantity declares five decimals, the most of any field in this class.
	 */
	@CampoArquivoFiscal(decimais = 5, posicaoInicial = 5)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final BigDecimal quantidade) {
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
	public BigDecimal getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(final BigDecimal totalItem) {
		this.totalItem = totalItem;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(final BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	/**
	 * The physical movement flag is an enum written in a one-character slot.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 9)
	public SimNaoEFD getMovimentacaoFisica() {
		return movimentacaoFisica;
	}

	public void setMovimentacaoFisica(final SimNaoEFD movimentacaoFisica) {
		this.movimentacaoFisica = movimentacaoFisica;
	}

	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 10)
	public int getCstIcms() {
		return cstIcms;
	}

	public void setCstIcms(final int cstIcms) {
		this.cstIcms = cstIcms;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 11)
	public int getCfop() {
		return cfop;
	}

	public void setCfop(final int cfop) {
		this.cfop = cfop;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 10, posicaoInicial = 12)
	public String getCodigoNatureza() {
		return codigoNatureza;
	}

	public void setCodigoNatureza(final String codigoNatureza) {
		this.codigoNatureza = codigoNatureza;
	}

	/**
	 * The ICMS, ST and IPI rates declare two decimals, as their bases and values do. The PIS and
	 * COFINS rates at positions 27 and 33 declare four.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public BigDecimal getValorBaseIcms() {
		return valorBaseIcms;
	}

	public void setValorBaseIcms(final BigDecimal valorBaseIcms) {
		this.valorBaseIcms = valorBaseIcms;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public BigDecimal getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(final BigDecimal aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public BigDecimal getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(final BigDecimal valorIcms) {
		this.valorIcms = valorIcms;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public BigDecimal getValorBaseST() {
		return valorBaseST;
	}

	public void setValorBaseST(final BigDecimal valorBaseST) {
		this.valorBaseST = valorBaseST;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 17)
	public BigDecimal getAliquotaST() {
		return aliquotaST;
	}

	public void setAliquotaST(final BigDecimal aliquotaST) {
		this.aliquotaST = aliquotaST;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
	public BigDecimal getValorST() {
		return valorST;
	}

	public void setValorST(final BigDecimal valorST) {
		this.valorST = valorST;
	}

	/**
	 * The IPI period indicator is an enum in a one-character slot and opens the IPI block at
	 * positions 19 to 24: indicator, CST, classification code, base, rate, value.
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

	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 21)
	public String getCodigoEnquadramentoIpi() {
		return codigoEnquadramentoIpi;
	}

	public void setCodigoEnquadramentoIpi(final String codigoEnquadramentoIpi) {
		this.codigoEnquadramentoIpi = codigoEnquadramentoIpi;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 22)
	public BigDecimal getValorBaseIpi() {
		return valorBaseIpi;
	}

	public void setValorBaseIpi(final BigDecimal valorBaseIpi) {
		this.valorBaseIpi = valorBaseIpi;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 23)
	public BigDecimal getAliquotaIpi() {
		return aliquotaIpi;
	}

	public void setAliquotaIpi(final BigDecimal aliquotaIpi) {
		this.aliquotaIpi = aliquotaIpi;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 24)
	public BigDecimal getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(final BigDecimal valorIpi) {
		this.valorIpi = valorIpi;
	}

	/**
	 * PIS runs CST, base, rate, base quantity, rate per quantity and value at positions 25 to 30.
	 * COFINS repeats the same order at 31 to 36.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 25)
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String cstPis) {
		this.cstPis = cstPis;
	}

	/**
	 * The annotation declares two decimals on a double. Most two-decimal amounts, 0.10 for one,
	 * are stored as the nearest binary value rather than exactly.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 26)
	public double getValorBasePis() {
		return valorBasePis;
	}

	public void setValorBasePis(final double valorBasePis) {
		this.valorBasePis = valorBasePis;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 27)
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	/**
	 * The base quantity declares three decimals, and the rate per quantity that follows declares
	 * four.
	 */
	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 28)
	public Double getQuantidadeBasePis() {
		return quantidadeBasePis;
	}

	public void setQuantidadeBasePis(final Double quantidadeBasePis) {
		this.quantidadeBasePis = quantidadeBasePis;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 29)
	public BigDecimal getAliquotaPisQuantidade() {
		return aliquotaPisQuantidade;
	}

	public void setAliquotaPisQuantidade(final BigDecimal aliquotaPisQuantidade) {
		this.aliquotaPisQuantidade = aliquotaPisQuantidade;
	}

	/**
	 * Returns a primitive, so a value never set comes back as 0.0, not null.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 30)
	public double getValorPis() {
		return valorPis;
	}

	public void setValorPis(final double valorPis) {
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
	public double getValorBaseCofins() {
		return valorBaseCofins;
	}

	public void setValorBaseCofins(final double valorBaseCofins) {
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
	public Double getQuantidadeBaseCofins() {
		return quantidadeBaseCofins;
	}

	public void setQuantidadeBaseCofins(final Double quantidadeBaseCofins) {
		this.quantidadeBaseCofins = quantidadeBaseCofins;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 35)
	public BigDecimal getAliquotaCofinsQuantidade() {
		return aliquotaCofinsQuantidade;
	}

	public void setAliquotaCofinsQuantidade(final BigDecimal aliquotaCofinsQuantidade) {
		this.aliquotaCofinsQuantidade = aliquotaCofinsQuantidade;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 36)
	public double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final double valorCofins) {
		this.valorCofins = valorCofins;
	}

	/**
	 * This is the last annotated position in the class.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 37)
	public String getCodContaContabil() {
		return codContaContabil;
	}

	public void setCodContaContabil(final String codContaContabil) {
		this.codContaContabil = codContaContabil;
	}

	/**
	 * This getter and the classification below are plain properties with no CampoArquivoFiscal
	 * annotation. They are read and set like the rest, but they take no position in the 2 to 37
	 * sequence.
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
