/*
 * A helper that keeps state of its own and can clear it when its dialog starts over.
 */
package com.ats.framework.view.helper;

/**
 * Helper com estado próprio que pode ser limpo.
 */
public interface LimpavelHelper {

	/**
	 * Limpa o estado do helper.
	 */
	void limpa();
}
