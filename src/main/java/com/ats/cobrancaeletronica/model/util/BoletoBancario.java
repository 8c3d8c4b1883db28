/*
 * Computations of the boletos of the collection modalities: the nosso número and its check digit,
 * the free field of the bank, the 44-digit bar code and its typeable line (FEBRABAN), and the
 * interleaved 2 of 5 bars drawn in HTML. Bradesco (237) and Itaú (341) are the banks whose free
 * field is known; the nosso número of a document is its id, and the wallet is the document's when
 * it is of the modality's bank, else the bank's usual one (09 and 109).
 */
package com.ats.cobrancaeletronica.model.util;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.TituloCobranca;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public final class BoletoBancario {

	public static final String BRADESCO = "237";

	public static final String ITAU = "341";

	/** Padrões de barras e espaços (n estreito, w largo) dos algarismos no intercalado 2 de 5. */
	private static final String[] PADROES_I25 = { "nnwwn", "wnnnw", "nwnnw", "wwnnn", "nnwnw", "wnwnn", "nwwnn", "nnnww", "wnnwn", "nwnwn" };

	private BoletoBancario() {
	}

	/**
	 * @return código do banco da modalidade, validando que o boleto dele é conhecido
	 */
	public static String banco(ParametroCobranca modalidade) {
		String banco = modalidade == null || modalidade.getBanco() == null ? null : modalidade.getBanco().getCodigo();
		if (!BRADESCO.equals(banco) && !ITAU.equals(banco)) {
			throw new ValidationException("Não há layout de boleto para o banco " + banco + " da modalidade "
					+ (modalidade == null ? "" : modalidade.getDescricao()) + ".");
		}
		return banco;
	}

	/**
	 * @return agência da modalidade com 4 algarismos, sem o dígito
	 */
	public static String agencia(ParametroCobranca modalidade) {
		String codigo = modalidade.getAgenciaBancaria() != null ? modalidade.getAgenciaBancaria().getCodigo()
				: modalidade.getContaBancaria() != null && modalidade.getContaBancaria().getAgenciaBancaria() != null
						? modalidade.getContaBancaria().getAgenciaBancaria().getCodigo() : null;
		if (NullUtil.isEmpty(StringUtil.somenteDigitos(codigo))) {
			throw new ValidationException("A modalidade de cobrança " + modalidade.getDescricao() + " não tem agência bancária.");
		}
		return StringUtil.strZero(StringUtil.somenteDigitos(codigo), 4);
	}

	/**
	 * @return conta da modalidade, sem o dígito, com 7 algarismos no Bradesco e 5 no Itaú
	 */
	public static String conta(ParametroCobranca modalidade) {
		String numero = modalidade.getContaBancaria() == null ? null : StringUtil.somenteDigitos(modalidade.getContaBancaria().getNumero());
		if (NullUtil.isEmpty(numero)) {
			throw new ValidationException("A modalidade de cobrança " + modalidade.getDescricao() + " não tem conta bancária.");
		}
		return StringUtil.ultimos(StringUtil.strZero(numero, 7), ITAU.equals(banco(modalidade)) ? 5 : 7);
	}

	public static String dvConta(ParametroCobranca modalidade) {
		return modalidade.getContaBancaria() == null ? "" : NullUtil.stringNotNull(modalidade.getContaBancaria().getDv()).trim();
	}

	/**
	 * The document as its boleto and remittance show it. The nosso número is the one the document
	 * has; without one it is the document's id when atribuiNossoNumero, else blank (the bank gives
	 * it).
	 */
	public static TituloCobranca titulo(DocumentoReceber documento, ParametroCobranca modalidade, boolean atribuiNossoNumero) {
		String banco = banco(modalidade);
		int tamanho = BRADESCO.equals(banco) ? 11 : 8;

		TituloCobranca titulo = new TituloCobranca();
		titulo.setDocumento(documento);
		titulo.setNumeroDocumento(NullUtil.isEmpty(documento.getCodigoDocumento()) ? String.valueOf(documento.getId()) : documento.getCodigoDocumento());
		titulo.setCarteira(carteira(documento, banco));

		String nossoNumero = StringUtil.somenteDigitos(documento.getNossoNumero());
		if (!NullUtil.isEmpty(nossoNumero)) {
			titulo.setNossoNumero(StringUtil.ultimos(StringUtil.strZero(nossoNumero.substring(0, Math.min(nossoNumero.length(), tamanho)), tamanho), tamanho));
		} else if (atribuiNossoNumero) {
			titulo.setNossoNumero(StringUtil.ultimos(StringUtil.strZero(String.valueOf(documento.getId()), tamanho), tamanho));
		} else {
			titulo.setNossoNumero("");
		}
		titulo.setDvNossoNumero(NullUtil.isEmpty(titulo.getNossoNumero()) ? "" : dvNossoNumero(modalidade, titulo.getCarteira(), titulo.getNossoNumero()));

		titulo.setDataEmissao(documento.getDataEmissao());
		titulo.setDataVencimento(documento.getDataVencimento());
		double valor = documento.getValorLiquidoDocumento() == null ? NullUtil.doubleNotNull(documento.getValorOriginal()) : DocumentoUtil.valorEmAberto(documento);
		titulo.setValor(new BigDecimal(valor).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

		Pessoa pessoa = PersistentUtil.deproxy(documento.getPessoa(), Pessoa.class);
		titulo.setNomePagador(pessoa == null ? "" : pessoa.getNome());
		titulo.setCpfCnpjPagador(StringUtil.somenteDigitos(new PessoaDecorator(pessoa).getCpfCnpj()));
		Endereco endereco = pessoa instanceof Cliente && ((Cliente) pessoa).getEnderecoCobranca() != null ? ((Cliente) pessoa).getEnderecoCobranca()
				: pessoa == null ? null : pessoa.getEndereco();
		if (endereco != null) {
			StringBuilder logradouro = new StringBuilder();
			for (String parte : new String[] { endereco.getTipo(), endereco.getLogradouro(), endereco.getNumero(), endereco.getComplemento() }) {
				if (!NullUtil.isEmpty(parte)) {
					logradouro.append(logradouro.length() > 0 ? " " : "").append(parte.trim());
				}
			}
			titulo.setLogradouro(logradouro.toString());
			titulo.setBairro(endereco.getBairro());
			titulo.setCep(endereco.getCep() == null ? null : StringUtil.somenteDigitos(endereco.getCep().getNumero()));
			Cidade cidade = PersistentUtil.deproxy(endereco.getCidade(), Cidade.class);
			if (cidade != null) {
				titulo.setCidade(cidade.getNome());
				Estado estado = PersistentUtil.deproxy(cidade.getEstado(), Estado.class);
				titulo.setUf(estado == null ? null : estado.getUf());
			}
		}
		return titulo;
	}

	/**
	 * Wallet of the document when it is of the bank and numeric, else the bank's usual one.
	 */
	private static String carteira(DocumentoReceber documento, String banco) {
		int tamanho = BRADESCO.equals(banco) ? 2 : 3;
		if (documento.getCarteira() != null && documento.getCarteira().getBanco() != null
				&& banco.equals(documento.getCarteira().getBanco().getCodigo())) {
			String codigo = StringUtil.somenteDigitos(documento.getCarteira().getCodigo());
			if (!NullUtil.isEmpty(codigo) && codigo.length() <= tamanho) {
				return StringUtil.strZero(codigo, tamanho);
			}
		}
		return BRADESCO.equals(banco) ? "09" : "109";
	}

	/**
	 * Bradesco: módulo 11 (pesos 2 a 7) da carteira e do nosso número, resto 1 dá "P" e resto 0
	 * dá "0". Itaú: módulo 10 de agência, conta, carteira e nosso número.
	 */
	public static String dvNossoNumero(ParametroCobranca modalidade, String carteira, String nossoNumero) {
		if (BRADESCO.equals(banco(modalidade))) {
			int resto = modulo11(carteira + nossoNumero, 7);
			return resto == 0 ? "0" : resto == 1 ? "P" : String.valueOf(11 - resto);
		}
		return String.valueOf(modulo10(agencia(modalidade) + conta(modalidade) + carteira + nossoNumero));
	}

	/**
	 * Os 25 algarismos de uso livre do banco no código de barras.
	 */
	public static String campoLivre(ParametroCobranca modalidade, TituloCobranca titulo) {
		String agencia = agencia(modalidade);
		String conta = conta(modalidade);
		if (BRADESCO.equals(banco(modalidade))) {
			return agencia + titulo.getCarteira() + titulo.getNossoNumero() + conta + "0";
		}
		return titulo.getCarteira() + titulo.getNossoNumero() + titulo.getDvNossoNumero() + agencia + conta + modulo10(agencia + conta) + "000";
	}

	/**
	 * Banco, moeda 9, dígito geral, fator de vencimento, valor em centavos (10) e campo livre.
	 */
	public static String codigoBarras(String banco, Date vencimento, double valor, String campoLivre) {
		String semDigito = banco + "9" + fatorVencimento(vencimento)
				+ StringUtil.strZero(String.valueOf(Math.round(valor * 100)), 10) + campoLivre;
		int dv = 11 - modulo11(semDigito, 9);
		if (dv == 0 || dv == 10 || dv == 11) {
			dv = 1;
		}
		return semDigito.substring(0, 4) + dv + semDigito.substring(4);
	}

	/**
	 * Linha digitável: três campos do início e do campo livre, cada um com o dígito do módulo 10,
	 * o dígito geral, e o fator com o valor.
	 */
	public static String linhaDigitavel(String codigoBarras) {
		String campo1 = codigoBarras.substring(0, 4) + codigoBarras.substring(19, 24);
		String campo2 = codigoBarras.substring(24, 34);
		String campo3 = codigoBarras.substring(34, 44);
		campo1 += modulo10(campo1);
		campo2 += modulo10(campo2);
		campo3 += modulo10(campo3);
		return campo1.substring(0, 5) + "." + campo1.substring(5) + " " + campo2.substring(0, 5) + "." + campo2.substring(5) + " "
				+ campo3.substring(0, 5) + "." + campo3.substring(5) + " " + codigoBarras.charAt(4) + " " + codigoBarras.substring(5, 19);
	}

	/**
	 * Dias desde 07/10/1997; passado o fator 9999 (21/02/2025), a contagem recomeça em 1000.
	 */
	public static String fatorVencimento(Date vencimento) {
		if (vencimento == null) {
			return "0000";
		}
		Calendar data = Calendar.getInstance();
		data.setTime(vencimento);
		long dias = TimeUnit.MILLISECONDS.toDays(new GregorianCalendar(data.get(Calendar.YEAR), data.get(Calendar.MONTH), data.get(Calendar.DAY_OF_MONTH), 12, 0).getTimeInMillis()
				- new GregorianCalendar(1997, Calendar.OCTOBER, 7, 12, 0).getTimeInMillis());
		if (dias > 9999) {
			dias = (dias - 10000) % 9000 + 1000;
		}
		return StringUtil.strZero(String.valueOf(dias), 4);
	}

	/**
	 * Pesos 2 e 1 da direita para a esquerda, somando os algarismos dos produtos.
	 */
	public static int modulo10(String numero) {
		int soma = 0;
		int peso = 2;
		for (int i = numero.length() - 1; i >= 0; i--) {
			int produto = Character.digit(numero.charAt(i), 10) * peso;
			soma += produto / 10 + produto % 10;
			peso = peso == 2 ? 1 : 2;
		}
		return (10 - soma % 10) % 10;
	}

	/**
	 * @return resto da divisão por 11 da soma com pesos de 2 a pesoMaximo, da direita para a
	 *         esquerda
	 */
	public static int modulo11(String numero, int pesoMaximo) {
		int soma = 0;
		int peso = 2;
		for (int i = numero.length() - 1; i >= 0; i--) {
			soma += Character.digit(numero.charAt(i), 10) * peso;
			peso = peso == pesoMaximo ? 2 : peso + 1;
		}
		return soma % 11;
	}

	/**
	 * Barras do código em intercalado 2 de 5, como spans pretos e brancos (estreito 1px, largo 3px).
	 */
	public static String codigoBarrasHtml(String codigoBarras) {
		StringBuilder padrao = new StringBuilder("nnnn");
		for (int i = 0; i + 1 < codigoBarras.length(); i += 2) {
			String barras = PADROES_I25[Character.digit(codigoBarras.charAt(i), 10)];
			String espacos = PADROES_I25[Character.digit(codigoBarras.charAt(i + 1), 10)];
			for (int j = 0; j < 5; j++) {
				padrao.append(barras.charAt(j)).append(espacos.charAt(j));
			}
		}
		padrao.append("wnn");

		StringBuilder html = new StringBuilder("<div class=\"barras\">");
		for (int i = 0; i < padrao.length(); i++) {
			html.append("<span class=\"").append(i % 2 == 0 ? "p" : "b").append(padrao.charAt(i) == 'w' ? "l" : "e").append("\"></span>");
		}
		return html.append("</div>").toString();
	}
}
