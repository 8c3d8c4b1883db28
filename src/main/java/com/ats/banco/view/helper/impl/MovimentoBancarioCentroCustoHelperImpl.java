/*
 * Controls the cost-centre apportionment popup of the bank movement dialog. Opening clears the
 * master-detail helper and reloads it from the pojo; closing writes its items back to the pojo.
 * getMestreDetalhe pushes the injected bean into that helper on every call, so injetaBean must
 * precede exibir and ocultar.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.view.helper.MovimentoBancarioCentroCustoHelper;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

public class MovimentoBancarioCentroCustoHelperImpl<Bean extends StandardDialogoManutencaoBean>
		extends AbstractPopupHelper implements
		MovimentoBancarioCentroCustoHelper<Bean> {
	private MovimentoBancarioCentroCustoMestreDetalheHelperImpl mestreDetalhe;
	private boolean popUpVisivel;
	private Bean bean;

	@Override
	public void injetaBean(Bean bean) {
		this.bean = bean;
	}

	@Override
	public String exibir() {
		setPopUpVisivel(true);
		// Clearing first matters because processaParaExibicao only loads from the pojo when the
		// item list is empty.
		getMestreDetalhe().limpa();
		getMestreDetalhe().processaParaExibicao();
		return null;

	}

	@Override
	public String ocultar() {
		setPopUpVisivel(false);
		getMestreDetalhe().processaParaGravacao();
		return null;
	}

	public boolean isPopUpVisivel() {
		return popUpVisivel;
	}

	public void setPopUpVisivel(boolean popUpVisivel) {
		this.popUpVisivel = popUpVisivel;
	}

	public Bean getBean() {
		return this.bean;
	}

	public MovimentoBancarioCentroCustoMestreDetalheHelperImpl getMestreDetalhe() {
		this.mestreDetalhe.setBean(getBean());
		return mestreDetalhe;
	}

	public void setMestreDetalhe(
			MovimentoBancarioCentroCustoMestreDetalheHelperImpl mestreDetalhe) {
		this.mestreDetalhe = mestreDetalhe;
	}
}
