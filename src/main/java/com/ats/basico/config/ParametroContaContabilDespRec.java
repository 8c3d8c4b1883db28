/*
 * Declares the ContaContabil settings held by the parameter framework under the group
 * "contaContDespRec": the revenue and expense accounts of goods (getContaContabilReceita,
 * getContaContabilDespesa) and of services (the ...Servico pair). Each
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

	@ParameterProperty(nome = "contaReceitaServico", tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaContabilBO", local = true)
	@Transactional
	public ContaContabil getContaContabilReceitaServico(Filial parameterContextValue);

	@Transactional
	public void setContaContabilReceitaServico(ContaContabil val, Filial parameterContextValue);

	@ParameterProperty(nome = "contaDespesaServico", tipo = ParameterPropertyType.PERSISTENT, boPersistent = "contaContabilBO", local = true)
	@Transactional
	public ContaContabil getContaContabilDespesaServico(Filial parameterContextValue);

	@Transactional
	public void setContaContabilDespesaServico(ContaContabil val, Filial parameterContextValue);
}
