/*
 * Identifies the contest whose spreadsheet is printed, by id and code, and its type.
 */
package com.ats.venda.model.pojo.filter.telefonia;

import com.ats.framework.model.pojo.Filter;
import com.ats.telefoniapojo.enumeration.TipoContestacao;

/**
 * Implements Filter directly, and all three fields start null. Both contestacaoId and
 * codigoContestacao are kept, so either can be filled without the other.
 */
public class PlanilhaContestacaoFilter implements Filter {

	private static final long serialVersionUID = 460113429867637035L;

	/**
	 * A Long wrapper, so null tells an unset id apart from any real one.
	 */
	private Long contestacaoId;
	private String codigoContestacao;
	/**
	 * The same TipoContestacao enum as ContestacaoFilter.tipo.
	 */
	private TipoContestacao tipo;

	public Long getContestacaoId() {
		return contestacaoId;
	}

	public void setContestacaoId(Long contestacaoId) {
		this.contestacaoId = contestacaoId;
	}

	public String getCodigoContestacao() {
		return codigoContestacao;
	}

	public void setCodigoContestacao(String codigoContestacao) {
		this.codigoContestacao = codigoContestacao;
	}

	public TipoContestacao getTipo() {
		return tipo;
	}

	public void setTipo(TipoContestacao tipo) {
		this.tipo = tipo;
	}
}
