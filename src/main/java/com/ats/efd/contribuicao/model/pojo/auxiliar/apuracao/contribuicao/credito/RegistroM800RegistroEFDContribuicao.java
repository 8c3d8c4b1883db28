/*
 * Record M800 of the EFD Contribuições: COFINS revenues not taxed or exempt, totalled by CST; its
 * detail by nature of revenue is in the child records.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Holds one M800 line as mutable state. Its fields start null and its setters store whatever they
 * receive, with no check.
 */
public class RegistroM800RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = -1724455066156115181L;

	private String cstCofins;
	private BigDecimal totalReceitaBruta;
	private String codigoCTA;
	private String descricaoComplementar;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		// M800 and M810 declare identical getters at positions 3 to 5, so this returned constant
		// is what tells an M800 instance apart from an M810 one.
		return TipoRegistroEFDContribuicao.REGISTRO_M800;
	}

	/**
	 * The CST has a fixed size of two. The account code at position 4 declares only a maximum,
	 * 255.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String cstCofins) {
		this.cstCofins = cstCofins;
	}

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
	 * The annotation gives a position and nothing else, so this is the one annotated field here
	 * with no declared length bound.
	 */
	@CampoArquivoFiscal(posicaoInicial = 5)
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(final String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}
}
