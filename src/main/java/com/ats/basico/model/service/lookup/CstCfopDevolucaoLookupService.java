/*
 * Overrides the parent's value search for CST keys. It chooses the CST's entry or exit CFOP list
 * by the configured direction, falls back to all CFOPs of that direction only when both CST lists
 * are empty, and keeps just the CFOPs that pass the active and devolução checks. Each code is
 * mapped to descreve(cfop) in sorted order.
 */
package com.ats.basico.model.service.lookup;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Particularização de listagem de CFOPs pré-selecionados por CST, apenas
 * mostrando os cfops de devolução.
 * 
 * 
 */
public class CstCfopDevolucaoLookupService extends CstCfopLookupService {

	@Override
	public Map<String, String> buscaPeloValor(String valor) {
		// The map is created before the lookup so that every return path, including an unknown
		// CST, yields the same empty TreeMap.
		Map<String, String> mapa = new TreeMap<String, String>();
		CST cst = getCstBO().lookupPorChave(valor.split(";")[0]);

		if (cst != null) {
			Collection<CFOP> cfops = null;
			// If either list is non-empty, the chosen direction's list is used even when it is
			// empty. For example, a CST with only exit CFOPs in ENTRADA mode gives an empty map
			// with no fallback.
			if (!NullUtil.isEmpty(cst.getCfopsEntrada()) || !NullUtil.isEmpty(cst.getCfopsSaida())) {
				cfops = getEntradaSaida() == EntradaSaida.ENTRADA ? cst.getCfopsEntrada() : cst.getCfopsSaida();
			} else {
				cfops = getEntradaSaida() == EntradaSaida.ENTRADA ? getCfopBO().buscaCFOPsEntrada()
						: getCfopBO().buscaCFOPsSaida();
			}

			if (!NullUtil.isEmpty(cfops)) {
				for (CFOP cfop : cfops) {
					// An entry is added only when both the getAtivo and getDevolucao checks pass.
					// A repeated code replaces the earlier entry.
					if (NullUtil.booleanNotNull(cfop.getAtivo()) && NullUtil.booleanNotNull(cfop.getDevolucao())) {
						mapa.put(cfop.getCfop(), descreve(cfop));
					}
				}
				return mapa;
			} else {
				return mapa;
			}
		} else {
			return mapa;
		}
	}

}
