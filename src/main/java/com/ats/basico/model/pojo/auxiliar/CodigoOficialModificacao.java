/*
 * Pairs a Long official code with its last modification date, implementing BaseCodigoOficial with
 * Long as the code type.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.framework.util.JSONUtil;

import java.util.Date;

public class CodigoOficialModificacao implements BaseCodigoOficial<Long>{
	
	private Long codigoOficial;
	private Date ultimaModificacao;

	@Override
	public Long getCodigoOficial() {
		return codigoOficial;
	}

	@Override
	public void setCodigoOficial(Long codigo) {
		this.codigoOficial = codigo;
	}

	public Date getUltimaModificacao() {
		return ultimaModificacao;
	}

	public void setUltimaModificacao(Date ultimaModificacao) {
		this.ultimaModificacao = ultimaModificacao;
	}
	
	/**
	 * Uses the runtime class, so a subclass prints its own name ahead of the JSON.
	 */
	@Override
	public String toString() {
		return getClass().getSimpleName() + JSONUtil.toJSON(this);
	}
}
