/*
 * Named-value store for template rendering: lookup by name, a presence check, writes, and the set
 * of names it holds.
 */
package com.ats.editorrelatorio.pojo.auxiliar;

import java.util.Set;

public interface TemplateContext {

	Object get(String nome);

	boolean tem(String nome);

	void set(String nome, Object valor);

	Set<String> nomes();

}
