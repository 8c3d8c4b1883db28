/*
 * Credit bureau tab of the customer form: the customer's data as the bureau consultation shows and
 * asks for them (name, CPF or CNPJ, birth date of a natural person, address, postal code, city/UF
 * and telephone), read from the customer when the form opens for consultation.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.view.helper.DadosConsumidorSPCSerasaHelper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.Date;

public class DadosConsumidorSPCSerasaHelperImpl implements DadosConsumidorSPCSerasaHelper, Serializable {

	private static final long serialVersionUID = -1950282767722045452L;

	private Cliente cliente;

	private String nome;
	private String cpfCnpj;
	private Date dataNascimento;
	private String endereco;
	private String cep;
	private String cidadeUf;
	private String telefone;

	@Override
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	@Override
	public void processaParaExibicao() {
		PessoaDecorator decorator = new PessoaDecorator(cliente);
		nome = cliente == null ? null : cliente.getNome();
		cpfCnpj = cliente == null ? null : decorator.getCpfCnpj();
		Object tipo = cliente == null ? null : PersistentUtil.deproxy(cliente.getTipoPessoa(), Object.class);
		dataNascimento = tipo instanceof Fisica ? ((Fisica) tipo).getDataNascimento() : null;
		endereco = cliente == null ? null : decorator.getTextoEnderecoParcial();
		cep = cliente == null ? null : decorator.getCEP();
		Estado estado = cliente == null ? null : decorator.getEstado();
		cidadeUf = decorator.getCidade() == null ? null
				: decorator.getCidade().getNome() + (estado == null ? "" : "/" + NullUtil.stringNotNull(estado.getUf()));
		telefone = cliente == null ? null : decorator.getTelefone();
	}

	public String getNome() {
		return nome;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public Date getDataNascimento() {
		return dataNascimento;
	}

	public String getEndereco() {
		return endereco;
	}

	public String getCep() {
		return cep;
	}

	public String getCidadeUf() {
		return cidadeUf;
	}

	public String getTelefone() {
		return telefone;
	}

}
