/*
 * Holds one SETVENDEDOR record: five text properties plus four enum-typed flags, each with a
 * getter/setter pair, flattened by getAsObjectArray into a nine-element positional array. Text
 * values go into the array as set, while each enum is replaced by the result of its getValue, so
 * the array carries that value rather than the enum constant itself.
 */
package com.ats.protheus.sync.pojo.entity;

import com.ats.protheus.sync.annotation.ProtheusField;
import com.ats.protheus.sync.annotation.ProtheusMethod;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolNumericoProtheus;
import com.ats.protheus.sync.pojo.enumeration.NivelDescontoProtheus;

import java.util.ArrayList;
import java.util.List;

@ProtheusMethod(name = "SETVENDEDOR", order = 1)
public class VendedorProtheus extends EntityProtheus {

	private static final long serialVersionUID = -3020831345340765067L;
	
	private String filial;
	private String codigo;
	private String nome;
	private String supervisor;
	private String gerente;
	/**
	 * The four enum getters all declare maxLength 1, and the array receives each enum's getValue
	 * result, not the constant.
	 */
	private NivelDescontoProtheus nivelDesconto;
	/**
	 * bloqueado and ativo share BoolNumericoProtheus, while integraSGR uses BoolAlfaProtheus, so
	 * the two kinds of flag reach the array through different enums.
	 */
	private BoolNumericoProtheus bloqueado;
	private BoolAlfaProtheus integraSGR;
	private BoolNumericoProtheus ativo;
	
	/**
	 * @return the filial
	 */
	@ProtheusField(maxLength = 2)
	public String getFilial() {
		return filial;
	}
	
	/**
	 * @param filial the filial to set
	 */
	public void setFilial(String filial) {
		this.filial = filial;
	}
	
	/**
	 * @return the codigo
	 */
	@ProtheusField(maxLength = 6)
	public String getCodigo() {
		return codigo;
	}
	
	/**
	 * @param codigo the codigo to set
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	/**
	 * @return the nome
	 */
	@ProtheusField(maxLength = 40)
	public String getNome() {
		return nome;
	}
	
	/**
	 * @param nome the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	/**
	 * @return the supervisor
	 */
	@ProtheusField(maxLength = 6)
	public String getSupervisor() {
		return supervisor;
	}
	
	/**
	 * @param supervisor the supervisor to set
	 */
	public void setSupervisor(String supervisor) {
		this.supervisor = supervisor;
	}
	
	/**
	 * @return the gerente
	 */
	@ProtheusField(maxLength = 6)
	public String getGerente() {
		return gerente;
	}
	
	/**
	 * @param gerente the gerente to set
	 */
	public void setGerente(String gerente) {
		this.gerente = gerente;
	}
	
	/**
	 * @return the nivelDesconto
	 */
	@ProtheusField(maxLength = 1)
	public NivelDescontoProtheus getNivelDesconto() {
		return nivelDesconto;
	}
	
	/**
	 * @param nivelDesconto the nivelDesconto to set
	 */
	public void setNivelDesconto(NivelDescontoProtheus nivelDesconto) {
		this.nivelDesconto = nivelDesconto;
	}
	
	/**
	 * @return the bloqueado
	 */
	@ProtheusField(maxLength = 1)
	public BoolNumericoProtheus getBloqueado() {
		return bloqueado;
	}
	
	/**
	 * @param bloqueado the bloqueado to set
	 */
	public void setBloqueado(BoolNumericoProtheus bloqueado) {
		this.bloqueado = bloqueado;
	}
	
	/**
	 * @return the integraSGR
	 */
	@ProtheusField(maxLength = 1)
	public BoolAlfaProtheus getIntegraSGR() {
		return integraSGR;
	}
	
	/**
	 * @param integraSGR the integraSGR to set
	 */
	public void setIntegraSGR(BoolAlfaProtheus integraSGR) {
		this.integraSGR = integraSGR;
	}
	
	/**
	 * @return the ativo
	 */
	@ProtheusField(maxLength = 1)
	public BoolNumericoProtheus getAtivo() {
		return ativo;
	}
	
	/**
	 * @param ativo the ativo to set
	 */
	public void setAtivo(BoolNumericoProtheus ativo) {
		this.ativo = ativo;
	}
	
	@Override
	public Object[] getAsObjectArray()  {
		List<Object> listObjects = new ArrayList<>();
		listObjects.add(this.getFilial());
		listObjects.add(this.getCodigo());
		listObjects.add(this.getNome());
		listObjects.add(this.getSupervisor());
		listObjects.add(this.getGerente());
		// Indexes 5 to 8 call a method on the enum fields, so nivelDesconto, bloqueado, integraSGR
		// and ativo must all be set before this runs. A null in any of them throws
		// NullPointerException here, whereas null text fields at indexes 0 to 4 pass through as
		// null.
		listObjects.add(this.getNivelDesconto().getValue());
		listObjects.add(this.getBloqueado().getValue());
		listObjects.add(this.getIntegraSGR().getValue());
		listObjects.add(this.getAtivo().getValue());
		// Returns a new array of exactly nine elements, in declaration order, on every call.
		return listObjects.toArray();
	}
}
