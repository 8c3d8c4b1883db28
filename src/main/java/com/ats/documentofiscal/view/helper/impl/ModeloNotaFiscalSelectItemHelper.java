/*
 * Select-item helper that turns the submitted key into the ModeloNotaFiscal constant with exactly
 * that name.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

/**
 * Provê uma implementação "básica" de um SelectItemHelper para ModeloNotaFiscal,
 * convertendo a chave primária com valueOf(parametro).
 * 
 */
public class ModeloNotaFiscalSelectItemHelper extends ResourceSelectItemHelper<ModeloNotaFiscal> {
	private static final Logger logger = Logger.getLogger(ModeloNotaFiscalSelectItemHelper.class);

	/**
	 * Converte a chave primária para ModeloNotaFiscal.{valor}
	 */
	@Override
	protected ModeloNotaFiscal converteChave(String chavePrimaria) {
		logger.debug("Entrando em converteChave(" + chavePrimaria + ")");

		// An empty key means nothing was selected and gives null; a non-empty key that names no
		// constant makes valueOf throw IllegalArgumentException.
		if (NullUtil.isEmpty(chavePrimaria)) {
			return null;
		}

		return ModeloNotaFiscal.valueOf(chavePrimaria);
	}
}
