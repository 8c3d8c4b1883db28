/*
 * Writes the lines of a SPED file (fiscal or Contribuições) block by block, in the order of the
 * layout, and completes the structure the layout requires. Each block gets its opening record
 * X001 (right after X000, when there is one), with IND_MOV 0 when the block holds data and 1 when
 * it is empty, unless the generation already made it, and its closing record X990 with the number
 * of lines of the block. Block 9 closes the file: 9001, one 9900 per record type with its count,
 * 9990 and 9999 with the total of lines.
 */
package com.ats.arquivofiscal.model.util;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ArquivoSpedUtil {

	private static final String FIM_LINHA = "\r\n";

	private ArquivoSpedUtil() {
	}

	/**
	 * @param linhas linhas delimitadas ("|REG|...|") na ordem de geração
	 * @param blocos letras dos blocos na ordem do leiaute, sem o bloco 9
	 * @return as linhas do arquivo completo, com aberturas, encerramentos e o bloco 9
	 */
	public static List<String> montaArquivo(List<String> linhas, char... blocos) {
		Map<Character, List<String>> porBloco = new LinkedHashMap<>();
		for (char bloco : blocos) {
			porBloco.put(bloco, new ArrayList<String>());
		}
		for (String linha : linhas) {
			List<String> doBloco = porBloco.get(codigo(linha).charAt(0));
			if (doBloco == null) {
				throw new IllegalArgumentException("Registro fora dos blocos do leiaute: " + linha);
			}
			doBloco.add(linha);
		}

		List<String> arquivo = new ArrayList<>();
		for (Map.Entry<Character, List<String>> bloco : porBloco.entrySet()) {
			arquivo.addAll(fechaBloco(bloco.getKey(), bloco.getValue()));
		}

		Map<String, Integer> contagem = new LinkedHashMap<>();
		for (String linha : arquivo) {
			conta(contagem, codigo(linha));
		}
		conta(contagem, "9001");
		conta(contagem, "9990");
		conta(contagem, "9999");
		int quantidade9900 = contagem.size() + (contagem.containsKey("9900") ? 0 : 1);
		contagem.put("9900", quantidade9900);

		List<String> bloco9 = new ArrayList<>();
		bloco9.add("|9001|0|");
		for (Map.Entry<String, Integer> e : contagem.entrySet()) {
			bloco9.add("|9900|" + e.getKey() + "|" + e.getValue() + "|");
		}
		bloco9.add("|9990|" + (bloco9.size() + 2) + "|");
		arquivo.addAll(bloco9);
		arquivo.add("|9999|" + (arquivo.size() + 1) + "|");
		return arquivo;
	}

	private static List<String> fechaBloco(char letra, List<String> linhas) {
		String abertura = letra + "001";
		List<String> bloco = new ArrayList<>();
		int inicio = 0;
		if (!linhas.isEmpty() && codigo(linhas.get(0)).equals(letra + "000")) {
			bloco.add(linhas.get(0));
			inicio = 1;
		}
		if (linhas.size() <= inicio || !codigo(linhas.get(inicio)).equals(abertura)) {
			boolean temDados = linhas.size() > inicio;
			bloco.add("|" + abertura + "|" + (temDados ? "0" : "1") + "|");
		}
		bloco.addAll(linhas.subList(inicio, linhas.size()));
		bloco.add("|" + letra + "990|" + (bloco.size() + 1) + "|");
		return bloco;
	}

	private static void conta(Map<String, Integer> contagem, String codigo) {
		Integer atual = contagem.get(codigo);
		contagem.put(codigo, atual == null ? 1 : atual + 1);
	}

	/**
	 * @return o código do registro (campo 1) de uma linha delimitada
	 */
	public static String codigo(String linha) {
		int fim = linha.indexOf('|', 1);
		return linha.substring(1, fim < 0 ? linha.length() : fim);
	}

	/**
	 * Grava as linhas, cada uma terminada por CR LF.
	 */
	public static void escreve(List<String> linhas, Writer saida) throws IOException {
		for (String linha : linhas) {
			saida.write(linha);
			saida.write(FIM_LINHA);
		}
		saida.flush();
	}
}
