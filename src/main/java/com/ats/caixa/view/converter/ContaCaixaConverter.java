/*
 * Converts ContaCaixa values for JSF components by taking the plain string from the base converter
 * and then applying the account mask through the ContaCaixaBO.
 */
package com.ats.caixa.view.converter;

import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.converter.PersistentConverter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.ConverterException;

@SuppressWarnings("rawtypes")
public class ContaCaixaConverter<Pojo extends ContaCaixa> extends PersistentConverter<Pojo> {
	
	public ContaCaixaConverter() {
		super("contaCaixaBO", "contaCaixa");
	}

	@Override
	public String getAsString(FacesContext context, UIComponent component, Object obj) throws ConverterException {
		String numero = super.getAsString(context, component, obj);
		
		// A value that already contains a dot is treated as masked and is returned unchanged, and
		// an empty value skips the BO lookup.
		if (!NullUtil.isEmpty(numero) && !numero.contains(".")) {
			ContaCaixaBO bo = (ContaCaixaBO) getBO(context);
			numero = bo.adicionaMascaraContaCaixa(numero);
			}
			return numero;
	}
}
