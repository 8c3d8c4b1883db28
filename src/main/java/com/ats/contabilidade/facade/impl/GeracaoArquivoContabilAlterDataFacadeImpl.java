/*
 * Writes the accounting file for AlterData: one line per entry, "date;debit account;credit
 * account;value;history", the date as dd/MM/yyyy, each account by its reduced code (its code when it
 * has none) and the value with two decimals and a decimal comma. The entries are the movements and
 * documents that the filter asks for, in this order: bank movements (the account of their launch
 * type, when it generates accounting, on the side of the movement), cash movements (the account of
 * the launch type of the bank movement that generated them), fiscal coupons and exit notes (credit
 * to the account linked to their exit operation for the branch, else to the branch's product
 * revenue account), and received and own-issued entry notes (debit to the account linked to their
 * entry operation for the branch, else to the branch's product expense account). An entry with no
 * account is left out and told in the messages; a period without its dates is refused with the
 * message of the empty field. It reads in one transaction of its own, for it runs on the screen's
 * worker thread.
 */
package com.ats.contabilidade.facade.impl;

import com.ats.arquivofiscal.facade.GeracaoArquivoFiscalFacade;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.config.ParametroContaContabilDespRec;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.contabilidade.model.dao.ArquivoContabilAlterDataDAO;
import com.ats.contabilidade.model.pojo.filter.ArquivoContabilAlterDataFilter;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

public class GeracaoArquivoContabilAlterDataFacadeImpl implements GeracaoArquivoFiscalFacade<ArquivoContabilAlterDataFilter> {

	private static final Locale BRASIL = new Locale("pt", "BR");

	private ArquivoContabilAlterDataDAO dao;

	private ParametroContaContabilDespRec parametroContaContabilDespRec;

	@Override
	public String nomeArquivo(ArquivoContabilAlterDataFilter filtro) {
		if (!NullUtil.isEmpty(filtro.getNomeArquivo())) {
			return filtro.getNomeArquivo();
		}
		return "AlterData_" + new SimpleDateFormat("MMyyyy").format(filtro.getPeriodo().getDataInicio()) + ".txt";
	}

	@Override
	@Transactional(readOnly = true)
	public void geraArquivo(ArquivoContabilAlterDataFilter filtro, ListaMensagens mensagens, Writer saida) {
		new ValidationDSL().naoNulo("Data inicial", filtro.getPeriodo().getDataInicio()).naoNulo("Data final", filtro.getPeriodo().getDataFinal()).valida();
		try {
			Map<Long, TipoLancamentoBanco> tiposDoCaixa = new HashMap<Long, TipoLancamentoBanco>();
			for (MovimentoBancario movimento : getDao().listaMovimentosBancarios(filtro)) {
				TipoLancamentoBanco tipo = movimento.getTipoLancamentoBanco();
				if (movimento.getMovimentoCaixa() != null) {
					tiposDoCaixa.put(movimento.getMovimentoCaixa().getId(), tipo);
				}
				if (NullUtil.booleanNotNull(filtro.getContabilizarMovimentoBancario())) {
					String historico = tipo == null ? movimento.getDocumentoBanco() : tipo.getDescricao() + " " + NullUtil.stringNotNull(movimento.getDocumentoBanco());
					escreve(saida, mensagens, movimento.getDataMovimento(), contaDoTipo(tipo), TipoDebCred.DEBITO.equals(movimento.getDebitoCredito()),
							BigDecimal.valueOf(NullUtil.doubleNotNull(movimento.getValorMovimento())), historico);
				}
			}
			if (NullUtil.booleanNotNull(filtro.getContabilizarMovimentoCaixa())) {
				for (MovimentoCaixa movimento : getDao().listaMovimentosCaixa(filtro)) {
					escreve(saida, mensagens, movimento.getDataMovimento(), contaDoTipo(tiposDoCaixa.get(movimento.getId())), "D".equals(movimento.getDebitoCredito()),
							BigDecimal.valueOf(NullUtil.doubleNotNull(movimento.getValorMovimento())), movimento.getHistorico());
				}
			}
			if (NullUtil.booleanNotNull(filtro.getContabilizarECF())) {
				for (CupomFiscal cupom : getDao().listaCuponsFiscais(filtro)) {
					escreve(saida, mensagens, cupom.getDataPedido(), contaSaida(cupom.getOperacao(), cupom.getFilial()), false,
							BigDecimal.valueOf(NullUtil.doubleNotNull(cupom.getTotalPedido())), "Cupom fiscal COO " + NullUtil.stringNotNull(cupom.getCoo()));
				}
			}
			if (NullUtil.booleanNotNull(filtro.getContabilizarNotasSaida())) {
				for (DocumentoSaida nota : getDao().listaNotasSaida(filtro)) {
					escreve(saida, mensagens, nota.getDataSaida(), contaSaida(nota.getOperacao(), nota.getFilial()), false, total(nota), historico("NF de saída", nota));
				}
			}
			if (NullUtil.booleanNotNull(filtro.getContabilizarNotasEntrada())) {
				for (DocumentoEntrada nota : getDao().listaNotasEntrada(filtro, false)) {
					escreve(saida, mensagens, nota.getDataEntrada(), contaEntrada(nota.getOperacao(), nota.getFilial()), true, total(nota), historico("NF de entrada", nota));
				}
			}
			if (NullUtil.booleanNotNull(filtro.getContabilizarNotasEntradaEmitidas())) {
				for (DocumentoEntrada nota : getDao().listaNotasEntrada(filtro, true)) {
					escreve(saida, mensagens, nota.getDataEntrada(), contaEntrada(nota.getOperacao(), nota.getFilial()), true, total(nota),
							historico("NF de entrada emitida", nota));
				}
			}
		} catch (IOException e) {
			throw new RuntimeIOException("Não foi possível escrever o arquivo contábil.", e);
		}
	}

