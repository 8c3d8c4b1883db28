/*
 * Free fields of entities that keep their values in a "camposLivres" list of ValorCampoLivre.
 * completaValores adds an empty value for each active free field missing from the list;
 * valida requires the values of decimal fields to be numbers (comma or dot as decimal mark) with
 * no more decimal places than the field's precision.
 */
package com.ats.framework.service.campolivre.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.campolivre.CampoLivreBO;
import com.ats.framework.model.pojo.campolivre.CampoLivre;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;
import com.ats.framework.model.pojo.enumeration.TipoCampoLivre;
import com.ats.framework.service.campolivre.CampoLivreEntidadeService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Finds the list by bean property name through PropertyUtils, so any entity with a readable and
 * writable camposLivres property works, and one without it fails with ConfigurationException.
 * completaValores grows that same list in place. valida gathers every decimal error into one
 * ListaMensagens before it is handled.
 */
public class CampoLivreEntidadeServiceImpl implements CampoLivreEntidadeService, Serializable {

	private static final long serialVersionUID = -2089431393022815826L;

	/**
	 * This must match the entity's getter and setter name, or getValores fails for every entity.
	 */
	private static final String PROPRIEDADE = "camposLivres";

	private CampoLivreBO<CampoLivre> campoLivreBO;

	@Override
	public void valida(Object entidade) {
		ListaMensagens msg = new ListaMensagens();
		for (ValorCampoLivre valor : getValores(entidade)) {
			CampoLivre campo = valor.getCampoLivre();
			// Only DECIMAL fields with non-blank text are checked; empty values and other field
			// types pass.
			if (campo == null || campo.getTipo() != TipoCampoLivre.DECIMAL || valor.getValor() == null
					|| valor.getValor().trim().isEmpty()) {
				continue;
			}
			try {
				// A comma becomes a dot, so "12,5" parses as 12.5. "1.234,5" becomes "1.234.5" and
				// is rejected as not a number.
				BigDecimal numero = new BigDecimal(valor.getValor().trim().replace(',', '.'));
				// With no precision set, 2 places are allowed. For example, "12,345" has scale 3
				// and exceeds 2, so it is reported.
				int precisao = campo.getPrecisao() == null ? 2 : campo.getPrecisao();
				if (numero.scale() > precisao) {
					msg.adicionarErro("O campo livre " + campo.getId() + " aceita no máximo " + precisao + " casas decimais.");
				}
			} catch (NumberFormatException e) {
				msg.adicionarErro("O campo livre " + campo.getId() + " deve conter um número: " + valor.getValor());
			}
		}
		// This is called once, after the loop, so every bad field is reported together rather than
		// only the first.
		ValidationUtil.trataMensagens(msg);
	}

	@Override
	public void completaValores(Object entidade) {
		List<ValorCampoLivre> valores = getValores(entidade);
		// contains below compares with CampoLivre.equals, so a field already present is not added
		// twice.
		List<CampoLivre> existentes = new ArrayList<CampoLivre>();
		for (ValorCampoLivre valor : valores) {
			existentes.add(valor.getCampoLivre());
		}
		for (CampoLivre campo : getCampoLivreBO().buscaCamposLivresAtivos()) {
			if (!existentes.contains(campo)) {
				ValorCampoLivre novo = new ValorCampoLivre();
				novo.setCampoLivre(campo);
				// The new value goes into the list the entity holds, so the entity itself gains
				// it.
				valores.add(novo);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private List<ValorCampoLivre> getValores(Object entidade) {
		try {
			List<ValorCampoLivre> valores = (List<ValorCampoLivre>) PropertyUtils.getProperty(entidade, PROPRIEDADE);
			if (valores == null) {
				// A missing list is created and stored on the entity first, so values added later
				// reach the entity.
				valores = new ArrayList<ValorCampoLivre>();
				PropertyUtils.setProperty(entidade, PROPRIEDADE, valores);
			}
			return valores;
		} catch (Exception e) {
			throw new ConfigurationException(entidade.getClass().getName() + " não possui campos livres.", e);
		}
	}

	public CampoLivreBO<CampoLivre> getCampoLivreBO() {
		if (campoLivreBO == null) {
			throw new ConfigurationException("BO de campos livres não informado.");
		}
		return campoLivreBO;
	}

	public void setCampoLivreBO(CampoLivreBO<CampoLivre> campoLivreBO) {
		this.campoLivreBO = campoLivreBO;
	}

}
