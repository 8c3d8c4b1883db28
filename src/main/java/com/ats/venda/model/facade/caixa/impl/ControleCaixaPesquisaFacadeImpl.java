/*
 * Search facade of the cash control screen. Its rows stand for the closings of the filter (user,
 * filial and opening period) and for the withdrawals and supplies of their openings and of the open
 * desks of the filter (filial and, when given, user), each row carrying the id, user, filial, date
 * and value of the record it stands for, in date order. Deleting a row deletes that record. A
 * withdrawal or supply of a closed desk can no longer be changed, a closing cannot be changed or
 * deleted once its user opened a later desk (unless the closing parameters allow it), and nothing
 * runs while the opening parameters (treasury sub-desk and supply accounts) are missing.
 * Collaborators are injected through setters, and each getter throws ConfigurationException when
 * its collaborator was never set.
 */
package com.ats.venda.model.facade.caixa.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.bo.caixa.FechamentoCaixaBO;
import com.ats.venda.model.bo.caixa.SangriaSuprimentoCaixaBO;
import com.ats.venda.model.facade.caixa.ControleCaixaPesquisaFacade;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.auxiliar.ControleCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoControleCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoSangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;
import com.ats.venda.service.config.caixa.ParametroAberturaCaixa;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the cash control grid and sends each grid action back to the stored record. listaDados
 * first turns each closing into a row, then gathers the closings' openings and the matching open
 * desks into one ordered set. It adds one row per withdrawal or supply of each of those openings,
 * then sorts and paginates everything in memory. Deletion and the checks never use the row's own
 * data: they pick the closing or the movement by the row type and reload it by the row id. BO
 * failures inside try blocks are rethrown through traduz.
 */
