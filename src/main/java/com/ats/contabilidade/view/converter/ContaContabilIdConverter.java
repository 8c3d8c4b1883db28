/*
 * Converts accounts between their numeric id and the entity for JSF components. Rendering is left
 * to PersistentConverter. Parsing turns the text into a long and loads the account by id through
 * the BO from getBO(context), failing when nothing is found.
 */
package com.ats.contabilidade.view.converter;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.framework.model.bo.BO;
import com.ats.framework.view.converter.PersistentConverter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.ConverterException;

import org.apache.log4j.Logger;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ContaContabilIdConverter<Pojo extends ContaContabil> extends PersistentConverter<Pojo> {

	// Logs under the PersistentConverter category, not under this class's own.
	private static final Logger logger = Logger.getLogger(PersistentConverter.class);

	public ContaContabilIdConverter() {
		super("contaContabilBO", "id");
	}

	@Override
	public Object getAsObject(FacesContext context, UIComponent component, String valor) throws ConverterException {
		logger.debug(new StringBuilder().append("Entrando em getAsObject(").append(context).append(", ").append(component).append(", ").append(valor).append(") da classe ContaContabilConverter").toString());
		try {
			if (valor == null || "".equals(valor)) {
				return null;
			}

			logger.debug(new StringBuilder().append("BO: ").append(getNomeBO()).toString());
			BO<Pojo> bo = getBO(context);
			// Long.parseLong throws NumberFormatException for text such as "12a" or for numbers
			// beyond the long range; the catch below wraps it in a ConverterException.
			Pojo result = bo.buscaPeloId(Long.parseLong(valor));

			logger.debug(new StringBuilder().append("Resultado: ").append(result).toString());

			// An id with no matching row is rejected instead of returning null.
			if (result == null) {
				logger.error(new StringBuilder().append("Registro não localizado. bo: ").append(getNomeBO()).append(", chave: ").append(valor).toString());
				throw new ConverterException("Registro não localizado.");
			}

			return result;
		} catch (Exception e) {
			logger.error(new StringBuilder().append("Erro ao converter o valor ").append(valor).toString(), e);
			throw new ConverterException(new StringBuilder().append("Erro ao converter o valor ").append(valor).append("\n").append(e.getMessage()).append("\n (Componente ").append(component.getId()).append(")").toString(), e);
		}
	}
}
