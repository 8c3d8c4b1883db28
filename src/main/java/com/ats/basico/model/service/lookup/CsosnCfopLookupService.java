/*
 * Turns a lookup value into a sorted map of CFOP codes. buscaPeloValor resolves a CSOSN from the
 * text before ';'. It then takes that CSOSN's own CFOPs matching the configured entry/exit
 * direction, or every CFOP of that direction when the CSOSN has none. montaMapa maps each code to
 * itself. The two BOs and the direction must be injected through the setters before searching,
 * because each getter throws ConfigurationException while its field is null. Subclasses override
 * buscaPeloValor and reuse montaMapa and cfopsDoCsosn.
 */
package com.ats.basico.model.service.lookup;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class CsosnCfopLookupService implements LookupService {

	private CSOSNBO<CSOSN> csosnBO;
	private CFOPBO<CFOP> cfopBO;
	private EntradaSaida entradaSaida;

	/**
	 * Searching by key is not supported. Every call throws UnsupportedOperationException.
	 */
	@Override
	public Map<String, String> buscaPelaChave(String chave) {
		throw new UnsupportedOperationException("CstCfopLookupService.buscaPelaChave(chave) não implementado.");
	}

	@Override
	public Map<String, String> buscaPeloValor(String valor) {
		CSOSN cst = getCsosnBO().lookupPorChave(valor.split(";")[0]);

		if (cst != null) {
			Collection<CFOP> cfops = null;
			// The fallback applies only when the CSOSN has no CFOPs at all. Having CFOPs only in
			// the other direction still yields an empty map.
			if (!NullUtil.isEmpty(cst.getCfops())) {
				cfops = cfopsDoCsosn(cst);
			} else {
				cfops = todosCfops();

			}
			return montaMapa(cfops);
		}

		// An unknown CSOSN gives an empty HashMap, while found ones give a TreeMap, so callers
		// should not rely on ordering in this case.
		return new HashMap<String, String>();
	}

	/**
	 * A TreeMap keeps codes in String order, for example "5102" before "6102". Duplicate codes
	 * collapse into one entry, and a null or empty collection gives an empty map.
	 */
	protected Map<String, String> montaMapa(Collection<CFOP> cfops) {
		Map<String, String> mapa = new TreeMap<String, String>();

		if (!NullUtil.isEmpty(cfops)) {
			for (CFOP cfop : cfops) {
				mapa.put(cfop.getCfop(), cfop.getCfop());
			}
			return mapa;
		} else {
			return mapa;
		}
	}

	private Collection<CFOP> todosCfops() {
		Collection<CFOP> cfops;
		cfops = getEntradaSaida() == EntradaSaida.ENTRADA ? getCfopBO().buscaCFOPsEntrada()
				: getCfopBO().buscaCFOPsSaida();
		return cfops;
	}

	/**
	 * Keeps CFOPs whose getEs() is the same enum constant as the configured direction. The
	 * direction getter is called on each iteration, so it throws if the direction is unset.
	 */
	protected Collection<CFOP> cfopsDoCsosn(CSOSN csosn) {
		Collection<CFOP> cfops = new ArrayList<>();
		for (CFOP cfop : csosn.getCfops()) {
			if (cfop.getEs() == getEntradaSaida()) {
				cfops.add(cfop);
			}
		}
		return cfops;
	}

	/**
	 * The getters fail fast rather than returning null, so a missing setter call shows up as
	 * ConfigurationException at the first search.
	 */
	public CSOSNBO<CSOSN> getCsosnBO() {
		if (this.csosnBO == null) {
			throw new ConfigurationException("BO de CSOSN não informado.");
		}

		return this.csosnBO;
	}

	public void setCsosnBO(CSOSNBO<CSOSN> csosnBO) {
		this.csosnBO = csosnBO;
	}

	public EntradaSaida getEntradaSaida() {
		if (this.entradaSaida == null) {
			throw new ConfigurationException("Não foi definido se são desejados os CFOP's de entrada ou de saída.");
		}

		return this.entradaSaida;
	}

	public void setEntradaSaida(EntradaSaida entradaSaida) {
		this.entradaSaida = entradaSaida;
	}

	public CFOPBO<CFOP> getCfopBO() {
		if (this.cfopBO == null) {
			throw new ConfigurationException("BO de CFOP não informado.");
		}

		return this.cfopBO;
	}

	public void setCfopBO(CFOPBO<CFOP> cfopBO) {
		this.cfopBO = cfopBO;
	}

}
