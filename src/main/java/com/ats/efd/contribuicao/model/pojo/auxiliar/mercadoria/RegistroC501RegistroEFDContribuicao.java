/*
 * Record C501 of the EFD Contribuições: PIS credit of an electricity, water, gas or
 * communication bill (C500).
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Value holder for a C501 line with seven annotated getters at positions 2 to 8, running from the
 * CST to the account code. Unlike C491, it declares no extra interface and no
 * getValorTotalMovimento.
 */
public class RegistroC501RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	/**
	 * The fixed serial version keeps previously serialized instances readable; changing it breaks
	 * that.
	 */
	private static final long serialVersionUID = -286995716306984630L;

	/**
	 * The CST is a String sized 2 so that codes such as "01" keep their leading zero.
	 */
	private String cstPis;
	private BigDecimal valorItem;
	/**
	 * The credit base nature code is also a two-character String, so its leading zeros are kept as
	 * well.
	 */
	private String naturezaBaseCredito;
	private BigDecimal valorBasePis;
	private BigDecimal aliquotaPis;
	private BigDecimal valorPis;
	private String codigoContaContabil;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C501;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String cstPis) {
		this.cstPis = cstPis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getValorItem() {
		return valorItem;
	}

	public void setValorItem(final BigDecimal valorItem) {
		this.valorItem = valorItem;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 4)
	public String getNaturezaBaseCredito() {
		return naturezaBaseCredito;
	}

	public void setNaturezaBaseCredito(final String naturezaBaseCredito) {
		this.naturezaBaseCredito = naturezaBaseCredito;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorBasePis() {
		return valorBasePis;
	}

	public void setValorBasePis(final BigDecimal valorBasePis) {
		this.valorBasePis = valorBasePis;
	}

	/**
	 * The rate carries 4 annotated decimals against 2 for the amounts, so 1.65 corresponds to
	 * 1.6500. valorPis is set independently and is never derived from valorBasePis and aliquotaPis
	 * here.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 6)
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valorPis) {
		this.valorPis = valorPis;
	}

	/**
	 * The account code is sized by tamanhoMaximo = 255 rather than a fixed tamanho and sits at the
	 * last position, 8.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 8)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String codigoContaContabil) {
		this.codigoContaContabil = codigoContaContabil;
	}
}
