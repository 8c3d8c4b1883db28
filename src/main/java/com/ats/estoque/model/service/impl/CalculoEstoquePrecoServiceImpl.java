/*
 * Gives calculators of the stock prices (current cost or average price) of products per grade,
 * branch and date, read from the stock movements.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.service.CalculoEstoquePrecoService;
import com.ats.estoque.model.service.EstoquePrecoCalculator;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only the BO; the cache lives in each calculator it hands out.
 */
public class CalculoEstoquePrecoServiceImpl implements CalculoEstoquePrecoService, Serializable {

	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;

	@Override
	public EstoquePrecoCalculator calculator() {
		// Each call gives a new Calculadora with empty caches, so figures read by one calculator
		// are never seen by another; reuse a calculator only while its cached figures may still be
		// used.
		return new Calculadora(getMovimentoEstoqueBO());
	}

	/**
	 * Reads the stock information of the keys not asked before and keeps it, so a key is read once
	 * per calculator.
	 */
	static class Calculadora implements EstoquePrecoCalculator, Serializable {

		private static final long serialVersionUID = 5184310275019436861L;

		private final MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;

		/**
		 * Keys whose stock information was already read, together with that information.
		 */
		private final Map<ChaveProdutoGradeFilialData, EstoqueProduto> lidos = new HashMap<ChaveProdutoGradeFilialData, EstoqueProduto>();

		/**
		 * Keys already queried that came back with no information, kept so they are not queried
		 * again.
		 */
		private final Set<ChaveProdutoGradeFilialData> semInformacao = new HashSet<ChaveProdutoGradeFilialData>();

		Calculadora(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
			this.movimentoEstoqueBO = movimentoEstoqueBO;
		}

		@Override
		public Map<ChaveProdutoGradeFilialData, Double> getPrecos(PrecoCalculado preco, Collection<ChaveProdutoGradeFilialData> chaves) {
			// Only keys found in neither cache are collected, so a key asked for before costs no
			// new query, whatever its result was. Duplicates in chaves are not removed here.
			List<ChaveProdutoGradeFilialData> faltantes = new ArrayList<ChaveProdutoGradeFilialData>();
			for (ChaveProdutoGradeFilialData chave : NullUtil.collectionNotNull(chaves)) {
				if (!lidos.containsKey(chave) && !semInformacao.contains(chave)) {
					faltantes.add(chave);
				}
			}
			if (!faltantes.isEmpty()) {
				// One batch query covers all missing keys; a null map is treated as no information
				// for every key.
				Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoes = movimentoEstoqueBO.informacoesEstoque(faltantes);
				for (ChaveProdutoGradeFilialData chave : faltantes) {
					EstoqueProduto estoque = informacoes == null ? null : informacoes.get(chave);
					if (estoque == null) {
						// A key with no information is remembered as such, so this calculator
						// never sends it to the BO again.
						semInformacao.add(chave);
					} else {
						lidos.put(chave, estoque);
					}
				}
			}
			Map<ChaveProdutoGradeFilialData, Double> precos = new HashMap<ChaveProdutoGradeFilialData, Double>();
			// The second pass reads from the cache only. Keys without information, or whose chosen
			// price is null, are left out of the result rather than mapped to null. Example: A is
			// read with precoMedio 10.5 and precoCusto null; PRECO_MEDIO gives {A=10.5}, and any
			// other type gives an empty map.
			for (ChaveProdutoGradeFilialData chave : NullUtil.collectionNotNull(chaves)) {
				EstoqueProduto estoque = lidos.get(chave);
				if (estoque == null) {
					continue;
				}
				// PRECO_MEDIO picks the average price; every other PrecoCalculado value falls back
				// to the cost price.
				Double valor = preco == PrecoCalculado.PRECO_MEDIO ? estoque.getPrecoMedio() : estoque.getPrecoCusto();
				if (valor != null) {
					precos.put(chave, valor);
				}
			}
			return precos;
		}
	}

	/**
	 * Throws ConfigurationException when no BO was set, so a missing setter call shows up on the
	 * first calculator() call.
	 */
	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (movimentoEstoqueBO == null) {
			throw new ConfigurationException("MovimentoEstoqueBO não configurado.");
		}
		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

}
