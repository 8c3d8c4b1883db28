/*
 * Changes only the value search of the parent lookup. It reuses the parent's CSOSN resolution, its
 * direction-filtered cfopsDoCsosn and its sorted montaMapa, and replaces just the fallback source
 * used when the CSOSN has no CFOPs of its own.
 */
package com.ats.basico.model.service.lookup;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Particularização de listagem de CFOPs pré-selecionados por CSOSN; quando o
 * CSOSN não tem CFOPs, mostra apenas os cfops de devolução.
 */
public class CsosnCfopDevolucaoLookupService extends CsosnCfopLookupService {

	@Override
	public Map<String, String> buscaPeloValor(String valor) {
		// Only the text before the first ';' is used as the CSOSN key. For example, "101;abc"
		// looks up "101", and a value with no ';' is used whole.
		CSOSN cst = getCsosnBO().lookupPorChave(valor.split(";")[0]);

		if (cst != null) {
			Collection<CFOP> cfops = null;
			// When the CSOSN has CFOPs but none match the configured direction, the result is
			// empty and the devolução fallback is not used.
			if (!NullUtil.isEmpty(cst.getCfops())) {
				cfops = cfopsDoCsosn(cst);
			} else {
				cfops = todosCfopsDevolucao();
			}
			return montaMapa(cfops);
		}

		return new HashMap<String, String>();
	}

	/**
	 * Chooses the entry or exit devolução list through getEntradaSaida, which throws
	 * ConfigurationException if no direction was set.
	 */
	private Collection<CFOP> todosCfopsDevolucao() {
		Collection<CFOP> cfops;
		cfops = getEntradaSaida() == EntradaSaida.ENTRADA ? getCfopBO().buscaCFOPsEntradaDevolucao()
				: getCfopBO().buscaCFOPsSaidaDevolucao();
		return cfops;
	}

}
