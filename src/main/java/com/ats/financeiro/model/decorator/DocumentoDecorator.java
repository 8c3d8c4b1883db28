/*
 * Presents a financial document to the consultations of open titles: its value still open, the
 * days it is late today and, when a JurosMultasService is given, the interest and fine due on it.
 * DocumentoDecoratorFactory builds it with the service; without one, interest and fine are zero.
 */
package com.ats.financeiro.model.decorator;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.JurosMultasService;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;

public class DocumentoDecorator<Pojo extends Documento> implements Wrapper<Pojo>, Serializable {

	private static final long serialVersionUID = -3190551472208334671L;

	private Pojo target;

	private transient JurosMultasService jurosMultasService;

	public DocumentoDecorator() {
	}

	public DocumentoDecorator(Pojo documento) {
		this.target = documento;
	}

	public DocumentoDecorator(Pojo documento, JurosMultasService jurosMultasService) {
		this.target = documento;
		this.jurosMultasService = jurosMultasService;
	}

	@Override
	public Pojo getTarget() {
		return target;
	}

	@Override
	public void setTarget(Pojo target) {
		this.target = target;
	}

	/**
	 * Net value less what was paid and returned; 0 without a document.
	 */
	public Double getValorAberto() {
		return target == null ? 0d : DocumentoUtil.valorEmAberto(target);
	}

	/**
	 * Days late today of an open document; 0 when it is not open or not due yet.
	 */
	public int getAtraso() {
		return target == null ? 0 : DocumentoUtil.atrasoDocumento(target, DateUtil.getDataAtual());
	}

	public Double getJuros() {
		if (target == null || jurosMultasService == null || getAtraso() <= 0) {
			return 0d;
		}
		return NullUtil.doubleNotNull(jurosMultasService.getJurosSimples(target));
	}

	public Double getMulta() {
		if (target == null || jurosMultasService == null || getAtraso() <= 0) {
			return 0d;
		}
		return NullUtil.doubleNotNull(jurosMultasService.getMulta(target));
	}

	public JurosMultasService getJurosMultasService() {
		return jurosMultasService;
	}

	public void setJurosMultasService(JurosMultasService jurosMultasService) {
		this.jurosMultasService = jurosMultasService;
	}
}
