/*
 * Record M400 of the EFD Contribuições: PIS revenues not taxed or exempt, totalled by CST; its
 * detail by nature of revenue is in the child records.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Keeps no list of its detail records; a child links back to it through registroPai of the base
 * class.
 */
public class RegistroM400RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 1598590517000481682L;

	private String cstPis;
	private BigDecimal totalReceitaBruta;
	private String codigoCTA;
	private String descricaoComplementar;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		// The code of this constant becomes the first field of the line, and its ordinal sets
		// where insereRegistros places the record.
		return TipoRegistroEFDContribuicao.REGISTRO_M400;
	}

	/**
	 * Field positions here start at 2 because geraLinha writes the record code itself. The CST
	 * stays a String so that a leading zero, as in 06, is kept.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String cstPis) {
		this.cstPis = cstPis;
	}

	/**
	 * Nothing here sums the children; whoever builds the record sets this total.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getTotalReceitaBruta() {
		return totalReceitaBruta;
	}

	public void setTotalReceitaBruta(final BigDecimal totalReceitaBruta) {
		this.totalReceitaBruta = totalReceitaBruta;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 4)
	public String getCodigoCTA() {
		return codigoCTA;
	}

	public void setCodigoCTA(final String codigoCTA) {
		this.codigoCTA = codigoCTA;
	}

	/**
	 * The only field declared without a size or decimals.
	 */
	@CampoArquivoFiscal(posicaoInicial = 5)
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(final String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}
}
