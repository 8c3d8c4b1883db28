/*
 * Models the fixed-width Sintegra product-code record: two dates, product and NCM codes, a
 * description, a unit and four numeric tax fields. Each field is placed by its getter's
 * CampoArquivoFiscal annotation somewhere in columns 3 through 126. The constructor fixes the
 * record type. Ordering and equality follow the parent's rules, with the product code as the
 * tiebreaker.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.framework.util.NullUtil;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.util.Date;

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.CODIGO_PRODUTO)
public class CodigoProdutoSintegra extends RegistroSintegra {

	private static final long serialVersionUID = -5181091980389458733L;
	
	private Date dataInicial;
	private Date dataFinal;
	private String codigoProduto;
	private String codigoNCM;
	private String descricao;
	private String unidade;
	private double aliquotaIpi;
	private double aliquotaIcms;
	private double reducaoBaseICMS;
	private double baseSubstituicaoTributaria;
	
	/**
	 * The type is set here so that a newly built record already carries CODIGO_PRODUTO without the
	 * caller calling setTipo.
	 */
	public CodigoProdutoSintegra() {
		setTipo(TipoRegistroSintegra.CODIGO_PRODUTO);
	}
	
	/**
	 * Columns 3–10 and 11–18 hold the initial and final dates, eight characters each.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 3, posicaoFinal = 10)
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 11, posicaoFinal = 18)
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 19, posicaoFinal = 32)
	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 33, posicaoFinal = 40)
	public String getCodigoNCM() {
		return codigoNCM;
	}

	public void setCodigoNCM(String codigoNCM) {
		this.codigoNCM = codigoNCM;
	}

	@CampoArquivoFiscal(tamanho = 53, posicaoInicial = 41, posicaoFinal = 93)
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Applies the same 53-character cut as the field width, columns 41–93; for example, a
	 * 60-character description is stored as its first 53 characters.
	 */
	public void setDescricao(String descricao) {
		this.descricao = NullUtil.stringNotNull(descricao).length() > 53 ? 
				NullUtil.stringNotNull(descricao).substring(0, 53) : descricao;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 94, posicaoFinal = 99)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	/**
	 * The four numeric fields take 5, 4, 5 and 13 columns in turn (100–104, 105–108, 109–113 and
	 * 114–126), which ends the line at column 126.
	 */
	@CampoArquivoFiscal(tamanho = 5, posicaoInicial = 100, posicaoFinal = 104)
	public double getAliquotaIpi() {
		return aliquotaIpi;
	}

	public void setAliquotaIpi(double aliquotaIpi) {
		this.aliquotaIpi = aliquotaIpi;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 105, posicaoFinal = 108)
	public double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	@CampoArquivoFiscal(tamanho = 5, posicaoInicial = 109, posicaoFinal = 113)
	public double getReducaoBaseICMS() {
		return reducaoBaseICMS;
	}

	public void setReducaoBaseICMS(double reducaoBaseICMS) {
		this.reducaoBaseICMS = reducaoBaseICMS;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 114, posicaoFinal = 126)
	public double getBaseSubstituicaoTributaria() {
		return baseSubstituicaoTributaria;
	}

	public void setBaseSubstituicaoTributaria(double baseSubstituicaoTributaria) {
		this.baseSubstituicaoTributaria = baseSubstituicaoTributaria;
	}

	@Override
	public int compareTo(RegistroSintegra o) {
		
		// The parent's ordering decides first; the product code only breaks a tie.
		int comp = super.compareTo(o);
		
		if (comp != 0) {
			return comp;
		}
		
		// A tie in the parent is taken to mean o is a CodigoProdutoSintegra, or this cast throws
		// ClassCastException; a null product code throws NullPointerException.
		return getCodigoProduto().compareTo(((CodigoProdutoSintegra) o).getCodigoProduto());
	}

	@Override
	public boolean equals(Object obj) {
		
		// Two records are equal only when the parent agrees, the type matches and the product
		// codes are equal; a null product code on the other record throws NullPointerException.
		if (super.equals(obj) && obj instanceof CodigoProdutoSintegra && 
				((CodigoProdutoSintegra) obj).getCodigoProduto().equals(getCodigoProduto())) {
			return true;
		}
		
		return false;
	}
}
