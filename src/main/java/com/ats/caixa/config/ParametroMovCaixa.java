/*
 * Declares the per-filial settings for cash movements, grouped under the parameter name
 * "movCaixa": a ContaCaixa used for returns and a SubCaixa. Each value is read and written
 * together with the Filial it belongs to. Only the getters carry the ParameterProperty and
 * Transactional annotations, and the setters have none.
 */
package com.ats.caixa.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "movCaixa")
public interface ParametroMovCaixa extends Serializable
{
	@ParameterProperty(nome = "contaCaixaDevolucao", criarSeNaoExistir = false, local = true, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getContaCaixaDevolucao(Filial filial);

	void setContaCaixaDevolucao(ContaCaixa contaCaixaDevolucao, Filial filial);

	@ParameterProperty(nome = "subCaixaDevCred", criarSeNaoExistir = false, local = true, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "subCaixaBO")
	@Transactional
	SubCaixa getSubCaixaDevCred(Filial filial);

	void setSubCaixaDevCred(SubCaixa contaCaixaDevolucao, Filial filial);
}
