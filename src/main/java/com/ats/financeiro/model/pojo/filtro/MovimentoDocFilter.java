/*
 * Criteria of the consultation of document movements: branches, movement period, person, document
 * type, document code and kind of movement.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.List;

/**
 * Criteria holder whose only logic is the lazy default of the movement period. Branches come as a
 * List here, not as the array used by the other filters.
 */
public class MovimentoDocFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 384051040828653707L;

	/**
	 * List reference shared with the caller; null and an empty list are both possible.
	 */
	private List<Filial> filiais;
	private Periodo movimentacao;
	private Pessoa pessoa;
	private TipoDocumento tipoDocumento;
	private String codigoDocumento;
	/**
	 * Kept apart from codigoDocumento; both may be set at once and nothing here keeps them
	 * consistent.
	 */
	private Documento documento;
	private TipoMovimento tipoMovimento;

	public List<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(List<Filial> filiais) {
		this.filiais = filiais;
	}

	/**
	 * Never null: the consultation reads the dates of the period after clearing it.
	 */
	public Periodo getMovimentacao() {
		// The new Periodo is stored, so later reads return the same instance and dates set on it
		// persist.
		if (movimentacao == null) {
			movimentacao = new Periodo();
		}
		return movimentacao;
	}

	/**
	 * Passing null does not leave the getter returning null; the next getMovimentacao call creates
	 * a fresh empty Periodo.
	 */
	public void setMovimentacao(Periodo movimentacao) {
		this.movimentacao = movimentacao;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	public TipoMovimento getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(TipoMovimento tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}
}
