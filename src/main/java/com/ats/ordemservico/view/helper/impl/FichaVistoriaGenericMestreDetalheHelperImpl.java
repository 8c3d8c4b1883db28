/*
 * Drives one detail grid of an inspection sheet, holding either damage types or items left by the
 * client, depending on the runtime type of the current table row. For display, it wraps each
 * entity from the pojo in its auxiliary row type. On save, it unwraps the rows back into the
 * matching pojo list, calls the superclass, and then resets the master-detail state. Adding a row
 * is checked for a null value, for duplicates and against a row limit for each kind, and the
 * consult and alter actions are turned off.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.ordemservico.model.pojo.FichaVistoria;
import com.ats.ordemservico.model.pojo.ObjetoCliente;
import com.ats.ordemservico.model.pojo.StatusCheckList;
import com.ats.ordemservico.model.pojo.auxiliar.ObjetoClienteAux;
import com.ats.ordemservico.model.pojo.auxiliar.StatusCheckListAux;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FichaVistoriaGenericMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends FichaVistoria, PojoTabela extends Persistent>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = -2306768525404264301L;

	/**
	 * Working list for the grid. getItens exposes it to the superclass, so additions and removals
	 * act on this collection.
	 */
	private Collection<PojoTabela> itensDetalhe;


	@Override
	public int getDefaultMaximoLinhas() {
		return 5;
	}

	@Override
	public void processaParaExibicao() {

		List<PojoTabela> lista = new ArrayList<PojoTabela>();

		// The row template's class decides which kind of grid this is. A template of neither type
		// leaves the grid empty.
		if (getPojoTabela() instanceof StatusCheckListAux) {

			for (StatusCheckList status : NullUtil.listNotNull(getPojo().getTiposAvarias())) {

				StatusCheckListAux aux = new StatusCheckListAux();
				aux.setStatus(status);

				lista.add((PojoTabela) aux);
			}
		}
		else if (getPojoTabela() instanceof ObjetoClienteAux) {

			for (ObjetoCliente obj : NullUtil.listNotNull(getPojo().getItensDeixados())) {

				ObjetoClienteAux aux = new ObjetoClienteAux();
				aux.setObjetoCliente(obj);

				lista.add((PojoTabela) aux);
			}
		}

		setItensDetalhe(lista);

		// Runs after setItensDetalhe so that the superclass sees the freshly built rows.
		super.processaParaExibicao();

	}
	
	@Override
	public void processaParaGravacao() {

		if (getPojoTabela() instanceof StatusCheckListAux) {

			List<StatusCheckList> status = new ArrayList<StatusCheckList>();

			// The instanceof check skips rows of the other kind, so only matching wrappers are
			// unwrapped.
			for (PojoTabela pojoTabela : NullUtil.collectionNotNull(getItensDetalhe())) {
				if (pojoTabela instanceof StatusCheckListAux) {
					status.add(((StatusCheckListAux) pojoTabela).getStatus());
				}
			}

			getPojo().setTiposAvarias(status);
		} else if (getPojoTabela() instanceof ObjetoClienteAux) {

			List<ObjetoCliente> objetos = new ArrayList<ObjetoCliente>();

			for (PojoTabela pojoTabela : NullUtil.collectionNotNull(getItensDetalhe())) {
				if (pojoTabela instanceof ObjetoClienteAux) {
					objetos.add(((ObjetoClienteAux) pojoTabela).getObjetoCliente());
				}
			}

			getPojo().setItensDeixados(objetos);
		}
		// The pojo lists are written before the superclass save runs, and the master-detail state
		// is reset only afterwards.
		super.processaParaGravacao();
		
		super.resetaMestreDetalhe();
	}

	/**
	 * Retorna os itens do detalhe.
	 */
	@Override
	public Collection<PojoTabela> getItens() {
		return getItensDetalhe();
	}

	@Override
	protected void valida() {

		ValidationDSL validation = new ValidationDSL();

		// The checks run in order (non-null value, not already in the grid, under the limit), and
		// all of them run before the superclass checks.
		if (getPojoTabela() instanceof StatusCheckListAux) {

			validation.naoNulo("Tipo avaria", ((StatusCheckListAux) getPojoTabela()).getStatus()).valida();

			validation.verdadeiro("Já foi inserido no grid esse tipo de avaria.", !validaStatusJaInserido()).valida();

			validation.verdadeiro("Não é possível inserir no grid mais de 36 tipos de avaria.",
					!validaNumeroDeRegistro()).valida();

		} else if (getPojoTabela() instanceof ObjetoClienteAux) {

			validation.naoNulo("Item deixado", ((ObjetoClienteAux) getPojoTabela()).getObjetoCliente()).valida();

			validation.verdadeiro("Já foi inserido no grid esse item deixado pelo cliente.",
					!validaObjetoClienteJaInserido()).valida();

			validation.verdadeiro("Não é possível inserir no grid mais de 28 item deixado pelo cliente.",
					!validaNumeroDeRegistro()).valida();

		}

		super.valida();

	}

	private boolean validaStatusJaInserido() {

		if (getPojoTabela() != null && getPojoTabela() instanceof StatusCheckListAux) {
			for (PojoTabela pojo : NullUtil.collectionNotNull(getItensDetalhe())) {
				// Duplicates are found with equals on the wrapped status, and the first match ends
				// the scan.
				if (((StatusCheckListAux) pojo).getStatus()
						.equals(((StatusCheckListAux) getPojoTabela()).getStatus())) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean validaObjetoClienteJaInserido() {

		if (getPojoTabela() != null && getPojoTabela() instanceof ObjetoClienteAux) {
			for (PojoTabela pojo : NullUtil.collectionNotNull(getItensDetalhe())) {
				if (((ObjetoClienteAux) pojo).getObjetoCliente()
						.equals(((ObjetoClienteAux) getPojoTabela()).getObjetoCliente())) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean validaNumeroDeRegistro() {
		boolean retorno = false;

		if (getPojoTabela() instanceof ObjetoClienteAux) {

			// The limit counts rows already present. With 28 item rows, 28 > 27, so a 29th is
			// refused and at most 28 are allowed. The 35 threshold below likewise caps damage
			// types at 36.
			if (NullUtil.collectionNotNull(getItensDetalhe()).size() > 27) {
				retorno = true;
			}

		} else if (getPojoTabela() instanceof StatusCheckListAux) {

			if (NullUtil.collectionNotNull(getItensDetalhe()).size() > 35) {
				retorno = true;
			}

		}

		return retorno;
	}

	@Override
	public void limpa() {
		super.limpa();
	}

	/**
	 * Together with isAlterarEnabled, this turns off both row actions, so rows cannot be opened
	 * for viewing or editing from this grid.
	 */
	public boolean isConsultarEnabled() {
		return false;
	}
	
	@Override
	public boolean isAlterarEnabled() {
		return false;
	}

	// Getters and Setters
	public Collection<PojoTabela> getItensDetalhe() {
		return itensDetalhe;
	}

	public void setItensDetalhe(Collection<PojoTabela> itensDetalhe) {
		this.itensDetalhe = itensDetalhe;
	}

}
