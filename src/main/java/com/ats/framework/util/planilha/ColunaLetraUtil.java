/*
 * Converts spreadsheet column letters to 1-based column numbers and back, with A as 1, Z as 26 and
 * at most three letters. retornaNumero upper-cases the text and sends one letter to calculaLetra,
 * which checks it against A–Z and gives 0 otherwise. Longer text goes to calculaLetras, which
 * gives 0 above three letters or for any letter outside A–Z and otherwise reads base-26 digits.
 * validaLetrasColunaMargemPermitida builds on retornaNumero to reject numbers outside the allowed
 * range.
 */
package com.ats.framework.util.planilha;

public class ColunaLetraUtil {

	/**
	 * Retorna se as letras são validas
	 * 
	 * @param letras
	 *            Letras da coluna
	 * @return Se a coluna está na margem permitida
	 */
	public boolean validaLetrasColunaMargemPermitida(String letras) {
		boolean retorno = true;
		int valorLetras = retornaNumero(letras);
		// The upper bound is retornaNumero("XFD") = 24*676 + 6*26 + 4 = 16384; an empty string
		// yields 0 and so fails.
		if (valorLetras < 1 || valorLetras > retornaNumero("XFD")) {
			retorno = false;
		}
		return retorno;
	}

	/**
	 * Retorna o valor através de uma string de letras
	 * 
	 * @param letras
	 *            String de letras
	 * @return Valor da coluna
	 */
	public int retornaNumero(String letras) {
		int retorno = 0;
		int quantidadeLetras = letras.length();

		String texto = letras.toUpperCase();
		if (quantidadeLetras > 0) {
			int i = 0;
			char[] colecaoLetras = new char[quantidadeLetras];
			for (char caractere : texto.toCharArray()) {
				colecaoLetras[i] = caractere;
				i++;
			}
			// Both paths validate each letter; "a" becomes "A" and gives 1, while "1" gives
			// 0.
			if (quantidadeLetras == 1) {
				retorno = calculaLetra(colecaoLetras[0]);
			} else {
				retorno = calculaLetras(colecaoLetras);
			}
		}
		return retorno;
	}

	/**
	 * Retorna a letra através de um valor numérico
	 * 
	 * @param numero
	 *            Numero da coluna
	 * @return Letras da coluna
	 */
	public String retornaLetra(int numero) {
		String retorno = "";
		char primeiraLetra = ' ', segundaLetra = ' ', terceiraLetra = ' ';
		int numeroAuxiliar = numero;
		// Above 702 (ZZ = 26*26 + 26) a leading third letter is taken from (numero - 27)/676 and the
		// remainder, from 27 (AA) to 702 (ZZ), is handled as two letters.
		if (numero > 702) {
			primeiraLetra = (char) (64 + ((numeroAuxiliar - 27) / (676)));
			numeroAuxiliar = numeroAuxiliar - (((numeroAuxiliar - 27) / (676)) * (676));
		}
		if (numeroAuxiliar <= 26) {
			segundaLetra = (char) (64 + (numeroAuxiliar));
			// Positions not filled keep the space character, so 5 yields " E " with surrounding
			// spaces.
			retorno = primeiraLetra + "" + segundaLetra + "" + terceiraLetra + "";
		} else {
			segundaLetra = (char) (64 + ((numeroAuxiliar - 1) / (26)));
			// Example: 28 gives 27/26 = 1 -> 'A' and 27%26 = 1 -> 'B', so the result is " AB" with
			// a leading space.
			terceiraLetra = (char) (65 + ((numeroAuxiliar - 1) % (26)));
			retorno = primeiraLetra + "" + segundaLetra + "" + terceiraLetra + "";
		}
		return retorno;
	}

	/**
	 * Calcula o valor das letras
	 *
	 * @param colecaoLetras
	 *            Array de letras
	 * @return Valor total da letras
	 */
	private int calculaLetras(char[] colecaoLetras) {
		if (colecaoLetras.length > 3) {
			return 0;
		}
		for (char letra : colecaoLetras) {
			if (!validaLetra(letra)) {
				return 0;
			}
		}
		if (colecaoLetras.length == 2) {
			// Positional value, for example AB = 1*26 + 2 = 28 and ABC = 1*676 + 2*26 + 3 = 731.
			return (retornaValorLetra(colecaoLetras[0]) * 26) + retornaValorLetra(colecaoLetras[1]);
		} else {
			return (retornaValorLetra(colecaoLetras[0]) * 676) + (retornaValorLetra(colecaoLetras[1]) * 26) + retornaValorLetra(colecaoLetras[2]);
		}
	}

	/**
	 * Retorna o valor da letra
	 * 
	 * @param letra
	 *            Letra
	 * @return Valor da letra
	 */
	private int retornaValorLetra(char letra) {
		// Subtracting 64 from the character code maps 'A' (65) to 1.
		return (int) letra - 64;
	}

	/**
	 * Calcula o valor da letra
	 *
	 * @param letra
	 *            Letra correspondente
	 * @return Retorna o valor da letra
	 */
	private int calculaLetra(char letra) {
		int retorno = 0;
		if (validaLetra(letra)) {
			retorno = retornaValorLetra(letra);
		}
		return retorno;
	}

	/**
	 * Retorna se a letra é valida
	 * 
	 * @param letra
	 *            Letra correspondente
	 * @return Se a letra é valida ou não
	 */
	public boolean validaLetra(char letra) {
		boolean retorno = true;
		int valorletra = (int) letra;
		// Only uppercase A–Z (codes 65 to 90) pass; lowercase letters are rejected here.
		if (valorletra < 65 || valorletra > 90) {
			retorno = false;
		}
		return retorno;
	}

}
