/*
 * Lookup of people for the lookup fields of the screens. By key it finds the person whose code was
 * typed; by value it runs the person search with the typed text. Each person found is returned
 * under its code, as a RetornoLookupPessoa holding its name.
 */
package com.ats.basico.model.service.lookup;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.RetornoLookupPessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.BaseLookupService;
import com.ats.framework.util.NullUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class PessoaLookupServiceImpl implements BaseLookupService<Object> {

	private PessoaBO<Pessoa> bo;

	public Map<String, Object> buscaPelaChave(String chave) {
		Map<String, Object> mapa = new LinkedHashMap<String, Object>();
		Pessoa pessoa = getBo().lookupPorChave(chave);
		if (pessoa != null) {
			mapa.put(pessoa.getCodigo(), retorno(pessoa));
		}
		return mapa;
	}

	public Map<String, Object> buscaPeloValor(String valor) {
		Map<String, Object> mapa = new LinkedHashMap<String, Object>();
		for (Pessoa pessoa : NullUtil.collectionNotNull(getBo().lookupPorValor(valor))) {
			mapa.put(pessoa.getCodigo(), retorno(pessoa));
		}
		return mapa;
	}

	private RetornoLookupPessoa retorno(Pessoa pessoa) {
		RetornoLookupPessoa retorno = new RetornoLookupPessoa();
		retorno.setNome(pessoa.getNome());
		return retorno;
	}

	public PessoaBO<Pessoa> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO de pessoa não informado.");
		}
		return bo;
	}

	public void setBo(PessoaBO<Pessoa> bo) {
		this.bo = bo;
	}
}
