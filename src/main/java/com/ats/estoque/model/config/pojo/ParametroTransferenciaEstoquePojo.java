/*
 * Holds the transfer settings as plain fields so they can be carried and serialized as a
 * ParametroTransferenciaEstoque. Every getter returns its field and every setter overwrites it,
 * with no checks or conversions. None of the defaults declared in the interface annotations are
 * applied here. A newly built instance therefore returns null from each getter until a value is
 * set; for example, getNumeroVias gives null, not 2.
 */
package com.ats.estoque.model.config.pojo;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.estoque.model.config.ParametroTransferenciaEstoque;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoSaida;

import java.io.Serializable;

public class ParametroTransferenciaEstoquePojo implements ParametroTransferenciaEstoque, Serializable {
	/**
	 * Set explicitly so the serialized form does not depend on a compiler-generated identifier;
	 * the class is Serializable both directly and through the interface.
	 */
	private static final long serialVersionUID = 3677633855150869520L;
	
	private Integer diasBloqueioNaoAceite;
	private Boolean duasPorPagina;
	private Integer numeroVias;
	private Boolean transfEstNegativo;
	private Boolean reimprTransf;
	/**
	 * Entity references are stored exactly as passed in; the setters neither copy nor validate
	 * them, so callers share the same instances.
	 */
	private OperacaoSaida oprNotaTransf;
	private Vendedor vendNotaTransf;
	private OperacaoEntrada oprNtTransfEnt;

	@Override
	public Integer getDiasBloqueioNaoAceite() {
		return diasBloqueioNaoAceite;
	}

	@Override
	public void setDiasBloqueioNaoAceite(Integer diasBloqueioNaoAceite) {
		this.diasBloqueioNaoAceite = diasBloqueioNaoAceite;
	}

	@Override
	public Boolean getDuasPorPagina() {
		return this.duasPorPagina;
	}

	@Override
	public void setDuasPorPagina(Boolean duasPorPagina) {
		this.duasPorPagina = duasPorPagina;
	}
	
	@Override
	public Integer getNumeroVias() {
		return numeroVias;
	}

	@Override
	public void setNumeroVias(Integer numeroVias) {
		this.numeroVias = numeroVias;
	}

	@Override
	public Boolean getTransfEstNegativo() {
		return transfEstNegativo;
	}

	@Override
	public void setTransfEstNegativo(Boolean transfEstNegativo) {
		this.transfEstNegativo = transfEstNegativo;
	}

	@Override
	public Boolean getReimprTransf() {
		return reimprTransf;
	}

	@Override
	public void setReimprTransf(Boolean reimprTransf) {
		this.reimprTransf = reimprTransf;
	}

	@Override
	public OperacaoSaida getOprNotaTransf() {
		return oprNotaTransf;
	}

	@Override
	public void setOprNotaTransf(OperacaoSaida oprNotaTransf) {
		this.oprNotaTransf = oprNotaTransf;
	}

	@Override
	public Vendedor getVendNotaTransf() {
		return vendNotaTransf;
	}

	@Override
	public void setVendNotaTransf(Vendedor vendNotaTransf) {
		this.vendNotaTransf = vendNotaTransf;
	}

	@Override
	public OperacaoEntrada getOprNtTransfEnt() {
		return oprNtTransfEnt;
	}

	@Override
	public void setOprNtTransfEnt(OperacaoEntrada oprNtTransfEnt) {
		this.oprNtTransfEnt = oprNtTransfEnt;
	}

}