public class ControleCaixaPesquisaFacadeImpl<Pojo extends ControleCaixa, Filtro extends ControleCaixaFilter> extends FiltroPreservadoFacadeImpl
		implements ControleCaixaPesquisaFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 1968337452810945130L;

	private FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO;
	/**
	 * Used both for the open-desk lookup in listaDados and for the later-opening check on
	 * closings.
	 */
	private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;
	private SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO;
	private ParametroAberturaCaixa parametroAberturaCaixa;

	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		try {
			List<ControleCaixa> linhas = new ArrayList<ControleCaixa>();
			// Insertion-ordered set, so an opening reached twice is visited once under
			// AberturaCaixa's equals and its movements are not listed twice.
			Set<AberturaCaixa> aberturas = new LinkedHashSet<AberturaCaixa>();
			for (FechamentoCaixa fechamento : NullUtil.listNotNull(getFechamentoCaixaBO().listaControleCaixa(filtro))) {
				AberturaCaixa abertura = fechamento.getAberturaCaixa();
				aberturas.add(abertura);
				// A closing row carries the value from calculaTotalInformado, not a sum of the
				// movement rows.
				linhas.add(linha(TipoControleCaixa.FECHAMENTO, fechamento.getId(), abertura, fechamento.getDataFechamento(),
						getFechamentoCaixaBO().calculaTotalInformado(fechamento)));
			}
			// An example with only fechado=false set asks the BO for the open desks. User and
			// filial are then matched here, and a null filter field matches all. The filter's
			// period is not applied to these desks.
			AberturaCaixa exemplo = new AberturaCaixa();
			exemplo.setFechado(false);
			for (AberturaCaixa aberta : getAberturaCaixaBO().buscaPorExemplo(exemplo)) {
				if ((filtro.getUsuario() == null || filtro.getUsuario().equals(aberta.getUsuario()))
						&& (filtro.getFilial() == null || filtro.getFilial().equals(aberta.getFilial()))) {
					aberturas.add(aberta);
				}
			}
			for (AberturaCaixa abertura : aberturas) {
				for (SangriaSuprimentoCaixa movimento : NullUtil.listNotNull(getSangriaSuprimentoCaixaBO().lista(abertura))) {
					// Any type other than SUPRIMENTO, null included, becomes a SANGRIA row.
					TipoControleCaixa tipo = movimento.getTipoMovimento() == TipoSangriaSuprimentoCaixa.SUPRIMENTO ? TipoControleCaixa.SUPRIMENTO : TipoControleCaixa.SANGRIA;
					linhas.add(linha(tipo, movimento.getId(), abertura, movimento.getDataHora(), movimento.getValor()));
				}
			}
			// A null date sorts as the epoch, so undated rows come first. Collections.sort is
			// stable, so rows with equal dates keep their build order, closings before movements.
			// Example: a withdrawal with no date, a supply at 08:00 and a closing at 18:00 list in
			// that order.
			Collections.sort(linhas, new Comparator<ControleCaixa>() {
				@Override
				public int compare(ControleCaixa o1, ControleCaixa o2) {
					Date d1 = o1.getData() == null ? new Date(0) : o1.getData();
					Date d2 = o2.getData() == null ? new Date(0) : o2.getData();
					return d1.compareTo(d2);
				}
			});
			// Each call builds the full list before paginating, so every page request rereads all
			// closings, open desks and movements.
			return PaginatorUtil.paginate(linhas);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * User and filial of every row come from the opening, so a closing or movement row shows its
	 * desk's operator and filial.
	 */
	private ControleCaixa linha(TipoControleCaixa tipo, Long id, AberturaCaixa abertura, Date data, BigDecimal valor) {
		ControleCaixa linha = new ControleCaixa();
		linha.setTipoMovimento(tipo);
		linha.setId(id);
		linha.setUsuario(abertura.getUsuario());
		linha.setFilial(abertura.getFilial());
		linha.setData(data);
		linha.setValor(valor);
		return linha;
	}

	@Override
	public void exclui(Pojo selecionado) {
		try {
			// This branch deletes a closing without checking for a later opening; that check is
			// done only by validaAlteracaoExclusaoFechamento.
			if (selecionado.getTipoMovimento() == TipoControleCaixa.FECHAMENTO) {
				getFechamentoCaixaBO().exclui(fechamento(selecionado));
			} else {
				SangriaSuprimentoCaixa movimento = movimento(selecionado);
				// The initial supply is refused before the delete reaches the BO.
				validaSuprimentoInicial(movimento);
				getSangriaSuprimentoCaixaBO().exclui(movimento);
			}
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void validaPermissaoAlteracao(Pojo selecionado) {
		try {
			// Closing rows pass untouched. A movement first fails on a closed desk, and only then
			// on being the initial supply, so the closed-desk message wins when both apply.
			if (selecionado.getTipoMovimento() != TipoControleCaixa.FECHAMENTO) {
				SangriaSuprimentoCaixa movimento = movimento(selecionado);
				new ValidationDSL()
						.falso("O caixa deste movimento já foi fechado, portanto não será permitido alterá-lo.",
								movimento.getAberturaCaixa() != null && NullUtil.booleanNotNull(movimento.getAberturaCaixa().getFechado()))
						.valida();
				validaSuprimentoInicial(movimento);
			}
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * Compares the stored movement's id with the id of its opening's initial supply. It passes
	 * when the opening or its initial supply is missing.
	 */
	private void validaSuprimentoInicial(SangriaSuprimentoCaixa movimento) {
		AberturaCaixa abertura = movimento.getAberturaCaixa();
		new ValidationDSL()
				.falso("Este suprimento foi gerado pela abertura de caixa e só poderá ser alterado ou excluído pela manutenção da abertura.",
						abertura != null && abertura.getSuprimentoInicial() != null && movimento.getId().equals(abertura.getSuprimentoInicial().getId()))
				.valida();
	}

	@Override
	public void validaAlteracaoExclusaoFechamento(Pojo selecionado) {
		try {
			// Other row types pass without any query.
			if (selecionado.getTipoMovimento() == TipoControleCaixa.FECHAMENTO) {
				FechamentoCaixa fechamento = fechamento(selecionado);
				new ValidationDSL()
						.falso("O usuário deste caixa já fez uma abertura de caixa posterior, portanto não será permitido alterar ou excluir este fechamento.",
								getAberturaCaixaBO().existeCaixaPosterior(fechamento.getAberturaCaixa()))
						.valida();
			}
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void validaParametrosConfigurados() {
		// All three parameters must be non-null per PersistentUtil.isNull. This method has no
		// traduz wrapper, so the ValidationDSL exception reaches the caller as thrown.
		SubCaixa subCaixa = getParametroAberturaCaixa().getSubCaixaTesouraria();
		ContaCaixa contaCxCred = getParametroAberturaCaixa().getContaCreditoSuprimento();
		ContaCaixa contaCxDeb = getParametroAberturaCaixa().getContaDebitoSuprimento();
		new ValidationDSL()
				.verdadeiro("Para realizar o controle de caixa é necessário configurar primeiramente os parâmetros da abertura." + "\n\n"
						+ "Sugestão: Entre nos parâmetros da abertura de caixa e configure o subcaixa da tesouraria e as contas caixa de crédito e débito.",
						!PersistentUtil.isNull(subCaixa) && !PersistentUtil.isNull(contaCxCred) && !PersistentUtil.isNull(contaCxDeb))
				.valida();
	}

	/**
	 * Reloads by the row id; a closing removed since the grid was filled fails the naoNulo check
	 * instead of returning null.
	 */
	private FechamentoCaixa fechamento(Pojo selecionado) {
		FechamentoCaixa fechamento = getFechamentoCaixaBO().buscaPeloId(selecionado.getId());
		new ValidationDSL().naoNulo("Fechamento de caixa", fechamento).valida();
		return fechamento;
	}

	/**
	 * Same lookup for withdrawals and supplies, used by exclui and validaPermissaoAlteracao.
	 */
	private SangriaSuprimentoCaixa movimento(Pojo selecionado) {
		SangriaSuprimentoCaixa movimento = getSangriaSuprimentoCaixaBO().buscaPeloId(selecionado.getId());
		new ValidationDSL().naoNulo("Sangria/suprimento", movimento).valida();
		return movimento;
	}

	public FechamentoCaixaBO<FechamentoCaixa> getFechamentoCaixaBO() {
		if (fechamentoCaixaBO == null) {
			throw new ConfigurationException("BO de fechamento de caixa não informado.");
		}
		return fechamentoCaixaBO;
	}

	public void setFechamentoCaixaBO(FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO) {
		this.fechamentoCaixaBO = fechamentoCaixaBO;
	}

	public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
		if (aberturaCaixaBO == null) {
			throw new ConfigurationException("BO de abertura de caixa não informado.");
		}
		return aberturaCaixaBO;
	}

	public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
		this.aberturaCaixaBO = aberturaCaixaBO;
	}

	public SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> getSangriaSuprimentoCaixaBO() {
		if (sangriaSuprimentoCaixaBO == null) {
			throw new ConfigurationException("BO de sangria e suprimento de caixa não informado.");
		}
		return sangriaSuprimentoCaixaBO;
	}

	public void setSangriaSuprimentoCaixaBO(SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO) {
		this.sangriaSuprimentoCaixaBO = sangriaSuprimentoCaixaBO;
	}

	public ParametroAberturaCaixa getParametroAberturaCaixa() {
		if (parametroAberturaCaixa == null) {
			throw new ConfigurationException("Serviço de parâmetros de abertura de caixa não informado.");
		}
		return parametroAberturaCaixa;
	}

	public void setParametroAberturaCaixa(ParametroAberturaCaixa parametroAberturaCaixa) {
		this.parametroAberturaCaixa = parametroAberturaCaixa;
	}

}
