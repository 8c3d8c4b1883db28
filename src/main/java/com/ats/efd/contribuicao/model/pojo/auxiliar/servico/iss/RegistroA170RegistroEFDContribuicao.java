/*
 * Record A170 of the EFD Contribuições: an item of an A100 service document, with its PIS and
 * COFINS. Its parent record is the A100.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroCofinsAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroPisAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Holds one A170 item line as plain mutable state and also serves as a RegistroPisAliquotaZero and
 * a RegistroCofinsAliquotaZero. Of its 19 data fields, 17 are written through annotated getters at
 * positions 2 to 18. The other two have getters with no annotation.
 */
public class RegistroA170RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroPisAliquotaZero, RegistroCofinsAliquotaZero {

	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -1839628770671344292L;

	private Integer numeroItem;
	private String codigoItem;
	private String descricaoComplementar;
	private BigDecimal totalItem;
	private BigDecimal valorDesconto;
	private String naturezaBaseCredito;
	private String indicadorOrigemCredito;
	private String cstPis;
	/**
	 * The PIS and COFINS bases and values are primitive doubles. They read 0.0 when never set and
	 * are never null. The two rates are BigDecimal and can be null.
	 */
	private double valorBasePis;
	private BigDecimal aliquotaPis;
	private double valorPis;
	private String cstCofins;
	private double valorBaseCofins;
	private BigDecimal aliquotaCofins;
	private double valorCofins;
	private String codContaContabil;
	private String codigoCentroCusto;
	private String naturezaReceita;
	private String classificacaoFiscal;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_A170;
	}

	@Override
	public BigDecimal getValorTotalMovimento() {
		// Returns totalItem unchanged, without subtracting valorDesconto. For example, an item of
		// 100.00 with a discount of 10.00 reports 100.00 to callers that read the movement total
		// through the implemented interfaces.
		return totalItem;
	}

	/**
	 * numeroItem is capped at 4 digits, so 9999 is the highest item number that fits. Being boxed,
	 * it may be null.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 2)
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
	 * The complementary description declares only a position, with no size bound.
	 */
	@CampoArquivoFiscal(posicaoInicial = 4)
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(final String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(final BigDecimal totalItem) {
		this.totalItem = totalItem;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(final BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	/**
	 * naturezaBaseCredito and indicadorOrigemCredito are free Strings declared with sizes 2 and 1.
	 * This class checks neither.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 7)
	public String getNaturezaBaseCredito() {
		return naturezaBaseCredito;
	}

	public void setNaturezaBaseCredito(final String naturezaBaseCredito) {
		this.naturezaBaseCredito = naturezaBaseCredito;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 8)
	public String getIndicadorOrigemCredito() {
		return indicadorOrigemCredito;
	}

	public void setIndicadorOrigemCredito(final String indicadorOrigemCredito) {
		this.indicadorOrigemCredito = indicadorOrigemCredito;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 9)
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String cstPis) {
		this.cstPis = cstPis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public double getValorBasePis() {
		return valorBasePis;
	}

	public void setValorBasePis(final double valorBasePis) {
		this.valorBasePis = valorBasePis;
	}

	/**
	 * Both rates declare four decimals, against two for bases and values. A rate such as 1.6500
	 * keeps its full precision.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 11)
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public double getValorPis() {
		return valorPis;
	}

	public void setValorPis(final double valorPis) {
		this.valorPis = valorPis;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 13)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String cstCofins) {
		this.cstCofins = cstCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public double getValorBaseCofins() {
		return valorBaseCofins;
	}

	public void setValorBaseCofins(final double valorBaseCofins) {
		this.valorBaseCofins = valorBaseCofins;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 15)
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final double valorCofins) {
		this.valorCofins = valorCofins;
	}

	/**
	 * The getter here is named getCodContaContabil, not getCodigoContaContabil as in the other
	 * records, so code that reads the property by name must use this spelling.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 17)
	public String getCodContaContabil() {
		return codContaContabil;
	}

	public void setCodContaContabil(final String codContaContabil) {
		this.codContaContabil = codContaContabil;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 18)
	public String getCodigoCentroCusto() {
		return codigoCentroCusto;
	}

	public void setCodigoCentroCusto(final String codigoCentroCusto) {
		this.codigoCentroCusto = codigoCentroCusto;
	}

	/**
	 * naturezaReceita and classificacaoFiscal carry no CampoArquivoFiscal, so, unlike every other
	 * getter here, they declare no position, size or decimals.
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
