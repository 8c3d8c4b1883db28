/*
 * Carries one branch's name with its cost price. It extends PersistentImpl but has no entity
 * mapping here, so it is filled by callers rather than loaded as a table.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.io.Serializable;

public class DadoPrecoCustoFilial extends PersistentImpl implements Serializable {

	private static final long serialVersionUID = -1830257624638973984L;

	private String filialName;
	/**
	 * Nullable, so a branch without a known cost stays distinct from a zero cost.
	 */
	private Double precoCusto;
	
	public String getFilialName() {
		return filialName;
	}
	public void setFilialName(String filialName) {
		this.filialName = filialName;
	}
	public Double getPrecoCusto() {
		return precoCusto;
	}
	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}
	
	
}
