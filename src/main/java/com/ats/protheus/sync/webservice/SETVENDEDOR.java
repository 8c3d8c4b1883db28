/*
 * Request wrapper of the SETVENDEDOR operation of the Protheus integration service (JAX-WS): the
 * values of the VendedorProtheus record, in the order the operation takes them.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access makes JAXB bind the fields directly, so the accessors below take no part in
 * marshalling. The propOrder entries name Java fields rather than XML elements, so a renamed field
 * must also be renamed there.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "filial", "codigo", "nome", "supervisor", "gerente", "nivelDesconto", "bloqueado", "integraSGR", "ativo" })
@XmlRootElement(name = "SETVENDEDOR")
public class SETVENDEDOR {

	// Each element carries the same name as its field. Every value travels as text, even the flags
	// and the discount level.
	@XmlElement(name = "filial")
	protected String filial;
	@XmlElement(name = "codigo")
	protected String codigo;
	@XmlElement(name = "nome")
	protected String nome;
	@XmlElement(name = "supervisor")
	protected String supervisor;
	@XmlElement(name = "gerente")
	protected String gerente;
	// The discount level is sent as text, so the caller formats any number before setting it here.
	@XmlElement(name = "nivelDesconto")
	protected String nivelDesconto;
	// The flags bloqueado, integraSGR and ativo are plain strings, and this class does not check
	// their values.
	@XmlElement(name = "bloqueado")
	protected String bloqueado;
	@XmlElement(name = "integraSGR")
	protected String integraSGR;
	// A field left null has no nillable mark, so JAXB leaves its element out of the message
	// instead of sending it empty.
	@XmlElement(name = "ativo")
	protected String ativo;

	public String getFilial() {
		return filial;
	}

	public void setFilial(String value) {
		this.filial = value;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String value) {
		this.codigo = value;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String value) {
		this.nome = value;
	}

	public String getSupervisor() {
		return supervisor;
	}

	public void setSupervisor(String value) {
		this.supervisor = value;
	}

	public String getGerente() {
		return gerente;
	}

	public void setGerente(String value) {
		this.gerente = value;
	}

	public String getNivelDesconto() {
		return nivelDesconto;
	}

	public void setNivelDesconto(String value) {
		this.nivelDesconto = value;
	}

	public String getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(String value) {
		this.bloqueado = value;
	}

	public String getIntegraSGR() {
		return integraSGR;
	}

	public void setIntegraSGR(String value) {
		this.integraSGR = value;
	}

	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String value) {
		this.ativo = value;
	}

}
