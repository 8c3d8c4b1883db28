/*
 * Records the last operation done by a maintenance dialog: the mode it ran in, the saved record and
 * its id, and extra values that the dialog wants to hand to the next screen.
 */
package com.ats.framework.view.helper.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Última operação de manutenção.
 */
public class UltimaOperacaoManutencao implements Serializable {

	private static final long serialVersionUID = 3356183212440385710L;

	private final String modo;

	private final Long id;

	private final Object pojo;

	private final Map<String, Object> extra = new HashMap<String, Object>();

	public UltimaOperacaoManutencao(String modo, Long id) {
		this(modo, id, null);
	}

	public UltimaOperacaoManutencao(String modo, Long id, Object pojo) {
		this.modo = modo;
		this.id = id;
		this.pojo = pojo;
	}

	/**
	 * @return Modo em que a operação foi feita, como "inclusao".
	 */
	public String getModo() {
		return modo;
	}

	/**
	 * @return Identificador do registro gravado.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return Registro gravado, ou null se não foi guardado.
	 */
	public Object getPojo() {
		return pojo;
	}

	/**
	 * @return Valores adicionais da operação, por nome.
	 */
	public Map<String, Object> getExtra() {
		return extra;
	}
}
