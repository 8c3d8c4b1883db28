/*
 * Models one fixed-width Sintegra additional-record line that carries a product's barcode. Each
 * getter's CampoArquivoFiscal annotation gives the field's width and its start and end columns,
 * from the subtype at 3–5 to the blanks that end at column 126. The subtype comes from
 * determinaSubTipo, not from a setter. Records are ordered and matched first by the parent's
 * rules, then by product code.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.framework.util.NullUtil;
import com.ats.sintegra.model.pojo.enumeration.SubTipoAdicionalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoEanSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.ADICIONAL)
public class CodigoBarraSintegra extends AbstractAdicionalSintegra {

	private static final long serialVersionUID = -77958139350130469L;
	
	private TipoEanSintegra tipoEAN;
	private String codigoProduto;
	private String descricao;
	private String unidade;
	private String codigoBarra;
	private String brancos;

	/**
	 * Tells the parent which subtype this record is, and it is always CODIGO_BARRA here.
	 */
	@Override
	protected SubTipoAdicionalSintegra determinaSubTipo() {
		return SubTipoAdicionalSintegra.CODIGO_BARRA;
	}
	
	/**
	 * Overridden only to attach the column layout; the value itself still comes from the parent.
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 3, posicaoFinal = 5)
	public SubTipoAdicionalSintegra getSubTipo() {
		return super.getSubTipo();
	}
	
	@Override
	public void setSubTipo(SubTipoAdicionalSintegra subTipo) {
		super.setSubTipo(subTipo);
	}
	
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 6, posicaoFinal = 7)
	public TipoEanSintegra getTipoEAN() {
		return tipoEAN;
	}

	public void setTipoEAN(TipoEanSintegra tipoEAN) {
		this.tipoEAN = tipoEAN;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 8, posicaoFinal = 21)
	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	@CampoArquivoFiscal(tamanho = 53, posicaoInicial = 22, posicaoFinal = 74)
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Cuts the text to its first 53 characters to fit columns 22–74; for example, an 80-character
	 * description keeps characters 0–52, and shorter text is stored as given.
	 */
	public void setDescricao(String descricao) {
		this.descricao = NullUtil.stringNotNull(descricao).length() > 53 ? 
				NullUtil.stringNotNull(descricao).substring(0, 53) : descricao;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 75, posicaoFinal = 80)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 81, posicaoFinal = 94)
	public String getCodigoBarra() {
		return codigoBarra;
	}

	public void setCodigoBarra(String codigoBarra) {
		this.codigoBarra = codigoBarra;
	}

	@CampoArquivoFiscal(tamanho = 32, posicaoInicial = 95, posicaoFinal = 126)
	public String getBrancos() {
		return brancos;
	}

	public void setBrancos(String brancos) {
		this.brancos = brancos;
	}

	@Override
	public int compareTo(RegistroSintegra o) {
		
		// The parent's ordering decides first; the product code only breaks a tie.
		int cmd = super.compareTo(o);
		
		if (cmd != 0) {
			return cmd;
		}
		
		// Assumes that a tie in the parent means o is also a CodigoBarraSintegra, or this cast
		// throws ClassCastException; both product codes must be non-null.
		return getCodigoProduto().compareTo(((CodigoBarraSintegra) o).getCodigoProduto());
	}

	@Override
	public boolean equals(Object obj) {
		
		// instanceof is tested before the cast, so other types give false instead of throwing; the
		// other record's product code must be non-null.
		if (super.equals(obj) && obj instanceof CodigoBarraSintegra && 
				((CodigoBarraSintegra) obj).getCodigoProduto().equals(getCodigoProduto())) {
			return true;
		}
		
		return false;
	}
}
