/*
 * Exposes a Boolean select-all flag to a defect form as a bean property.
 */
package com.ats.ordemservico.view.helper;

public interface DefeitoFormHelper {

	public abstract Boolean getSelecionaTodos();
	public abstract void setSelecionaTodos(Boolean selecionaTodos);
}
