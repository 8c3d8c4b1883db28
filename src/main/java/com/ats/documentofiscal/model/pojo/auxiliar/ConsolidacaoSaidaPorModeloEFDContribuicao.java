/*
 * Outgoing notes of a branch grouped by model, PIS/COFINS CST, CFOP and account for the EFD-Contribuições,
 * filled by an HQL whose aliases are the properties.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A plain result bean with no mapping. Its properties are filled from the HQL aliases with the
 * same names, so each type has to match the value that alias returns.
 */
public class ConsolidacaoSaidaPorModeloEFDContribuicao implements Serializable {

	private static final long serialVersionUID = -70420057489281411L;

	/**
	 * The branch is kept as its Long id, not as an entity, so reading it loads nothing.
	 */
	private Long idFilial;
	private BigDecimal valorTotalRecebido;
	/**
	 * The CSTs are Strings, so codes such as "01" keep their leading zero.
	 */
	private String cstPis;
	private String cstCofins;
	/**
	 * Receives the ModeloNotaFiscal constant mapped on the note, not a text code.
	 */
	private ModeloNotaFiscal modelo;
	/**
	 * Long because an HQL count returns a Long; an Integer property could not take that value.
	 */
	private Long quantidadeDocs;
	private String cfop;
	private String codConta;

	public Long getIdFilial() {
		return idFilial;
	}

	public void setIdFilial(Long idFilial) {
		this.idFilial = idFilial;
	}

	public BigDecimal getValorTotalRecebido() {
		return valorTotalRecebido;
	}

	public void setValorTotalRecebido(BigDecimal valorTotalRecebido) {
		this.valorTotalRecebido = valorTotalRecebido;
	}

	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}

	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}

	public ModeloNotaFiscal getModelo() {
		return modelo;
	}

	public void setModelo(ModeloNotaFiscal modelo) {
		this.modelo = modelo;
	}

	public Long getQuantidadeDocs() {
		return quantidadeDocs;
	}

	public void setQuantidadeDocs(Long quantidadeDocs) {
		this.quantidadeDocs = quantidadeDocs;
	}

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	public String getCodConta() {
		return codConta;
	}

	public void setCodConta(String codConta) {
		this.codConta = codConta;
	}
}
