/*
 * Record C381 of the EFD Contribuições: PIS of the consumer sales notes (C380), per item.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroPisAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Implementing RegistroPisAliquotaZero lets code that works through that interface read this
 * record's item total via getValorTotalMovimento without knowing the concrete type.
 */
public class RegistroC381RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroPisAliquotaZero {

	/**
	 * A fixed serial id keeps serialized instances compatible across recompilation while it stays
	 * unchanged.
	 */
	private static final long serialVersionUID = -3275944196025933817L;

	private String cstPis;
	private String codigoItem;
	private BigDecimal valorTotalItens;
	private BigDecimal valorBasePis;
	private BigDecimal aliquotaPis;
	private Double quantidadeBasePis;
	private BigDecimal aliquotaPisQuantidade;
	private BigDecimal valorPis;
	private String codigoContaContabil;
	private String naturezaReceita;
	private String classificacaoFiscal;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C381;
	}

	/**
	 * Returns the same field as getValorTotalItens, so both getters always agree.
	 * setValorTotalItens is the only way to change what either returns.
	 */
	@Override
	public BigDecimal getValorTotalMovimento() {
		return valorTotalItens;
	}

	/**
	 * The CST is a two-character String, so a code like "06" keeps its leading zero.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String cstPis) {
		this.cstPis = cstPis;
	}

	/**
	 * The item code sits at position 3, right after the CST, and may be up to 60 characters.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 3)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String codigoItem) {
		this.codigoItem = codigoItem;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorTotalItens() {
		return valorTotalItens;
	}

	public void setValorTotalItens(final BigDecimal valorTotalItens) {
		this.valorTotalItens = valorTotalItens;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorBasePis() {
		return valorBasePis;
	}

	public void setValorBasePis(final BigDecimal valorBasePis) {
		this.valorBasePis = valorBasePis;
	}

	/**
	 * The rate declares four decimal places, for example 0.6500, while the amounts declare two.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 6)
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	/**
	 * The quantity is a Double with three declared decimals, so a value such as 2.125 is held as a
	 * binary double rather than an exact decimal.
	 */
	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 7)
	public Double getQuantidadeBasePis() {
		return quantidadeBasePis;
	}

	public void setQuantidadeBasePis(final Double quantidadeBasePis) {
		this.quantidadeBasePis = quantidadeBasePis;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 8)
	public BigDecimal getAliquotaPisQuantidade() {
		return aliquotaPisQuantidade;
	}

	public void setAliquotaPisQuantidade(final BigDecimal aliquotaPisQuantidade) {
		this.aliquotaPisQuantidade = aliquotaPisQuantidade;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valorPis) {
		this.valorPis = valorPis;
	}

	/**
	 * The account code declares a variable width of up to 255 characters.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 10)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String codigoContaContabil) {
		this.codigoContaContabil = codigoContaContabil;
	}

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
