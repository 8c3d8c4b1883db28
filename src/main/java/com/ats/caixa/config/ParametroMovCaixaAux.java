/*
 * Plain serializable holder for the same two cash-movement settings as ParametroMovCaixa, a
 * ContaCaixa and a SubCaixa, but with no Filial argument. Its accessors only store and return the
 * fields without checks, so either value may be null.
 */
package com.ats.caixa.config;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;

import java.io.Serializable;

public class ParametroMovCaixaAux implements Serializable
{
	private static final long serialVersionUID = -2979579064460534275L;
	
	private ContaCaixa contaCaixaDevolucao;
	private SubCaixa subCaixaDevCred;

	public ContaCaixa getContaCaixaDevolucao()
	{
		return contaCaixaDevolucao;
	}

	public void setContaCaixaDevolucao(ContaCaixa contaCaixaDevolucao)
	{
		this.contaCaixaDevolucao = contaCaixaDevolucao;
	}

	public SubCaixa getSubCaixaDevCred()
	{
		return subCaixaDevCred;
	}

	public void setSubCaixaDevCred(SubCaixa subCaixaDevCred)
	{
		this.subCaixaDevCred = subCaixaDevCred;
	}	
}
