/*
 * Serializable bean holding per-Filial billing values: two formulas, a DDI flag, a list of
 * Usuario, a print model and three strings. The accessors only read or assign the fields, except
 * setUsaDDI, which stores the value in a primitive field.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.List;

public class ParametroPorFilialFaturaAux implements Serializable {

	/**
	 * Changing this value breaks deserialization of instances written with the current one.
	 */
	private static final long serialVersionUID = -4651857077363062746L;

	private Formula formulaPrecoCusto;

	private Formula formulaPrecoVenda;
	
	/**
	 * The field is a primitive, so it is false until set, and getUsaDDI boxes it and never returns
	 * null.
	 */
	private boolean usaDDI;
	
	/**
	 * Serializing this object also writes the list and each Usuario, so those types have to be
	 * serializable too.
	 */
	private List<Usuario> usuarioLiberacaoRemota;
	
	private ModeloImpressaoMatricial modeloCarne;
	
	private String msgDominio;
	
	private String usuarioSMS;
	
	private String senhaSMS;
	
	public Formula getFormulaPrecoCusto() {
		return formulaPrecoCusto;
	}

	public void setFormulaPrecoCusto(Formula formulaPrecoCusto) {
		this.formulaPrecoCusto = formulaPrecoCusto;
	}

	public Formula getFormulaPrecoVenda() {
		return formulaPrecoVenda;
	}

	public void setFormulaPrecoVenda(Formula formulaPrecoVenda) {
		this.formulaPrecoVenda = formulaPrecoVenda;
	}

	public Boolean getUsaDDI() {
		return usaDDI;
	}

	/**
	 * The value goes through NullUtil.booleanNotNull before it is stored, because assigning a null
	 * Boolean straight to the primitive field would throw NullPointerException on unboxing.
	 */
	public void setUsaDDI(Boolean usaDDI) {
		this.usaDDI = NullUtil.booleanNotNull(usaDDI);
	}
	
	public ModeloImpressaoMatricial getModeloCarne() {
		return modeloCarne;
	}

	public void setModeloCarne(ModeloImpressaoMatricial modeloCarne) {
		this.modeloCarne = modeloCarne;
	}

	public String getMsgDominio() {
		return msgDominio;
	}

	public void setMsgDominio(String msgDominio) {
		this.msgDominio = msgDominio;
	}

	public String getUsuarioSMS() {
		return usuarioSMS;
	}

	public void setUsuarioSMS(String usuarioSMS) {
		this.usuarioSMS = usuarioSMS;
	}

	public String getSenhaSMS() {
		return senhaSMS;
	}

	public void setSenhaSMS(String senhaSMS) {
		this.senhaSMS = senhaSMS;
	}

	public List<Usuario> getUsuarioLiberacaoRemota() {
		return usuarioLiberacaoRemota;
	}

	/**
	 * The list reference is stored as given, with no copy, so the caller and this object share the
	 * same list.
	 */
	public void setUsuarioLiberacaoRemota(List<Usuario> usuarioLiberacaoRemota) {
		this.usuarioLiberacaoRemota = usuarioLiberacaoRemota;
	}
}
