/*
 * Contract the report editor relies on: the component classes it may offer, and a map of sample
 * values that fill report variables while editing.
 */
package com.ats.relatorio.service;

import com.ats.editorrelatorio.pojo.auxiliar.ClasseComponenteRelatorio;

import java.util.List;
import java.util.Map;

public interface EditorRelatorioService {

	/**
	 * Lista os componentes disponíveis para o editor de relatório.
	 */
	public List<ClasseComponenteRelatorio> getComponentes();

	/**
	 * Cria mapa de valores para preencher as variáveis usadas dentro do editor de relatório.
	 */
	public Map<String, Object> criaVariaveisTeste();

}
