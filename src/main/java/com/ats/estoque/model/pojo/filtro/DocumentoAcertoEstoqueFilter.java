/*
 * Search of stock adjustment documents: period (of the adjustment or of the last change),
 * document number, branches and direction.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.enumeration.TipoAcertoEstoque;
import com.ats.estoque.model.pojo.filtro.enumeration.TipoPeriodoAcertoEstoque;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * All criteria start null, except the period type.
 */
public class DocumentoAcertoEstoqueFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 820965003793014030L;

	/**
	 * The single period applies to whichever date tipoPeriodoAcertoEstoque selects.
	 */
	private Periodo dataMovimento;
	/**
	 * This defaults to DATA_ACERTO, so a new filter applies the period to the adjustment date. The
	 * setter still accepts null.
	 */
	private TipoPeriodoAcertoEstoque tipoPeriodoAcertoEstoque = TipoPeriodoAcertoEstoque.DATA_ACERTO;
	private String documento;
	/**
	 * This keeps the branch array by reference, so null and empty are different values.
	 */
	private Filial[] filiais;
	/**
	 * Unlike the period type, this has no default and stays null until set. AMBOS is the value
	 * that asks for both directions explicitly.
	 */
	private TipoAcertoEstoque tipoAcertoEstoque;

	public Periodo getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Periodo dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public TipoPeriodoAcertoEstoque getTipoPeriodoAcertoEstoque() {
		return tipoPeriodoAcertoEstoque;
	}

	public void setTipoPeriodoAcertoEstoque(TipoPeriodoAcertoEstoque tipoPeriodoAcertoEstoque) {
		this.tipoPeriodoAcertoEstoque = tipoPeriodoAcertoEstoque;
	}

	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public TipoAcertoEstoque getTipoAcertoEstoque() {
		return tipoAcertoEstoque;
	}

	public void setTipoAcertoEstoque(TipoAcertoEstoque tipoAcertoEstoque) {
		this.tipoAcertoEstoque = tipoAcertoEstoque;
	}

}
