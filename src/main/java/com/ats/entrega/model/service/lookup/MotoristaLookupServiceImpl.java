/*
 * Serves driver lookups on top of the person lookup. Key search reads driver entries from
 * ProfissionalBO and returns the first key paired with its name, while text search adds a suffix
 * and delegates.
 */
package com.ats.entrega.model.service.lookup;

import com.ats.basico.model.bo.ProfissionalBO;
import com.ats.basico.model.pojo.auxiliar.RetornoLookupPessoa;
import com.ats.basico.model.service.lookup.PessoaLookupServiceImpl;
import com.ats.framework.util.map.MapUtil;

import java.util.Collections;
import java.util.Map;

public class MotoristaLookupServiceImpl extends PessoaLookupServiceImpl {

	@SuppressWarnings("unchecked")
	public Map<String, Object> buscaPelaChave(String chave) {
		Map<String, Object> mapa = ((ProfissionalBO) getBo()).buscaMotoristaLookup(chave);
		if (mapa.isEmpty()) {
			return Collections.emptyMap();
		}
		// Only the first entry is used, and any further entries are dropped.
		Map.Entry<String, Object> en = mapa.entrySet().iterator().next();

		RetornoLookupPessoa retorno = (RetornoLookupPessoa) en.getValue();
		return MapUtil.cria(en.getKey(), retorno.getNome());
	}

	@Override
	public Map<String, Object> buscaPeloValor(String valor) {
		// For example, "Ana" reaches the superclass as "Ana motorista: t*".
		valor = valor + " motorista: t*";
		return super.buscaPeloValor(valor);
	}
}
