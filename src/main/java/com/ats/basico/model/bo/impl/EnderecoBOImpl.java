/*
 * Business object for addresses. buscaEndereco finds a stored address with the same data;
 * preparaEndereco keeps each person's address its own row; copiaEndereco copies the data of one
 * address into another, without the id. A postal code typed on a form is stored with the address
 * (preencheDefaults).
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

public class EnderecoBOImpl<Pojo extends Endereco> extends GenericBO<Pojo, Long> implements EnderecoBO<Pojo> {

	private static final long serialVersionUID = -2751338307915186226L;

	private CepBO<Cep> cepBO;

	public EnderecoBOImpl() {
		setCampoLookupValor("logradouro");
	}

	/**
	 * The text fields are compared ignoring case and surrounding blanks (an empty field equals a
	 * missing one); the city and the postal code by id.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaEndereco(Cidade cidade, Cep cep, String bairro, String logradouro, String numero, String tipo, String complemento) {
		if (NullUtil.isEmpty(logradouro)) {
			return null;
		}
		for (Pojo endereco : buscaPorCampo("logradouro", logradouro.trim())) {
			if (mesmoId(endereco.getCidade(), cidade) && mesmoId(endereco.getCep(), cep)
					&& mesmoTexto(endereco.getBairro(), bairro) && mesmoTexto(endereco.getNumero(), numero)
					&& mesmoTexto(endereco.getTipo(), tipo) && mesmoTexto(endereco.getComplemento(), complemento)) {
				return endereco;
			}
		}
		return null;
	}

	@Override
	public void copiaEndereco(Endereco origem, Endereco destino) {
		if (origem == null || destino == null) {
			return;
		}
		destino.setTipo(origem.getTipo());
		destino.setLogradouro(origem.getLogradouro());
		destino.setNumero(origem.getNumero());
		destino.setComplemento(origem.getComplemento());
		destino.setBairro(origem.getBairro());
		destino.setCep(origem.getCep());
		destino.setCidade(origem.getCidade());
	}

	/**
	 * A postal code that is not stored (typed on a form, or registered by an attempt that was rolled back) becomes the
	 * stored code of its number, registered when new; one without a number, none.
	 */
	@Override
	public Pojo preencheDefaults(Pojo endereco) {
		if (endereco != null && endereco.getCep() != null && !getCepBO().existe(endereco.getCep())) {
			endereco.setCep(getCepBO().buscaCriaNumeroCep(endereco.getCep().getNumero()));
		}
		return super.preencheDefaults(endereco);
	}

	/**
	 * Each person's address is its own row: a new address stays new although another person's stored one has the
	 * same data (buscaEndereco finds that one where a caller means it, as the delivery of the customer's order).
	 */
	@Override
	public Pojo preparaEndereco(Pojo endereco) {
		return endereco;
	}

	public CepBO<Cep> getCepBO() {
		if (cepBO == null) {
			throw new ConfigurationException("BO de CEP não informado.");
		}
		return cepBO;
	}

	public void setCepBO(CepBO<Cep> cepBO) {
		this.cepBO = cepBO;
	}

	private static boolean mesmoId(com.ats.framework.model.pojo.Persistent a, com.ats.framework.model.pojo.Persistent b) {
		return NullUtil.equals(PersistentUtil.nullOrId(a), PersistentUtil.nullOrId(b));
	}

	private static boolean mesmoTexto(String a, String b) {
		return NullUtil.stringNotNull(a).trim().equalsIgnoreCase(NullUtil.stringNotNull(b).trim());
	}

}
