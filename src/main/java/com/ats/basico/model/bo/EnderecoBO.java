/*
 * Business object for addresses: finds an address already stored with the same data; a person's
 * address stays its own row.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.framework.model.bo.BO;

public interface EnderecoBO<Pojo extends Endereco> extends BO<Pojo> {

	Pojo buscaEndereco(Cidade cidade, Cep cep, String bairro, String logradouro, String numero, String tipo, String complemento);

	/** Copia os dados do endereço de origem para o de destino, sem o id. */
	void copiaEndereco(Endereco origem, Endereco destino);

	/** Devolve o endereço informado: o de cada pessoa é só dela, mesmo igual ao de outra. */
	Pojo preparaEndereco(Pojo endereco);

}
