/*
 * Combines the person and display contracts for clients, adding a label query from an
 * EtiquetaClienteFilter, a paged DadoCliente query for letters, and a check for ECF integration.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.filtro.EtiquetaClienteFilter;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.Date;

public interface ClienteBO<Pojo extends Cliente> extends PessoaBO<Pojo>, ExibicaoBO<Pojo> {

	/**
	 * Returns Collection<Cliente>, not Pojo, so callers get the base type whatever Pojo is bound
	 * to.
	 */
	Collection<Cliente> buscaListaProduto(EtiquetaClienteFilter filter);

	Paginator<DadoCliente> buscaClientesCarta(CartaClienteFilter filter);
	
	Boolean existeIntegracaoComResulthECF();

	/**
	 * O cliente com o CPF ou CNPJ informado (somente dígitos), ou null.
	 */
	Pojo retornaClientePeloCpfCnpj(String cpfCnpj);

	/**
	 * Quantos clientes a sincronização com o ECF enviaria a partir do cursor (versão, último id).
	 */
	Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado, Class classe);

}
