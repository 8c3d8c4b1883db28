/*
 * Functions the dot-matrix print templates call (exposed to them as "u").
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FuncoesTemplateMatricial implements Serializable {

	private static final long serialVersionUID = -2802924584123005521L;

	/**
	 * Breaks the text into lines at word boundaries, the n-th line at most larguras[n] wide (the
	 * last width serves the remaining lines), and pads each line with asterisks up to its width.
	 * A word longer than its line is cut. Example: "Teste A B C" with widths 6, 3, 3 gives
	 * "Teste*", "A B", "C**".
	 */
	public List<String> asteriscos(String texto, List<Integer> larguras) {
		List<String> linhas = new ArrayList<String>();
		if (texto == null || larguras == null || larguras.isEmpty()) {
			return linhas;
		}
		StringBuilder linha = new StringBuilder();
		for (String palavra : texto.trim().split("\\s+")) {
			while (palavra.length() > 0) {
				int largura = largura(larguras, linhas.size());
				int necessario = linha.length() == 0 ? palavra.length() : linha.length() + 1 + palavra.length();
				if (necessario <= largura) {
					if (linha.length() > 0) {
						linha.append(' ');
					}
					linha.append(palavra);
					palavra = "";
				} else if (linha.length() > 0) {
					linhas.add(completa(linha.toString(), largura));
					linha.setLength(0);
				} else {
					linhas.add(palavra.substring(0, largura));
					palavra = palavra.substring(largura);
				}
			}
		}
		if (linha.length() > 0 || linhas.isEmpty()) {
			linhas.add(completa(linha.toString(), largura(larguras, linhas.size())));
		}
		return linhas;
	}

	private static int largura(List<Integer> larguras, int indice) {
		return Math.max(1, larguras.get(Math.min(indice, larguras.size() - 1)));
	}

	private static String completa(String linha, int largura) {
		StringBuilder completa = new StringBuilder(linha);
		while (completa.length() < largura) {
			completa.append('*');
		}
		return completa.toString();
	}
}
