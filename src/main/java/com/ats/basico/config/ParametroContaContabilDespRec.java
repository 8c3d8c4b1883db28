/*
 * Declares the two ContaContabil settings held by the parameter framework under the group
 * "contaContDespRec", one read by getContaContabilReceita and one by getContaContabilDespesa. Each
 * is PERSISTENT, names "contaContabilBO" as its boPersistent and is local, so every getter and
 * setter takes the Filial it applies to as the context argument.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "contaContDespRec")
public interface ParametroContaContabilDespRec {

	@ParameterProperty(nome = "contaReceita", tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaContabilBO", local = true)
	@Transactional
	public ContaContabil getContaContabilReceita(Filial parameterContextValue);

	@Transactional
	public void setContaContabilReceita(ContaContabil val, Filial parameterContextValue);

	@ParameterProperty(nome = "contaDespesa", tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaContabilBO", local = true)
	@Transactional
	public ContaContabil getContaContabilDespesa(Filial parameterContextValue);

	@Transactional
	public void setContaContabilDespesa(ContaContabil val, Filial parameterContextValue);
}
