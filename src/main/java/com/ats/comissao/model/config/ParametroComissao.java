/*
 * Declares the commission parameter group as an interface. Its framework annotations bind two
 * ordered lists of OrigemComissao values, each read and written through a transactional getter and
 * setter pair.
 */
package com.ats.comissao.model.config;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.venda.model.pojo.filtro.enumeration.OrigemComissao;

import java.util.ArrayList;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "comissao")
public interface ParametroComissao {
	
	/**
	 * Declared as a non-local ARRAY property whose items are OrigemComissao; the setter below
	 * takes the same ArrayList type.
	 */
	@ParameterProperty(nome="priorizacao", tipo=ParameterProperty.ParameterPropertyType.ARRAY, classeItem=OrigemComissao.class, local=false, criarSeNaoExistir=false)
	@Transactional
	public ArrayList<OrigemComissao> getPriorizacao();
	
	@Transactional
	public void setPriorizacao(ArrayList<OrigemComissao> parameter);
	
	/**
	 * Same attributes as the priorizacao property; only the parameter name differs, so the two
	 * lists are stored apart.
	 */
	@ParameterProperty(nome="priorizacaoVendedor2", tipo=ParameterProperty.ParameterPropertyType.ARRAY, classeItem=OrigemComissao.class, local=false, criarSeNaoExistir=false)
	@Transactional
	public ArrayList<OrigemComissao> getPriorizacaoVendedor2();
	
	@Transactional
	public void setPriorizacaoVendedor2(ArrayList<OrigemComissao> parameter);
}
