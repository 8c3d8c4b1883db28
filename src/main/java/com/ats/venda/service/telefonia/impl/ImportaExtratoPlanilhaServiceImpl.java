/*
 * Reads the operator statement spreadsheets (.xls, first sheet) with the column layout configured
 * for the commission statement or for the price refund statement: from the configured first line
 * down to the sheet's last row, each row with a phone number (NTC) becomes a statement line with the
 * agent code, date, NTC, plan, operation, value and, for price, the IMEI. The NTC is kept as its
 * digits with a hyphen before the last four, the form in which the activations store it (as the
 * GED spreadsheet reader does). A row with a bad date or value adds an error naming the row and is
 * skipped; a missing layout or unreadable file adds an error and gives a statement without lines.
 * New lines start as NAO_ENCONTRADO until the sale search links them.
 */
package com.ats.venda.service.telefonia.impl;

import com.ats.framework.exception.PlanilhaException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.planilha.ManipulaExcel;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.telefoniapojo.enumeration.TipoExtrato;
import com.ats.telefoniapojo.model.pojo.ExtratoComissao;
import com.ats.telefoniapojo.model.pojo.ExtratoPriceReembolso;
import com.ats.venda.model.pojo.telefonia.ImportacaoExtrato;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;
import com.ats.venda.service.telefonia.ImportaExtratoPlanilhaService;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class ImportaExtratoPlanilhaServiceImpl implements ImportaExtratoPlanilhaService, Serializable {

	private static final long serialVersionUID = -2218765940326145702L;

	private static final Logger logger = Logger.getLogger(ImportaExtratoPlanilhaServiceImpl.class);

	/** Tipo de célula texto do POI: lê números longos (NTC, IMEI) sem notação científica. */
	private static final int CELULA_TEXTO = 1;

	@Override
	public ImportacaoExtrato carregaDadosPlanilha(ExtratoComissao configuracaoComissao, ExtratoPriceReembolso configuracaoPrice, InputStream planilha,
			ListaMensagens msgs) {
		ImportacaoExtrato extrato = new ImportacaoExtrato();
		Colunas colunas = configuracaoComissao != null ? new Colunas(configuracaoComissao) : configuracaoPrice != null ? new Colunas(configuracaoPrice) : null;
		if (colunas == null) {
			msgs.adicionarErro("Configuração da planilha de extrato não informada.");
			return extrato;
		}
		extrato.setTipoExtrato(colunas.price ? TipoExtrato.PRICEREEMBOLSO : TipoExtrato.COMISSAO);
		Collection<ItemExtratoComissao> comissoes = new ArrayList<ItemExtratoComissao>();
		Collection<ItemExtratoPrice> prices = new ArrayList<ItemExtratoPrice>();
		extrato.setColecaoItemComissao(comissoes);
		extrato.setColecaoItemPrice(prices);
		if (!colunas.valida(msgs)) {
			return extrato;
		}

		ManipulaExcel excel = new ManipulaExcel();
		try {
			excel.iniciaArquivoExcel(planilha);
			excel.selecionaPlanilha(1);
			int ultima = excel.ultimaLinha() + 1;
			for (int linha = colunas.linhaInicio; linha <= ultima; linha++) {
				String ntc = digitos(texto(excel, linha, colunas.ntc));
				if (ntc.isEmpty()) {
					continue;
				}
				Date data = data(excel, linha, colunas.data);
				if (data == null) {
					msgs.adicionarErro("Linha " + linha + ": data inválida ou não informada.");
					continue;
				}
				BigDecimal valor;
				try {
					valor = valor(texto(excel, linha, colunas.valor));
				} catch (NumberFormatException e) {
					msgs.adicionarErro("Linha " + linha + ": valor inválido.");
					continue;
				}
				if (colunas.price) {
					ItemExtratoPrice item = new ItemExtratoPrice();
					item.setImportacaoExtrato(extrato);
					item.setCodMobile(texto(excel, linha, colunas.codigoAgente));
					item.setData(data);
					item.setNtc(formataNtc(ntc));
					item.setImei(digitos(texto(excel, linha, colunas.imei)));
					item.setPlano(texto(excel, linha, colunas.plano));
					item.setTipoOperacao(texto(excel, linha, colunas.tipoOperacao));
					item.setValor(valor);
					item.setStatusItemExtrato(StatusItemExtrato.NAO_ENCONTRADO);
					prices.add(item);
				} else {
					ItemExtratoComissao item = new ItemExtratoComissao();
					item.setImportacaoExtrato(extrato);
					item.setCodMobile(texto(excel, linha, colunas.codigoAgente));
					item.setData(data);
					item.setNtc(formataNtc(ntc));
					item.setPlano(texto(excel, linha, colunas.plano));
					item.setTipoOperacao(texto(excel, linha, colunas.tipoOperacao));
					item.setValor(valor);
					item.setStatusItemExtrato(StatusItemExtrato.NAO_ENCONTRADO);
					comissoes.add(item);
				}
			}
			if (comissoes.isEmpty() && prices.isEmpty() && !msgs.contemErros()) {
				msgs.adicionarErro("A planilha não tem linhas de extrato a partir da linha " + colunas.linhaInicio + ".");
			}
		} catch (PlanilhaException e) {
			logger.error("Planilha de extrato ilegível", e);
			msgs.adicionarErro("Não foi possível ler a planilha de extrato: " + e.getMessage());
		} finally {
			try {
				excel.finalizaPlanilha();
			} catch (IOException e) {
				logger.warn("Falha ao fechar a planilha de extrato", e);
			}
		}
		return extrato;
	}

	/**
	 * O texto da célula (vazio, sem coluna configurada ou sem célula), sem espaços nas pontas.
	 */
	private String texto(ManipulaExcel excel, int linha, String coluna) {
		if (NullUtil.isEmpty(coluna)) {
			return "";
		}
		try {
			return NullUtil.stringNotNull(excel.retornaValorCelula(linha, coluna.trim(), CELULA_TEXTO)).trim();
		} catch (RuntimeException e) {
			return NullUtil.stringNotNull(excel.retornaValorCelula(linha, coluna.trim())).trim();
		}
	}

	/**
	 * A data da célula: célula de data, ou texto dd/MM/yyyy; null quando não há data válida.
	 */
	private Date data(ManipulaExcel excel, int linha, String coluna) {
		try {
			Date data = excel.retornaValorCelulaData(linha, coluna.trim());
			if (data != null) {
				return data;
			}
		} catch (RuntimeException e) {
			// célula de texto: tenta o formato dd/MM/yyyy abaixo
		}
		String texto = NullUtil.stringNotNull(excel.retornaValorCelula(linha, coluna.trim())).trim();
		if (texto.isEmpty()) {
			return null;
		}
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		formato.setLenient(false);
		try {
			return formato.parse(texto);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Valor em formato brasileiro (1.234,56), americano (1234.56) ou com símbolo de moeda; vazio é
	 * zero.
	 */
	static BigDecimal valor(String texto) {
		String limpo = NullUtil.stringNotNull(texto).replaceAll("[^0-9,.\\-]", "");
		if (limpo.isEmpty()) {
			return BigDecimal.ZERO;
		}
		if (limpo.indexOf(',') >= 0) {
			limpo = limpo.replace(".", "").replace(',', '.');
		}
		return new BigDecimal(limpo);
	}

	private static String digitos(String texto) {
		String semDecimal = NullUtil.stringNotNull(texto);
		// números lidos como decimais (11987654321.0) perdem a parte decimal
		if (semDecimal.matches("\\d+\\.0+")) {
			semDecimal = semDecimal.substring(0, semDecimal.indexOf('.'));
		}
		return semDecimal.replaceAll("\\D", "");
	}

	/**
	 * Os dígitos com um hífen antes dos quatro últimos (11987654321 vira 1198765-4321).
	 */
	static String formataNtc(String digitos) {
		if (digitos.length() <= 4) {
			return digitos;
		}
		return digitos.substring(0, digitos.length() - 4) + "-" + digitos.substring(digitos.length() - 4);
	}

	/**
	 * As colunas de uma das duas configurações de extrato.
	 */
	private static class Colunas {
		private final boolean price;
		private final int linhaInicio;
		private final String codigoAgente;
		private final String data;
		private final String ntc;
		private final String imei;
		private final String plano;
		private final String tipoOperacao;
		private final String valor;

		Colunas(ExtratoComissao conf) {
			price = false;
			linhaInicio = NullUtil.integerNotNull(conf.getLinhaInicio());
			codigoAgente = conf.getColunaCodigoAgente();
			data = conf.getColunaData();
			ntc = conf.getColunaNtc();
			imei = null;
			plano = conf.getColunaPlano();
			tipoOperacao = conf.getColunaTipoOperacao();
			valor = conf.getColunaValor();
		}

		Colunas(ExtratoPriceReembolso conf) {
			price = true;
			linhaInicio = NullUtil.integerNotNull(conf.getLinhaInicio());
			codigoAgente = conf.getColunaCodigoAgente();
			data = conf.getColunaData();
			ntc = conf.getColunaNtc();
			imei = conf.getColunaImei();
			plano = conf.getColunaPlano();
			tipoOperacao = conf.getColunaTipoOperacao();
			valor = conf.getColunaValor();
		}

		boolean valida(ListaMensagens msgs) {
			ListaMensagens erros = new ListaMensagens();
			if (linhaInicio <= 0) {
				erros.adicionarErro("A linha inicial da planilha de extrato não está configurada.");
			}
			if (NullUtil.isEmpty(ntc)) {
				erros.adicionarErro("A coluna do NTC da planilha de extrato não está configurada.");
			}
			if (NullUtil.isEmpty(data)) {
				erros.adicionarErro("A coluna da data da planilha de extrato não está configurada.");
			}
			if (NullUtil.isEmpty(valor)) {
				erros.adicionarErro("A coluna do valor da planilha de extrato não está configurada.");
			}
			if (price && NullUtil.isEmpty(imei)) {
				erros.adicionarErro("A coluna do IMEI da planilha de extrato não está configurada.");
			}
			msgs.adicionarLista(erros);
			return !erros.contemErros();
		}
	}
}
