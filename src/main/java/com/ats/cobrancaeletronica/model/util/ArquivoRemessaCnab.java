/*
 * Writes the remittance file of a collection modality, in the layouts the modality's bank takes:
 * CNAB 240 (FEBRABAN: file and batch headers, segments P and Q of each title, batch and file
 * trailers) and CNAB 400 (header, one detail of each title in the Bradesco or Itaú layout,
 * trailer). Lines end with CR LF. The company's field of each title carries the document's id,
 * which the bank sends back in the return file. A title without nosso número is issued by the
 * bank; one with it, by the company. The file number is the count of minutes since 2020, so each
 * file numbers above the one before it.
 */
package com.ats.cobrancaeletronica.model.util;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.TituloCobranca;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Final with a private constructor, so gera is the only way in.
 */
public final class ArquivoRemessaCnab {

	/**
	 * gera compares these with the requested layout; LAYOUTS offers both.
	 */
	public static final String CNAB240 = "CNAB240";

	public static final String CNAB400 = "CNAB400";

	/** Layouts de remessa gerados pelo sistema. */
	public static final String[] LAYOUTS = { CNAB240, CNAB400 };

	/**
	 * Written after every record, the last one included.
	 */
	private static final String FIM_LINHA = "\r\n";

	private ArquivoRemessaCnab() {
	}

	public static String gera(String layout, ParametroCobranca modalidade, List<TituloCobranca> titulos, Date data) {
		// A null or empty list is rejected before anything is built, so no file holds only headers
		// and trailers.
		if (NullUtil.isEmpty(titulos)) {
			throw new ValidationException("Nenhum documento foi selecionado para a remessa.");
		}
		// Minutes from midnight of 1 January 2020 in the default time zone. For 2 January 2020 at
		// 00:10 that is 1440 + 10 = 1450.
		long sequencial = TimeUnit.MILLISECONDS.toMinutes(data.getTime() - new GregorianCalendar(2020, 0, 1).getTimeInMillis());
		if (CNAB240.equals(layout)) {
			return cnab240(modalidade, titulos, data, sequencial);
		}
		if (CNAB400.equals(layout)) {
			return cnab400(modalidade, titulos, data, sequencial);
		}
		// Any other layout, null included, ends here; the constant is on the left of equals, so a
		// null layout does not throw.
		throw new ValidationException("O layout de remessa \"" + layout + "\" não é gerado pelo sistema.");
	}

