/*
 * Search filter of grade values: description, short description, dimension and active option.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;

/**
 * Plain property holder for five criteria, each null until set. Nothing here ties one criterion to
 * another or checks its value.
 */
public class GradeFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -3381681986040829746L;

	/**
	 * Both ativo and opcaoAtivo are kept, and neither setter touches the other. A caller that sets
	 * one leaves the other as it was, and each getter reports only its own field.
	 */
	private Boolean ativo;
	private String descricao;
	private String descricaoResumida;
	/**
	 * Boxed Integer, so null stands for no dimension given and is distinct from zero. No range is
	 * enforced, so negative values are stored as given.
	 */
	private Integer dimensao;
	private SimNaoAmbos opcaoAtivo;

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricaoResumida() {
		return descricaoResumida;
	}

	public void setDescricaoResumida(String descricaoResumida) {
		this.descricaoResumida = descricaoResumida;
	}

	public Integer getDimensao() {
		return dimensao;
	}

	public void setDimensao(Integer dimensao) {
		this.dimensao = dimensao;
	}

	public SimNaoAmbos getOpcaoAtivo() {
		return opcaoAtivo;
	}

	public void setOpcaoAtivo(SimNaoAmbos opcaoAtivo) {
		this.opcaoAtivo = opcaoAtivo;
	}
}
