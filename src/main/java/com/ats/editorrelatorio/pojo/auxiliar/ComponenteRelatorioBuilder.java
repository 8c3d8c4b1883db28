/*
 * Fluent builder that fills one ComponenteRelatorio through chained setters. Instances come only
 * from criaCampo or criaTabela, which set the component kind first. Every call changes the same
 * object and returns the builder, and build returns that object itself, so calls made after build
 * change the component already handed out.
 */
package com.ats.editorrelatorio.pojo.auxiliar;

import com.ats.editorrelatorio.pojo.enumeration.TipoComponenteRelatorio;
import com.ats.editorrelatorio.pojo.enumeration.TipoValorRelatorio;

import java.util.ArrayList;
import java.util.Collections;

public class ComponenteRelatorioBuilder {

	private ComponenteRelatorio componente = new ComponenteRelatorio();

	/**
	 * Private so every builder is started with its component kind set.
	 */
	private ComponenteRelatorioBuilder() {
	}

	public static ComponenteRelatorioBuilder criaCampo() {
		return new ComponenteRelatorioBuilder().doTipo(TipoComponenteRelatorio.CAMPO);
	}

	public static ComponenteRelatorioBuilder criaTabela() {
		return new ComponenteRelatorioBuilder().doTipo(TipoComponenteRelatorio.TABELA);
	}

	public ComponenteRelatorioBuilder doTipo(TipoComponenteRelatorio tipo) {
		componente.setTipo(tipo);
		return this;
	}

	/**
	 * This overload is picked by argument type: it sets the value type, while the other doTipo
	 * sets the component kind.
	 */
	public ComponenteRelatorioBuilder doTipo(TipoValorRelatorio tipoValor) {
		componente.setTipoValor(tipoValor);
		return this;
	}

	public ComponenteRelatorioBuilder descritoComo(String descricao) {
		componente.setDescricao(descricao);
		return this;
	}

	public ComponenteRelatorioBuilder doPai(String pai) {
		componente.setPai(pai);
		return this;
	}

	public ComponenteRelatorioBuilder comExpressao(String expressao) {
		componente.setExpressao(expressao);
		return this;
	}

	public ComponenteRelatorioBuilder comVariavel(String variavel) {
		componente.setVariavel(variavel);
		return this;
	}

	public ComponenteRelatorioBuilder comMascara(String mascara) {
		componente.setMascara(mascara);
		return this;
	}

	public ComponenteRelatorioBuilder comFilhos(ComponenteRelatorio... filhos) {
		// A call with no arguments still creates an empty list, which is how montaCampoTabela gets
		// a list for the recursion to fill; later calls append to the same list.
		if (componente.getFilhos() == null) {
			componente.setFilhos(new ArrayList<ComponenteRelatorio>(filhos.length));
		}
		Collections.addAll(componente.getFilhos(), filhos);
		return this;
	}

	public ComponenteRelatorio build() {
		return componente;
	}

}
