/*
 * Evaluates the formulas of prices as JEXL expressions. A parameter of a formula is a variable of
 * the expression, simple (percentualRateioItem) or dotted (itemNota.preco), as the attributes of
 * the formula objects name them (FormulaObjectMapperXML). The test of a formula binds each
 * parameter to the number typed for it; the sale price of an entered item binds the lot, the note,
 * the note item and the product, and the proration percentages and transport freight computed from
 * them. Missing values count as zero, and a formula that cannot be read or computed is a validation
 * error.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.service.FormulaService;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.jexl2.Expression;
import org.apache.commons.jexl2.JexlArithmetic;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.JexlException;
import org.apache.commons.jexl2.MapContext;
import org.apache.commons.jexl2.Script;

public class FormulaServiceImpl<Pojo extends Formula> implements FormulaService<Pojo>, Serializable {

	private static final long serialVersionUID = 3471026935212440381L;

	/** Lenient arithmetic: a null operand counts as zero. */
	private final transient JexlEngine engine = criaEngine();

	/**
	 * The variables of the formula in the order they appear, each once; a dotted variable is given
	 * whole.
	 */
	@Override
	public List<String> listaParametrosFormula(String formula) {
		Script script = criaScript(formula);
		Set<String> parametros = new LinkedHashSet<String>();
		for (List<String> partes : getEngine().getVariables(script)) {
			StringBuilder nome = new StringBuilder();
			for (String parte : partes) {
				if (nome.length() > 0) {
					nome.append('.');
				}
				nome.append(parte);
			}
			parametros.add(nome.toString());
		}
		return new ArrayList<String>(parametros);
	}

	/**
	 * Computes the formula with the values typed for its parameters (1234,56 or 1234.56).
	 */
	@Override
	public Double validaFormula(Pojo formula, LinkedHashMap<String, String> parametros) {
		MapContext contexto = new MapContext();
		if (parametros != null) {
			for (Map.Entry<String, String> parametro : parametros.entrySet()) {
				contexto.set(parametro.getKey(), numero(parametro.getKey(), parametro.getValue()));
			}
		}
		return calcula(formula, contexto);
	}

	@Override
	public Double calculaPrecoVenda(LoteNota lote, NotaEntradaMercadoria nota, ItemNota itemNota, Produto produto, Formula formula) {
		MapContext contexto = new MapContext();
		contexto.set("lote", lote);
		contexto.set("nota", nota);
		contexto.set("itemNota", itemNota);
		contexto.set("produto", produto);
		BigDecimal percentualRateioItem = percentualRateioItem(nota, itemNota);
		BigDecimal percentualRateioNota = percentualRateioNota(lote, nota);
		contexto.set("percentualRateioItem", percentualRateioItem);
		contexto.set("percentualRateioNota", percentualRateioNota);
		contexto.set("percentualRateioST", percentualRateioST(nota, itemNota));
		contexto.set("freteConhecimento", freteConhecimento(lote, percentualRateioNota, percentualRateioItem));
		return calcula(formula, contexto);
	}

	/**
	 * Share of the item in the total of the items of its note, in percent.
	 */
	private BigDecimal percentualRateioItem(NotaEntradaMercadoria nota, ItemNota itemNota) {
		BigDecimal total = BigDecimal.ZERO;
		for (ItemNota item : itens(nota)) {
			total = total.add(NullUtil.bigDecimalNotNull(item.getTotalItem()));
		}
		return BigDecimalUtil.percentOf(NullUtil.bigDecimalNotNull(itemNota == null ? null : itemNota.getTotalItem()), total);
	}

	/**
	 * Share of the note in the total of the notes of goods of the lot, in percent; a note outside
	 * any lot is the whole.
	 */
	private BigDecimal percentualRateioNota(LoteNota lote, NotaEntradaMercadoria nota) {
		if (lote == null || NullUtil.isEmpty(lote.getDocumentos())) {
			return BigDecimalUtil.CEM;
		}
		BigDecimal total = BigDecimal.ZERO;
		for (DocumentoEntrada documento : lote.getDocumentos()) {
			DocumentoEntrada doc = PersistentUtil.deproxy(documento, DocumentoEntrada.class);
			if (doc instanceof NotaEntradaMercadoria) {
				total = total.add(totalNota(doc));
			}
		}
		return BigDecimalUtil.percentOf(totalNota(nota), total);
	}

	/**
	 * Share of the item in the ST base of the items of its note with ST, in percent; zero for an
	 * item without ST.
	 */
	private BigDecimal percentualRateioST(NotaEntradaMercadoria nota, ItemNota itemNota) {
		if (itemNota == null || !BigDecimalUtil.isPositive(itemNota.getSt().getBaseValor())) {
			return BigDecimal.ZERO;
		}
		BigDecimal total = BigDecimal.ZERO;
		for (ItemNota item : itens(nota)) {
			if (BigDecimalUtil.isPositive(item.getSt().getBaseValor())) {
				total = total.add(item.getSt().getBaseValor());
			}
		}
		return BigDecimalUtil.percentOf(itemNota.getSt().getBaseValor(), total);
	}

	/**
	 * Freight of the transport documents (conhecimentos) of the lot that falls to the item: its
	 * share of the note's share of the lot.
	 */
	private BigDecimal freteConhecimento(LoteNota lote, BigDecimal percentualRateioNota, BigDecimal percentualRateioItem) {
		BigDecimal frete = BigDecimal.ZERO;
		if (lote != null) {
			for (DocumentoEntrada documento : NullUtil.collectionNotNull(lote.getDocumentos())) {
				DocumentoEntrada doc = PersistentUtil.deproxy(documento, DocumentoEntrada.class);
				if (doc instanceof DocumentoEntradaSimples) {
					frete = frete.add(totalNota(doc));
				}
			}
		}
		return BigDecimalUtil.currency(BigDecimalUtil.percent(BigDecimalUtil.percent(frete, percentualRateioNota), percentualRateioItem));
	}

	private static BigDecimal totalNota(DocumentoEntrada doc) {
		if (doc == null || doc.getValorNF() == null) {
			return BigDecimal.ZERO;
		}
		return NullUtil.bigDecimalNotNull(doc.getValorNF().getTotalNF().getValorTotalNota());
	}

	private static List<ItemNota> itens(NotaEntradaMercadoria nota) {
		return nota == null ? new ArrayList<ItemNota>() : new ArrayList<ItemNota>(NullUtil.collectionNotNull(nota.getItens()));
	}

	private Double calcula(Formula formula, MapContext contexto) {
		if (formula == null || NullUtil.isEmpty(formula.getFormula())) {
			throw new ValidationException("Fórmula não informada.");
		}
		try {
			Expression expressao = getEngine().createExpression(formula.getFormula());
			Object resultado = expressao.evaluate(contexto);
			if (!(resultado instanceof Number)) {
				throw new ValidationException(new StringBuilder("A fórmula ").append(formula.getNome()).append(" não resulta em um número.").toString());
			}
			return ((Number) resultado).doubleValue();
		} catch (JexlException e) {
			throw new ValidationException(new StringBuilder("Erro na fórmula ").append(formula.getNome()).append(": ").append(e.getMessage()).toString(), e);
		} catch (ArithmeticException e) {
			throw new ValidationException(new StringBuilder("Erro ao calcular a fórmula ").append(formula.getNome()).append(": ").append(e.getMessage()).toString(), e);
		}
	}

	private Script criaScript(String formula) {
		if (NullUtil.isEmpty(formula)) {
			throw new ValidationException("Fórmula não informada.");
		}
		try {
			return getEngine().createScript(formula);
		} catch (JexlException e) {
			throw new ValidationException("Erro na fórmula: " + e.getMessage(), e);
		}
	}

	private static BigDecimal numero(String parametro, String valor) {
		if (NullUtil.isEmpty(valor)) {
			return BigDecimal.ZERO;
		}
		try {
			String texto = valor.trim();
			return texto.contains(",") ? BigDecimalUtil.valueOf(texto) : new BigDecimal(texto);
		} catch (NumberFormatException e) {
			throw new ValidationException(new StringBuilder("Valor inválido para o parâmetro ").append(parametro).append(": ").append(valor).toString(), e);
		}
	}

	private JexlEngine getEngine() {
		return engine == null ? criaEngine() : engine;
	}

	private static JexlEngine criaEngine() {
		JexlEngine jexl = new JexlEngine(null, new JexlArithmetic(false), null, null);
		jexl.setSilent(false);
		jexl.setStrict(false);
		return jexl;
	}
}
