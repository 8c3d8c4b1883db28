/*
 * Validates CPF and CNPJ numbers by their modulus-11 check digits. Formatting characters are
 * removed first. A number whose digits are all equal is refused, as it passes the arithmetic
 * without being a real registration. Errors go to the given message list, or are thrown as a
 * ValidationException when none is given.
 */
package com.ats.basico.model.service.impl;

import com.ats.basico.model.service.CnpjCpfService;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

public class CnpjCpfServiceImpl implements CnpjCpfService {

	private static final int[] PESOS_CPF = { 11, 10, 9, 8, 7, 6, 5, 4, 3, 2 };

	private static final int[] PESOS_CNPJ = { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

	@Override
	public void valida(String cpfCnpj, ListaMensagens msg) {
		String numero = somenteDigitos(cpfCnpj);
		if (numero.length() == 11) {
			validaFisica(numero, "CPF", msg);
		} else {
			validaJuridica(numero, "CNPJ", msg);
		}
	}

	@Override
	public void validaJuridica(String cnpj, String nomeCampo, ListaMensagens msg) {
		String numero = somenteDigitos(cnpj);
		if (numero.length() != 14 || todosIguais(numero)
				|| !digitoConfere(numero, 12, PESOS_CNPJ) || !digitoConfere(numero, 13, PESOS_CNPJ)) {
			erro("O " + campo(nomeCampo, "CNPJ") + " informado é inválido.", msg);
		}
	}

	private void validaFisica(String cpf, String nomeCampo, ListaMensagens msg) {
		String numero = somenteDigitos(cpf);
		if (numero.length() != 11 || todosIguais(numero)
				|| !digitoConfere(numero, 9, PESOS_CPF) || !digitoConfere(numero, 10, PESOS_CPF)) {
			erro("O " + campo(nomeCampo, "CPF") + " informado é inválido.", msg);
		}
	}

	/**
	 * Confere o dígito da posição informada: soma dos dígitos anteriores multiplicados pelos pesos
	 * (alinhados pelo fim), resto por 11; resto menor que 2 dá dígito 0, senão 11 - resto.
	 */
	private boolean digitoConfere(String numero, int posicao, int[] pesos) {
		int soma = 0;
		int deslocamento = pesos.length - posicao;
		for (int i = 0; i < posicao; i++) {
			soma += Character.digit(numero.charAt(i), 10) * pesos[i + deslocamento];
		}
		int resto = soma % 11;
		int digito = resto < 2 ? 0 : 11 - resto;
		return Character.digit(numero.charAt(posicao), 10) == digito;
	}

	private boolean todosIguais(String numero) {
		for (int i = 1; i < numero.length(); i++) {
			if (numero.charAt(i) != numero.charAt(0)) {
				return false;
			}
		}
		return true;
	}

	private String somenteDigitos(String valor) {
		return CNPJCPFUtil.removeFormatacao(NullUtil.stringNotNull(valor).trim());
	}

	private String campo(String nomeCampo, String padrao) {
		return NullUtil.isEmpty(nomeCampo) ? padrao : nomeCampo;
	}

	private void erro(String mensagem, ListaMensagens msg) {
		if (msg != null) {
			msg.adicionarErro(mensagem);
		} else {
			ValidationUtil.trataMensagens(new ListaMensagens(mensagem));
		}
	}
}
