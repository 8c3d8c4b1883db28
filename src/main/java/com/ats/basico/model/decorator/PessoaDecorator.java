/*
 * Presents a person (customer, supplier, branch...) the way fiscal files, documents and screens
 * need it: the CPF or CNPJ by the kind of person, the state registration, the address as text, its
 * postal code, city, state and country, and where an operation with another person takes place
 * (same state, another state or abroad). When the BOs are given, the city and state are reloaded
 * through them before being read, so a detached person does not fail on lazy references.
 */
package com.ats.basico.model.decorator;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

public class PessoaDecorator implements Wrapper<Pessoa> {

	private Pessoa target;

	private CidadeBO<Cidade> cidadeBO;

	private EstadoBO<Estado> estadoBO;

	public PessoaDecorator(Pessoa pessoa) {
		this.target = pessoa;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public PessoaDecorator(Pessoa pessoa, PessoaBO pessoaBO, CidadeBO cidadeBO, EstadoBO estadoBO) {
		this.target = pessoa != null && pessoa.getId() != null && pessoaBO != null ? (Pessoa) pessoaBO.busca(pessoa) : pessoa;
		this.cidadeBO = cidadeBO;
		this.estadoBO = estadoBO;
	}

	@Override
	public Pessoa getTarget() {
		return target;
	}

	@Override
	public void setTarget(Pessoa target) {
		this.target = target;
	}

	public boolean isFisica() {
		return tipoPessoa() instanceof Fisica;
	}

	public boolean isJuridica() {
		return tipoPessoa() instanceof Juridica;
	}

	/**
	 * CPF da pessoa física ou CNPJ da jurídica; null sem tipo de pessoa.
	 */
	public String getCpfCnpj() {
		TipoPessoa tipo = tipoPessoa();
		if (tipo instanceof Fisica) {
			return ((Fisica) tipo).getCpf();
		}
		if (tipo instanceof Juridica) {
			return ((Juridica) tipo).getCnpj();
		}
		return null;
	}

	public String getInscricaoEstadual() {
		TipoPessoa tipo = tipoPessoa();
		return tipo instanceof Juridica ? ((Juridica) tipo).getInscricaoEstadual() : null;
	}

	public String getInscricaoMunicipal() {
		TipoPessoa tipo = tipoPessoa();
		return tipo instanceof Juridica ? ((Juridica) tipo).getInscricaoMunicipal() : null;
	}

	/**
	 * Nome fantasia da pessoa jurídica; para as demais, o nome.
	 */
	public String getNomeFantasia() {
		TipoPessoa tipo = tipoPessoa();
		if (tipo instanceof Juridica && !NullUtil.isEmpty(((Juridica) tipo).getNomeFantasia())) {
			return ((Juridica) tipo).getNomeFantasia();
		}
		return target == null ? null : target.getNome();
	}

	/**
	 * Telefone como DDD seguido do número, ou null quando não há telefone.
	 */
	public String getTelefone() {
		if (target == null || target.getTelefone() == null) {
			return null;
		}
		return NullUtil.stringNotNull(target.getTelefone().getDdd()) + NullUtil.stringNotNull(target.getTelefone().getFone());
	}

	public String getCEP() {
		Endereco endereco = endereco();
		return endereco == null || endereco.getCep() == null ? null : endereco.getCep().getNumero();
	}

	public Cidade getCidade() {
		Endereco endereco = endereco();
		if (endereco == null || endereco.getCidade() == null) {
			return null;
		}
		Cidade cidade = endereco.getCidade();
		if (cidadeBO != null && cidade.getId() != null) {
			cidade = cidadeBO.busca(cidade);
		}
		return cidade;
	}

	public Estado getEstado() {
		Cidade cidade = getCidade();
		if (cidade == null || cidade.getEstado() == null) {
			return null;
		}
		Estado estado = cidade.getEstado();
		if (estadoBO != null && estado.getId() != null) {
			estado = estadoBO.busca(estado);
		}
		return PersistentUtil.deproxy(estado, Estado.class);
	}

	/**
	 * País da cidade, ou o do estado quando a cidade não o informa.
	 */
	public Pais getPais() {
		Cidade cidade = getCidade();
		if (cidade == null) {
			return null;
		}
		if (cidade.getPais() != null) {
			return PersistentUtil.deproxy(cidade.getPais(), Pais.class);
		}
		Estado estado = getEstado();
		return estado == null || estado.getPais() == null ? null : PersistentUtil.deproxy(estado.getPais(), Pais.class);
	}

	/**
	 * Logradouro precedido do tipo (Rua, Avenida...), quando houver.
	 */
	public String getTextoLogradouro() {
		return textoLogradouro(endereco());
	}

	/**
	 * Logradouro, número, complemento e bairro.
	 */
	public String getTextoEnderecoParcial() {
		return textoParcial(endereco());
	}

	/**
	 * Endereço completo: logradouro, número, complemento, bairro, cidade/UF e CEP.
	 */
	public String getTextoEndereco() {
		return textoCompleto(endereco());
	}

	/**
	 * Endereço de entrega do cliente, ou o endereço principal quando não houver um de entrega.
	 */
	public String getTextoEnderecoEntrega() {
		Pessoa pessoa = target == null ? null : PersistentUtil.deproxy(target, Pessoa.class);
		if (pessoa instanceof Cliente && ((Cliente) pessoa).getEnderecoEntrega() != null) {
			return textoCompleto(((Cliente) pessoa).getEnderecoEntrega());
		}
		return getTextoEndereco();
	}

	/**
	 * Onde se dá uma operação entre esta pessoa e a outra: fora do país, entre estados ou na mesma UF.
	 */
	public ProcedenciaDestino procedenciaDestino(PessoaDecorator outra) {
		Pais pais = getPais();
		Pais outroPais = outra.getPais();
		if (pais != null && outroPais != null && !pais.equals(outroPais)) {
			return ProcedenciaDestino.EXTERIOR;
		}
		Estado estado = getEstado();
		Estado outroEstado = outra.getEstado();
		if (estado != null && outroEstado != null && !estado.equals(outroEstado)) {
			return ProcedenciaDestino.INTERESTADUAL;
		}
		return ProcedenciaDestino.NAMESMAUF;
	}

	private TipoPessoa tipoPessoa() {
		if (target == null || target.getTipoPessoa() == null) {
			return null;
		}
		return PersistentUtil.deproxy(target.getTipoPessoa(), TipoPessoa.class);
	}

	private Endereco endereco() {
		return target == null ? null : target.getEndereco();
	}

	private String textoLogradouro(Endereco endereco) {
		if (endereco == null) {
			return null;
		}
		return junta(" ", endereco.getTipo(), endereco.getLogradouro());
	}

	private String textoParcial(Endereco endereco) {
		if (endereco == null) {
			return null;
		}
		return junta(", ", textoLogradouro(endereco), endereco.getNumero(), endereco.getComplemento(), endereco.getBairro());
	}

	private String textoCompleto(Endereco endereco) {
		if (endereco == null) {
			return null;
		}
		String cidade = null;
		if (endereco.getCidade() != null) {
			Cidade cid = endereco.getCidade();
			if (cidadeBO != null && cid.getId() != null) {
				cid = cidadeBO.busca(cid);
			}
			Estado uf = cid.getEstado();
			if (uf != null && estadoBO != null && uf.getId() != null) {
				uf = estadoBO.busca(uf);
			}
			cidade = junta("/", cid.getNome(), uf == null ? null : uf.getUf());
		}
		String cep = endereco.getCep() == null ? null : "CEP " + endereco.getCep().getNumero();
		return junta(" - ", textoParcial(endereco), cidade, cep);
	}

	private static String junta(String separador, String... partes) {
		StringBuilder sb = new StringBuilder();
		for (String parte : partes) {
			if (!NullUtil.isEmpty(parte) && !NullUtil.isEmpty(parte.trim())) {
				if (sb.length() > 0) {
					sb.append(separador);
				}
				sb.append(parte.trim());
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}
}
