/*
 * Business rules shared by issued and received cheques over a ChequeDAO. A cheque saved without a
 * situation is open, and one without a filial takes the session's. Every deletion is registered in the deletion log, from which buscaExcluidos
 * answers the synchronized systems; the cheques offered for batch liquidations, the movement query
 * and the export to the Resulth Gestor come from the DAO. The concrete BOs give the cheque class whose deletions
 * are listed.
 */
package com.ats.banco.model.bo.impl;

import com.ats.banco.dao.ChequeDAO;
import com.ats.banco.model.bo.ChequeBO;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.auxiliar.DetalheCheques;
import com.ats.banco.model.pojo.auxiliar.MestreCheques;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.filtro.MovimentacaoChequesFilter;
import com.ats.financeiro.model.pojo.filtro.ChequeLiquidacaoLoteFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.LogExclusaoDAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.resulthgestor.model.entity.ChequeResulthGestor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ChequeBOImpl<Pojo extends Cheque> extends GenericBO<Pojo, Long> implements ChequeBO<Pojo> {

	private static final long serialVersionUID = -2262745225839745624L;

	/**
	 * Class whose deletions buscaExcluidos lists.
	 */
	private final Class<? extends Cheque> classeCheque;

	private LogExclusaoDAO logExclusaoDAO;

	private AcessoService<Permissao> acessoService;

	public ChequeBOImpl() {
		this(Cheque.class);
	}

	protected ChequeBOImpl(Class<? extends Cheque> classeCheque) {
		this.classeCheque = classeCheque;
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo != null && pojo.getSituacao() == null) {
			pojo.setSituacao(SituacaoCheque.ABERTO);
		}
		if (pojo != null && pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}
		return super.preencheDefaults(pojo);
	}

	/**
	 * Deletes the cheque and logs the deletion for the synchronized systems.
	 */
	@Override
	public boolean exclui(Pojo pojo) {
		boolean excluido = super.exclui(pojo);
		if (excluido) {
			getLogExclusaoDAO().registraExclusao(pojo);
		}
		return excluido;
	}

	/**
	 * Ids of the cheques of this kind deleted since the date, in a list the caller may extend.
	 */
	public Collection<Long> buscaExcluidos(Date desde) {
		return new ArrayList<Long>(getLogExclusaoDAO().listaExcluidos(classeCheque, desde));
	}

	@Override
	public Collection<Cheque> buscaCheques(ChequeLiquidacaoLoteFilter filtro) {
		return getChequeDAO().buscaCheques(filtro);
	}

	@Override
	public boolean isMovimentoChequeAvulso(Pojo cheque) {
		return cheque == null || cheque.getId() == null || !getChequeDAO().chequeUtilizado(cheque);
	}

	@Override
	public List<MestreCheques> consultaMovimentacaoCheques(MovimentacaoChequesFilter filtro, int posicaoInicial, int tamanhoPagina) {
		return getChequeDAO().consultaMovimentacaoCheques(filtro, posicaoInicial, tamanhoPagina);
	}

	@Override
	public List<DetalheCheques> buscasMovimentosCheque(MestreCheques mestre) {
		return getChequeDAO().buscasMovimentosCheque(mestre);
	}

	@Override
	public List<ChequeResulthGestor> buscaChequesResulthGestor(Date version) {
		return getChequeDAO().buscaChequesResulthGestor(version);
	}

	@Override
	public List<ChequeResulthGestor> buscaChequesARemoverResulthGestor(Date version) {
		return getChequeDAO().buscaChequesARemoverResulthGestor(version);
	}

	protected ChequeDAO<Pojo> getChequeDAO() {
		return (ChequeDAO<Pojo>) getDao();
	}

	public LogExclusaoDAO getLogExclusaoDAO() {
		if (logExclusaoDAO == null) {
			throw new ConfigurationException("DAO de log de exclusões não configurado.");
		}
		return logExclusaoDAO;
	}

	public void setLogExclusaoDAO(LogExclusaoDAO logExclusaoDAO) {
		this.logExclusaoDAO = logExclusaoDAO;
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
}