	private static String cnab400(ParametroCobranca modalidade, List<TituloCobranca> titulos, Date data, long sequencial) {
		String banco = BoletoBancario.banco(modalidade);
		// Only Itaú is told apart; every other bank gets the Bradesco layout.
		boolean itau = BoletoBancario.ITAU.equals(banco);
		String agencia = BoletoBancario.agencia(modalidade);
		String conta = BoletoBancario.conta(modalidade);
		String dvConta = BoletoBancario.dvConta(modalidade);
		String cnpj = cpfCnpjBeneficiario(modalidade);
		// The record counter: header 1, details next, trailer last. With 3 titles the details are
		// 2 to 4 and the trailer is 5.
		int linha = 1;

		StringBuilder arquivo = new StringBuilder();
		RegistroCnab header = new RegistroCnab(400).num(1, 1, 0).num(2, 2, 1).alfa(3, 9, "REMESSA").num(10, 11, 1).alfa(12, 26, "COBRANCA")
				.alfa(47, 76, modalidade.getFilial().getNome()).num(77, 79, banco).data(95, 100, data, "ddMMyy").num(395, 400, linha++);
		if (itau) {
			// Itaú splits agency, zeros, account and check digit. Bradesco packs agency and
			// account into one field and also writes the file number.
			header.num(27, 30, agencia).num(31, 32, 0).num(33, 37, conta).alfa(38, 38, dvConta).alfa(80, 94, "BANCO ITAU SA");
		} else {
			header.num(27, 46, agencia + conta).alfa(80, 94, "BRADESCO").alfa(109, 110, "MX").num(111, 117, sequencial);
		}
		arquivo.append(header).append(FIM_LINHA);

		for (TituloCobranca titulo : titulos) {
			// The document id goes in the company field so the return file can be matched back.
			// The payer type is 2 when the CPF/CNPJ has more than 11 digits and 1 otherwise, a
			// null counting as empty.
			RegistroCnab detalhe = new RegistroCnab(400).num(1, 1, 1).alfa(38, 62, String.valueOf(titulo.getDocumento().getId()))
					.alfa(109, 110, "01").alfa(111, 120, titulo.getNumeroDocumento()).data(121, 126, titulo.getDataVencimento(), "ddMMyy")
					.valor(127, 139, titulo.getValor()).num(140, 142, itau ? banco : "000").num(143, 147, 0).num(148, 149, 1).alfa(150, 150, "N")
					.data(151, 156, titulo.getDataEmissao(), "ddMMyy").num(157, 160, 0).num(161, 218, 0)
					.num(219, 220, NullUtil.stringNotNull(titulo.getCpfCnpjPagador()).length() > 11 ? 2 : 1).num(221, 234, titulo.getCpfCnpjPagador())
					.num(327, 334, titulo.getCep()).num(395, 400, linha++);
			if (itau) {
				detalhe.num(2, 3, cnpj.length() > 11 ? 2 : 1).num(4, 17, cnpj).num(18, 21, agencia).num(22, 23, 0).num(24, 28, conta).alfa(29, 29, dvConta)
						.num(34, 37, 0).num(63, 70, titulo.getNossoNumero()).num(71, 83, 0).num(84, 86, titulo.getCarteira()).alfa(108, 108, "I")
						.alfa(235, 264, titulo.getNomePagador()).alfa(275, 314, titulo.getLogradouro()).alfa(315, 326, titulo.getBairro())
						.alfa(335, 349, titulo.getCidade()).alfa(350, 351, titulo.getUf()).num(386, 393, 0);
			} else {
				// The flag at 93 is 1 when the nosso número is empty and 2 otherwise; the check
				// digit follows the nosso número at 82.
				detalhe.num(2, 20, 0).num(21, 21, 0).num(22, 24, titulo.getCarteira()).num(25, 29, agencia).num(30, 36, conta).alfa(37, 37, dvConta)
						.num(63, 70, 0).num(71, 81, titulo.getNossoNumero()).alfa(82, 82, titulo.getDvNossoNumero()).num(83, 92, 0)
						.num(93, 93, NullUtil.isEmpty(titulo.getNossoNumero()) ? 1 : 2).alfa(94, 94, "N").num(106, 106, 2)
						.alfa(235, 274, titulo.getNomePagador()).alfa(275, 314, titulo.getLogradouro());
			}
			arquivo.append(detalhe).append(FIM_LINHA);
		}

		// No increment here: linha already holds the next number, which equals the count of
		// records.
		arquivo.append(new RegistroCnab(400).num(1, 1, 9).num(395, 400, linha)).append(FIM_LINHA);
		return arquivo.toString();
	}

