/*
 * Converts accounting accounts between their masked account code and the ContaContabil entity for
 * JSF components. Rendering takes the string from the base converter and passes it through the
 * BO's account mask. Parsing reads the component's "tipoConta" attribute to pick a debit nature, a
 * credit nature or no nature filter. It then asks the BO to find the account by that code and
 * nature. Both directions rely on the BO returned by getBO(context).
 */
package com.ats.contabilidade.view.converter;

import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.converter.PersistentConverter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.ConverterException;

import org.apache.log4j.Logger;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ContaContabilConverter<Pojo extends ContaContabil> extends PersistentConverter<Pojo> {

	// Logs under the PersistentConverter category, not under this class's own name.
	private static final Logger logger = Logger.getLogger(PersistentConverter.class);

	public ContaContabilConverter() {
		// Hands the base converter the contaContabilBO name and the codigo key; getBO and
		// getNomeBO below depend on this setup.
		super("contaContabilBO", "codigo");
	}

	@Override
	public String getAsString(FacesContext context, UIComponent component, Object objeto) throws ConverterException {
		// Formats the plain value from the base class with the BO's account mask, so users see the
		// masked code.
		String numero = super.getAsString(context, component, objeto);
		numero = ((ContaContabilBO) getBO(context)).adicionaMascaraContaContabil(numero);
		return numero;
	}

	@Override
	public Object getAsObject(FacesContext context, UIComponent component, String valor) throws ConverterException {
		logger.debug(new StringBuilder().append("Entrando em getAsObject(").append(context).append(", ").append(component).append(", ").append(valor).append(") da classe ContaContabilConverter").toString());
		try {
			// Empty input clears the bound value instead of failing.
			if (valor == null || "".equals(valor)) {
				return null;
			}

			logger.debug(new StringBuilder().append("BO: ").append(getNomeBO()).toString());
			super.getBO(context);

			Pojo result = realizaLookup(valor, context, component);
			logger.debug(new StringBuilder().append("Resultado: ").append(result).toString());

			// A code with no matching account is rejected with an exception instead of being
			// converted to null.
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

	private Pojo realizaLookup(String chave, FacesContext context, UIComponent component) {

		String tipoConta = NullUtil.stringNotNull(extraiValorCampoTipoConta(component));

		NaturezaContaContabil natureza = null;
		// Matching ignores case, so "debito" maps to DEBITO. The default "AMBOS", or any other
		// text, leaves natureza null and the search is not limited by nature.
		if (tipoConta.equalsIgnoreCase("DEBITO")) {
			natureza = NaturezaContaContabil.DEBITO;
		} else if (tipoConta.equalsIgnoreCase("CREDITO")) {
			natureza = NaturezaContaContabil.CREDITO;
		}

		Pojo result = buscaPorChave(chave, natureza, context);

		return result;
	}

	private String extraiValorCampoTipoConta(UIComponent component) {
		Object valorAtributo = component.getAttributes().get("tipoConta");
		// Without a tipoConta attribute the value "AMBOS" is used, which matches neither nature.
		return valorAtributo != null ? valorAtributo.toString() : "AMBOS";
	}

	private Pojo buscaPorChave(String chave, NaturezaContaContabil natureza, FacesContext context) {
		return (Pojo) ((ContaContabilBO) getBO(context)).buscaPorChave(chave, natureza);
	}
}
