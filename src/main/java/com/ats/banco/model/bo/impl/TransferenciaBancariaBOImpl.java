/*
 * Business rules of the bank transfers. A new transfer takes the session's user and filial and
 * records, through the bank-movement BO, a debit movement on the origin account and a credit
 * movement on the destination account, on the transfer's day, with the launch types of transfers
 * of the bank parameters. Deleting a transfer deletes both movements the same way, so the account
 * balances follow. Origin and destination must differ.
 */
package com.ats.banco.model.bo.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.HistoricoBancario;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ValidationDSL;

public class TransferenciaBancariaBOImpl<Pojo extends TransferenciaBancaria> extends GenericBO<Pojo, Long> {

	private static final long serialVersionUID = -1064012458233377061L;

	/**
	 * These services are injected by setter; each getter throws a ConfigurationException while its
	 * service is unset.
	 */
	private AcessoService<Permissao> acessoService;
	private ParametroBanco parametroBanco;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo != null) {
			if (pojo.getUsuario() == null) {
				pojo.setUsuario(getAcessoService().getUsuario());
			}
			if (pojo.getFilial() == null) {
				pojo.setFilial(getAcessoService().getFilial());
			}
			if (pojo.getDataHora() == null) {
				// A transfer without a date and time takes the session's access date;
				// geraMovimento keeps only its day.
				pojo.setDataHora(getAcessoService().getDataAcesso());
			}
		}
		return super.preencheDefaults(pojo);
	}

	/**
	 * Nor the saved transfer's history and movements: the next transfer makes its own.
	 */
	@Override
	public Pojo limpa(Pojo pojo) {
		pojo = super.limpa(pojo);
		pojo.setHistoricoBancario(null);
		pojo.setMovimentoOrigem(null);
		pojo.setMovimentoDestino(null);
		return pojo;
	}

	@Override
	public boolean valida(Pojo pojo) {
		// The superclass result is returned as is; the two checks below fail through ValidationDSL
		// when the accounts are equal or when the value is zero or negative.
		boolean valido = super.valida(pojo);
		new ValidationDSL()
				.falso("A conta de destino deve ser diferente da conta de origem.",
						pojo.getBancoAgenciaContaOrigem().equals(pojo.getBancoAgenciaContaDestino()))
				.verdadeiro("O valor da transferência deve ser maior que zero.", pojo.getValorTransferencia() > 0)
				.valida();
		return valido;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		super.preparaGravacao(pojo);
		// Movements are generated only for a new transfer, before it is saved, so it is stored
		// already pointing at both; saving an existing transfer leaves its movements untouched.
		if (pojo.getId() == null) {
			// The origin comes first, with a debit of the debit launch type, and then the
			// destination, with a credit of the credit launch type.
			pojo.setMovimentoOrigem(geraMovimento(pojo, pojo.getBancoAgenciaContaOrigem(), TipoDebCred.DEBITO,
					getParametroBanco().getTipoLancDebTransfer()));
			pojo.setMovimentoDestino(geraMovimento(pojo, pojo.getBancoAgenciaContaDestino(), TipoDebCred.CREDITO,
					getParametroBanco().getTipoLancCredTransfer()));
		}
	}

	private MovimentoBancario geraMovimento(Pojo pojo, ContaBancaria conta, TipoDebCred debitoCredito, TipoLancamentoBanco tipo) {
		// Checked for each movement, so a missing launch type stops with the configuration message
		// before that movement is built.
		new ValidationDSL()
				.verdadeiro("Os tipos de lançamento bancário de transferência não foram configurados. "
						+ "Realize a configuração no menu Utilitários/Tesouraria/Parâmetros de tesouraria.", tipo != null)
				.valida();
		MovimentoBancario movimento = new MovimentoBancario();
		movimento.setContaBancaria(conta);
		movimento.setFilial(pojo.getFilial());
		movimento.setUsuario(pojo.getUsuario());
		// Only the day of the transfer's date and time goes into the movement, so a transfer at
		// 15:40 counts in that day's balance.
		movimento.setDataMovimento(DateUtil.somenteData(pojo.getDataHora()));
		movimento.setDocumentoBanco(pojo.getDocumentoBanco());
		// Both movements carry the same positive value; the DEBITO or CREDITO flag sets the
		// direction.
		movimento.setValorMovimento(pojo.getValorTransferencia());
		movimento.setTipoLancamentoBanco(tipo);
		movimento.setDebitoCredito(debitoCredito);
		movimento.setLancamentoAvulso(false);
		if (pojo.getHistoricoBancario() != null) {
			// Each movement gets its own copy of the history text instead of sharing the
			// transfer's history object.
			HistoricoBancario historico = new HistoricoBancario();
			historico.setHistorico(pojo.getHistoricoBancario().getHistorico());
			movimento.setHistoricoBancario(historico);
		}
		// Recorded at once through the bank-movement BO, so the transfer is saved afterwards
		// pointing at a stored movement.
		getMovimentoBancarioBO().inclui(movimento);
		return movimento;
	}

	@Override
	public boolean exclui(Pojo pojo) {
		// Works on the stored transfer, so the movements removed are the ones recorded for it; an
		// unknown id returns false and deletes nothing.
		Pojo transferencia = buscaPeloId(pojo.getId());
		if (transferencia == null) {
			return false;
		}
		MovimentoBancario origem = transferencia.getMovimentoOrigem();
		MovimentoBancario destino = transferencia.getMovimentoDestino();
		// The links are cleared before the delete, so the transfer no longer references the
		// movements when they are deleted after it.
		transferencia.setMovimentoOrigem(null);
		transferencia.setMovimentoDestino(null);
		boolean excluido = super.exclui(transferencia);
		// The flush sends the transfer's delete to the database before the movements it referenced
		// are deleted, keeping that order of statements.
		getDao().flush();
		// A missing movement on either side is skipped, and the other is still deleted.
		if (origem != null) {
			getMovimentoBancarioBO().exclui(origem);
		}
		if (destino != null) {
			getMovimentoBancarioBO().exclui(destino);
		}
		return excluido;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O serviço de acesso não foi configurado corretamente.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ParametroBanco getParametroBanco() {
		if (parametroBanco == null) {
			throw new ConfigurationException("O parâmetro de bancos não foi configurado corretamente.");
		}
		return parametroBanco;
	}

	public void setParametroBanco(ParametroBanco parametroBanco) {
		this.parametroBanco = parametroBanco;
	}

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null) {
			throw new ConfigurationException("O BO de movimentos bancários não foi configurado.");
		}
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}
}
