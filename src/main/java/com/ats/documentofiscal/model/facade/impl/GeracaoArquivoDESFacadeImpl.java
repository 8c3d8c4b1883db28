/*
 * Writes the DES file (the municipal declaration of services) of a branch for a period: the service
 * notes that the branch issued (exit notes) and took (entry notes) in the period, by their date of
 * issue, cancelled notes left out. A note is a service note when its model is one of the service
 * models or when it has a total of services. The lines are separated by "|", values with two
 * decimals and a decimal comma, dates as dd/MM/yyyy:
 *   H|CNPJ of the branch|municipal registration of the branch|first day|last day
 *   N|P (service provided: issued) or T (service taken)|number|series|date of issue|CPF or CNPJ of the
 *     other party|its name|value of the services|ISS base|ISS rate|ISS value|S or N (ISS withheld)
 *   T|number of notes|total of the services|total of the ISS
 * It reads in one transaction of its own, for it runs on the screen's worker thread.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.arquivofiscal.facade.GeracaoArquivoFiscalFacade;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.dao.DocumentoFiscalDAO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ImpostoNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.filtro.ArquivoDESFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.ValidationDSL;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;

import org.springframework.transaction.annotation.Transactional;

public class GeracaoArquivoDESFacadeImpl implements GeracaoArquivoFiscalFacade<ArquivoDESFilter> {

	private static final Locale BRASIL = new Locale("pt", "BR");

	private static final ModeloNotaFiscal[] MODELOS_SERVICO = { ModeloNotaFiscal.NF_SERVICO, ModeloNotaFiscal.NF_SERVICO_AVULSA,
			ModeloNotaFiscal.NF_FATURA_SERVICO, ModeloNotaFiscal.NFSe_SERVICO_ELETRONICA };

	private DocumentoFiscalDAO<DocumentoFiscal> dao;

	@Override
	public String nomeArquivo(ArquivoDESFilter filtro) {
		return "DES_" + new SimpleDateFormat("MMyyyy").format(filtro.getPeriodo().getDataInicio()) + ".txt";
	}

	@Override
	@Transactional(readOnly = true)
	public void geraArquivo(ArquivoDESFilter filtro, ListaMensagens mensagens, Writer saida) {
		new ValidationDSL().naoNulo("Filial", filtro.getFilial()).naoNulo("Data inicial", filtro.getPeriodo().getDataInicio())
				.naoNulo("Data final", filtro.getPeriodo().getDataFinal()).valida();
		try {
			linha(saida, "H", documento(filtro.getFilial()), filtro.getFilial().getTipoPessoa() instanceof Juridica
					? ((Juridica) filtro.getFilial().getTipoPessoa()).getInscricaoMunicipal() : null,
					DateUtil.dataParaString(filtro.getPeriodo().getDataInicio()), DateUtil.dataParaString(filtro.getPeriodo().getDataFinal()));
			int quantidade = 0;
			BigDecimal totalServicos = BigDecimal.ZERO;
			BigDecimal totalIss = BigDecimal.ZERO;
			for (DocumentoFiscal nota : getDao().listaNotas(Collections.singleton(filtro.getFilial()), filtro.getPeriodo())) {
				BigDecimal servicos = nota.getValorNF() == null || nota.getValorNF().getTotalNF() == null ? BigDecimal.ZERO
						: NullUtil.bigDecimalNotNull(nota.getValorNF().getTotalNF().getValorTotalServicos());
				boolean modeloServico = nota.getModeloNotaFiscal() != null && ObjectUtil.estaDentre(nota.getModeloNotaFiscal(), MODELOS_SERVICO);
				if (NullUtil.booleanNotNull(nota.getCancelada()) || (!modeloServico && servicos.signum() <= 0)) {
					continue;
				}
				if (servicos.signum() <= 0 && nota.getValorNF() != null && nota.getValorNF().getTotalNF() != null) {
					servicos = NullUtil.bigDecimalNotNull(nota.getValorNF().getTotalNF().getValorTotalNota());
				}
				ImpostoNF iss = nota.getValorNF() == null || nota.getValorNF().getIss() == null ? new ImpostoNF() : nota.getValorNF().getIss();
				linha(saida, "N", nota instanceof DocumentoSaida ? "P" : "T", nota.getNumero(), nota.getSerie(), DateUtil.dataParaString(nota.getDataEmissao()),
						documento(nota.getPessoa()), nota.getPessoa() == null ? null : nota.getPessoa().getNome(), valor(servicos),
						valor(iss.getBase()), valor(iss.getAliquota()), valor(iss.getValor()), NullUtil.booleanNotNull(iss.getRetido()) ? "S" : "N");
				quantidade++;
				totalServicos = totalServicos.add(servicos);
				totalIss = totalIss.add(NullUtil.bigDecimalNotNull(iss.getValor()));
			}
			linha(saida, "T", String.valueOf(quantidade), valor(totalServicos), valor(totalIss));
			if (quantidade == 0) {
				mensagens.adicionarAlerta("Nenhuma nota de serviço da filial no período.");
			}
		} catch (IOException e) {
			throw new RuntimeIOException("Não foi possível escrever o arquivo DES.", e);
		}
	}

	private static void linha(Writer saida, String... campos) throws IOException {
		StringBuilder linha = new StringBuilder();
		for (String campo : campos) {
			if (linha.length() > 0) {
				linha.append('|');
			}
			linha.append(NullUtil.stringNotNull(campo).replace('|', ' ').replaceAll("\\s+", " ").trim());
		}
		saida.write(linha.append("\r\n").toString());
	}

	private static String documento(Pessoa pessoa) {
		if (pessoa == null) {
			return null;
		}
		if (pessoa.getTipoPessoa() instanceof Juridica) {
			return ((Juridica) pessoa.getTipoPessoa()).getCnpj();
		}
		return pessoa.getTipoPessoa() instanceof Fisica ? ((Fisica) pessoa.getTipoPessoa()).getCpf() : null;
	}

	private static String valor(BigDecimal valor) {
		return String.format(BRASIL, "%.2f", NullUtil.bigDecimalNotNull(valor));
	}

	public DocumentoFiscalDAO<DocumentoFiscal> getDao() {
		if (dao == null) {
			throw new ConfigurationException("DAO dos documentos fiscais não informado.");
		}
		return dao;
	}

	public void setDao(DocumentoFiscalDAO<DocumentoFiscal> dao) {
		this.dao = dao;
	}
}
