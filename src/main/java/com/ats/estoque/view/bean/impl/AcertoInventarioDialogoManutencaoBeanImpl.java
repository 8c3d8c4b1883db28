/*
 * Backs the inventory-adjustment maintenance dialog. consultaInventarios loads the entries for the
 * pojo's date, keeps the unprocessed ones and totals their item and part counts on the pojo.
 * confirmar saves only after the form helper reports no divergences. Editing calls the facade's
 * alteraStatusInventario with false, and a failed edit or a cancel in alteracao mode calls it
 * again with true. The facade and helper are cast to inventory-specific types, so the configured
 * objects must be of those types.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.facade.AcertoInventarioCadastroFacade;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciaItemSerieInventarioFilter;
import com.ats.estoque.model.pojo.filtro.RelatorioDivergenciasDigitacaoAcertoInventarioFilter;
import com.ats.estoque.view.helper.impl.AcertoInventarioFormHelpImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.ArrayList;
import java.util.Collection;

public class AcertoInventarioDialogoManutencaoBeanImpl<Pojo extends AcertoInventario>
		extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	/**
	 * Report dialog beans injected through the setters below; their getters throw
	 * ConfigurationException while they are still null.
	 */
	private DialogoImpressaoBean<RelatorioDivergenciaItemSerieInventarioFilter> dialogoImpressaoDivergenciasBean;
	private DialogoImpressaoBean<RelatorioDivergenciasDigitacaoAcertoInventarioFilter> dialogoImpressaoItensDivergentesBean;

	private AcertoInventarioCadastroFacade<AcertoInventario> getAcertoInventarioFacade() {
		return (AcertoInventarioCadastroFacade<AcertoInventario>) getFacade();
	}
	
	/**
	 * Returns null when a divergence check comes back true or when any step throws; in the
	 * throwing case the exception goes to the message service.
	 */
	@Override
	public String confirmar() {
		String retorno = null;

		// Runs before the try, so it precedes every check, and an exception it raises is not
		// caught by this method.
		processaParaGravacao();

		try {
			// This view goes straight to the superclass save without any check; the subclass runs
			// its own checks first and then reaches this method.
			if (getNomeView().equals("acertoInventarioParteProduto")) {
				retorno = super.confirmar();
			} else {
				// Typing divergences are checked first, and the general check and the save follow
				// only when none are found. For example, typing false and general true gives null
				// and no save.
				final boolean divergenciasDigitacao = contemDivergenciasDigitacaoAcerto();

				if (!divergenciasDigitacao) {
					final boolean divergencias = contemDivergencias();

					if (!divergencias) {
						retorno = super.confirmar();
					}
				}
			}
		} catch (final Exception e) {
			getMsgService().exception(e);
		}

		return retorno;
	}
	
	/**
	 * Alternate confirmation that skips the typing-divergence check and saves whenever the
	 * helper's contemDadosDivergentes is false.
	 */
	public String confirmarComDivergencias() {
		String retorno = null;

		processaParaGravacao();

		try {
			final boolean divergencias = contemDivergencias();

			if (!divergencias) {
				retorno = super.confirmar();
			}
		} catch (final Exception e) {
			getMsgService().exception(e);
		}

		return retorno;
	}

	private Boolean contemDivergencias() {
		return getAcertoInventarioFormHelpImpl().contemDadosDivergentes();
	}

	private Boolean contemDivergenciasDigitacaoAcerto() {
		return getAcertoInventarioFormHelpImpl().contemDivergenciasDigitacaoAcerto();
	}

	/**
	 * Synchronized on the bean, so two calls on the same instance cannot interleave their clearing
	 * and refilling of the pojo's lists.
	 */
	public synchronized void consultaInventarios() {
		try {
			// The naoNulo validation runs only for a null date; any exception it raises skips
			// everything below and is reported by the catch.
			if (getPojo().getDataDoInventario() == null) {
				new ValidationDSL().naoNulo("Data do inventário", getPojo().getDataDoInventario())
						.valida();
			}

			// Resets the counters and lists first, so results from an earlier date never mix with
			// this query.
			limpaQtdeItens();
			limpaColecaoDeInventarios();
			limpaColecaoSeriesPendentesEmPedido();

			final Collection<InventarioAux> inventarios = getAcertoInventarioFacade()
					.listaDadosInventario(getPojo().getDataDoInventario());

			if (!NullUtil.isEmpty(inventarios)) {
				// flag counts the unprocessed entries: it starts at the total and drops by one for
				// each processed entry. For example, 4 entries with 1 processed leave flag at 3
				// and three entries in listaInventarioAux.
				int flag = inventarios.size();
				final Collection<InventarioAux> listaInventarioAux = new ArrayList<>();

				// Mantém apenas as digitações ainda não processadas
				for (final InventarioAux inv : inventarios) {
					if (NullUtil.booleanNotNull(inv.getProcessado())) {
						flag--;
					} else {
						listaInventarioAux.add(inv);
					}
				}

				// The facade's collection is emptied and refilled in place, so the object later
				// set on the pojo holds only unprocessed entries.
				inventarios.clear();

				// Zero means every entry was processed, so nothing is put back and the pojo
				// receives an empty collection.
				if (flag == 0) {
					listaInventarioAux.clear();
					getMsgService().info(
							"As digitações de inventário feitas na data informada já foram utilizadas em outro movimento de acerto de estoque.");
				} else {
					inventarios.addAll(listaInventarioAux);
					listaInventarioAux.clear();
				}
			} else {
				getMsgService().info("Não foram encontradas digitações de inventário para a data informada.");
			}

			getPojo().setListaInventarioAux(inventarios);

			preencheQtdeItens();
		} catch (final Exception e) {
			getMsgService().exception(e);
		}
	}

	/**
	 * Adds each entry's total and totalPartes to the pojo's counters, starting from zero when they
	 * are null. For example, totals 5 and 7 with parts 2 and 0 give 12 items and 2 parts. With no
	 * pojo or an empty list, the counters stay as they are, which is null after limpaQtdeItens.
	 */
	private void preencheQtdeItens() {

		if (getPojo() != null && !NullUtil.isEmpty(getPojo().getListaInventarioAux())) {
			if (getPojo().getQtdeItensAcertados() == null) {
				getPojo().setQtdeItensAcertados(0L);
			}

			if (getPojo().getQtdePartesAcertadas() == null) {
				getPojo().setQtdePartesAcertadas(0L);
			}

			Long qtdeItens = NullUtil.longNotNull(getPojo().getQtdeItensAcertados());
			Long qtdePartes = NullUtil.longNotNull(getPojo().getQtdePartesAcertadas());

			for (final InventarioAux inv : getPojo().getListaInventarioAux()) {
				qtdeItens += NullUtil.longNotNull(inv.getTotal());
				qtdePartes += NullUtil.longNotNull(inv.getTotalPartes());
			}

			getPojo().setQtdeItensAcertados(qtdeItens);
			getPojo().setQtdePartesAcertadas(qtdePartes);

		} else {
			return;
		}
	}

	private void limpaQtdeItens() {
		if (getPojo() != null && getPojo().getQtdeItensAcertados() != null) {
			getPojo().setQtdeItensAcertados(null);
		}

		if (getPojo() != null && getPojo().getQtdePartesAcertadas() != null) {
			getPojo().setQtdePartesAcertadas(null);
		}
	}

	/**
	 * Leaves both lists non-null and empty, creating them when absent.
	 */
	private void limpaColecaoDeInventarios() {
		if (getPojo() != null) {

			if (getPojo().getInventariosAcertados() == null) {
				getPojo().setInventariosAcertados(new ArrayList<>());
			}
			if (getPojo().getListaInventarioAux() == null) {
				getPojo().setListaInventarioAux(new ArrayList<>());
			}
			if (!NullUtil.isEmpty(getPojo().getInventariosAcertados()) || !NullUtil.isEmpty(getPojo().getListaInventarioAux())) {

				getPojo().getInventariosAcertados().clear();
				getPojo().getListaInventarioAux().clear();
			}
		}
	}

	private void limpaColecaoSeriesPendentesEmPedido() {
		if (getPojo() != null) {

			if (getPojo().getSeriaisPendentesEmPedido() == null) {
				getPojo().setSeriaisPendentesEmPedido(new ArrayList<>());
			}

			if (!NullUtil.isEmpty(getPojo().getSeriaisPendentesEmPedido())) {

				getPojo().getSeriaisPendentesEmPedido().clear();

			}
		}
	}
	
	/**
	 * After the superclass loads the record, PersistentUtil.inicializa is applied to the pojo and
	 * to its inventariosAcertados before the view uses them.
	 */
	@Override
	protected void consulta() {
		super.consulta();

		if (getPojo() != null) {
			PersistentUtil.inicializa(getPojo());
			PersistentUtil.inicializa(getPojo().getInventariosAcertados());
		}
	}

	/**
	 * Requires the inventory date before delegating. It returns null whatever the superclass
	 * returns, and failures go to the message service.
	 */
	@Override
	public String incluir() {
		try {
			new ValidationDSL().naoNulo("Data do inventário", getPojo().getDataDoInventario()).valida();
			super.incluir();
		} catch (final Exception e) {
			getMsgService().exception(e);
		}

		return null;
	}
	
	/**
	 * Validation and the status change both run before the save. Whichever step throws, the catch
	 * passes true to alteraStatusInventario, the same call cancelar makes.
	 */
	@Override
	public String alterar() {
		try {
			executaValidacoes("alterar");

			alteraStatusInventarios();

			return super.alterar();
		} catch (final Exception e) {
			refazStatusInventarios();

			getMsgService().exception(e);
		}

		return null;
	}
	
	@Override
	public String excluir() {
		try {

			return super.excluir();

		} catch (final Exception e) {
			getMsgService().exception(e);
		}

		return null;
	}
	
	/**
	 * Statuses are set back with true only in alteracao mode, with the mode compared ignoring
	 * case.
	 */
	@Override
	public String cancelar() {
		if (getModo().equalsIgnoreCase("alteracao")) {
			refazStatusInventarios();
		}
		
		return super.cancelar();
	}

	private void executaValidacoes(final String alterOuExcluir) {
		getAcertoInventarioFacade().executaValidacoes(getPojo(), alterOuExcluir, null);
	}

	private void alteraStatusInventarios() {
		getAcertoInventarioFacade().alteraStatusInventario(getPojo(), false);
	}

	private void refazStatusInventarios() {
		getAcertoInventarioFacade().alteraStatusInventario(getPojo(), true);
	}
	
	/**
	 * The superclass clear runs only when a pojo exists and its pending serials list is empty;
	 * otherwise the form keeps its current data.
	 */
	@Override
	protected void limpa() {
		if (getPojo() != null && NullUtil.isEmpty(getPojo().getSeriaisPendentesEmPedido())) {
			super.limpa();
		}
	}
	
	/**
	 * True only for a pojo whose pending serials list, passed through collectionNotNull, has at
	 * least one element.
	 */
	public Boolean getPossuiSeriesPendentes() {
		if (getPojo() != null && NullUtil.collectionNotNull(getPojo().getSeriaisPendentesEmPedido()).size() > 0) {
			return true;
		}

		return false;
	}
	
	public DialogoImpressaoBean<RelatorioDivergenciaItemSerieInventarioFilter> getDialogoImpressaoDivergenciasBean() {
		if (dialogoImpressaoDivergenciasBean == null) {
			throw new ConfigurationException("Bean do relatório de divergencia não configurado.");
		}
		return dialogoImpressaoDivergenciasBean;
	}

	public void setDialogoImpressaoDivergenciasBean(
			final DialogoImpressaoBean<RelatorioDivergenciaItemSerieInventarioFilter> dialogoImpressaoDivergenciasBean) {
		this.dialogoImpressaoDivergenciasBean = dialogoImpressaoDivergenciasBean;
	}

	public DialogoImpressaoBean<RelatorioDivergenciasDigitacaoAcertoInventarioFilter> getDialogoImpressaoItensDivergentesBean() {
		if (dialogoImpressaoItensDivergentesBean == null) {
			throw new ConfigurationException("Bean do relatório de itens divergentes não configurado.");
		}
		return dialogoImpressaoItensDivergentesBean;
	}

	public void setDialogoImpressaoItensDivergentesBean(
			final DialogoImpressaoBean<RelatorioDivergenciasDigitacaoAcertoInventarioFilter> dialogoImpressaoItensDivergentesBean) {
		this.dialogoImpressaoItensDivergentesBean = dialogoImpressaoItensDivergentesBean;
	}

	/**
	 * The configured helper must be an AcertoInventarioFormHelpImpl, or this cast throws
	 * ClassCastException.
	 */
	public AcertoInventarioFormHelpImpl<StandardDialogoManutencaoBean, AcertoInventario> getAcertoInventarioFormHelpImpl() {
		return (AcertoInventarioFormHelpImpl<StandardDialogoManutencaoBean, AcertoInventario>) getHelper();
	}

}
