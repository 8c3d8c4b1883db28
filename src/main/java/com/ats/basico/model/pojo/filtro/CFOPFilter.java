/*
 * Search filter of CFOPs: code, description, entry or exit, where the other party is, DAPI code and
 * active flag.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Search filter for CFOP records built on the framework SearchFilterImpl. It holds no matching
 * logic of its own: each criterion is a nullable field with a plain getter and setter, and the
 * setters store values exactly as given.
 */
public class CFOPFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 3797239858504504584L;

	/**
	 * Boxed Boolean, so the filter can hold null as well as true or false. This differs from the
	 * primitive flag in ClienteSearchFilter, which cannot be null.
	 */
	private Boolean ativo;
	private String cfop;
	private String dapi;
	private String descricao;
	/**
	 * Entry or exit criterion as an EntradaSaida value. A new filter starts with null here.
	 */
	private EntradaSaida es;
	private ProcedenciaDestino procedenciaDestino;

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	public String getDapi() {
		return dapi;
	}

	public void setDapi(String dapi) {
		this.dapi = dapi;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public EntradaSaida getEs() {
		return es;
	}

	public void setEs(EntradaSaida es) {
		this.es = es;
	}

	public ProcedenciaDestino getProcedenciaDestino() {
		return procedenciaDestino;
	}

	public void setProcedenciaDestino(ProcedenciaDestino procedenciaDestino) {
		this.procedenciaDestino = procedenciaDestino;
	}
}
