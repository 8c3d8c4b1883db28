/*
 * Serializable bean with one field for each setting of ParametroGeralFatura, under the same names
 * and types, so the group's values can be carried together as one object. Unlike the interface it
 * has no Filial context and applies no defaults: every field starts as null until its setter runs,
 * and the accessors only read or assign the field.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.enumeration.impressaoDANFE;
import com.ats.financeiro.model.pojo.OperacaoEntrada;

import java.io.Serializable;

public class ParametroGeralFaturaAux implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 6707572593807306604L;
	
	/**
	 * The Boolean wrapper is used so null can mean "not set"; callers that unbox this or the other
	 * Boolean fields get a NullPointerException while they are still null.
	 */
	private Boolean atualizaCustoGeral;
	
	private Boolean estoqueMinMaxPorFilial;
	
	/**
	 * Java serialization writes the referenced Formula with this object, so Formula,
	 * OperacaoEntrada and the enum type have to be serializable as well, or writing fails with
	 * NotSerializableException.
	 */
	private Formula formulaPrecoCusto;
	
	private Boolean cpfCnpjObrigatorio;
	
	private Boolean usarCreditosTodasFiliais;
	
	private Boolean enderecoObrigatorio;
	
	private Boolean usarNomeFantasia;
	
	private Boolean bloqClienteAutomaticamente;
	
	private Boolean permitirDevEstoquePed;
	
	/**
	 * The field shares its name with its type impressaoDANFE; Java resolves the name by position,
	 * as a type in declarations and as this field in expressions.
	 */
	private impressaoDANFE impressaoDANFE;

	private Boolean ctrlTabelaPrecoUsuario;

	private Boolean priorizaRefGrade;

	private OperacaoEntrada operacaoEntrada;
	
	private Boolean consRefNoLei;
	
	private Boolean altVlrUnitDevComp;
	
	/**
	 * The setters store the given reference, with no null check or copy, so a Formula or
	 * OperacaoEntrada changed by its caller afterwards is changed here as well.
	 */
	public Formula getFormulaPrecoCusto() {
		return formulaPrecoCusto;
	}

	public void setFormulaPrecoCusto(Formula formulaPrecoCusto) {
		this.formulaPrecoCusto = formulaPrecoCusto;
	}

	public Boolean getAtualizaCustoGeral() {
		return atualizaCustoGeral;
	}

	public void setAtualizaCustoGeral(Boolean atualizaCustoGeral) {
		this.atualizaCustoGeral = atualizaCustoGeral;
	}

	public Boolean getEstoqueMinMaxPorFilial() {
		return estoqueMinMaxPorFilial;
	}

	public void setEstoqueMinMaxPorFilial(Boolean estoqueMinMaxPorFilial) {
		this.estoqueMinMaxPorFilial = estoqueMinMaxPorFilial;
	}

	public void setCpfCnpjObrigatorio(Boolean cpfCnpjObrigatorio) {
		this.cpfCnpjObrigatorio = cpfCnpjObrigatorio;
	}

	public Boolean getCpfCnpjObrigatorio() {
		return cpfCnpjObrigatorio;
	}

	public void setUsarCreditosTodasFiliais(Boolean usarCreditosTodasFiliais) {
		this.usarCreditosTodasFiliais = usarCreditosTodasFiliais;
	}

	public Boolean getUsarCreditosTodasFiliais() {
		return usarCreditosTodasFiliais;
	}

	public Boolean getEnderecoObrigatorio() {
		return enderecoObrigatorio;
	}

	public void setEnderecoObrigatorio(Boolean enderecoObrigatorio) {
		this.enderecoObrigatorio = enderecoObrigatorio;
	}

	public Boolean getUsarNomeFantasia() {
		return usarNomeFantasia;
	}

	public void setUsarNomeFantasia(Boolean usarNomeFantasia) {
		this.usarNomeFantasia = usarNomeFantasia;
	}

	public Boolean getBloqClienteAutomaticamente() {
		return bloqClienteAutomaticamente;
	}

	public void setBloqClienteAutomaticamente(Boolean bloqClienteAutomaticamente) {
		this.bloqClienteAutomaticamente = bloqClienteAutomaticamente;
	}

	public Boolean getPermitirDevEstoquePed() {
		return permitirDevEstoquePed;
	}

	public void setPermitirDevEstoquePed(Boolean permitirDevEstoquePed) {
		this.permitirDevEstoquePed = permitirDevEstoquePed;
	}

	/**
	 * This accessor is spelled getImpressaoDANFE with a capital "I", while ParametroGeralFatura
	 * spells it getimpressaoDANFE, so the two names differ by case.
	 */
	public impressaoDANFE getImpressaoDANFE() {
		return impressaoDANFE;
	}

	public void setImpressaoDANFE(impressaoDANFE impressaoDANFE) {
		this.impressaoDANFE = impressaoDANFE;
	}

	public Boolean getCtrlTabelaPrecoUsuario() {
		return ctrlTabelaPrecoUsuario;
	}

	public void setCtrlTabelaPrecoUsuario(Boolean ctrlTabelaPrecoUsuario) {
		this.ctrlTabelaPrecoUsuario = ctrlTabelaPrecoUsuario;
	}

	public Boolean getPriorizaRefGrade() {
		return priorizaRefGrade;
	}

	public void setPriorizaRefGrade(Boolean priorizaRefGrade) {
		this.priorizaRefGrade = priorizaRefGrade;
	}

	public OperacaoEntrada getOperacaoEntrada() {
		return operacaoEntrada;
	}

	public void setOperacaoEntrada(OperacaoEntrada operacaoEntrada) {
		this.operacaoEntrada = operacaoEntrada;
	}

	public Boolean getConsRefNoLei() {
		return consRefNoLei;
	}

	public void setConsRefNoLei(Boolean consRefNoLei) {
		this.consRefNoLei = consRefNoLei;
	}

	public Boolean getAltVlrUnitDevComp() {
		return altVlrUnitDevComp;
	}

	public void setAltVlrUnitDevComp(Boolean altVlrUnitDevComp) {
		this.altVlrUnitDevComp = altVlrUnitDevComp;
	}

}
