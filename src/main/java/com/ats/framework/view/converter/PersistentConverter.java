/*
 * JSF converter between a persistent record and the text of its key in a page field. The record
 * is written as the value of its key property (propriedadeChave, e.g. "id" or "codigo"), and the
 * text is read back through the record's BO, a Spring bean found by name (nomeBO): by id when
 * the key property is "id", else through the BO's lookup by key. Empty text means no record; a
 * key that finds nothing (or a text that is no id) is refused with "Registro não localizado.", any
 * other failure with its text, each after the field's label, or its id where it has none (as JSF's own
 * converters and NumeroConverter name it).
 */
package com.ats.framework.view.converter;

import com.ats.framework.model.bo.BO;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.springframework.web.jsf.FacesContextUtils;

/**
 * Conversor de objetos persistentes pela sua chave.
 * @param <Pojo> Tipo do objeto persistente.
 */
public class PersistentConverter<Pojo> implements Converter {

	private static final Logger logger = Logger.getLogger(PersistentConverter.class);

	/**
	 * Propriedade que identifica o registro pelo id.
	 */
	private static final String PROPRIEDADE_ID = "id";

	/**
	 * Nome do bean do BO dos registros.
	 */
	private final String nomeBO;

	/**
	 * Propriedade dos registros escrita no campo.
	 */
	private final String propriedadeChave;

	/**
	 * @param nomeBO Nome do bean do BO dos registros.
	 * @param propriedadeChave Propriedade dos registros escrita no campo.
	 */
	public PersistentConverter(String nomeBO, String propriedadeChave) {
		this.nomeBO = nomeBO;
		this.propriedadeChave = propriedadeChave;
	}

	@Override
	public Object getAsObject(FacesContext context, UIComponent component, String value) throws ConverterException {
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		Pojo resultado;
		try {
			resultado = realizaLookup(getBO(context), value.trim());
		} catch (NumberFormatException e) {
			resultado = null;
		} catch (Exception e) {
			logger.debug("Erro ao converter o valor " + value + " com o BO " + nomeBO, e);
			throw new ConverterException(mensagem(context, component, "Erro ao converter o valor " + value + ": " + e.getMessage()), e);
		}
		if (resultado == null) {
			throw new ConverterException(mensagem(context, component, "Registro não localizado."));
		}
		return resultado;
	}

	/**
	 * @param context Contexto JSF corrente.
	 * @param component Campo convertido.
	 * @param texto Texto do erro.
	 * @return Mensagem do erro com o rótulo do campo, ou o seu id se não houver rótulo.
	 */
	private static FacesMessage mensagem(FacesContext context, UIComponent component, String texto) {
		Object rotulo = component == null ? null : component.getAttributes().get("label");
		if (rotulo == null && component != null) {
			rotulo = component.getClientId(context);
		}
		String resumo = rotulo == null ? texto : rotulo + ": " + texto;
		return new FacesMessage(FacesMessage.SEVERITY_ERROR, resumo, resumo);
	}

	@Override
	public String getAsString(FacesContext context, UIComponent component, Object value) throws ConverterException {
		if (value == null) {
			return "";
		}
		if (value instanceof String) {
			return (String) value;
		}
		try {
			Object chave = PropertyUtils.getProperty(value, propriedadeChave);
			return chave == null ? "" : chave.toString();
		} catch (Exception e) {
			throw new ConverterException("Erro ao converter " + value + ": propriedade " + propriedadeChave + " não pode ser lida.", e);
		}
	}

	/**
	 * Busca o registro pela chave.
	 * @param bo BO dos registros.
	 * @param chave Texto da chave.
	 * @return O registro, ou null se não houver.
	 */
	protected Pojo realizaLookup(BO<Pojo> bo, String chave) {
		if (PROPRIEDADE_ID.equals(propriedadeChave)) {
			return bo.buscaPeloId(Long.valueOf(chave));
		}
		return bo.lookupPorChave(chave);
	}

	/**
	 * @param context Contexto JSF corrente.
	 * @return O BO dos registros, do contexto Spring da aplicação.
	 */
	@SuppressWarnings("unchecked")
	protected BO<Pojo> getBO(FacesContext context) {
		FacesContext contexto = context != null ? context : FacesContext.getCurrentInstance();
		return (BO<Pojo>) FacesContextUtils.getRequiredWebApplicationContext(contexto).getBean(nomeBO);
	}

	/**
	 * @return Nome do bean do BO dos registros.
	 */
	public String getNomeBO() {
		return nomeBO;
	}

	/**
	 * @return Propriedade dos registros escrita no campo.
	 */
	public String getPropriedadeChave() {
		return propriedadeChave;
	}
}
