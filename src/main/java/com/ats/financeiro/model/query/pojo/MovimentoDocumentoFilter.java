/*
 * Criteria of the document movement consultation: branches, movement period, person, document type,
 * document and kind of movement.
 */
package com.ats.financeiro.model.query.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.List;

public class MovimentoDocumentoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 7267937521055834907L;

	private List<Filial> filiais;
	/**
	 * Not created on demand as in DocumentoFilter, so getMovimentacao returns null until a period
	 * is set.
	 */
	private Periodo movimentacao;
	private Pessoa pessoa;
	private TipoDocumento tipoDocumento;
	/**
	 * A single document, held as the entity itself.
	 */
	private Documento documento;
	/**
	 * The kind of movement is null until set.
	 */
	private TipoMovimento tipoMovimento;

	public List<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(List<Filial> filiais) {
		// Stores the caller's list reference, so the caller's later changes show through
		// getFiliais.
		this.filiais = filiais;
	}

	public Periodo getMovimentacao() {
		return movimentacao;
	}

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
