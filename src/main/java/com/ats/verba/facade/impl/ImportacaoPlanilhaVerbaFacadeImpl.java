/*
 * Import of the telephony verba spreadsheets. Reading a sheet takes the lines from the profile's
 * first data line on: the texts of the key columns, in their order, joined by ";" make the key of
 * a line, and each filled value column gives one row with its verba. A row keeps a message instead
 * of being imported when its key is blank, its value is not a number or a settlement column of its
 * line holds text (the line was already settled). Saving stores each row without message as the
 * value of its verba for its key: it replaces the stored value or is added to it, as its value
 * column says; rows of the same key and verba in one sheet therefore add up or the last one stands.
 */
package com.ats.verba.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.operadora.model.pojo.ColunaConfigPlanilhaVerba;
import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;
import com.ats.operadora.model.pojo.ItemConfigPlanilhaVerba;
import com.ats.operadora.model.pojo.enumeration.SubstituiAcrescenta;
import com.ats.verba.facade.ImportacaoPlanilhaVerbaFacade;
import com.ats.verba.model.bo.ValorVerbaTelefoniaBO;
import com.ats.verba.model.pojo.ValorVerbaTelefonia;
import com.ats.verba.model.pojo.auxiliar.DadoImportacaoPlanilhaVerba;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Fachada de importação das planilhas de verbas de telefonia.
 */
public class ImportacaoPlanilhaVerbaFacadeImpl extends FiltroPreservadoFacadeImpl implements ImportacaoPlanilhaVerbaFacade {

	private static final long serialVersionUID = 4712335390851672294L;

	private static final String SEPARADOR_CHAVE = ";";

	private ValorVerbaTelefoniaBO<ValorVerbaTelefonia> valorVerbaTelefoniaBO;

	@Override
	public Collection<DadoImportacaoPlanilhaVerba> processaDadosPlanilha(ConfigPlanilhaVerbasTelefonia perfil, String[][] matriz) {
		try {
			if (perfil == null) {
				throw new ValidationException("Perfil de importação não informado.");
			}
			if (NullUtil.isEmpty(perfil.getItens())) {
				throw new ValidationException("O perfil de importação não tem as colunas da chave da linha.");
			}
			if (NullUtil.isEmpty(perfil.getColunasVerba())) {
				throw new ValidationException("O perfil de importação não tem colunas de verba.");
			}
			if (matriz == null) {
				throw new ValidationException("A guia \"" + perfil.getGuiaPlanilha() + "\" do perfil não foi encontrada na planilha.");
			}

			List<DadoImportacaoPlanilhaVerba> dados = new ArrayList<DadoImportacaoPlanilhaVerba>();
			int inicio = Math.max(NullUtil.integerNotNull(perfil.getLinhaInicial(), 1), 1) - 1;

			for (int l = inicio; l < matriz.length; l++) {
				String[] linha = matriz[l];
				if (linhaVazia(linha)) {
					continue;
				}

				String chave = chave(perfil.getItens(), linha);
				boolean quitada = false;
				for (String coluna : NullUtil.listNotNull(perfil.getColunasStringQuitacao())) {
					quitada |= !NullUtil.isEmpty(texto(linha, coluna));
				}

				for (ColunaConfigPlanilhaVerba coluna : perfil.getColunasVerba()) {
					String texto = texto(linha, coluna.getColunaVerba());
					if (NullUtil.isEmpty(texto)) {
						continue;
					}

					DadoImportacaoPlanilhaVerba dado = new DadoImportacaoPlanilhaVerba();
					dado.setLinha(l + 1);
					dado.setChave(chave);
					dado.setVerba(coluna.getVerba());
					dado.setSubstituiAcrescenta(coluna.getSubstituiAcrescenta());

					try {
						dado.setValor(valor(texto));
					} catch (NumberFormatException e) {
						dado.setMensagem("Valor \"" + texto + "\" inválido na coluna " + coluna.getColunaVerba() + ".");
					}
					if (NullUtil.isEmpty(chave.replace(SEPARADOR_CHAVE, ""))) {
						dado.setMensagem("A chave da linha está em branco.");
					} else if (quitada) {
						dado.setMensagem("Linha já quitada.");
					}
					dados.add(dado);
				}
			}

			return dados;
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void salvaDadosPlanilha(Collection<DadoImportacaoPlanilhaVerba> dados) {
		try {
			for (DadoImportacaoPlanilhaVerba dado : NullUtil.collectionNotNull(dados)) {
				if (dado.getMensagem() != null || dado.getVerba() == null || dado.getValor() == null) {
					continue;
				}

				ValorVerbaTelefonia valor = getValorVerbaTelefoniaBO().busca(dado.getChave(), dado.getVerba());
				if (valor == null) {
					valor = new ValorVerbaTelefonia();
					valor.setChave(dado.getChave());
					valor.setVerba(dado.getVerba());
					valor.setValor(dado.getValor());
					getValorVerbaTelefoniaBO().inclui(valor);
				} else {
					valor.setValor(dado.getSubstituiAcrescenta() == SubstituiAcrescenta.ACRESCENTA ? valor.getValor().add(dado.getValor()) : dado.getValor());
					getValorVerbaTelefoniaBO().altera(valor);
				}
			}
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * Texts of the key columns in their order, joined by ";".
	 */
	private String chave(List<ItemConfigPlanilhaVerba> itens, String[] linha) {
		StringBuilder chave = new StringBuilder();
		for (ItemConfigPlanilhaVerba item : itens) {
			if (chave.length() > 0) {
				chave.append(SEPARADOR_CHAVE);
			}
			chave.append(NullUtil.stringNotNull(texto(linha, item.getColuna())));
		}
		return chave.toString();
	}

	/**
	 * Trimmed text of the cell of the column letter (A is the first column), or null when the line
	 * is shorter.
	 */
	private String texto(String[] linha, String coluna) {
		if (NullUtil.isEmpty(coluna)) {
			return null;
		}
		int indice = NumberUtil.baseAlfa(coluna) - 1;
		return indice < linha.length && linha[indice] != null ? linha[indice].trim() : null;
	}

	private boolean linhaVazia(String[] linha) {
		for (String celula : linha == null ? new String[0] : linha) {
			if (!NullUtil.isEmpty(celula)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The value as the sheet shows it, with or without currency symbol: "R$ 1.234,56", "1234,56"
	 * and "1234.56" are all 1234.56. With a comma, dots group thousands; without one, a single dot
	 * is the decimal point.
	 */
	static BigDecimal valor(String texto) {
		String numero = texto.replace("R$", "").replace(" ", "").replace("\u00a0", "");
		if (numero.indexOf(',') >= 0) {
			numero = numero.replace(".", "").replace(',', '.');
		} else if (numero.indexOf('.') != numero.lastIndexOf('.')) {
			numero = numero.replace(".", "");
		}
		return new BigDecimal(numero);
	}

	public ValorVerbaTelefoniaBO<ValorVerbaTelefonia> getValorVerbaTelefoniaBO() {
		if (valorVerbaTelefoniaBO == null) {
			throw new ConfigurationException("BO de valores de verbas de telefonia não informado.");
		}
		return valorVerbaTelefoniaBO;
	}

	public void setValorVerbaTelefoniaBO(ValorVerbaTelefoniaBO<ValorVerbaTelefonia> valorVerbaTelefoniaBO) {
		this.valorVerbaTelefoniaBO = valorVerbaTelefoniaBO;
	}
}
