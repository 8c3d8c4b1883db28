/*
 * Turns a composite lookup value into an ordered map of financing-plan ids to labels.
 * buscaPeloValor has desmembraChave split the text into a financeira, a TipoPlanoFinanceira and a
 * search key. It hands those three parts to the plan BO's chavesValorLookup and copies the
 * returned pairs into a string map. Collaborators arrive through setters, and each getter throws
 * ConfigurationException while its field is unset, so the plan BO must be injected before any
 * lookup runs.
 */
package com.ats.financeiro.service.lookup;

import com.ats.financeiro.model.bo.PlanoFinanceiraBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

public class PlanoFinanceiraLookupService implements LookupService {

	BO<AdmCartaoFinanceira> financeiraBO;
	PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO;
	private AcessoService<Permissao> acessoService;

	public PlanoFinanceiraLookupService() {

	}

	public Map<String, String> buscaPelaChave(String chave) {
		return null;
	}

	public Map<String, String> buscaPeloValor(String valor) {
		final ChaveComposta composta = desmembraChave(valor);
		// A blank value, or one whose first two parts are empty, yields an empty map and no BO
		// query.
		if (composta == null) {
			return Collections.<String, String> emptyMap();
		}

		final List<ChaveValor<Long, String>> chavesValores = getPlanoFinanceiraBO()
			.chavesValorLookup(
				composta.getFinanceira(),
				composta.getTipoPlano(),
				composta.getChave());
		// LinkedHashMap keeps the order in which the BO returned the pairs; each Long id becomes
		// its decimal string, and a repeated id keeps the label of its last occurrence.
		final Map<String, String> mapa = new LinkedHashMap<String, String>();
		for (ChaveValor<Long, String> cv : chavesValores) {
			mapa.put(cv.getChave().toString(), cv.getValor());
		}

		return mapa;
	}

	public BO<AdmCartaoFinanceira> getFinanceiraBO() {
		if (financeiraBO == null) {
			throw new ConfigurationException("BO de financeira não configurado.");
		}
		return financeiraBO;
	}

	public void setFinanceiraBO(BO<AdmCartaoFinanceira> financeiraBO) {
		this.financeiraBO = financeiraBO;
	}

	/**
	 * Separa a chave no formato "financeira;prefixo:TIPO;chave".
	 */
	protected ChaveComposta desmembraChave(String chave) {
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		// The limit of 3 leaves any further semicolons inside the last part, e.g. "f;p:T;a;b"
		// gives "f", "p:T" and "a;b".
		String[] partes = chave.split(";", 3);
		if (partes.length < 3 || NullUtil.isEmpty(partes[0]) || NullUtil.isEmpty(partes[1])
				|| partes[1].split(":").length < 2) {
			return null;
		}
		ChaveComposta composta = new ChaveComposta();
		composta.setFinanceira(partes[0]);
		// Only the segment after the first colon of the second part is used, and it must match a
		// TipoPlanoFinanceira constant name exactly, since valueOf throws IllegalArgumentException
		// otherwise.
		composta.setTipoPlano(TipoPlanoFinanceira.valueOf(partes[1].split(":")[1]));
		composta.setChave(partes[2]);
		return composta;
	}

	/**
	 * Mutable holder for the three parsed parts, read back in the order financeira, tipo, chave
	 * when calling chavesValorLookup.
	 */
	protected static class ChaveComposta {
		private String financeira;
		private TipoPlanoFinanceira tipoPlano;
		private String chave;

		public String getChave() {
			return chave;
		}

		public void setChave(String chave) {
			this.chave = chave;
		}

		public String getFinanceira() {
			return financeira;
		}

		public void setFinanceira(String financeira) {
			this.financeira = financeira;
		}

		public TipoPlanoFinanceira getTipoPlano() {
			return tipoPlano;
		}

		public void setTipoPlano(TipoPlanoFinanceira tipoPlano) {
			this.tipoPlano = tipoPlano;
		}
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public PlanoFinanceiraBO<PlanoFinanceira> getPlanoFinanceiraBO() {
		if (planoFinanceiraBO == null) {
			throw new ConfigurationException("BO de plano de financeira não foi informado.");
		}
		return planoFinanceiraBO;
	}

	/**
	 * Injected by the container under the resource name planoFinanceiraBO; the other two
	 * collaborators carry no annotation here.
	 */
	@Resource(name = "planoFinanceiraBO")
	public void setPlanoFinanceiraBO(PlanoFinanceiraBO<PlanoFinanceira> planoFinanceiraBO) {
		this.planoFinanceiraBO = planoFinanceiraBO;
	}
}
