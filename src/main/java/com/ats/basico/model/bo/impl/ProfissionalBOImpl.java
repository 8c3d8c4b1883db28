/*
 * Business object for professionals (drivers, assemblers...), on top of the person rules; the
 * driver lookup finds the driver whose code was typed.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ProfissionalBO;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.auxiliar.RetornoLookupPessoa;
import com.ats.framework.util.NullUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfissionalBOImpl<Pojo extends Profissional> extends PessoaBOImpl<Pojo> implements ProfissionalBO<Pojo> {

	private static final long serialVersionUID = -6962287640516883152L;

	@Override
	public Map<String, Object> buscaMotoristaLookup(String chave) {
		Map<String, Object> mapa = new LinkedHashMap<String, Object>();
		if (NullUtil.isEmpty(chave)) {
			return mapa;
		}
		for (Pojo profissional : buscaPorCampo("codigo", chave.trim())) {
			if (NullUtil.booleanNotNull(profissional.getMotorista())) {
				RetornoLookupPessoa retorno = new RetornoLookupPessoa();
				retorno.setNome(profissional.getNome());
				mapa.put(profissional.getCodigo(), retorno);
			}
		}
		return mapa;
	}

}