	private static String cnab240(ParametroCobranca modalidade, List<TituloCobranca> titulos, Date data, long sequencial) {
		String banco = BoletoBancario.banco(modalidade);
		String agencia = BoletoBancario.agencia(modalidade);
		// Empty when the modality has no agency, so the field holds no check digit.
		String dvAgencia = modalidade.getAgenciaBancaria() == null ? "" : NullUtil.stringNotNull(modalidade.getAgenciaBancaria().getDv());
		String conta = BoletoBancario.conta(modalidade);
		String dvConta = BoletoBancario.dvConta(modalidade);
		String cnpj = cpfCnpjBeneficiario(modalidade);
		// 2 for a CNPJ (more than 11 digits), 1 otherwise, including an absent document.
		int tipoInscricao = cnpj.length() > 11 ? 2 : 1;
		String nome = modalidade.getFilial().getNome();

		StringBuilder arquivo = new StringBuilder();
		arquivo.append(new RegistroCnab(240).num(1, 3, banco).num(4, 7, 0).num(8, 8, 0).num(18, 18, tipoInscricao).num(19, 32, cnpj)
				.num(53, 57, agencia).alfa(58, 58, dvAgencia).num(59, 70, conta).alfa(71, 71, dvConta).alfa(73, 102, nome)
				.alfa(103, 132, modalidade.getBanco().getNome()).num(143, 143, 1).data(144, 151, data, "ddMMyyyy").data(152, 157, data, "HHmmss")
				.num(158, 163, sequencial).num(164, 166, 84).num(167, 171, 0)).append(FIM_LINHA);

		// Batch 1 header, operation R; the file has exactly one batch.
		arquivo.append(new RegistroCnab(240).num(1, 3, banco).num(4, 7, 1).num(8, 8, 1).alfa(9, 9, "R").num(10, 11, 1).num(12, 13, 0).num(14, 16, 42)
				.num(18, 18, tipoInscricao).num(19, 33, cnpj).num(54, 58, agencia).alfa(59, 59, dvAgencia).num(60, 71, conta).alfa(72, 72, dvConta)
				.alfa(74, 103, nome).num(184, 191, sequencial).data(192, 199, data, "ddMMyyyy").num(200, 207, 0)).append(FIM_LINHA);

		// Counts the P and Q segments, two per title, so 3 titles end at 6.
		int registro = 0;
		double total = 0;
		for (TituloCobranca titulo : titulos) {
			// The nosso número and its check digit are joined into one field. Position 61 is 1
			// when the nosso número is empty and 2 otherwise.
			arquivo.append(new RegistroCnab(240).num(1, 3, banco).num(4, 7, 1).num(8, 8, 3).num(9, 13, ++registro).alfa(14, 14, "P").num(16, 17, 1)
					.num(18, 22, agencia).alfa(23, 23, dvAgencia).num(24, 35, conta).alfa(36, 36, dvConta)
					.alfa(38, 57, NullUtil.stringNotNull(titulo.getNossoNumero()) + NullUtil.stringNotNull(titulo.getDvNossoNumero())).num(58, 58, 1).num(59, 59, 1).num(60, 60, 1)
					.num(61, 61, NullUtil.isEmpty(titulo.getNossoNumero()) ? 1 : 2).num(62, 62, 2).alfa(63, 77, titulo.getNumeroDocumento())
					.data(78, 85, titulo.getDataVencimento(), "ddMMyyyy").valor(86, 100, titulo.getValor()).num(101, 106, 0).num(107, 108, 2)
					.alfa(109, 109, "N").data(110, 117, titulo.getDataEmissao(), "ddMMyyyy").num(118, 118, 3).num(119, 141, 0).num(142, 195, 0)
					.alfa(196, 220, String.valueOf(titulo.getDocumento().getId())).num(221, 221, 3).num(222, 227, 0).num(228, 229, 9)
					.num(230, 239, 0)).append(FIM_LINHA);

			// StringUtil.strZero brings the CEP to 8 characters before the split into the first 5
			// and the last 3.
			String cep = StringUtil.strZero(NullUtil.stringNotNull(titulo.getCep()), 8);
			arquivo.append(new RegistroCnab(240).num(1, 3, banco).num(4, 7, 1).num(8, 8, 3).num(9, 13, ++registro).alfa(14, 14, "Q").num(16, 17, 1)
					.num(18, 18, NullUtil.stringNotNull(titulo.getCpfCnpjPagador()).length() > 11 ? 2 : 1).num(19, 33, titulo.getCpfCnpjPagador())
					.alfa(34, 73, titulo.getNomePagador()).alfa(74, 113, titulo.getLogradouro()).alfa(114, 128, titulo.getBairro())
					.num(129, 133, cep.substring(0, 5)).num(134, 136, cep.substring(5)).alfa(137, 151, titulo.getCidade()).alfa(152, 153, titulo.getUf())
					.num(154, 169, 0).num(210, 212, 0)).append(FIM_LINHA);
			total += titulo.getValor();
		}

		// The batch counts its segments plus its own header and trailer: with 3 titles, 6 + 2 = 8.
		arquivo.append(new RegistroCnab(240).num(1, 3, banco).num(4, 7, 1).num(8, 8, 5).num(18, 23, registro + 2).num(24, 29, titulos.size())
				.valor(30, 46, total).num(47, 115, 0)).append(FIM_LINHA);
		// The file counts the segments plus the batch header and trailer and the file header and
		// trailer: with 3 titles, 6 + 4 = 10.
		arquivo.append(new RegistroCnab(240).num(1, 3, banco).num(4, 7, 9999).num(8, 8, 9).num(18, 23, 1).num(24, 29, registro + 4).num(30, 35, 0))
				.append(FIM_LINHA);
		return arquivo.toString();
	}

	private static String cpfCnpjBeneficiario(ParametroCobranca modalidade) {
		// Only digits are kept and null becomes empty, so the length tests treat a missing
		// document as a CPF.
		return NullUtil.stringNotNull(StringUtil.somenteDigitos(new PessoaDecorator(modalidade.getFilial()).getCpfCnpj()));
	}
}
