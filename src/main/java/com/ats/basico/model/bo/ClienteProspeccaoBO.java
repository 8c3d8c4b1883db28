/*
 * Declares single-record lookups for prospect clients by CPF/CNPJ, email, telephone or mobile, a
 * name search that may return several, and the last code issued.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.framework.model.bo.BO;

import java.util.List;

public interface ClienteProspeccaoBO<Pojo extends ClienteProspeccao> extends BO<Pojo>  {

	public Pojo buscaPorCpfCnpj(String cpfCnpj);

	public Pojo buscaPorEmail(String email);

	public Pojo buscaPorTelefone(String telefone);

	public Pojo buscaPorCelular(String celular);

	public List<Pojo> buscaClienteProspeccao(String nome);
	
	public String retornaUltimoCodigo();

	Pojo retornaClienteProspeccao(String cpf, String email);

}