	private void escreve(Writer saida, ListaMensagens mensagens, Date data, ContaContabil conta, boolean debito, BigDecimal valor, String historico)
			throws IOException {
		String texto = NullUtil.stringNotNull(historico).replace(';', ',').replaceAll("\\s+", " ").trim();
		if (conta == null) {
			mensagens.adicionarAlerta("Lançamento sem conta contábil deixado fora do arquivo: " + texto + " de " + DateUtil.dataParaString(data) + ".");
			return;
		}
		String codigo = conta.getCodigoReduzido() != null ? conta.getCodigoReduzido().toString() : conta.getCodigo();
		saida.write(DateUtil.dataParaString(data) + ";" + (debito ? codigo : "") + ";" + (debito ? "" : codigo) + ";"
				+ String.format(BRASIL, "%.2f", valor) + ";" + texto + "\r\n");
	}

	private static ContaContabil contaDoTipo(TipoLancamentoBanco tipo) {
		return tipo != null && NullUtil.booleanNotNull(tipo.getGerarMovimentoContabil()) ? tipo.getContaContabil() : null;
	}

	private ContaContabil contaSaida(OperacaoMovimentacao operacao, Filial filial) {
		ContaContabil conta = contaDaOperacao(operacao, filial);
		return conta != null ? conta : getParametroContaContabilDespRec().getContaContabilReceita(filial);
	}

	private ContaContabil contaEntrada(OperacaoMovimentacao operacao, Filial filial) {
		ContaContabil conta = contaDaOperacao(operacao, filial);
		return conta != null ? conta : getParametroContaContabilDespRec().getContaContabilDespesa(filial);
	}

	/**
	 * The account linked to the operation for the branch (contas das operações).
	 */
	private static ContaContabil contaDaOperacao(OperacaoMovimentacao operacao, Filial filial) {
		if (operacao == null || operacao.getContaContabil() == null) {
			return null;
		}
		for (ContaContabil conta : operacao.getContaContabil()) {
			if (conta.getFilial() != null && filial != null && conta.getFilial().getId().equals(filial.getId())) {
				return conta;
			}
		}
		return null;
	}

	private static BigDecimal total(DocumentoFiscal nota) {
		return nota.getValorNF() == null || nota.getValorNF().getTotalNF() == null ? BigDecimal.ZERO : nota.getValorNF().getTotalNF().getValorTotalNota();
	}

	private static String historico(String tipo, DocumentoFiscal nota) {
		return tipo + " " + NullUtil.stringNotNull(nota.getNumero()) + (nota.getPessoa() == null ? "" : " " + nota.getPessoa().getNome());
	}

	public ArquivoContabilAlterDataDAO getDao() {
		if (dao == null) {
			throw new ConfigurationException("DAO do arquivo contábil não informado.");
		}
		return dao;
	}

	public void setDao(ArquivoContabilAlterDataDAO dao) {
		this.dao = dao;
	}

	public ParametroContaContabilDespRec getParametroContaContabilDespRec() {
		if (parametroContaContabilDespRec == null) {
			throw new ConfigurationException("Parâmetro das contas de receita e despesa não informado.");
		}
		return parametroContaContabilDespRec;
	}

	public void setParametroContaContabilDespRec(ParametroContaContabilDespRec parametroContaContabilDespRec) {
		this.parametroContaContabilDespRec = parametroContaContabilDespRec;
	}
}
