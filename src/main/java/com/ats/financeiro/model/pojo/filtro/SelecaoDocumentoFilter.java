/*
 * Criteria of the selection of documents of a person: branches, person, document type and the
 * issue and due periods.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class SelecaoDocumentoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 316813089717548106L;

	/**
	 * An array kept by reference, like the one in the remittance filter.
	 */
	private Filial[] filiais;
	private Pessoa pessoa;
	/**
	 * A single document type, where the remittance filter takes a list.
	 */
	private TipoDocumento tipoDocumento;
	/**
	 * Neither period is created on demand as in DocumentoFilter, so both getters return null until
	 * set.
	 */
	private Periodo periodoEmissao;
	private Periodo periodoVencimento;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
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

	public Periodo getPeriodoEmissao() {
		return periodoEmissao;
	}

	public void setPeriodoEmissao(Periodo periodoEmissao) {
		this.periodoEmissao = periodoEmissao;
	}

	public Periodo getPeriodoVencimento() {
		return periodoVencimento;
	}

	public void setPeriodoVencimento(Periodo periodoVencimento) {
		this.periodoVencimento = periodoVencimento;
	}
}
