/*
 * Turns a typed location code into a Localizacao: it strips the display mask through LocalizacaoBO
 * and then looks the record up by codigo through localizacaoBO, with the rest inherited from
 * PersistentConverter.
 */
package com.ats.basico.view.converter;

import com.ats.basico.model.bo.LocalizacaoBO;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.model.bo.BO;
import com.ats.framework.view.converter.PersistentConverter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.ConverterException;

/**
 * Converter de localização, ignorando a máscara na hora de recuperar o item completo.
 */
public class LocalizacaoConverter<Pojo extends Localizacao> extends PersistentConverter<Pojo> {

	/**
	 * Creates a new instance of LocalizacaoConverter
	 */
	public LocalizacaoConverter() {
		super("localizacaoBO", "codigo");
	}

	public Object getAsObject(FacesContext context, UIComponent componente, String value) throws ConverterException {
		try {
			// Null or empty input means no selection and returns null without touching the BO.
			if ((value == null) || "".equals(value)) {
				return null;
			}

			// remove máscara
			value = ((LocalizacaoBO) getBO(context)).removeMascaraLocalizacao(value);

			BO<Pojo> bo = getBO(context);

			Pojo result = realizaLookup(bo, value);

			// A lookup that finds nothing is an error, not a null result.
			if (result == null) {
				throw new ConverterException("Registro não localizado.");
			}

			return result;
		} catch (Exception e) {
			// Every failure, the not-found case included, is rewrapped with the component id;
			// after the mask was removed, value holds the unmasked code.
			throw new ConverterException("Erro ao converter o valor " + value + "\n" + e.getMessage() + "\n (Componente "
					+ componente.getId() + ")", e);
		}
	}

}
