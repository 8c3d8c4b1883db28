/*
 * Mutable node of the report-component tree: a CAMPO or TABELA entry with its owner name, display
 * description, access expression, loop variable, value type and mask. As built by
 * ComponenteFactoryImpl, tables hold their item fields in filhos while plain fields leave it null,
 * and a tree forms only through filhos.
 */
package com.ats.editorrelatorio.pojo.auxiliar;

import com.ats.editorrelatorio.pojo.enumeration.TipoComponenteRelatorio;
import com.ats.editorrelatorio.pojo.enumeration.TipoValorRelatorio;

import java.util.List;

public class ComponenteRelatorio {

	TipoComponenteRelatorio tipo;
	TipoValorRelatorio tipoValor;
	String descricao;
	/**
	 * Holds the owning context's name as text, not a reference to a parent node.
	 */
	String pai;
	String expressao;
	String variavel;
	String mascara;

	/**
	 * Null until set; the builder creates the list on the first comFilhos call, and the getter
	 * returns it by reference so callers can append children in place.
	 */
	List<ComponenteRelatorio> filhos;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String nome) {
		this.descricao = nome;
	}

	public String getPai() {
		return pai;
	}

	public void setPai(String pai) {
		this.pai = pai;
	}

	public TipoComponenteRelatorio getTipo() {
		return tipo;
	}

	public void setTipo(TipoComponenteRelatorio tipo) {
		this.tipo = tipo;
	}

	public TipoValorRelatorio getTipoValor() {
		return tipoValor;
	}

	public void setTipoValor(TipoValorRelatorio tipoValor) {
		this.tipoValor = tipoValor;
	}

	public String getExpressao() {
		return expressao;
	}

	public void setExpressao(String expressao) {
		this.expressao = expressao;
	}

	public String getVariavel() {
		return variavel;
	}

	public void setVariavel(String variavel) {
		this.variavel = variavel;
	}

	public List<ComponenteRelatorio> getFilhos() {
		return filhos;
	}

	public void setFilhos(List<ComponenteRelatorio> filhos) {
		this.filhos = filhos;
	}

	public String getMascara() {
		return mascara;
	}

	public void setMascara(String mascara) {
		this.mascara = mascara;
	}

}
