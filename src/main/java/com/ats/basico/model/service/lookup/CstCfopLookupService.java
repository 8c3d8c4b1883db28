/*
 * Turns a lookup value into a sorted map of CFOP codes for a CST. buscaPeloValor resolves the CST
 * from the text before ';' and takes its entry or exit CFOPs by the configured direction, or every
 * active CFOP of that direction when the CST has none of its own. Each code is mapped to the text
 * that descreve gives it. The two BOs and the direction must be injected before searching,
 * because each getter throws ConfigurationException while its field is null.
 */
package com.ats.basico.model.service.lookup;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class CstCfopLookupService implements LookupService {

	private CSTBO<CST> cstBO;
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
		Map<String, String> mapa = new TreeMap<String, String>();
		CST cst = getCstBO().lookupPorChave(valor.split(";")[0]);
		if (cst == null) {
			return mapa;
		}

		Collection<CFOP> cfops = getEntradaSaida() == EntradaSaida.ENTRADA ? cst.getCfopsEntrada() : cst.getCfopsSaida();
		if (NullUtil.isEmpty(cfops)) {
			cfops = getEntradaSaida() == EntradaSaida.ENTRADA ? getCfopBO().buscaCFOPsEntrada() : getCfopBO().buscaCFOPsSaida();
		}

		for (CFOP cfop : NullUtil.collectionNotNull(cfops)) {
			if (NullUtil.booleanNotNull(cfop.getAtivo())) {
				mapa.put(cfop.getCfop(), descreve(cfop));
			}
		}
		return mapa;
	}

	/**
	 * Texto exibido para o CFOP: o código seguido da descrição, quando houver.
	 */
	protected String descreve(CFOP cfop) {
		if (NullUtil.isEmpty(cfop.getDescricao())) {
			return cfop.getCfop();
		}
		return cfop.getCfop() + " - " + cfop.getDescricao();
	}

	public CSTBO<CST> getCstBO() {
		if (this.cstBO == null) {
			throw new ConfigurationException("BO de CST não informado.");
		}
		return this.cstBO;
	}

	public void setCstBO(CSTBO<CST> cstBO) {
		this.cstBO = cstBO;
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

	public EntradaSaida getEntradaSaida() {
		if (this.entradaSaida == null) {
			throw new ConfigurationException("Não foi definido se são desejados os CFOP's de entrada ou de saída.");
		}
		return this.entradaSaida;
	}

	public void setEntradaSaida(EntradaSaida entradaSaida) {
		this.entradaSaida = entradaSaida;
	}
}
