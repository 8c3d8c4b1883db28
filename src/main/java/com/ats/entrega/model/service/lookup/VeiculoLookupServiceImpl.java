/*
 * Serves vehicle lookups from a VeiculoBO injected through the setter, turning each vehicle into
 * an id-to-label entry where the label is the plate, " - ", then the model name.
 */
package com.ats.entrega.model.service.lookup;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.BaseLookupService;
import com.ats.ordemservico.model.bo.VeiculoBO;
import com.ats.ordemservico.model.pojo.Veiculo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VeiculoLookupServiceImpl implements BaseLookupService<Object> {

	/**
	 * Stays null until setVeiculoBO is called, and every search reads it through the getter.
	 */
	private VeiculoBO<Veiculo> veiculoBO;

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> buscaPelaChave(String chave) {
		// LinkedHashMap keeps entries in the order the BO returned them.
		Map<String, Object> mapa = new LinkedHashMap<>();
		Veiculo pojo = getVeiculoBO().lookupPorChave(chave);
		mapa.put(pojo.getId().toString(), pojo.getPlaca() + " - " + pojo.getModelo().getNome());
		return mapa;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> buscaPeloValor(String valor) {
		Map<String, Object> mapa = new LinkedHashMap<>();
		List<Veiculo> veiculos = getVeiculoBO().buscaVeiculoLookup(valor);
		// A null result and an empty list both yield an empty map.
		if (veiculos != null) {
			for (Veiculo vei : veiculos) {
				mapa.put(vei.getId().toString(), vei.getPlaca() + " - " + vei.getModelo().getNome());
			}
			return mapa;
		}
		return mapa;
	}

	public VeiculoBO<Veiculo> getVeiculoBO() {

		// Fails with ConfigurationException rather than a NullPointerException when no BO was
		// configured.
		if (veiculoBO == null) {
			throw new ConfigurationException("Bo de veiculo nao informado.");
		}
		return veiculoBO;
	}

	public void setVeiculoBO(VeiculoBO<Veiculo> veiculoBO) {
		this.veiculoBO = veiculoBO;
	}
}
